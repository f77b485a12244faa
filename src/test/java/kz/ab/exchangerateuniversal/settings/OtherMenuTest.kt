/*
 * Robolectric tests that start MainActivity through AppHost, open the Other tab and read its menu
 * back as the txtField texts of rvMenu's laid-out rows. Each test optionally picks a country
 * through SettingsFragment first, then polls with eventually, because the menu's entries change
 * after the app's answers arrive. The expected menu is always the three fixed entries, then
 * entries that depend on the country and on the archive flag, with Settings last. The h1200dp
 * qualifier gives a tall screen, so that every row is attached; rows reads only attached children.
 */
package kz.ab.exchangerateuniversal.settings

import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import kz.ab.exchangerateuniversal.AppHost
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.ui.other.OtherFragment
import kz.ab.exchangerateuniversal.ui.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Other tab: its menu, the entries that depend on the country and on today's archive, and KASE. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class OtherMenuTest {

    private val fixed = listOf("All currencies", "Trading chart", "Cryptocurrency")

    @Test
    fun eachEntryOpensItsScreenAndARebuildKeepsTheMenu() {
        val a = AppHost.main()
        // The expected list below includes the archive entry, so the test waits for the flag
        // before opening the tab.
        eventually { assertTrue(a.isArchiveOn) }
        val other = AppHost.navigate(a, R.id.navigation_other) as OtherFragment
        val expected = fixed + listOf("Currency archive", "Settings")
        eventually { assertEquals(expected, labels(a)) }
        rows(a).forEach { assertNotNull(it.findViewById<ImageView>(R.id.imgMenu).drawable) }

        // MainActivity rebuilds the menu after a reward.
        other.initViews()
        AppHost.settle(300)
        // Calling initViews a second time must neither duplicate nor drop entries.
        assertEquals(expected, labels(a))

        // Same order as expected, so screens[i] is the destination of row i.
        val screens = listOf(R.id.allCurrenciesFragment, R.id.tradingChartFragment, R.id.cryptoFragment,
            R.id.archiveFragment, R.id.settingsFragment)
        screens.forEachIndexed { i, screen ->
            rows(a)[i].performClick()
            AppHost.settle(500)
            val nav = a.findNavController(R.id.nav_host_fragment)
            assertEquals(screen, nav.currentDestination!!.id)
            nav.popBackStack()
            // rows reads the current fragment's view, so this waits until the menu is filled again
            // before the next index is clicked.
            eventually { assertEquals(expected, labels(a)) }
        }
    }

    @Test
    fun kztAddsKaseAndTodaysArchiveAddsTheArchiveEntry() {
        val a = AppHost.main()
        pickCountry(a, "KZT")
        AppHost.navigate(a, R.id.navigation_other)
        // pickCountry cleared isArchiveOn, yet the archive entry is expected for KZT, so the flag
        // has to be set again by the app before this passes.
        eventually { assertEquals(fixed + listOf("Currency archive", "KASE", "Settings"), labels(a)) }

        // No archive for today: no archive entry; not KZT: no KASE.
        pickCountry(a, "USD")
        AppHost.navigate(a, R.id.navigation_other)
        eventually { assertEquals(fixed + listOf("Settings"), labels(a)) }
    }

    @Test
    fun kaseListsTheKztInterbankRates() {
        val a = AppHost.main()
        pickCountry(a, "KZT")
        AppHost.navigate(a, R.id.navigation_other)
        // first throws until the row exists, so eventually retries the lookup and the click
        // together.
        eventually { rows(a).first { it.findViewById<TextView>(R.id.txtField).text == "KASE" }.performClick() }
        AppHost.settle(500)
        assertEquals(R.id.kaseFragment, a.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        assertEquals("KASE", a.supportActionBar!!.title.toString())
        val list = AppHost.current(a).requireView().findViewById<RecyclerView>(R.id.rvKase)
        eventually {
            val codes = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txtCode).text.toString() }
            assertEquals(listOf("USD", "EUR", "RUB", "GBP", "CHF", "CNY", "PLN"), codes)
        }
        // Read only after the code list passed, so child 0 is the USD row; only a lower bound on
        // its value is checked.
        val usd = list.getChildAt(0).findViewById<TextView>(R.id.txtValue).text.toString()
        assertEquals(true, usd.toDouble() > 400)
    }

    /** The country picker's choice, as Settings receives it; the archive flag is not yet known for it. */
    private fun pickCountry(a: MainActivity, code: String) {
        (AppHost.navigate(a, R.id.settingsFragment) as SettingsFragment).onCountryItemClicked(code)
        AppHost.settle(1000)
        // From here the archive entry shows only once the app sets the flag again for the new
        // country.
        a.isArchiveOn = false
    }

    private fun rows(a: MainActivity): List<android.view.View> {
        val rv = AppHost.current(a).requireView().findViewById<RecyclerView>(R.id.rvMenu)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun labels(a: MainActivity) = rows(a).map { it.findViewById<TextView>(R.id.txtField).text.toString() }
}

/** Runs the check until it passes, letting network answers in between (the machine may be slow). */
internal fun <T> eventually(check: () -> T): T {
    // Retries after each 200 ms settle until 30 s of wall time pass, then rethrows the last
    // failure, so the caller sees its own assertion. Any Throwable counts as not yet, including a
    // null child or a missing row. SettingsTest in this package also uses it.
    val end = System.currentTimeMillis() + 30000
    while (true) {
        try {
            return check()
        } catch (e: Throwable) {
            if (System.currentTimeMillis() > end) throw e
            AppHost.settle(200)
        }
    }
}
