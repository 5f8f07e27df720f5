/*
 * Shows a cancelable donation dialog built from an inflated layout, with a close button and
 * clickable rows. One row launches another installed app by its package name, and another copies
 * the text of textView3 to the clipboard and confirms with a toast. criaInstancia only stores the
 * given bundle as the fragment's arguments, and onCreateDialog never reads them. Views and
 * listeners are wired once in onCreateDialog, and onActivityCreated later adjusts the window of
 * the dialog that already exists.
 */
package welrovo.vitor.atrasos_comboios.dialogsfragments

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import welrovo.vitor.atrasos_comboios.R

class DialogDonativos : DialogFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isCancelable = true
        // This runs after onCreateDialog, so dialog is already set; the !! would throw otherwise.
        // The window keeps the soft keyboard hidden while the dialog is open.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("Doar")
        builder.setIcon(R.drawable.ic_circle_slice_2)

        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.layout_dialog_donativos, null)
        builder.setView(dialogView)
        // The body is empty because AlertDialog buttons dismiss the dialog on click, so this
        // button only closes it.
        builder.setNegativeButton("Fechar") { dialog, _ ->

        }

        val dialog = builder.create()
        val linearLayout1 = dialogView.findViewById<LinearLayout>(R.id.linearLayout1)
        val linearLayout2 = dialogView.findViewById<LinearLayout>(R.id.layoutErro)
        val linearLayout3 = dialogView.findViewById<LinearLayout>(R.id.linearLayout3)

        val textView3 = dialogView.findViewById<TextView>(R.id.textView3)



        linearLayout1.setOnClickListener {
            // Abre a aplicação MB WAY, se estiver instalada
            val launchIntent = requireActivity().packageManager.getLaunchIntentForPackage("pt.sibs.android.mbway")
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, and then the click does nothing.
            if (launchIntent != null) {
                // NEW_TASK starts the other app in its own task rather than on this app's back
                // stack.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(launchIntent)
            }
        }
        linearLayout2.setOnClickListener { }
        linearLayout3.setOnClickListener {
            val texto: String = textView3.text.toString()
            val clipboard =
                requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The label "key" only describes the clip; the copied content is whatever textView3
            // shows at the moment of the click.
            val clip = ClipData.newPlainText("key", texto)
            clipboard.setPrimaryClip(clip)
            val toast = Toast.makeText(activity, "Copiado para área de transferência", Toast.LENGTH_SHORT)
            toast.show()

        }

        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    companion object{
        /**
         * The bundle becomes the fragment's arguments, which the framework keeps across
         * recreation; nothing in this class reads it.
         */
        fun criaInstancia(bundleVars: Bundle): DialogDonativos {
            val fragment = DialogDonativos()
            fragment.arguments = bundleVars
            return fragment
        }
    }
}
