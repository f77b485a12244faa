/*
 * Robolectric tests of MainActivity's frame: the custom toolbar, the bottom tabs, the exchangers
 * tab's visibility and the launch counters. The tests that need it write values into TinyDB over
 * the running application before AppHost.main starts the activity, then read the stored values or
 * the views back. Tabs are tapped through the BottomNavigationView's item views, and back presses
 * go through onBackPressed.
 */
package kz.ab.exchangerateuniversal.shell

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.ab.exchangerateuniversal.AppHost
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.ui.converter.ConverterFragment
import kz.ab.exchangerateuniversal.ui.exchangers.ExchangersFragment
import kz.ab.exchangerateuniversal.ui.home.CountryListDialogFragment
import kz.ab.exchangerateuniversal.ui.home.HomeFragment
import kz.ab.exchangerateuniversal.ui.other.OtherFragment
import kz.ab.exchangerateuniversal.ui.resources.ResourcesFragment
import kz.ab.exchangerateuniversal.utils.TinyDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** MainActivity's toolbar, bottom tabs, exchangers tab and launch counters. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    /**
     * A new TinyDB over the running application on each use, so the values written here are the
     * ones the activity reads at start.
     */
    private val db get() = TinyDB(RuntimeEnvironment.getApplication())

    private fun MainActivity.tabs() = findViewById<BottomNavigationView>(R.id.nav_view)

    @Test
    fun tabsOpenTheirScreensAndTheCustomToolbarShowsOnHomeOnly() {
        val main = AppHost.main()
        // The custom toolbar is captured once, so the checks below show the same view being hidden
        // and shown.
        val custom = main.viewCustomToolbar!!
        assertEquals(View.VISIBLE, custom.visibility)
        // For each tab: the displayed fragment's class, an action bar title equal to the tab's
        // menu title, and the custom toolbar gone.
        mapOf(
            R.id.navigation_exchangers to ExchangersFragment::class.java,
            R.id.navigation_converter to ConverterFragment::class.java,
            R.id.navigation_resources to ResourcesFragment::class.java,
            R.id.navigation_other to OtherFragment::class.java
        ).forEach { (tab, screen) ->
            main.tabs().findViewById<View>(tab).performClick()
            AppHost.settle(1500)
            assertEquals(screen, AppHost.current(main).javaClass)
            assertEquals(main.tabs().menu.findItem(tab).title.toString(), main.supportActionBar!!.title.toString())
            assertEquals(View.GONE, custom.visibility)
        }
        // After four tabs, one back press returns to Home rather than to the previous tab.
        main.onBackPressed()
        AppHost.settle(1500)
        assertEquals(HomeFragment::class.java, AppHost.current(main).javaClass)
        assertEquals(View.VISIBLE, custom.visibility)
        // Back on the start screen closes the app.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun exchangersTabHidesOnAnEmptyAnswerAndShowsOnAFullOne() {
        // The stub server has no data for this code: its exchangers answer is empty.
        db.putString("current_country", "USD")
        val main = AppHost.main()
        val tab = main.tabs().menu.findItem(R.id.navigation_exchangers)
        assertFalse(tab.isVisible)
        // Settings' country row: pick Kazakhstan, whose exchangers answer has entries.
        val settings = AppHost.navigate(main, R.id.settingsFragment)
        AppHost.settle()
        val rows = settings.requireView().findViewById<RecyclerView>(R.id.rvSettings)
        // Position 1 of the settings list is the Country row.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppHost.settle(1000)
        val picker = settings.childFragmentManager.findFragmentByTag("dialog") as CountryListDialogFragment
        val list = picker.requireView().findViewById<RecyclerView>(R.id.list)
        // The picker's first entry is expected to be KZT, as the assertion below confirms.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppHost.settle()
        assertEquals("KZT", db.getString("current_country"))
        // The same menu item object becomes visible, so the activity changes the existing item
        // after the new answer.
        assertTrue(tab.isVisible)
    }

    @Test
    fun launchCountersRunAsWritten() {
        // Seeded so that one launch crosses the review point: 8 becomes 9, which resets to 0,
        // while clickCount goes from 1 to 2.
        db.putInt("launch_count", 8)
        db.putInt("clickCount", 1)
        AppHost.main()
        // The ninth launch asks for a review and starts the count again; each launch counts toward an interstitial.
        assertEquals(0, db.getInt("launch_count"))
        assertEquals(2, db.getInt("clickCount"))
    }
}
