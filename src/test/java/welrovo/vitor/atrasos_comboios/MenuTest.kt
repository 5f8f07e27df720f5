/*
 * Drives the options menu of MainActivity under Robolectric and checks what each item does: it
 * opens the notices screen, the privacy page, the download and share links, and starts the
 * donation dialog's app launch and clipboard copy. Menu clicks go through
 * shadowOf(...).clickMenuItem. Started intents are read back from the shadow activity's queue,
 * where nextStartedActivity removes an intent and peekNextStartedActivity leaves it queued. Each
 * test takes its own activity from arrancaMain, so the tests share no state.
 */
package welrovo.vitor.atrasos_comboios

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * This is the notices page that must load first and that regressar_home loads again.
     */
    private val avisos = "https://www.cp.pt/passageiros/pt/consultar-horarios/avisos"

    /**
     * Clicks the item, then gives espera the check that the newest dialog is an AlertDialog, and
     * then casts it. The cast throws if that dialog is missing or of another kind.
     */
    private fun MainActivity.dialogo(menu: Int): AlertDialog {
        shadowOf(this).clickMenuItem(menu)
        espera { ShadowDialog.getLatestDialog() is AlertDialog }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun avisosCPCarregaAvisosRegressaAbreNoNavegadorEVoltaAtras() {
        val main = arrancaMain().get()
        shadowOf(main).clickMenuItem(R.id.avisos_cp)
        // The intent from the menu click is taken off main's queue and used to build
        // AvisosCPActivity, so the screen starts from exactly what the click asked for.
        val controlo = Robolectric.buildActivity(AvisosCPActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val ecra = controlo.get()
        val web = shadowOf(ecra.findViewById<WebView>(R.id.webView1))
        assertEquals("Avisos CP", ecra.supportActionBar!!.title)
        assertEquals(avisos, web.lastLoadedUrl)

        val outra = "https://www.cp.pt/passageiros/pt/outra"
        // A finished load of some other page is what regressar_home must become visible for, and
        // this URL is the one the browser item is expected to open.
        web.webViewClient.onPageFinished(ecra.findViewById(R.id.webView1), outra)
        val regressar = ecra.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.regressar_home)
        assertTrue(regressar.isVisible)
        shadowOf(ecra).clickMenuItem(R.id.abrir_navegador)
        // Peeking leaves the intent queued, so the next line can still take it and read its data.
        assertEquals(Intent.ACTION_VIEW, shadowOf(ecra).peekNextStartedActivity().action)
        assertEquals(outra, shadowOf(ecra).nextStartedActivity.dataString)
        shadowOf(ecra).clickMenuItem(R.id.regressar_home)
        assertEquals(avisos, web.lastLoadedUrl)

        // While the WebView can go back, Back must call goBack once and keep the activity open.
        // Only when it cannot go back does Back finish the activity.
        web.setCanGoBack(true)
        ecra.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(ecra.isFinishing)
        web.setCanGoBack(false)
        ecra.onBackPressedDispatcher.onBackPressed()
        assertTrue(ecra.isFinishing)
    }

    @Test
    fun politicaDePrivacidadeAbreOEndereco() {
        val main = arrancaMain().get()
        shadowOf(main).clickMenuItem(R.id.politica_privacidade)
        val pedido = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, pedido.action)
        assertEquals("https://politicas.example/meucalendario/politicas_privacidade/atrasos_comboios.html", pedido.dataString)
    }

    @Test
    fun sobreMostraEmailDescarregaSoComRedeEPartilha() {
        val main = arrancaMain().get()
        val sobre = main.dialogo(R.id.sobre)
        // The email text must carry exactly one link span, because single() fails on zero or
        // several.
        val email = sobre.findViewById<TextView>(R.id.textView1)!!.text as Spanned
        assertEquals("mailto:autor.app@demo.example", email.getSpans(0, email.length, URLSpan::class.java).single().url)

        // With the default network the download row starts the link. After the active network is
        // set to null, the same tap must only show the toast and leave the queue empty.
        sobre.findViewById<View>(R.id.textView2)!!.performClick()
        assertEquals("http://site.example/?download=atrasos_comboios", shadowOf(main).nextStartedActivity.dataString)
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        sobre.findViewById<View>(R.id.textView2)!!.performClick()
        assertEquals("Não existe conetividade com a Internet!", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        sobre.findViewById<View>(R.id.imageView1)!!.performClick()
        val partilha = shadowOf(main).nextStartedActivity
        // Sharing goes through a chooser, so the text to check sits in the intent wrapped in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, partilha.action)
        assertTrue(partilha.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Atrasos Comboios Download"))
    }

    @Test
    fun donativosAbreMBWaySeInstaladaECopiaContacto() {
        val main = arrancaMain().get()
        val doar = main.dialogo(R.id.donativos)
        // While the package manager knows no MBWay activity, tapping its row starts nothing.
        doar.findViewById<View>(R.id.linearLayout1)!!.performClick()
        assertNull(shadowOf(main).nextStartedActivity)

        val mbway = ComponentName("pt.sibs.android.mbway", "pt.sibs.android.mbway.Inicio")
        // This gives the MBWay package a main launcher entry, which the second tap must then find
        // and start.
        shadowOf(main.packageManager).apply {
            addActivityIfNotPresent(mbway)
            addIntentFilterForActivity(mbway, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        doar.findViewById<View>(R.id.linearLayout1)!!.performClick()
        assertEquals("pt.sibs.android.mbway", shadowOf(main).nextStartedActivity.component!!.packageName)

        // The third row must copy exactly the text shown in textView3 and confirm it with a toast.
        doar.findViewById<View>(R.id.linearLayout3)!!.performClick()
        val copiado = main.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals(doar.findViewById<TextView>(R.id.textView3)!!.text.toString(), copiado)
        assertEquals("Copiado para área de transferência", ShadowToast.getTextOfLatestToast())
    }
}
