package welrovo.vitor.atrasos_comboios.dados

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.google.android.material.snackbar.Snackbar

/* Funcoes de apoio ao estado da ligacao a Internet.
*/

//! Verifica se o dispositivo tem uma rede ativa e ligada
fun isOnLine(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network, activeNetworkInfo is null, so the comparison with true yields false
    // rather than throwing.
    return connectivityManager.activeNetworkInfo?.isConnected == true
}

//! Informa o utilizador, na view indicada, que nao existe ligacao a Internet
fun mensagemInternetOFF(context: Context, view: View) {
    Snackbar.make(view, "Não existe conetividade com a Internet!", Snackbar.LENGTH_LONG).show()
}
