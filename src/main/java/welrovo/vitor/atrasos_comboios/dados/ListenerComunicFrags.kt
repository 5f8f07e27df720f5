/*
 * Callbacks an implementer receives for date changes, keyboard closing, filtering, favourites and
 * printing data bundles.
 */
package welrovo.vitor.atrasos_comboios.dados

import android.os.Bundle

interface ListenerComunicFrags {

    fun dataAlterada()
    fun fechaTeclado()
    fun filtraTipoComboio()
    fun organizaFavoritos()
    fun imprimeLista(dados: Bundle)
    fun imprimeFavorito(cliqueFav: Dependencia)
}
