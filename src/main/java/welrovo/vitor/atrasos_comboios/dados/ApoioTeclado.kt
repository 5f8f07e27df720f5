/*
 * Shows and hides the soft keyboard through the system InputMethodManager, either for a given view
 * or for whichever view has focus in an activity.
 */
package welrovo.vitor.atrasos_comboios.dados

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/* Conjunto de funcoes respetivas ao estado do teclado.
*/


//Abre o teclado virtual
fun abreTecladoVirtual(context: Context?, view: View?) {
    // A null view does nothing. The context must be non-null, because a null lookup fails the cast
    // to InputMethodManager.
    if (view != null) {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

//Fecha o teclado virtual
fun fechaTecladoVirtual(context: Context?, view: View?) {
    if (view != null) {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
    }
}


//Fecha o Teclado
fun fechaTecladoVirtual_2(context: Context?, activity: Activity?) {
    // Hiding needs the focused view's window token, so with nothing focused the call is skipped.
    if ((activity?.currentFocus) != null) {
        val imm: InputMethodManager? =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
    }
}
