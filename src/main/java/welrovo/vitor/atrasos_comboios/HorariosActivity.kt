/*
 * Shows the timetable of one train for one date as a list of stops, with a status line in the
 * toolbar. A request goes out through MeuViewModel, and two LiveData observers react.
 * pesquisaDecorrer drives the progress bar or swipe spinner and locks orientation while a request
 * runs. strJsonLiveData carries either an error sentinel or JSON, which Gson parses into rows with
 * separator bars between stops. The status shown may then be corrected for the current time. Every
 * piece of screen state goes into the saved-instance Bundle, so after a rotation the screen is
 * rebuilt without a new request. The flags ecraRodou and onPause let onResume tell a rotation
 * apart from a return from the background.
 */
package welrovo.vitor.atrasos_comboios

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import com.google.gson.JsonParseException

import welrovo.vitor.atrasos_comboios.adapters.HorariosAdapter2
import welrovo.vitor.atrasos_comboios.dados.ApoioConstantes
import welrovo.vitor.atrasos_comboios.dados.Comboio
import welrovo.vitor.atrasos_comboios.dados.MeuRepository
import welrovo.vitor.atrasos_comboios.dados.NodesPassagemComboioItem
import welrovo.vitor.atrasos_comboios.dados.TipoItem
import welrovo.vitor.atrasos_comboios.dados.bloqueiaOrientacaoEcran
import welrovo.vitor.atrasos_comboios.dados.capturaDigitos
import welrovo.vitor.atrasos_comboios.dados.capturaHoraAtualMilis
import welrovo.vitor.atrasos_comboios.dados.constroiURLcomboio
import welrovo.vitor.atrasos_comboios.dados.converteHoraStringParaMilis
import welrovo.vitor.atrasos_comboios.dados.desbloqueiaOrientacaoEcran
import welrovo.vitor.atrasos_comboios.dados.fechaTecladoVirtual
import welrovo.vitor.atrasos_comboios.dados.isOnLine
import welrovo.vitor.atrasos_comboios.dados.mensagemInternetOFF
import welrovo.vitor.atrasos_comboios.dados.rotacaoEcranAtiva
import welrovo.vitor.atrasos_comboios.dados.stringIsNull
import welrovo.vitor.atrasos_comboios.dados.verificaDataAnteriorPosterior
import welrovo.vitor.atrasos_comboios.databinding.ActivityHorariosBinding
import welrovo.vitor.atrasos_comboios.dialogsfragments.DialogPesquisarComboio

/**
 * Also receives the train number chosen in DialogPesquisarComboio through imprimeParagens, and
 * reuses the current search date for it.
 */
class HorariosActivity : AppCompatActivity(), DialogPesquisarComboio.Callback
{
    private lateinit var binding: ActivityHorariosBinding
    private lateinit var viewModel: MeuViewModel
    private var iconMenu: Menu? = null
    // numeroComboio, dataPesquisa and dependenciaID are assigned in onCreate, from the Intent
    // extras or from the saved Bundle, before any request is made.
    private lateinit var numeroComboio: String
    private lateinit var dataPesquisa: String
    private lateinit var dependenciaID: String
    // Holds both stop rows and separator-bar rows, told apart by tipoItem. It is cleared and
    // refilled in place, so atualizaRecyclerView can just notify the existing adapter.
    private var nodesParagensComboio: ArrayList<NodesPassagemComboioItem> = arrayListOf()
    // When true, a finished request notifies the current adapter; when false, a new adapter is
    // built with the layout animation.
    private var isAtualiza: Boolean = false
    // Chooses which busy indicator the pesquisaDecorrer observer uses: the swipe spinner when
    // true, the progress bar when false.
    private var isSwipeRefreshLayout: Boolean = false
    // Null means no status: the subtitle is cleared or falls back to the date-based text, and the
    // refresh menu item is hidden.
    private var situacaoComboio: String? = null
    // A non-null value means the error layout is showing; it is saved so the error can be shown
    // again after rotation.
    private var mensgErro: String? = null
    // Mirrors the ViewModel's pesquisaDecorrer so the swipe listener can refuse a second request
    // while one is running.
    private var pesquisaDecorrer: Boolean = false
    // resultado de verificaDataAnteriorPosterior; -2 se a data não puder ser lida
    private var verfDataPesqsAntPost: Int = 0
    // Set when the activity is rebuilt from a Bundle, so the onResume that follows does not fetch
    // again.
    private var ecraRodou:Boolean = false
    // Set by onPause and cleared by onResume; together with ecraRodou it marks a genuine return to
    // the foreground.
    private var onPause:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHorariosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, MeuViewModel.MeuViewModelFactory(MeuRepository()))[MeuViewModel::class.java]

        binding.toolbar.title = "Consultar Horário"
        binding.toolbar.subtitle = null
        setSupportActionBar(binding.toolbar)
        // The !! holds because setSupportActionBar was called on the line before.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.branco_1))

        binding.swipeRefreshLayout1.setColorSchemeResources(
            R.color.violeta_2,
            R.color.colorPrimary,
            R.color.amarelo_1
        )

        setupRecyclerView()

        // On a fresh start the date is checked first, so verfDataPesqsAntPost has a value when
        // onCreateOptionsMenu decides whether to show the refresh item.
        if (savedInstanceState == null) {
            intent?.let {
                numeroComboio = it.getStringExtra("numeroComboio").toString()
                dataPesquisa = it.getStringExtra("dataPesquisa").toString()
                dependenciaID = it.getStringExtra("dependenciaID").toString()
            }
            verificaDataPesquisa()
            obtemParagens(numeroComboio, dataPesquisa)
        } else {
            // The !! relies on onSaveInstanceState always writing this key. The restored state is
            // drawn straight away without a network request.
            nodesParagensComboio = savedInstanceState.getParcelableArrayList("nodesParagensComboio")!!
            numeroComboio = savedInstanceState.getString("numeroComboio").toString()
            dataPesquisa = savedInstanceState.getString("dataPesquisa").toString()
            dependenciaID = savedInstanceState.getString("dependenciaID").toString()
            situacaoComboio = savedInstanceState.getString("situacaoComboio")
            verfDataPesqsAntPost = savedInstanceState.getInt("verfDataPesqsAntPost")
            isAtualiza = savedInstanceState.getBoolean("isAtualiza")
            mensgErro = savedInstanceState.getString("mensgErro")
            pesquisaDecorrer = savedInstanceState.getBoolean("pesquisaDecorrer", false)
            isSwipeRefreshLayout = savedInstanceState.getBoolean("isSwipeRefreshLayout", false)

            binding.toolbar.title = "$numeroComboio - Horário"
            imprimeToolbarSubtitle()
            if (mensgErro != null) {
                ocultaRefreshLayout()
                mostraLayoutErro()
            } else {
                imprimeRecyclerView()
            }

            ecraRodou = true
        }

        // While a request runs and auto-rotation is on, orientation is locked; it is unlocked when
        // the request ends. The local flag is updated only after the indicators change.
        viewModel.pesquisaDecorrer.observe(this) { pesquisaDecorrer ->
            if (isSwipeRefreshLayout) {
                if(pesquisaDecorrer) {
                    if (rotacaoEcranAtiva(this)) bloqueiaOrientacaoEcran(this)
                    mostraRefreshLayout()
                    mostraAnimacaoSwipeRefreshLayout()
                } else {
                    ocultaAnimacaoSwipeRefreshLayout()
                    if (rotacaoEcranAtiva(this)) desbloqueiaOrientacaoEcran(this)
                }
            } else {
                if(pesquisaDecorrer) {
                    if (rotacaoEcranAtiva(this)) bloqueiaOrientacaoEcran(this)
                    mostraProgressBar()
                } else {
                    ocultaProgressBar()
                    if (rotacaoEcranAtiva(this)) desbloqueiaOrientacaoEcran(this)
                }
            }
            this.pesquisaDecorrer = pesquisaDecorrer
        }


        // A null value is ignored. Any other value is either one of the ApoioConstantes sentinels
        // or the JSON body of the response.
        viewModel.strJsonLiveData.observe(this) { strJson ->
            if(strJson != null) {
                // Cleared first, so every branch below, success or error, starts from an empty
                // list.
                nodesParagensComboio.clear()
                binding.toolbar.title = "$numeroComboio - Horário"

                // Each sentinel leads to a fixed message and the error layout, and leaves the
                // observer before any JSON parsing.
                when(strJson) {
                    ApoioConstantes.OFF_LINE -> {
                        mensgErro = "A conetividade com a Internet falhou!"
                        limpaRecyclerView()
                        ocultaRefreshLayout()
                        mostraLayoutErro()
                        Toast.makeText(this, mensgErro, Toast.LENGTH_LONG).show()
                        return@observe
                    }
                    ApoioConstantes.ERRO_1 -> {
                        mensgErro = "Erro MalformedURLException!"
                        limpaRecyclerView()
                        ocultaRefreshLayout()
                        mostraLayoutErro()
                        Toast.makeText(this, mensgErro, Toast.LENGTH_SHORT).show()
                        return@observe
                    }
                    ApoioConstantes.ERRO_2, ApoioConstantes.ERRO_3, ApoioConstantes.RESPOSTA_INVALIDA -> {
                        mensgErro = "Erro!\nCaso o problema persista, por favor informe programador da app..."
                        limpaRecyclerView()
                        ocultaRefreshLayout()
                        mostraLayoutErro()
                        Toast.makeText(this, mensgErro, Toast.LENGTH_SHORT).show()
                        return@observe
                    }
                }

                try{
                    val gson = Gson()
                    val comboio: Comboio? = gson.fromJson(strJson, Comboio::class.java)
                    Log.i("Bruna", "Comboio-Gson: $comboio")

                    // A missing response, a blank origin or destination, or an empty stop list all
                    // end in the same "not found" error layout.
                    if (comboio?.response != null) {
                        val origem = comboio.response.origem
                        val destino = comboio.response.destino
                        situacaoComboio = comboio.response.situacaoComboio

                        if (!stringIsNull(origem) && !stringIsNull(destino)) {
                            // entre cada paragem é inserida uma barra vertical
                            comboio.response.nodesPassagemComboio?.let {
                                // Example with three stops A, B, C: the loop runs i = 0..5 and
                                // produces A, bar, B, bar, C. At i = 5 count already equals size,
                                // so no bar follows the last stop. Each bar takes comboioPassou
                                // from the stop below it, because count has already been
                                // incremented. A null stop at an even index is skipped, but count
                                // still advances.
                                var count=0
                                for (i in 0 until it.size*2) {
                                    if (count < it.size) {
                                        val item: NodesPassagemComboioItem? = it[count]

                                        if(i%2==0) {
                                            if (item != null) {
                                                item.tipoItem = TipoItem.ITEM_TIPO_NORMAL.ordinal
                                                nodesParagensComboio.add(item)
                                            }
                                            count++
                                        } else {
                                            val comboioPassou = item?.comboioPassou ?: false
                                            nodesParagensComboio.add(NodesPassagemComboioItem(comboioPassou,"","",0,"", TipoItem.ITEM_TIPO_BARRA_VERTICAL.ordinal))
                                        }
                                    }
                                }
                            }

                            // A refresh keeps the adapter and notifies it; a first load or a new
                            // train builds a new adapter and plays the layout animation.
                            if (isAtualiza) {
                                atualizaRecyclerView()
                            } else {
                                imprimeRecyclerView()
                            }

                            if (nodesParagensComboio.isNotEmpty()) {
                                // The date comparison is repeated here, because the current day
                                // may have changed since the activity opened.
                                verificaDataPesquisa()

                                if(verfDataPesqsAntPost==0) {
                                    val horaAtualMilis = capturaHoraAtualMilis()
                                    // The scheduled time of the first row is compared with the
                                    // current time in milliseconds, as returned by
                                    // capturaHoraAtualMilis.
                                    val milisComboioProgramada = converteHoraStringParaMilis(nodesParagensComboio[0].horaProgramada)

                                    // Only applies when the search date equals the current date.
                                    // If more than 5 minutes (300000 ms) have gone by since the
                                    // first stop's scheduled time and the train has still not
                                    // passed it, the status shown becomes "Por partir". A
                                    // cancelled train keeps its status. A null comboioPassou on
                                    // the first stop counts as not passed.
                                    if ((horaAtualMilis > milisComboioProgramada + 5 * 60 * 1000) && !(nodesParagensComboio[0].comboioPassou ?: false)) {
                                        // A null status stays null, so the subtitle stays empty
                                        // even when the train has not left.
                                        if (situacaoComboio != null) {
                                            if (!situacaoComboio.equals(ApoioConstantes.SUPRIMIDO, true)) {
                                                situacaoComboio = ApoioConstantes.POR_PARTIR
                                            }
                                        }
                                    }

                                    imprimeToolbarSubtitle()
                                } else {
                                    // For any date other than today, the API status is dropped.
                                    // imprimeToolbarSubtitle then shows PROGRAMADO when
                                    // verfDataPesqsAntPost is 1, and nothing otherwise.
                                    situacaoComboio = null
                                    imprimeToolbarSubtitle()
                                }
                            } else {
                                mensgErro = "Horário não encontrado!"
                                situacaoComboio = null
                                imprimeToolbarSubtitle()
                                limpaRecyclerView()
                                ocultaRefreshLayout()
                                mostraLayoutErro()

                                Toast.makeText(this, mensgErro, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            mensgErro = "Horário não encontrado!"
                            situacaoComboio = null
                            imprimeToolbarSubtitle()
                            limpaRecyclerView()
                            ocultaRefreshLayout()
                            mostraLayoutErro()

                            Toast.makeText(this, mensgErro, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        mensgErro = "Horário não encontrado!"
                        situacaoComboio = null
                        imprimeToolbarSubtitle()
                        limpaRecyclerView()
                        ocultaRefreshLayout()
                        mostraLayoutErro()

                        Toast.makeText(this, mensgErro, Toast.LENGTH_SHORT).show()
                    }
                } catch(ex: JsonParseException) {
                    Log.i("Celeste", "JSONException: ${ex.message}")
                    mensgErro = "Erro JSONException!"
                    situacaoComboio = null
                    imprimeToolbarSubtitle()
                    limpaRecyclerView()
                    ocultaRefreshLayout()
                    mostraLayoutErro()

                    Toast.makeText(this, mensgErro, Toast.LENGTH_SHORT).show()
                }
            }//strJson
        }//viewModel.strJsonLiveData.observe

        // A refresh starts only when there is data and no request is running. Otherwise the
        // spinner is stopped at once, and the toast appears only when the list is empty and
        // nothing is loading.
        binding.swipeRefreshLayout1.setOnRefreshListener {
            if (nodesParagensComboio.size > 0 && !pesquisaDecorrer) {
                isAtualiza = true
                isSwipeRefreshLayout = true
                obtemParagens(numeroComboio, dataPesquisa)
            } else {
                ocultaAnimacaoSwipeRefreshLayout()
                if (nodesParagensComboio.size == 0 && !pesquisaDecorrer) {
                    Toast.makeText(this, "Não existem dados para atualizar!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }//onCreate


    // On first launch onPause is false, and after rotation ecraRodou is true, so neither fetches
    // again. Only coming back from a pause while online refreshes the list in place.
    override fun onResume() {
        super.onResume()

        if(!ecraRodou) {
            if(onPause) {
                if(isOnLine(this)) {
                    isAtualiza = true
                    obtemParagens(numeroComboio, dataPesquisa)
                }
            }
        }

        ecraRodou = false
        onPause = false
    }

    override fun onPause() {
        super.onPause()
        onPause = true
    }

    // The menu reference is kept so imprimeToolbarSubtitle can show or hide the refresh item
    // later. The rule here matches it: today's date and a known status.
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_horarios_activity, menu)
        iconMenu = menu
        menu?.findItem(R.id.atualizar_comboio)?.isVisible = (verfDataPesqsAntPost == 0 && situacaoComboio != null)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            // A refresh from the menu uses the progress bar, not the swipe spinner, and reuses the
            // current adapter.
            R.id.atualizar_comboio -> {
                if (isOnLine(this)) {
                    isAtualiza = true
                    isSwipeRefreshLayout = false
                    obtemParagens(numeroComboio, dataPesquisa)
                } else {
                    fechaTecladoVirtual(this, findViewById(android.R.id.content))
                    val coordenadorLayout: View = findViewById(android.R.id.content)
                    mensagemInternetOFF(this, coordenadorLayout)
                }
                return true
            }
            // The chosen train comes back through imprimeParagens. Because isAtualiza is false,
            // the list is rebuilt with a new adapter.
            R.id.novo_comboio -> {
                if (isOnLine(this)) {
                    isAtualiza = false
                    isSwipeRefreshLayout = false
                    val dialog = DialogPesquisarComboio.criaInstancia()
                    dialog.show(supportFragmentManager, null)
                } else {
                    val coordenadorLayout: View = findViewById(android.R.id.content)
                    mensagemInternetOFF(this, coordenadorLayout)
                }
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    // Clears the previous error and status, and shows the refresh layout again, since every error
    // path hides it. Then it builds the URL from the train number and date and asks the ViewModel
    // to fetch it; the result arrives in the strJsonLiveData observer.
    private fun obtemParagens(numeroComboio: String, dataPesquisa: String) {
        mensgErro = null
        situacaoComboio = null
        ocultaLayoutErro()
        mostraRefreshLayout()
        val strURL: String = constroiURLcomboio(numeroComboio, dataPesquisa)
        viewModel.getStringJson(strURL, true)
    }

    // An empty status shows TABELA. PROGRAMADO and REALIZADO show as given in white, and
    // SUPRIMIDO, matched ignoring case, shows in red. Any other status is amber; if it contains
    // EM_CIRCULACAO_ATRASO_PREVISTO, only its digits are kept, so a status whose digits are 7
    // becomes "Atraso: 7 min". A null status hides the refresh item.
    private fun imprimeToolbarSubtitle() {
        if (situacaoComboio != null) {
            if(situacaoComboio=="") {
                binding.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.branco_1))
                binding.toolbar.subtitle = ApoioConstantes.TABELA
            } else if(situacaoComboio==ApoioConstantes.PROGRAMADO) {
                binding.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.branco_1))
                binding.toolbar.subtitle = situacaoComboio
            } else if(situacaoComboio==ApoioConstantes.REALIZADO) {
                binding.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.branco_1))
                binding.toolbar.subtitle = situacaoComboio
            } else if(situacaoComboio.equals(ApoioConstantes.SUPRIMIDO, true)) {
                binding.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.vermelho_4))
                binding.toolbar.subtitle = situacaoComboio
            } else {
                binding.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.amarelo_4))
                // The !! holds because the enclosing branch has already checked that
                // situacaoComboio is not null.
                if (situacaoComboio!!.contains(ApoioConstantes.EM_CIRCULACAO_ATRASO_PREVISTO)) {
                    binding.toolbar.subtitle = "Atraso: " + capturaDigitos(situacaoComboio) + " min"
                } else {
                    binding.toolbar.subtitle = situacaoComboio
                }
            }

            iconMenu?.findItem(R.id.atualizar_comboio)?.isVisible = true
        } else {
            binding.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.branco_1))
            if(verfDataPesqsAntPost == 1) {
                binding.toolbar.subtitle = ApoioConstantes.PROGRAMADO
            } else {
                binding.toolbar.subtitle = null
            }

            iconMenu?.findItem(R.id.atualizar_comboio)?.isVisible = false
        }
    }

    private fun mostraProgressBar() {
        // From API 23 (M) onward progressBar1 is used, and progressBar2 on older versions;
        // ocultaProgressBar must pick the same view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // vou mostrar o progressBar1
            binding.progressBar1.visibility = View.VISIBLE
        } else {
            // vou mostrar o progressBar2
            binding.progressBar2.visibility = View.VISIBLE
        }
    }

    private fun ocultaProgressBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // vou ocultar o progressBar1
            binding.progressBar1.visibility = View.GONE
        } else {
            // vou ocultar o progressBar2
            binding.progressBar2.visibility = View.GONE
        }
    }

    private fun mostraAnimacaoSwipeRefreshLayout() {
        binding.swipeRefreshLayout1.isRefreshing = true
    }

    private fun ocultaAnimacaoSwipeRefreshLayout() {
        binding.swipeRefreshLayout1.isRefreshing = false
    }

    // Shows whatever mensgErro holds, so callers assign the message before calling this.
    private fun mostraLayoutErro() {
        binding.textView1.text = mensgErro
        binding.textView1.visibility = View.VISIBLE
        binding.imageView1.visibility = View.VISIBLE
    }

    private fun ocultaLayoutErro() {
        binding.textView1.visibility = View.GONE
        binding.imageView1.visibility = View.GONE
    }

    private fun mostraRefreshLayout() {
        binding.swipeRefreshLayout1.visibility = View.VISIBLE
    }

    private fun ocultaRefreshLayout() {
        binding.swipeRefreshLayout1.visibility = View.GONE
    }

    private fun ocultaRecyclerView() {
        binding.recyclerView1.visibility = View.GONE
    }

    private fun mostraRecyclerView() {
        binding.recyclerView1.visibility = View.VISIBLE
    }

    // Rebuilds an adapter over the now-empty list, so no stale rows stay visible under the error
    // layout.
    private fun limpaRecyclerView() {
        nodesParagensComboio.clear()
        imprimeRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.recyclerView1.apply {
            layoutManager = LinearLayoutManager(this@HorariosActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
    }

    // Each call builds a new HorariosAdapter2 over the shared list and replays the animation.
    // dependenciaID must hold a decimal integer, because toInt() throws NumberFormatException
    // otherwise.
    private fun imprimeRecyclerView() {
        binding.recyclerView1.apply {
            layoutAnimation = AnimationUtils.loadLayoutAnimation(this@HorariosActivity, R.anim.layout_animation_horarios)
            adapter = HorariosAdapter2(this@HorariosActivity, nodesParagensComboio, dependenciaID.toInt())
            scheduleLayoutAnimation()
        }
    }

    // Relies on an adapter already created by imprimeRecyclerView; if none exists, nothing
    // happens.
    private fun atualizaRecyclerView() {
        binding.recyclerView1.adapter?.notifyDataSetChanged()
    }

    // Parses the search date and MainActivity.dataAtual with the pattern yyyy-MM-dd and stores the
    // result of verificaDataAnteriorPosterior. If either string does not match the pattern, the
    // result is -2, which hides the refresh item and leaves the subtitle empty.
    private fun verificaDataPesquisa() {
        val dataPesquisaDateFormated: Date?
        val dataAtualDateFormated: Date?

        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            dataPesquisaDateFormated = simpleDateFormat.parse(dataPesquisa)
            dataAtualDateFormated = simpleDateFormat.parse(MainActivity.dataAtual)

            verfDataPesqsAntPost = verificaDataAnteriorPosterior(dataPesquisaDateFormated, dataAtualDateFormated)
        } catch (ex: ParseException) {
            verfDataPesqsAntPost = -2
        }
    }

    // Only the train number changes. The date and the isAtualiza set by the menu handler are kept,
    // so the new train gets a new adapter.
    override fun imprimeParagens(numeroComboio: String) {
        this.numeroComboio = numeroComboio
        obtemParagens(numeroComboio, dataPesquisa)
    }

    // Each key written here is read back in onCreate. The list is stored as Parcelables, so
    // restoring needs no network request.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("numeroComboio", numeroComboio)
        outState.putParcelableArrayList("nodesParagensComboio", nodesParagensComboio)
        outState.putString("dependenciaID", dependenciaID)
        outState.putString("dataPesquisa", dataPesquisa)
        outState.putString("situacaoComboio", situacaoComboio)
        outState.putInt("verfDataPesqsAntPost", verfDataPesqsAntPost)
        outState.putBoolean("isAtualiza", isAtualiza)
        outState.putString("mensgErro", mensgErro)
        outState.putBoolean("pesquisaDecorrer", pesquisaDecorrer)
        outState.putBoolean("isSwipeRefreshLayout", isSwipeRefreshLayout)
    }

}//HorariosActivity
