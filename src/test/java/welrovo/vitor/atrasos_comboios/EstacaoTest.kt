/*
 * Covers the station tab: suggestions with the typed part highlighted, departures and arrivals,
 * pull to refresh, paged results, the date and train-type filters, and the error states. Each test
 * starts from MainActivity with the local timetable server running; escolheEstacao types part of a
 * name, taps the matching suggestion and waits until the search ends. Some tests repoint the
 * server property, at RespostaFixa or at an address expected to refuse connections. Rows are
 * compared as lists of their texts, so the layout's text order is part of each check.
 */
package welrovo.vitor.atrasos_comboios

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.ServidorHorarios
import java.text.DateFormat
import java.util.Calendar
import welrovo.vitor.atrasos_comboios.dados.Dependencia
import welrovo.vitor.atrasos_comboios.dados.MeuRepository

@RunWith(RobolectricTestRunner::class)
class EstacaoTest {
    private lateinit var stub: ServidorHorarios

    @Before fun arranca() { stub = arrancaStub() }

    @After fun para() { stub.para() }

    /**
     * Read fresh at every call, so it shows the adapter's data at that moment.
     */
    private fun MainActivity.lista() = linhas(fragment<FragmentEstacao>().vista<RecyclerView>(R.id.recyclerView1))

    @Test
    fun estacaoSugeridaMostraPartidasChegadasEAtualiza() {
        val main = arrancaMain().get()
        val campo = main.sugere("campa")
        val posicao = (0 until campo.adapter.count).first { (campo.adapter.getItem(it) as Dependencia).dependenciaNome == "Porto Campanha" }
        // getView renders the suggestion. Its text is Spanned with exactly one ForegroundColorSpan
        // over the matched part, regardless of case: typing "campa" highlights "Campa" in "Porto
        // Campanha".
        val sugestao = (campo.adapter.getView(posicao, null, ListView(main)) as TextView).text as Spanned
        val destaque = sugestao.getSpans(0, sugestao.length, ForegroundColorSpan::class.java).single()
        assertEquals("Campa", sugestao.substring(sugestao.getSpanStart(destaque), sugestao.getSpanEnd(destaque)))
        campo.setText("")
        // Emptying the field brings the suggestions back to every entry of dependenciasLista.
        espera { campo.adapter.count == FragmentEstacao.dependenciasLista.size }

        main.escolheEstacao("campa", "Porto Campanha")
        // Each row reads time, train number, state, origin, " > ", destination, and " - " followed
        // by the train type.
        assertEquals(listOf(
            listOf("05:10", "61540", "À tabela", "Porto Campanha", " > ", "Entroncamento", " - MERCADORIAS"),
            listOf("12:15", "15211", "SUPRIMIDO", "Porto Campanha", " > ", "Aveiro", " - URB|SUBUR"),
            listOf("17:52", "131", "À tabela", "Porto Campanha", " > ", "Lisboa Santa Apolonia", " - ALFA")), main.lista())

        val estacao = main.fragment<FragmentEstacao>()
        estacao.vista<RadioButton>(R.id.radioButton2).performClick()
        esperaPesquisa(estacao)
        // radioButton2 switches to the other direction; the delay text contains two spaces after
        // the colon, exactly as the app shows it.
        assertEquals(listOf(listOf("09:59", "120", "À tabela"), listOf("11:45", "521", "Atraso:  12 min")), main.lista().map { it.take(3) })

        val puxar = estacao.vista<SwipeRefreshLayout>(R.id.swipeRefreshLayout1)
        (campoPrivado(puxar, "mListener") as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        esperaPesquisa(estacao)
        assertEquals(listOf("120", "521"), main.lista().map { it[1] })
        assertFalse(puxar.isRefreshing)
    }

    @Test
    fun estacaoComMaisDe40ComboiosPedePaginasAteAoFimDoDia() {
        val main = arrancaMain().get()
        main.escolheEstacao("orien", "Lisboa Oriente")
        val lista = main.lista()
        // Lisboa Oriente has more than 40 trains, so the list holds all 49 rows through to 20:40,
        // not just the first page.
        assertEquals(49, lista.size)
        assertEquals(listOf("06:00", "18001"), lista.first().take(2))
        assertEquals(listOf("20:40", "18045"), lista.last().take(2))
    }

    @Test
    fun dataSeguinteMostraProgramadoEDataAnteriorERecusada() {
        val main = arrancaMain().get()
        main.escolheEstacao("campa", "Porto Campanha")
        val estacao = main.fragment<FragmentEstacao>()
        // Opens alterar_data, sets the picker to today plus dias days, confirms and waits for the
        // search.
        fun mudaData(dias: Int): Calendar {
            shadowOf(main).clickMenuItem(R.id.alterar_data)
            val dia = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, dias) }
            val dialogo = ShadowDialog.getLatestDialog() as DatePickerDialog
            dialogo.updateDate(dia[Calendar.YEAR], dia[Calendar.MONTH], dia[Calendar.DAY_OF_MONTH])
            dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            esperaPesquisa(estacao)
            return dia
        }
        val amanha = mudaData(1)
        // The subtitle uses the default locale's medium date format, and trains on a later day
        // show "Programado".
        assertEquals("Consultar em " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(amanha.time), main.supportActionBar!!.subtitle)
        assertEquals(listOf("Programado", "Programado", "Programado"), main.lista().map { it[2] })

        mudaData(-1)
        // A past date is refused with a toast and the list is left empty.
        assertEquals("Não permitido!\nA data é anterior ao dia de hoje.", ShadowToast.getTextOfLatestToast())
        assertTrue(main.lista().isEmpty())
    }

    @Test
    fun filtroDeTiposGuardaEscolhaERepeteAPesquisa() {
        val main = arrancaMain().get()
        main.escolheEstacao("campa", "Porto Campanha")
        // Clicks each given checkbox in the filtrar_comboios dialog, which toggles it, then
        // confirms and waits for the new search.
        fun filtra(vararg caixas: Int): AlertDialog {
            shadowOf(main).clickMenuItem(R.id.filtrar_comboios)
            espera { ShadowDialog.getLatestDialog() is AlertDialog }
            val dialogo = ShadowDialog.getLatestDialog() as AlertDialog
            caixas.forEach { dialogo.findViewById<CheckBox>(it)!!.performClick() }
            dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            esperaPesquisa(main.fragment<FragmentEstacao>())
            return dialogo
        }
        filtra(R.id.checkBox2)
        assertEquals(listOf("15211", "131"), main.lista().map { it[1] })
        // Turning off checkBox2 drops the freight train 61540, and the choice is saved as
        // tipoMercadorias in AplicacaoPreferencias.
        assertFalse(main.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE).getBoolean("tipoMercadorias", true))

        val dialogo = filtra(R.id.checkBox1, R.id.checkBox3)
        assertTrue(ShadowToast.showedToast("Todos os filtro desativados!"))
        assertTrue(main.lista().isEmpty())
        // With all three types off, the app shows a toast, empties the list and opens a new filter
        // dialog instead of keeping the old one.
        assertNotSame(dialogo, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun semServidorMostraErroESemRedeAvisa() {
        val main = arrancaMain().get()
        // The property is changed after the activity has started, so only the next search uses the
        // refusing address.
        System.setProperty("atrasos_comboios.servidor", "http://127.0.0.1:1")
        main.escolheEstacao("campa", "Porto Campanha")
        val estacao = main.fragment<FragmentEstacao>()
        assertEquals(View.VISIBLE, estacao.vista<View>(R.id.layoutErro).visibility)
        assertTrue(estacao.vista<TextView>(R.id.textView2).text.startsWith("Neste momento não existem dados para mostrar!"))

        // A null active network makes isOnLine false, and the text checked is the one
        // mensagemInternetOFF puts in its Snackbar.
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        main.escolheEstacao("orien", "Lisboa Oriente")
        espera { "Não existe conetividade com a Internet!" in textos(main.window.decorView) }
    }

    @Test
    fun respostaIlegivelMostraErroEPesquisaSeguinteMostraLista() {
        val main = arrancaMain().get()
        val estacao = main.fragment<FragmentEstacao>()
        val fixa = RespostaFixa("<html>")
        try {
            // An unreadable body and an empty one (sent with length -1) both show layoutErro.
            for (corpo in listOf("<html>", "")) {
                fixa.corpo = corpo
                main.escolheEstacao("campa", "Porto Campanha")
                assertEquals(View.VISIBLE, estacao.vista<View>(R.id.layoutErro).visibility)
            }
            // a train without TipoServico
            fixa.corpo = """{"response":[{"NodesComboioTabelsPartidasChegadas":[{"DataHoraPartidaChegada":"10:00","NComboio1":7,""" +
                """"NomeEstacaoOrigem":"Aveiro","NomeEstacaoDestino":"Porto Campanha","Observacoes":""}]},{}]}"""
            main.escolheEstacao("campa", "Porto Campanha")
            assertEquals(View.VISIBLE, estacao.vista<View>(R.id.swipeRefreshLayout1).visibility)
            // Without TipoServico the last cell is a single space instead of " - " plus a type,
            // and the trailing empty object in the response array adds no row.
            assertEquals(listOf(listOf("10:00", "7", "À tabela", "Aveiro", " > ", "Porto Campanha", " ")), main.lista())
        } finally {
            fixa.para()
        }
    }

    @Test
    fun repositorioDevolveMarcadoresDeErro() = runBlocking {
        val repositorio = MeuRepository()
        // Each kind of failure yields its own marker string instead of an exception: an unknown
        // path, a URL with no protocol, an address that refuses connections, and an empty array.
        assertEquals("resposta_invalida", repositorio.getStringJson(arrayOf("http://127.0.0.1:${stub.porta()}/nada")))
        assertEquals("erro_1", repositorio.getStringJson(arrayOf("sem-protocolo")))
        assertEquals("erro_2", repositorio.getStringJson(arrayOf("http://127.0.0.1:1/")))
        assertEquals("erro_3", repositorio.getStringJson(arrayOf()))
    }
}
