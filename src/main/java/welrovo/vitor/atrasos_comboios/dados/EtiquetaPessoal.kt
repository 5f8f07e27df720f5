/*
 * Mutable parcelable label record; id defaults to 0, description and position to null.
 */
package welrovo.vitor.atrasos_comboios.dados

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class EtiquetaPessoal(
    var id: Long = 0,
    var descricao: String? =null,
    var posicao: Int? = null
): Parcelable
