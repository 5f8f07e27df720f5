/*
 * Asks for a train number in a text field, hands it to the host activity through
 * Callback.imprimeParagens, then closes the dialog. A search can come from the keyboard's search
 * action or from the layout's own positive button. Both run the same checks: network connectivity
 * via isOnLine, then a trimmed input longer than two characters that passes isDigito. A failed
 * check or a thrown exception leaves the dialog open and shows a toast. The layout's negative
 * button only dismisses, and the keyboard is requested visible when the dialog opens.
 */
package welrovo.vitor.atrasos_comboios.dialogsfragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import welrovo.vitor.atrasos_comboios.R
import welrovo.vitor.atrasos_comboios.dados.isDigito
import welrovo.vitor.atrasos_comboios.dados.isOnLine

class DialogPesquisarComboio : DialogFragment() {
    /**
     * This is null when the host does not implement Callback, and a valid search then closes the
     * dialog without passing on the number.
     */
    private var callback: Callback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws ClassCastException when the host lacks Callback, which is caught
            // here and reported with a toast.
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

        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("Consultar Horário")
        builder.setIcon(R.drawable.timetable_2)
        builder.setCancelable(true)
        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.layout_dialog_consultar_horario, null)
        builder.setView(dialogView)
        val editText = dialogView.findViewById<EditText>(R.id.editText1)
        val bt_positivo = dialogView.findViewById<Button>(R.id.bt_positivo)
        val bt_negativo = dialogView.findViewById<Button>(R.id.bt_negativo)
        // The dialog is created before the listeners so that their lambdas can dismiss this same
        // instance.
        val alertDialog = builder.create()
        // Focus here, together with SOFT_INPUT_STATE_VISIBLE below, opens the keyboard for typing
        // straight away.
        editText.requestFocus()

        editText.setOnEditorActionListener(OnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (isOnLine(requireActivity())) {
                    try {
                        val entradaTxt = editText.text.toString().trim()
                        // For example, "123" passes the length test (3 > 2) and is sent if
                        // isDigito accepts it, while "12" fails and only shows a toast.
                        if (entradaTxt.length > 2 && isDigito(entradaTxt)) {
                            callback?.imprimeParagens(entradaTxt)
                            // The isShowing check skips dismiss when the dialog is no longer on
                            // screen.
                            if (alertDialog.isShowing) {
                                alertDialog.dismiss()
                            }
                        } else {
                            Toast.makeText(
                                requireActivity(),
                                "Por favor, indique um numero de comboio válido?",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                        // Any exception from the checks or from the callback is logged and shown
                        // as a toast instead of propagating, and the dialog stays open.
                        Log.i("Vitor", "Erro:\n " + e.message)
                        Toast.makeText(requireActivity(), "Erro!\n" + e.message, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this.activity, "Não existe conetividade com a Internet!", Toast.LENGTH_LONG).show()
                }
                return@OnEditorActionListener true
            }
            false
        })

        // This runs the same validation as the search action, for a tap on the layout's button
        // instead of the keyboard key.
        bt_positivo.setOnClickListener {
            if (isOnLine(requireActivity())) {
                try {
                    val entradaTxt = editText.text.toString().trim()
                    if (entradaTxt.length > 2 && isDigito(entradaTxt)) {
                        callback?.imprimeParagens(entradaTxt)
                        if (alertDialog.isShowing) {
                            alertDialog.dismiss()
                        }
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            "Por favor, indique um numero de comboio válido?",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    Log.i("Vitor", "Erro:\n " + e.message)
                    Toast.makeText(requireActivity(), "Erro!\n" + e.message, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this.activity, "Não existe conetividade com a Internet!", Toast.LENGTH_LONG).show()
            }
        }

        bt_negativo.setOnClickListener { alertDialog.dismiss() }

        // The window exists once create() has run, and ?. skips the call if it is null.
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        alertDialog.setOnDismissListener { _: DialogInterface? ->
        }
        return alertDialog
    }


    /** CRIAÇÃO DO MODO DE COMUNICAÇÃO COM A ACTIVIDADE QUE O CRIOU -- CALLBACK  */
    // Interface que informa sobre o evento
    interface Callback {
        fun imprimeParagens(numeroComboio: String)
    }


    companion object {
        /**
         * No arguments are stored, because the dialog needs no initial state.
         */
        fun criaInstancia(): DialogPesquisarComboio {
            return DialogPesquisarComboio()
        }
    }
}
