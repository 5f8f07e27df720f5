/*
 * Drives the train tab and the timetable screen through Robolectric against a local timetable
 * server that arrancaStub starts before each test and para stops after it. procura types a number
 * and fires the search editor action. abreHorario builds HorariosActivity from the intent the main
 * screen last started. dialogoConsulta fills and confirms the number dialog. Every check reads
 * views by layout id or list rows through linhas, so these tests pin both the ids and the exact
 * Portuguese texts the app shows.
 */
package welrovo.vitor.atrasos_comboios

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.ServidorHorarios
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ComboioTest {
    /**
     * Set by arranca before each test and replaced in estadoComAtrasoEmCirculacaoEPorPartir, so
     * para always stops the server that is current at the end.
     */
    private lateinit var stub: ServidorHorarios

    @Before fun arranca() { stub = arrancaStub() }

    @After fun para() { stub.para() }

    /**
     * Setting the text alone starts nothing; the IME_ACTION_SEARCH editor action does. The wait
     * treats a hidden progressBar1 as the end of the search, so if the bar is already hidden on
     * the first idle pass it returns at once.
     */
    private fun FragmentComboio.procura(numero: String) {
        val campo = vista<EditText>(R.id.editText1)
        campo.setText(numero)
        campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        espera { vista<View>(R.id.progressBar1).visibility != View.VISIBLE }
    }

    private fun FragmentComboio.texto(id: Int) = vista<TextView>(id).text.toString()

    /** Opens the timetable screen as the app asks for it, and waits for its answer. */
    private fun abreHorario(main: MainActivity): HorariosActivity {
        // nextStartedActivity takes the queued intent off the shadow's list, so a second call
        // reads the next started activity, not the same one again.
        val horarios = Robolectric.buildActivity(HorariosActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The loop holds until both the bar is hidden and the title is set; espera throws if this
        // is not true within 15 seconds.
        espera { horarios.findViewById<View>(R.id.progressBar1).visibility != View.VISIBLE && horarios.supportActionBar!!.title!!.endsWith("Horário") }
        return horarios
    }

    /**
     * Rows are bound afresh from the adapter at each call, so the result follows the adapter's
     * current data rather than what is laid out on screen.
     */
    private fun HorariosActivity.paragens() = linhas(findViewById<RecyclerView>(R.id.recyclerView1))

    /**
     * bt_positivo is a view in the dialog's own layout, so it is clicked directly instead of
     * through getButton. The dialog is returned so the caller can check whether a refused number
     * left it open.
     */
    private fun dialogoConsulta(numero: String): AlertDialog {
        espera { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialogo = ShadowDialog.getLatestDialog() as AlertDialog
        dialogo.findViewById<EditText>(R.id.editText1)!!.setText(numero)
        dialogo.findViewById<View>(R.id.bt_positivo)!!.performClick()
        return dialogo
    }

    @Test
    fun tabComboioMostraDadosEParagensDoNumero() {
        val main = arrancaMain().get()
        val comboio = main.fragment<FragmentComboio>()
        comboio.procura("521")
        assertEquals(listOf("Comboio: 521", "Tipo: IC", "Operador: CP", "Origem: Lisboa Santa Apolonia", "Destino: Porto Campanha"),
            listOf(R.id.textView1, R.id.textView2, R.id.textView7, R.id.textView3, R.id.textView4).map { comboio.texto(it) })
        val paragens = linhas(comboio.vista(R.id.recyclerView1))
        assertEquals(11, paragens.size)
        // The second row has no text: between two stops the list holds a bar row with only an
        // image.
        assertEquals(listOf(listOf("08:30", "Lisboa Santa Apolonia"), emptyList()), paragens.take(2))
        assertEquals(View.VISIBLE, comboio.vista<View>(R.id.linearLayout1).visibility)

        // imageView1 repeats the last accepted search, so the same train comes back.
        comboio.vista<ImageView>(R.id.imageView1).performClick()
        espera { comboio.vista<View>(R.id.progressBar1).visibility != View.VISIBLE }
        assertEquals("Comboio: 521", comboio.texto(R.id.textView1))

        comboio.procura("15211")
        assertEquals("SUPRIMIDO", comboio.texto(R.id.textView6))
        assertEquals(ContextCompat.getColor(main, R.color.vermelho_2), comboio.vista<TextView>(R.id.textView6).currentTextColor)
        // a refused number leaves the train shown, which the refresh repeats
        comboio.procura("12")
        // After the refused "12", refresh still queries 15211, so the remembered number only
        // changes on accepted input.
        comboio.vista<ImageView>(R.id.imageView1).performClick()
        espera { comboio.vista<View>(R.id.progressBar1).visibility != View.VISIBLE }
        assertEquals("Comboio: 15211", comboio.texto(R.id.textView1))

        comboio.procura("999")
        assertEquals("Comboio 999 não encontrado!", comboio.texto(R.id.textView1))
        // An unknown number puts the message into textView1 and hides linearLayout1.
        assertEquals(View.GONE, comboio.vista<View>(R.id.linearLayout1).visibility)

        for (numero in listOf("12", "12a")) {
            // The reset makes sure an earlier toast cannot satisfy the check if this search shows
            // none.
            ShadowToast.reset()
            comboio.procura(numero)
            assertEquals("Por favor, indique um numero de comboio válido?", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun estadoComAtrasoEmCirculacaoEPorPartir() {
        // The default server is stopped and a new one started on a two-train file, so trains 700
        // and 701 give a known delay state and a known not-yet-departed state.
        stub.para()
        val horarios = File.createTempFile("horarios", ".txt").apply {
            writeText("E;9402006;Porto Campanha\nE;9430007;Lisboa Santa Apolonia\n" +
                "C;700;IC;CP;1;1;0;9402006@00:00,9430007@23:58\nC;701;IC;CP;1439;1;0;9402006@00:00,9430007@23:59\n")
        }
        stub = arrancaStub(horarios.toPath())
        val comboio = arrancaMain().get().fragment<FragmentComboio>()
        comboio.procura("700")
        assertEquals("Atraso: 1 min", comboio.texto(R.id.textView6))
        // stop, bar, stop: the bar between two stops is passed when the next stop is
        val lista = comboio.vista<RecyclerView>(R.id.recyclerView1)
        val marcas = (0..2).map { i ->
            val linha = lista.adapter!!.createViewHolder(lista, lista.adapter!!.getItemViewType(i))
            (lista.adapter!! as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(linha, i)
            // createdFromResId is the resource id Robolectric records for a drawable, so the check
            // compares resources, not pixels.
            shadowOf(linha.itemView.findViewById<ImageView>(R.id.imageView1).drawable).createdFromResId
        }
        assertEquals(listOf(R.drawable.radiobox_marked_1, R.drawable.ic_tally_mark_2, R.drawable.radiobox_marked_2), marcas)
        comboio.procura("701")
        assertEquals("Por partir", comboio.texto(R.id.textView6))
    }

    @Test
    fun respostaIlegivelMostraErroEParagemSemPassouContaComoNaoPassada() {
        val main = arrancaMain().get()
        val comboio = main.fragment<FragmentComboio>()
        // RespostaFixa points the server property at itself, so every request in the try block
        // gets corpo while the @Before server stays idle; finally stops it even when a check
        // fails.
        val fixa = RespostaFixa("<html>")
        try {
            comboio.procura("120")
            assertEquals("Erro JSONException!", comboio.texto(R.id.textView1))

            // Here the one stop carries no passed flag, and the train then reads as "Por partir".
            fixa.corpo = """{"response":{"Origem":"Aveiro","Destino":"Porto Campanha","SituacaoComboio":"",""" +
                """"NodesPassagemComboio":[{"HoraProgramada":"00:00","NomeEstacao":"Aveiro"}]}}"""
            comboio.procura("120")
            assertEquals("Por partir", comboio.texto(R.id.textView6))

            fixa.corpo = "<html>"
            // The timetable screen shows the same JSON error in its own textView1.
            shadowOf(main).clickMenuItem(R.id.consultar_horario)
            dialogoConsulta("120")
            val horarios = abreHorario(main)
            assertEquals("Erro JSONException!", horarios.findViewById<TextView>(R.id.textView1).text.toString())
        } finally {
            fixa.para()
        }
    }

    @Test
    fun linhaDaEstacaoAbreHorarioComEstacaoDestacadaENovoComboio() {
        val main = arrancaMain().get()
        main.escolheEstacao("campa", "Porto Campanha")
        val lista = main.fragment<FragmentEstacao>().vista<RecyclerView>(R.id.recyclerView1)
        // Rows exist only after layout runs on the main looper, so the test waits for the holder
        // at position 1 before clicking it.
        espera { lista.findViewHolderForAdapterPosition(1) != null }
        lista.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val horarios = abreHorario(main)
        assertEquals("15211 - Horário", horarios.supportActionBar!!.title)
        assertEquals("SUPRIMIDO", horarios.supportActionBar!!.subtitle)
        assertEquals(listOf(listOf("12:15", "Porto Campanha"), emptyList(), listOf("13:20", "Aveiro")), horarios.paragens())
        val adapter = horarios.findViewById<RecyclerView>(R.id.recyclerView1).adapter!!
        // Rows 0 and 2 are bound with view type 0 and their backgrounds read; the row for Porto
        // Campanha gets violeta_5 and the other 0. The cast throws if a background is not a
        // ColorDrawable.
        val fundos = listOf(0, 2).map { i ->
            val linha = adapter.createViewHolder(horarios.findViewById(R.id.recyclerView1), 0)
            adapter.bindViewHolder(linha, i)
            (linha.itemView.background as ColorDrawable).color
        }
        assertEquals(listOf(ContextCompat.getColor(horarios, R.color.violeta_5), 0), fundos)

        shadowOf(horarios).clickMenuItem(R.id.novo_comboio)
        // "12" is refused with a toast and the dialog stays open; "131" then closes it and reloads
        // the screen with 9 rows.
        val dialogo = dialogoConsulta("12")
        assertEquals("Por favor, indique um numero de comboio válido?", ShadowToast.getTextOfLatestToast())
        assertTrue(dialogo.isShowing)
        dialogo.findViewById<EditText>(R.id.editText1)!!.setText("131")
        dialogo.findViewById<View>(R.id.bt_positivo)!!.performClick()
        espera { horarios.supportActionBar!!.title == "131 - Horário" && horarios.paragens().size == 9 }
        assertFalse(dialogo.isShowing)

        // atualizar_comboio reloads the current train, and the first stop stays 17:52 at Porto
        // Campanha.
        shadowOf(horarios).clickMenuItem(R.id.atualizar_comboio)
        espera { horarios.findViewById<View>(R.id.progressBar1).visibility != View.VISIBLE }
        assertEquals(listOf("17:52", "Porto Campanha"), horarios.paragens().first())
    }

    @Test
    fun menuConsultarHorarioAbreHorarioSemEstacao() {
        val main = arrancaMain().get()
        shadowOf(main).clickMenuItem(R.id.consultar_horario)
        espera { ShadowDialog.getLatestDialog() is AlertDialog }
        val campo = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.editText1)!!
        campo.setText("120")
        // Here the dialog's search editor action confirms instead of the positive button.
        // peekNextStartedActivity does not take the intent off the list, so abreHorario can still
        // use it, and its dependenciaID extra is "-1".
        campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("-1", shadowOf(main).peekNextStartedActivity().getStringExtra("dependenciaID"))
        val horarios = abreHorario(main)
        assertEquals("120 - Horário", horarios.supportActionBar!!.title)
        assertEquals(9, horarios.paragens().size)
    }
}
