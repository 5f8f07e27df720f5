/*
 * Shows a cancelable list of favourite Dependencia entries and reports the user's choice to the
 * hosting activity through Callback. The list comes as a parcelable ArrayList under
 * "favoritosLista": from the arguments on first creation, or from the saved state after
 * recreation. onSaveInstanceState writes it back under the same key. FavoritosAdapter renders the
 * rows, and tapping one passes that entry to imprimeFavorito, while "Organizar" calls
 * organizaFavoritos.
 */
package welrovo.vitor.atrasos_comboios.dialogsfragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import welrovo.vitor.atrasos_comboios.adapters.FavoritosAdapter
import welrovo.vitor.atrasos_comboios.dados.Dependencia

class DialogFavoritosBD : DialogFragment() {
    /**
     * This must arrive in the arguments under "favoritosLista", because the !! below throws when
     * the key is missing.
     */
    private lateinit var favoritosLista: ArrayList<Dependencia>
    /**
     * This is null when the host activity does not implement Callback. Every use goes through ?.,
     * so taps and "Organizar" are then ignored.
     */
    private var callback: Callback? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws ClassCastException when the host lacks Callback; the dialog still
            // opens, and a toast names the host class.
            callback = context as Callback
        } catch (e: ClassCastException) {
            // O callback não está implementado
            Log.i("Berny", "DialogFavoritosBD-ClassCastException")
            Toast.makeText(this.activity, context.javaClass.simpleName +
                    " não implementa a Interface DialogFavoritosBD.Callback", Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        if (savedInstanceState == null) {
            if (this.arguments != null) {
                val bundle = requireArguments()
                favoritosLista = bundle.getParcelableArrayList("favoritosLista")!!
            }
        } else {
            favoritosLista = savedInstanceState.getParcelableArrayList("favoritosLista")!!
        }

        val builder = AlertDialog.Builder(requireActivity())
        builder.setCancelable(true)

        val adaptador = FavoritosAdapter(requireActivity(), favoritosLista)
        // i is the row position, and it indexes favoritosLista directly because the adapter is
        // built on that same list.
        builder.setAdapter(adaptador) { dialog, i ->
            val dependencia: Dependencia = favoritosLista[i]
            callback?.imprimeFavorito(dependencia)
        }

        builder.setNegativeButton("Organizar") { dialog: DialogInterface, _: Int ->
            callback?.organizaFavoritos()
        }
        builder.setPositiveButton("Fechar") { _: DialogInterface, _: Int ->
        }
        // show() creates and displays the dialog at once, and the same Dialog instance is returned
        // to the fragment.
        return builder.show()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // This is read back in the else branch of onCreateDialog when the fragment is recreated.
        bundle.putParcelableArrayList("favoritosLista", favoritosLista)
    }

    /*****************************  CRIAÇÃO DO MODO DE COMUNICAÇÃO COM A ACTIVIDADE QUE O CRIOU -- CALLBACK*/

    // A interface que informa sobre os eventos do diálogo
    interface Callback {
        fun imprimeFavorito(dependencia: Dependencia)
        fun organizaFavoritos()
    }

    companion object {
        fun criaInstancia(bundleVars: Bundle): DialogFavoritosBD {
            val fragment = DialogFavoritosBD()
            fragment.arguments = bundleVars
            return fragment
        }
    }

}
