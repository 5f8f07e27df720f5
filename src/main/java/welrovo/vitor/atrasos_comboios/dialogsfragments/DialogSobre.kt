/*
 * Builds the about dialog as an AlertDialog from an inflated layout. The layout shows a red-tinted
 * email address turned into a tappable link, a download text that opens a web page only when
 * isOnLine passes and otherwise shows a toast, and an image that opens a share chooser with a
 * store link. The listeners are attached after create() because they act on views the dialog
 * already holds.
 */
package welrovo.vitor.atrasos_comboios.dialogsfragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import welrovo.vitor.atrasos_comboios.R
import welrovo.vitor.atrasos_comboios.dados.isOnLine

// -----------------------------------------------------------
// CLASSE: DialogSobre
//
// Tipo de dialogo: DialogFragment "normal"
// -----------------------------------------------------------
class DialogSobre : DialogFragment() {

    // --------------------------------------------------
    // ONCREATEDIALOG
    // --------------------------------------------------
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // requireActivity() throws IllegalStateException if the fragment is not attached;
        // onCreateDialog runs while it is attached, so the builder, inflater and colour lookups
        // below can all use it.
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        dialogBuilder.setTitle("Sobre")
        dialogBuilder.setIcon(R.drawable.information_outline)
        dialogBuilder.setCancelable(true)

        val layoutInflater = requireActivity().layoutInflater
        // Inflated with a null parent because the view is handed to the dialog builder, which is
        // why InflateParams is suppressed; root layout attributes that need a parent are not
        // applied.
        val myView: View = layoutInflater.inflate(R.layout.layout_dialog_sobre, null)
        dialogBuilder.setView(myView)

        // The click listener is empty because AlertDialog buttons already dismiss the dialog.
        dialogBuilder.setNegativeButton("Fechar") { _, _ -> }

        val textView1 = myView.findViewById<TextView>(R.id.textView1)
        val textView2 = myView.findViewById<TextView>(R.id.textView2)
        val imageView1 = myView.findViewById<ImageView>(R.id.imageView1)

        val dialog : AlertDialog = dialogBuilder.create()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // Cor vermelha aplicada aos caracteres [1, 22) do email
        val string = SpannableString("autor.app@demo.example")
        // dependendo do email optar por alterar o range da cor!
        string.setSpan(ForegroundColorSpan(Color.RED), 1, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        //
        // EMAIL
        //

        textView1.textSize = 16F
        // The 22-character address occupies indices 0 to 21, so the [1, 22) span colours
        // everything except its first character.
        textView1.text = string
        // -1 sets every bit of the auto-link mask, enabling every link type the mask can hold.
        textView1.autoLinkMask = -1

        //Ativa a cor interna do email!
        textView1.setLinkTextColor(
            ContextCompat.getColor(
                requireActivity(), R.color.verde_4
            )
        )
        textView1.movementMethod = LinkMovementMethod.getInstance()

        // Marks the email address inside the spannable as a mailto link, which the
        // LinkMovementMethod set above makes clickable.
        Linkify.addLinks(string, Linkify.EMAIL_ADDRESSES)

        //
        // LINK-DOWNLOAD
        //
        textView2.setOnClickListener { view: View? ->
            if (isOnLine(requireActivity())) {
                val intentLink = Intent(Intent.ACTION_VIEW, Uri.parse("http://site.example/?download=atrasos_comboios"))
                startActivity(intentLink)
            } else {
                Toast.makeText(requireActivity(), "Não existe conetividade com a Internet!", Toast.LENGTH_SHORT).show()
            }
         }

        //
        // PARTILHAR-APP
        //
        imageView1.setOnClickListener { _: View? ->

            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_SUBJECT, "Atrasos Comboios")
            intent.putExtra(Intent.EXTRA_TEXT, "Atrasos Comboios Download:\n\nhttps://play.google.com/store/apps/details?id=welrovo.vitor.atrasos_comboios")
            intent.type = "text/plain"
            // createChooser shows the app picker on every tap, even when the user has a default
            // app for sharing text.
            startActivity(Intent.createChooser(intent, "Partilhar Link de Download"))

        }

        return dialog

    }

    // --------------------------------------------------
    // COMPANION OBJECT
    // --------------------------------------------------
    companion object {

        // --------------------------------------------------
        // CRIAINSTANCIA
        // --------------------------------------------------
        fun criaInstancia(): DialogSobre {
            // No arguments bundle is set, so the dialog carries no state beyond what
            // onCreateDialog builds.
            return DialogSobre()
        }

    }

}
// -----------------------------------------------------------
// CLASSE: DialogSobre
// -----------------------------------------------------------
