package welrovo.vitor.atrasos_comboios

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start here (README): MainActivity launched under Robolectric, its host, against the
 * timetable stand-in, printing what the screen shows. With -Destacao=NAME it also picks that
 * station in tab Estação and prints its departures. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class Inicio {
    @Test
    fun inicia() {
        // The server runs until stub.para() at the end, after everything has been printed.
        val stub = arrancaStub()
        val main = arrancaMain().get()
        val ecra = StringBuilder("\n== ${main.supportActionBar?.title} | ${main.supportActionBar?.subtitle}\n")
        val tabs = main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        // getTabAt can give null, which shows as null in the printed list.
        ecra.append("Tabs: ").append((0 until tabs.tabCount).map { tabs.getTabAt(it)?.text }).append('\n')
        val menu = main.findViewById<Toolbar>(R.id.toolbar).menu
        ecra.append("Menu: ").append((0 until menu.size()).map { menu.getItem(it).title }).append('\n')
        // Runs only with -Destacao=NAME. A name shorter than four characters is passed whole in
        // both arguments.
        System.getProperty("estacao")?.let { nome ->
            main.escolheEstacao(nome.take(4), nome)
            ecra.append("Partidas de $nome:\n")
            linhas(main.fragment<FragmentEstacao>().vista<RecyclerView>(R.id.recyclerView1)).forEach { ecra.append("  $it\n") }
        }
        println(ecra)
        stub.para()
    }
}
