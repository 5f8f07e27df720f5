/*
 * Lets the user toggle three train-type filters (passageiros, mercadorias, serviço) with
 * checkboxes and returns the chosen set to the host through Callback.imprimeLista. The three
 * boolean fields are the shared state. onCreateDialog seeds them from the arguments or the saved
 * state, and each checkbox listener updates its field and also writes it to the
 * "AplicacaoPreferencias" shared preferences. The "Fechar" button packs the current values into a
 * new Bundle under the same keys. onSaveInstanceState stores the fields so that a recreated dialog
 * shows the same ticks.
 */
package welrovo.vitor.atrasos_comboios.dialogsfragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.widget.CheckBox
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import welrovo.vitor.atrasos_comboios.R

class DialogFiltrarTipoComboios() : DialogFragment() {
    private var callback: Callback? = null
    /**
     * These flags mirror the checkboxes and stay false until onCreateDialog reads them.
     */
    private var tipoServico = false
    private var tipoMercadorias = false
    private var tipoPassageiros = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            callback = context as Callback
        } catch (e: ClassCastException) {
            Log.i("Berny", "DialogFiltrarTipoComboios-ClassCastException")
            Toast.makeText(
                this.activity, context.javaClass.simpleName +
                        " não implementa a Interface DialogFiltrarTipoComboios.Callback", Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (savedInstanceState == null) {
            if (this.arguments != null) {
                val bundle = requireArguments()
                // Here an absent argument key reads as false, while the restore branch below
                // defaults to true.
                tipoPassageiros = bundle.getBoolean("tipoPassageiros")
                tipoMercadorias = bundle.getBoolean("tipoMercadorias")
                tipoServico = bundle.getBoolean("tipoServico")
            }
        } else {
            // After recreation, a key missing from the saved state turns that filter on.
            tipoPassageiros = savedInstanceState.getBoolean("tipoPassageiros", true)
            tipoMercadorias = savedInstanceState.getBoolean("tipoMercadorias", true)
            tipoServico = savedInstanceState.getBoolean("tipoServico", true)
        }

        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("Filtrar Tipo Comboio")
        builder.setIcon(R.drawable.ic_filter_2)
        builder.setCancelable(true)

        // Only this button reports back. Cancelling with back or an outside tap skips
        // imprimeLista, but every toggle has already been written to preferences.
        builder.setPositiveButton("Fechar") { _: DialogInterface, _: Int ->
            val bundle = Bundle()
            bundle.putBoolean("tipoPassageiros", tipoPassageiros)
            bundle.putBoolean("tipoMercadorias", tipoMercadorias)
            bundle.putBoolean("tipoServico", tipoServico)
            callback?.imprimeLista(bundle)

        }
        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.layout_dialog_filtro, null)
        builder.setView(dialogView)
        val cb1 = dialogView.findViewById<CheckBox>(R.id.checkBox1)
        val cb2 = dialogView.findViewById<CheckBox>(R.id.checkBox2)
        val cb3 = dialogView.findViewById<CheckBox>(R.id.checkBox3)
        // The ticks are set before any listener is attached, so this initial state writes nothing
        // to preferences.
        cb1.isChecked = tipoPassageiros
        cb2.isChecked = tipoMercadorias
        cb3.isChecked = tipoServico

        // Each toggle is stored at once with apply(), which writes asynchronously, and the
        // preference keys match the bundle keys.
        val preferencias = requireActivity().getSharedPreferences("AplicacaoPreferencias", AppCompatActivity.MODE_PRIVATE)
        val dialog = builder.create()
        // For example, unticking cb1 sets tipoPassageiros to false and stores false under
        // "tipoPassageiros", so a later Fechar sends tipoPassageiros=false.
        cb1.setOnCheckedChangeListener { _, isDadosChecked ->
            if (isDadosChecked) {
                tipoPassageiros = true
                preferencias.edit().putBoolean("tipoPassageiros", true).apply()
            } else {
                tipoPassageiros = false
                preferencias.edit().putBoolean("tipoPassageiros", false).apply()
            }
        }
        // Same pattern as cb1, for tipoMercadorias.
        cb2.setOnCheckedChangeListener { _, isDadosChecked ->
            if (isDadosChecked) {
                tipoMercadorias = true
                preferencias.edit().putBoolean("tipoMercadorias", true).apply()
            } else {
                tipoMercadorias = false
                preferencias.edit().putBoolean("tipoMercadorias", false).apply()
            }
        }
        // Same pattern as cb1, for tipoServico.
        cb3.setOnCheckedChangeListener { _, isDadosChecked ->
            if (isDadosChecked) {
                tipoServico = true
                preferencias.edit().putBoolean("tipoServico", true).apply()
            } else {
                tipoServico = false
                preferencias.edit().putBoolean("tipoServico", false).apply()
            }
        }

        return dialog
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // These keys are the same as the argument keys, so onCreateDialog's restore branch reads
        // them back unchanged.
        bundle.putBoolean("tipoPassageiros", tipoPassageiros)
        bundle.putBoolean("tipoMercadorias", tipoMercadorias)
        bundle.putBoolean("tipoServico", tipoServico)
    }

    /** CRIAÇÃO DO MODO DE COMUNICAÇÃO COM A ACTIVIDADE QUE O CRIOU -- CALLBACK  */
    // Interface que informa sobre o evento de clique
    interface Callback {
        fun imprimeLista(bundle: Bundle)
    }

    companion object {
        /**
         * The expected keys are tipoPassageiros, tipoMercadorias and tipoServico, and any absent
         * key starts that filter unticked.
         */
        fun criaInstancia(bundleVars: Bundle): DialogFiltrarTipoComboios {
            val fragment = DialogFiltrarTipoComboios()
            fragment.arguments = bundleVars
            return fragment
        }
    }

}
