/*
 * Shows the CP notices page inside a WebView and lets the user browse from there. The
 * WebViewClient records the page being loaded in urlClicada, and the activity saves it across
 * recreation, so the same page can be reloaded later or opened in an external browser. The home
 * menu item is shown only when the finished page is not the start URL. Its state lives in
 * mostraIconHome, because the page can finish loading before the menu exists. Back steps through
 * the WebView history before the activity closes.
 */
package welrovo.vitor.atrasos_comboios

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import welrovo.vitor.atrasos_comboios.dados.ApoioConstantes
import welrovo.vitor.atrasos_comboios.databinding.ActivityAvisosCpactivityBinding

class AvisosCPActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAvisosCpactivityBinding
    /**
     * Holds the page to reload after recreation and to hand to the external browser; it starts at
     * the notices URL and follows every page that starts or finishes loading.
     */
    private var urlClicada = ApoioConstantes.URL_CP_AVISOS
    /**
     * Kept so onPageFinished can toggle the home item later; it stays null until
     * onCreateOptionsMenu runs, which is why every use is a safe call.
     */
    private var iconMenu: Menu? = null
    /**
     * Mirrors the home item's visibility so onCreateOptionsMenu and a restored instance can apply
     * it even if no page event follows.
     */
    private var mostraIconHome = false
    private var webSettings: WebSettings? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAvisosCpactivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Restoring here, before loadUrl below, makes a recreated activity reopen the last page
        // rather than the notices start page.
        if (savedInstanceState != null) {
            urlClicada = savedInstanceState.getString("urlClicada").toString()
            mostraIconHome = savedInstanceState.getBoolean("mostraIconHome", false)
        }

        binding.toolbar.title = "Avisos CP"
        binding.toolbar.subtitle = null
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.branco_1))

        webSettings = binding.webView1.settings
        webSettings?.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
        }

        // With a client set, links open inside this WebView instead of leaving the app, so
        // urlClicada tracks in-app navigation.
        binding.webView1.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                if (url != null) {
                    urlClicada = url
                }
                // Picks one of two progress bars by API level; onPageFinished uses the same test,
                // so the bar it hides is the one shown here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    binding.progressBar1.visibility = View.VISIBLE
                } else {
                    binding.progressBar2.visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // The comparison is exact string equality, for example finishing on URL_CP_AVISOS
                // hides the home item, while a redirect that only adds a trailing slash counts as
                // another page and shows it.
                if (url != null) {
                    urlClicada = url
                    if (url == ApoioConstantes.URL_CP_AVISOS) {
                        iconMenu?.findItem(R.id.regressar_home)?.setVisible(false)
                        mostraIconHome = false
                    } else {
                        iconMenu?.findItem(R.id.regressar_home)?.setVisible(true)
                        mostraIconHome = true
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    binding.progressBar1.visibility = View.GONE
                } else {
                    binding.progressBar2.visibility = View.GONE
                }
            }
        }
        // Loads either the start URL or the page restored from savedInstanceState.
        binding.webView1.loadUrl(urlClicada)

        onBackPressedDispatcher.addCallback(
            this,
            object : androidx.activity.OnBackPressedCallback(
                true,
            ) {
                override fun handleOnBackPressed() {
                    if (binding.webView1.canGoBack()) {
                        binding.webView1.goBack()
                    } else {
                        finish()
                    }
                }
            },
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_webview_avisos_cp, menu)
        iconMenu = menu
        // Applies the stored flag because the first page may have finished before the menu was
        // inflated.
        iconMenu?.findItem(R.id.regressar_home)?.setVisible(mostraIconHome)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.regressar_home -> {
                // urlClicada is reset at once, so opening the browser before the reload completes
                // still targets the start page.
                urlClicada = ApoioConstantes.URL_CP_AVISOS
                binding.webView1.loadUrl(urlClicada)
                true
            }
            R.id.abrir_navegador -> {
                val viewIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(urlClicada),
                    )
                startActivity(viewIntent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The keys must match the ones read back in onCreate.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putString("urlClicada", urlClicada)
        bundle.putBoolean("mostraIconHome", mostraIconHome)
    }
}
