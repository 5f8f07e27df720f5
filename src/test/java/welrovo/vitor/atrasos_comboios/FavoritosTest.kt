/*
 * Covers favourites: the star menu on the station tab, adding an entry twice, searching from a
 * favourite, and the FavoritosActivity screen for reordering and deleting entries. Entries are
 * checked straight in the database through SQLExec_Favoritos, so every check sees what was stored,
 * not only what is shown. The star opens an android.app.AlertDialog, read through
 * ShadowAlertDialog, while the other dialogs here are androidx ones. The second test runs the
 * whole round trip: seeding, starting the screen for a result, changing entries, going back, and
 * handing the result to MainActivity.
 */
package welrovo.vitor.atrasos_comboios

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.ServidorHorarios
import welrovo.vitor.atrasos_comboios.dados.Dependencia
import welrovo.vitor.atrasos_comboios.sql.SQLExec_Favoritos

@RunWith(RobolectricTestRunner::class)
class FavoritosTest {
    private lateinit var stub: ServidorHorarios

    @Before fun arranca() { stub = arrancaStub() }

    @After fun para() { stub.para() }

    /**
     * Opens a connection, lists stored names in their saved order, and closes it before returning.
     */
    private fun MainActivity.favoritosNaBD() = SQLExec_Favoritos(this).run { listaTodosFavoritos(this@favoritosNaBD).map { it.dependenciaNome }.also { fechaLigacoes() } }

    private fun MainActivity.carregaEstrela(): AlertDialog {
        fragment<FragmentEstacao>().vista<View>(R.id.imageView1).performClick()
        espera { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /**
     * Renders each list item with getView and keeps the last text of the item.
     */
    private fun AlertDialog.opcoes() = (0 until listView.adapter.count).map { textos(listView.adapter.getView(it, null, ListView(context))).last() }

    @Test
    fun estrelaExplicaAdicionaListaEPesquisaFavorito() {
        val main = arrancaMain().get()
        // With no favourites yet, the star shows an explanation message instead of a list.
        assertTrue(shadowOf(main.carregaEstrela()).message.startsWith("Não existem Favoritos!"))

        main.escolheEstacao("campa", "Porto Campanha")
        val menu = main.carregaEstrela()
        assertEquals(listOf("Ver Favoritos", "Adicionar aos Favoritos"), menu.opcoes())
        shadowOf(menu).clickOnItem(1)
        assertEquals("Porto Campanha, adicionado como favorito", ShadowToast.getTextOfLatestToast())
        // Adding the same station again shows "Favorito já existe!" and leaves a single stored
        // entry.
        shadowOf(menu).clickOnItem(1)
        assertEquals("Favorito já existe!", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Porto Campanha"), main.favoritosNaBD())

        main.escolheEstacao("orien", "Lisboa Oriente")
        shadowOf(main.carregaEstrela()).clickOnItem(1)
        val favoritos = main.carregaEstrela()
        // Once favourites exist, the star lists them, and tapping one runs a search for that
        // station.
        assertEquals(listOf("Porto Campanha", "Lisboa Oriente"), favoritos.opcoes())
        shadowOf(favoritos).clickOnItem(0)
        esperaPesquisa(main.fragment<FragmentEstacao>())
        assertEquals("Porto Campanha", main.fragment<FragmentEstacao>().vista<AutoCompleteTextView>(R.id.autoCompleteTextView1).text.toString())
        assertEquals(3, linhas(main.fragment<FragmentEstacao>().vista(R.id.recyclerView1)).size)

        // The negative button opens FavoritosActivity for a result.
        main.carregaEstrela().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        espera { shadowOf(main).peekNextStartedActivityForResult() != null }
        assertEquals(FavoritosActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun organizarFavoritosMudaOrdemEliminaEVoltaAoDialogo() {
        val main = arrancaMain().get()
        // Seeds three favourites directly in the database, in this order.
        SQLExec_Favoritos(main).apply {
            listOf("2006" to "Porto Campanha", "31039" to "Lisboa Oriente", "36004" to "Coimbra-B").forEach { (codigo, nome) ->
                registaFavorito(main, Dependencia(codigo = codigo, nome = nome, pk = "0.0"))
            }
            fechaLigacoes()
        }
        shadowOf(main).clickMenuItem(R.id.organizar_favoritos)
        val pedido = shadowOf(main).nextStartedActivityForResult
        val organizar = Robolectric.buildActivity(FavoritosActivity::class.java, pedido.intent).setup().get()
        val lista = organizar.findViewById<RecyclerView>(R.id.recyclerView1)
        fun linha(i: Int): RecyclerView.ViewHolder { espera { lista.findViewHolderForAdapterPosition(i) != null }; return lista.findViewHolderForAdapterPosition(i)!! }

        // imageView2 on the first row moves it down one place, swapping the first two entries.
        linha(0).itemView.findViewById<View>(R.id.imageView2).performClick()
        assertEquals(listOf("Lisboa Oriente", "Porto Campanha", "Coimbra-B"), main.favoritosNaBD())

        // The callback is read through two private fields and called in the order ItemTouchHelper
        // would use during a drag: select, move from position 2 to 0, then clear. After these
        // calls Coimbra-B is stored first.
        val arrastar = campoPrivado(campoPrivado(organizar, "mItemTouchHelper")!!, "mCallback") as ItemTouchHelper.Callback
        val arrastada = linha(2)
        arrastar.onSelectedChanged(arrastada, ItemTouchHelper.ACTION_STATE_DRAG)
        arrastar.onMove(lista, arrastada, linha(0))
        arrastar.clearView(lista, arrastada)
        assertEquals(listOf("Coimbra-B", "Lisboa Oriente", "Porto Campanha"), main.favoritosNaBD())

        espera { lista.findViewHolderForAdapterPosition(1) != null }
        linha(1).itemView.findViewById<View>(R.id.imageView3).performClick()
        espera { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        espera { main.favoritosNaBD() == listOf("Coimbra-B", "Porto Campanha") }

        shadowOf(organizar).clickMenuItem(R.id.menu_ajuda)
        espera { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing }

        // Back finishes the screen with result code 1; receiveResult passes it to MainActivity,
        // which reopens the favourites dialog with the new list.
        organizar.onBackPressedDispatcher.onBackPressed()
        assertTrue(organizar.isFinishing)
        assertEquals(1, shadowOf(organizar).resultCode)
        shadowOf(main).receiveResult(pedido.intent, shadowOf(organizar).resultCode, shadowOf(organizar).resultIntent)
        espera { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(listOf("Coimbra-B", "Porto Campanha"), ShadowAlertDialog.getLatestAlertDialog().opcoes())
    }
}
