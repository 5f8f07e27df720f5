package welrovo.vitor.atrasos_comboios

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.sun.net.httpserver.HttpServer
import stubs.ServidorHorarios
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Path
import welrovo.vitor.atrasos_comboios.dados.Dependencia

/** Starts the timetable stand-in and points the app at it, as README's start does. */
fun arrancaStub(horarios: Path = Path.of("stubs", "horarios.txt")): ServidorHorarios {
    // Port 0 lets the system pick a free port, so repeated or overlapping runs do not collide.
    val stub = ServidorHorarios.inicia(0, horarios)
    // The property must be set after start, so it carries the real port. The app's requests go
    // there until another setter replaces it.
    System.setProperty("atrasos_comboios.servidor", "http://127.0.0.1:" + stub.porta())
    return stub
}

/** Points the app at a server that answers every request with corpo, for answers the stand-in never gives. */
class RespostaFixa(var corpo: String) {
    private val servidor = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { troca ->
            val bytes = corpo.toByteArray()
            // -1 means an empty body; sendResponseHeaders treats a length of 0 as chunked.
            troca.sendResponseHeaders(200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            troca.responseBody.use { it.write(bytes) }
        }
        start()
        // The last setter wins, so this redirects the app away from any running timetable server.
        // corpo is read on each request, so changing it affects the next answer.
        System.setProperty("atrasos_comboios.servidor", "http://127.0.0.1:" + address.port)
    }

    fun para() = servidor.stop(0)
}

/** Runs the main looper until the condition holds, while the view model's IO thread answers. */
fun espera(condicao: () -> Boolean) {
    // The wait gives up after 15 s, checking every 10 ms.
    val limite = System.currentTimeMillis() + 15000
    while (true) {
        // Idle first, so results posted from the IO thread are delivered before the condition is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        if (condicao()) return
        check(System.currentTimeMillis() < limite) { "condition not met in time" }
        Thread.sleep(10)
    }
}

/**
 * The extra idle runs work that setup posted to the main looper.
 */
fun arrancaMain(): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }

inline fun <reified T : Fragment> MainActivity.fragment(): T =
    supportFragmentManager.fragments.filterIsInstance<T>().first()

/**
 * The unchecked cast is not checked here. A wrong T fails where the caller uses the value.
 */
fun <T> Fragment.vista(id: Int): T = requireView().findViewById<View>(id) as T

/** Every text shown under a view, in order. */
fun textos(vista: View): List<String> = when (vista) {
    is TextView -> listOf(vista.text.toString())
    is ViewGroup -> (0 until vista.childCount).flatMap { textos(vista.getChildAt(it)) }
    else -> emptyList()
}

/** The texts of each row of a RecyclerView, bound through its own adapter. */
fun linhas(lista: RecyclerView): List<List<String>> {
    val adapter = lista.adapter!! as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // Holders are created and bound outside the list's layout, so every row is read, including
    // rows off screen.
    return (0 until adapter.itemCount).map { i ->
        val holder = adapter.createViewHolder(lista, adapter.getItemViewType(i))
        adapter.bindViewHolder(holder, i)
        textos(holder.itemView)
    }
}

/** Types part of a station's name in tab Estação and waits for the suggestions. */
fun MainActivity.sugere(parteDoNome: String): AutoCompleteTextView {
    val campo = fragment<FragmentEstacao>().vista<AutoCompleteTextView>(R.id.autoCompleteTextView1)
    campo.setText(parteDoNome)
    // Holds once filtering has cut the suggestions below 50. With a full list shorter than 50 it
    // would return before filtering.
    espera { campo.adapter.count < 50 }
    return campo
}

/** Picks a station in tab Estação as a person does: types part of its name and taps the suggestion. */
fun MainActivity.escolheEstacao(parteDoNome: String, nome: String) {
    val campo = sugere(parteDoNome)
    val posicao = (0 until campo.adapter.count).first { (campo.adapter.getItem(it) as Dependencia).dependenciaNome == nome }
    // The dropdown is never shown, so the listener is called directly with a throwaway ListView
    // sharing the same adapter.
    campo.onItemClickListener.onItemClick(ListView(this).apply { adapter = campo.adapter }, View(this), posicao, 0)
    esperaPesquisa(fragment<FragmentEstacao>())
}

/** Waits until the station tab is no longer searching. */
fun esperaPesquisa(estacao: Fragment) {
    // The search counts as finished only when the bar is hidden and the private flag is cleared.
    espera {
        estacao.vista<View>(R.id.progressBar1).visibility != View.VISIBLE &&
            !(campoPrivado(estacao, "pesquisaDecorrer") as Boolean)
    }
}

/**
 * getDeclaredField searches only the object's own class, so a field declared in a superclass is
 * not found.
 */
fun campoPrivado(objeto: Any, nome: String): Any? =
    objeto.javaClass.getDeclaredField(nome).apply { isAccessible = true }.get(objeto)
