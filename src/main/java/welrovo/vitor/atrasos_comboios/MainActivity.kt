/*
 * Hosts the app's two tabs (station and train) in a ViewPager and keeps a shared consultation date
 * that the toolbar, date picker and launched screens read. On first start it takes today's date
 * and creates the database file if it is missing. On recreation it restores that date and the menu
 * state from the saved Bundle instead. Paging between tabs updates the toolbar subtitle, the
 * visibility of three menu items and tabAtiva, and onCreateOptionsMenu reapplies those flags. Menu
 * actions and dialog callbacks are forwarded to the station fragment through
 * fragmentEstacaoCallBack once that fragment has registered with criaCallBackParaFragmentEstacao.
 */
package welrovo.vitor.atrasos_comboios

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import welrovo.vitor.atrasos_comboios.adapters.ViewPagerAdapter
import welrovo.vitor.atrasos_comboios.dados.ApoioConstantes
import welrovo.vitor.atrasos_comboios.dados.Dependencia
import welrovo.vitor.atrasos_comboios.dados.ListenerComunicFrags
import welrovo.vitor.atrasos_comboios.dados.fechaTecladoVirtual
import welrovo.vitor.atrasos_comboios.dados.fechaTecladoVirtual_2
import welrovo.vitor.atrasos_comboios.dados.regularizaNumero
import welrovo.vitor.atrasos_comboios.databinding.ActivityMainBinding
import welrovo.vitor.atrasos_comboios.dialogsfragments.DialogDonativos
import welrovo.vitor.atrasos_comboios.dialogsfragments.DialogFavoritosBD
import welrovo.vitor.atrasos_comboios.dialogsfragments.DialogFiltrarTipoComboios
import welrovo.vitor.atrasos_comboios.dialogsfragments.DialogPesquisarComboio
import welrovo.vitor.atrasos_comboios.dialogsfragments.DialogSobre
import welrovo.vitor.atrasos_comboios.sql.LigacaoBD
import java.io.File
import java.text.DateFormat
import java.util.Calendar
import java.util.GregorianCalendar

class MainActivity : AppCompatActivity(),
    DialogFiltrarTipoComboios.Callback,
    DialogPesquisarComboio.Callback,
    DialogFavoritosBD.Callback {

    /**
     * Both lateinit fields are assigned in onCreate before anything else here touches them.
     */
    private lateinit var binding: ActivityMainBinding
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Kept so the page listener can toggle items after the menu exists; it stays null until
     * onCreateOptionsMenu runs, and the safe calls skip toggling until then.
     */
    private var iconMenu: Menu? = null


    /**
     * These live in the companion, so every MainActivity instance and any class in the package
     * share one date rather than one per activity.
     */
    companion object {
        lateinit var dataAtual: String
        /**
         * The month is zero-based as in Calendar.MONTH, so every text form of the date adds 1 to
         * it.
         */
        var diaDatePicker: Int = 0
        var mesDatePicker: Int = 0
        var anoDatePicker: Int = 0
    }
    private lateinit var dataFormatada: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // A null Bundle means a fresh start, so the date is taken from the clock; otherwise the
        // saved values win and the date the user chose survives rotation.
        if (savedInstanceState == null) {
            val calendar = GregorianCalendar()
            diaDatePicker = calendar.get(Calendar.DAY_OF_MONTH)
            mesDatePicker = calendar.get(Calendar.MONTH)
            anoDatePicker = calendar.get(Calendar.YEAR)
            // dataAtual is built only here and restored later; the date picker changes the three
            // picker fields but not dataAtual. For example, on 5 March the month index is 2, so
            // regularizaNumero receives "3" and "5".
            dataAtual = "$anoDatePicker-" +
                    regularizaNumero("${mesDatePicker+1}") + "-" +
                    regularizaNumero("$diaDatePicker")
            // This first subtitle uses day/month/year order; dates picked later use the locale's
            // medium format instead.
            dataFormatada = regularizaNumero("$diaDatePicker") + "/" +
                    regularizaNumero("${mesDatePicker+1}") + "/" + anoDatePicker
            // iniciar BD

            // cria BD se ela não existir:
            val dbPath: String = getDatabasePath("atrasos_comboios.bd").toString()
            val dbFile = File(dbPath)
            // The helper is opened once only to force creation of the database file on first run,
            // and closed again; later starts skip it because the file already exists.
            if (dbFile.exists() == false) {
                LigacaoBD(this).writableDatabase.close()
            }
            // A fresh start always shows page 0, the station tab.
            tabAtiva = ApoioConstantes.TAB_ESTACAO
        } else {
            diaDatePicker = savedInstanceState.getInt("diaDatePicker")
            mesDatePicker = savedInstanceState.getInt("mesDatePicker")
            anoDatePicker = savedInstanceState.getInt("anoDatePicker")
            dataAtual = savedInstanceState.getString("dataAtual").toString()
            dataFormatada = savedInstanceState.getString("dataFormatada")!!
            // The default true matches the field initialisers, which are the values the station
            // tab uses.
            mostraCalendario = savedInstanceState.getBoolean("mostraCalendario",true)
            mostraFiltro = savedInstanceState.getBoolean("mostraFiltro",true)
            mostraOrganizarFavoritos = savedInstanceState.getBoolean("mostraOrganizarFavoritos",true)
            tabAtiva = savedInstanceState.getString("tabAtiva")!!
        }

        binding.toolbar.title = "Atrasos Comboios"
        binding.toolbar.subtitle = "Consultar em $dataFormatada"
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setSubtitleTextColor(ContextCompat.getColor(this,R.color.branco_3))

        // criar o adapter para o ViewPager com as tabs
        viewPagerAdapter = ViewPagerAdapter(this, supportFragmentManager)
        binding.viewPager1.adapter = viewPagerAdapter

        binding.viewPager1.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            // position - index de qual é o fragment que está ativo
            override fun onPageSelected(position: Int) {
                // Position 0 is the station tab and 1 the train tab; any other index is treated
                // like the station tab but leaves the subtitle as it was.
                when(position) {
                    0 -> {
                        binding.toolbar.subtitle = "Consultar em $dataFormatada"
                        iconMenu?.findItem(R.id.alterar_data)?.setVisible(true);
                        iconMenu?.findItem(R.id.filtrar_comboios)?.setVisible(true);
                        iconMenu?.findItem(R.id.organizar_favoritos)?.setVisible(true);
                        // The flags mirror what was just shown or hidden, so onCreateOptionsMenu
                        // can rebuild the same state after recreation.
                        mostraCalendario = true
                        mostraFiltro = true
                        mostraOrganizarFavoritos = true
                        tabAtiva = ApoioConstantes.TAB_ESTACAO
                    }
                    1 -> {
                        binding.toolbar.subtitle = null
                        iconMenu?.findItem(R.id.alterar_data)?.setVisible(false);
                        iconMenu?.findItem(R.id.filtrar_comboios)?.setVisible(false);
                        iconMenu?.findItem(R.id.organizar_favoritos)?.setVisible(false);
                        mostraCalendario = false
                        mostraFiltro = false
                        mostraOrganizarFavoritos = false
                        tabAtiva = ApoioConstantes.TAB_COMBOIO
                    }
                    else -> {
                        iconMenu?.findItem(R.id.alterar_data)?.setVisible(true);
                        iconMenu?.findItem(R.id.filtrar_comboios)?.setVisible(true);
                        iconMenu?.findItem(R.id.organizar_favoritos)?.setVisible(true);
                        mostraCalendario = true
                        mostraFiltro = true
                        mostraOrganizarFavoritos = true
                        tabAtiva = ApoioConstantes.TAB_ESTACAO
                    }
                }
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }
        })

        // ligar as tabs ao view pager
        binding.tabLayout.setupWithViewPager(binding.viewPager1)

        // The dialog opens on the picker fields as they stand now, which are the restored date
        // after a rotation.
        val calendario = Calendar.getInstance()
        datepickerdialog1 =
            DatePickerDialog(
                this,
                {_, ano: Int, mes: Int, dia: Int ->
                    calendario.set(ano,mes,dia)
                    // Formata a data de acordo com o Locale padrão deste celular.
                    dataFormatada = DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendario.time)
                    // Reading back from the Calendar keeps the three fields in step with the
                    // chosen date; the toolbar shows it only while the station tab is active.
                    diaDatePicker = calendario.get(Calendar.DAY_OF_MONTH)
                    mesDatePicker = calendario.get(Calendar.MONTH)
                    anoDatePicker = calendario.get(Calendar.YEAR)
                    if (tabAtiva == ApoioConstantes.TAB_ESTACAO) binding.toolbar.subtitle = "Consultar em $dataFormatada"
                    // The station fragment is told to reload for the new date; if it has not
                    // registered yet, nothing happens.
                    fragmentEstacaoCallBack?.dataAlterada()
                },
                anoDatePicker,
                mesDatePicker,
                diaDatePicker
            )
    }

    private lateinit var datepickerdialog1: DatePickerDialog
    private var mostraCalendario: Boolean = true
    private var mostraFiltro: Boolean = true
    private var mostraOrganizarFavoritos: Boolean = true
    private lateinit var tabAtiva: String
    /**
     * Set by criaCallBackParaFragmentEstacao; until then the filter, favourites and list actions
     * here do nothing.
     */
    private var fragmentEstacaoCallBack: ListenerComunicFrags? = null

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        iconMenu = menu
        // Applying the saved flags here keeps the icons right when the menu is built after a
        // rotation on the train tab.
        menu?.findItem(R.id.alterar_data)?.setVisible(mostraCalendario)
        menu?.findItem(R.id.filtrar_comboios)?.setVisible(mostraFiltro)
        menu?.findItem(R.id.organizar_favoritos)?.setVisible(mostraOrganizarFavoritos)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.alterar_data -> {
                // The keyboard is hidden first so it does not cover the date dialog.
                fechaTecladoVirtual_2(this, this)
                // The calendar grid is made to start on Sunday each time before the dialog is
                // shown.
                datepickerdialog1.datePicker.firstDayOfWeek = Calendar.SUNDAY
                datepickerdialog1.show()
                true
            }
            R.id.consultar_horario -> {
                DialogPesquisarComboio.criaInstancia().show(supportFragmentManager, null)
                true
            }
            R.id.donativos -> {
                DialogDonativos.criaInstancia(Bundle()).show(supportFragmentManager, null)
                true
            }
            R.id.avisos_cp ->{
                startActivity(Intent(this, AvisosCPActivity::class.java))
                true
            }

            R.id.filtrar_comboios -> {
                // Filtering and reordering favourites belong to the station fragment, so the
                // activity only relays the request.
                fragmentEstacaoCallBack?.filtraTipoComboio()
                true
            }
            R.id.organizar_favoritos -> {
                fragmentEstacaoCallBack?.organizaFavoritos()
                true
            }
            R.id.politica_privacidade ->{
                val browse = Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://politicas.example/meucalendario/politicas_privacidade/atrasos_comboios.html"))
                startActivity(browse)
                true
            }
            R.id.sobre -> {
                val fm = supportFragmentManager
                val dialogFragment = DialogSobre.criaInstancia()
                dialogFragment.show(fm, null)
                // The keyboard is closed after the About dialog is shown.
                fechaTecladoVirtual(this, findViewById(android.R.id.content))
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Results from the filter, search and favourites dialogs arrive here through their Callback
     * interfaces and are passed on to the station fragment.
     */
    override fun organizaFavoritos() {
        fragmentEstacaoCallBack?.organizaFavoritos()
    }

    override fun imprimeLista(bundle: Bundle) {
        fragmentEstacaoCallBack?.imprimeLista(bundle)
    }

    override fun imprimeParagens(numeroComboio: String) {
        // The search date comes from the picker fields, not dataAtual, so a train search uses the
        // date the user chose. It is written year-month-day like dataAtual, e.g. 2024, index 2, 5
        // gives "2024-" then the parts built from "3" and "5".
        val dataPesquisa = "$anoDatePicker-" +
                regularizaNumero("${mesDatePicker+1}") + "-" +
                regularizaNumero("$diaDatePicker")
        val intents = Intent(this, HorariosActivity::class.java)
        intents.putExtra("dataPesquisa", dataPesquisa)
        intents.putExtra("numeroComboio", numeroComboio)
        // Sem estação escolhida: -1, o mesmo valor que FragmentComboio dá ao HorariosAdapter2
        intents.putExtra("dependenciaID", "-1")
        startActivity(intents)
        // Both fragment flags are set after the other screen is started.
        FragmentEstacao.abertaOutraAtividade = true
        FragmentComboio.abertaOutraAtividade = true
    }

    override fun imprimeFavorito(dependencia: Dependencia) {
        fragmentEstacaoCallBack?.imprimeFavorito(dependencia)
    }

    /**
     *  PT: O job do onSavedInstanceState é guardar o estado dos valores das variáveis enquanto sai da Atividade.
     *  EN: Here we tell onSavedInatanceState to save the values from thos variable on the Bundle(report on paper) when the Activity is destroyed to show the user later when he returns to this Activity or when he rotates the screen
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        // Every key written here is read back in the else branch of onCreate; renaming one side
        // alone breaks restoring.
        super.onSaveInstanceState(bundle)
        bundle.putInt("diaDatePicker", diaDatePicker)
        bundle.putInt("mesDatePicker", mesDatePicker)
        bundle.putInt("anoDatePicker", anoDatePicker)
        bundle.putString("dataAtual", dataAtual)
        bundle.putString("dataFormatada", dataFormatada)
        bundle.putBoolean("mostraCalendario",mostraCalendario)
        bundle.putBoolean("mostraFiltro", mostraFiltro)
        bundle.putBoolean("mostraOrganizarFavoritos",mostraOrganizarFavoritos)
        bundle.putString("tabAtiva", tabAtiva)
    }

    /**
     * The station fragment calls this to register itself; a second call replaces the earlier
     * listener.
     */
    fun criaCallBackParaFragmentEstacao(comunicacaoListener: ListenerComunicFrags) {
        fragmentEstacaoCallBack = comunicacaoListener
    }


}
