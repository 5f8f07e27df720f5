/*
 * Takes MainActivity from arrancaMain and checks its first screen: the action bar title, a
 * subtitle built from today's date, the two tabs in order, and that the database file exists once
 * start-up has finished.
 */
package welrovo.vitor.atrasos_comboios

import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun arranqueMostraTituloDataTabsECriaBaseDeDados() {
        val main = arrancaMain().get()
        assertEquals("Atrasos Comboios", main.supportActionBar!!.title)
        // The expected date uses the same dd/MM/yyyy pattern and default locale as the subtitle,
        // so it gives a two-digit day and month and a four-digit year.
        val hoje = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
        assertEquals("Consultar em $hoje", main.supportActionBar!!.subtitle)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Estação", "Comboio"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(main.getDatabasePath("atrasos_comboios.bd").exists())
    }
}
