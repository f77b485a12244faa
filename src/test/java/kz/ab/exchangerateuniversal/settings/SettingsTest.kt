/*
 * Robolectric tests of the Settings screen, reached through the Other menu's last row or by direct
 * navigation. Rows are read by adapter position with findViewHolderForAdapterPosition, so a
 * position must be bound, which the h1200dp qualifier makes likely for all of them. choose taps a
 * row, finds the dialog that the current fragment adds under the tag "dialog" and taps one of its
 * entries. The second test then starts new MainActivity instances through AppHost.main to check
 * that the theme, notification and language choices are applied again at start.
 */
package kz.ab.exchangerateuniversal.settings

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import kz.ab.exchangerateuniversal.AppHost
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.utils.Constant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Settings: its rows, links and dialogs; the choices stay after a restart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SettingsTest {

    /**
     * The default night mode is process-wide static state in AppCompatDelegate, so a Dark choice
     * would leak into later tests without this reset.
     */
    @After
    fun dropNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun rowsOpenFavouritesAndTheLinks() {
        val a = AppHost.main()
        AppHost.navigate(a, R.id.navigation_other)
        val menu = AppHost.current(a).requireView().findViewById<RecyclerView>(R.id.rvMenu)
        // Settings is the Other menu's last row; getChildAt gives null until layout, and
        // eventually retries the resulting exception.
        eventually { menu.getChildAt(menu.childCount - 1).performClick() }
        // Only the first line of each title is compared, and only the first ten positions.
        eventually { assertEquals(listOf("Main settings", "Country", "Favourites", "Language", "Notifications", "Theme",
            "Additional", "Write to us", "Rate the app", "Share the app"), texts(a).take(10).map { it.first.substringBefore("\n") }) }
        // On a fresh start the Notifications row (4) shows On and the Theme row (5) shows System
        // default.
        assertEquals("On" to "System default", texts(a)[4].second to texts(a)[5].second)

        row(a, 2).performClick()
        AppHost.settle(500)
        val nav = a.findNavController(R.id.nav_host_fragment)
        assertEquals(R.id.homeFavoriteFragment, nav.currentDestination!!.id)
        nav.popBackStack()
        // Waits until the last row is bound again after going back, because rows 7 to 9 are tapped
        // next.
        eventually { row(a, 9) }

        // Gives Robolectric's package manager an activity for SENDTO mailto intents before the
        // write-to-us row is tapped; the test then reads the action and address of the intent that
        // is started.
        shadowOf(a.packageManager).addIntentFilterForActivity(a.componentName,
            IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        row(a, 7).performClick()
        val mail = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "mailto:support@rates.example", mail.action to mail.dataString)
        // No market app here: the web store link.
        row(a, 8).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=ab.exchangeratepl",
            shadowOf(a).nextStartedActivity.dataString)
        row(a, 9).performClick()
        // The share row starts a chooser; the share intent itself is its EXTRA_INTENT, whose text
        // is the market link.
        val share = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("market://details?id=ab.exchangeratepl", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun darkThemeNotificationsOffAndLanguageAreAppliedAndKept() {
        var a = openSettings()
        // Row 4 entry 1 sets notifications Off; row 5 entry 2 sets the Dark theme, seen here as
        // MODE_NIGHT_YES.
        choose(a, 4, 1)
        assertEquals("Off", texts(a)[4].second)
        choose(a, 5, 2)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // A new process starts with the system's night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        a = openSettings()
        // The night bit is set although the default was reset, so the saved Dark choice is applied
        // again when the activity starts.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, (a as Context).resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        eventually { assertEquals(listOf("Off", "Dark"), texts(a).subList(4, 6).map { it.second }) }
        assertEquals(false, Constant.getPushStatus(a))
        // The dialog entry is looked up by the key's index in Constant.languages, so the dialog
        // has to list languages in that key order.
        choose(a, 3, Constant.languages.keys.indexOf("ru"))

        a = openSettings()
        assertEquals("ru", (a as Context).resources.configuration.locales[0].language)
        // The value shows the language's native name.
        eventually { assertEquals("Русский", texts(a)[3].second) }
    }

    /**
     * Waits until row 5 is bound, the highest row that choose taps.
     */
    private fun openSettings(): MainActivity = AppHost.main().also { AppHost.navigate(it, R.id.settingsFragment); eventually { row(it, 5) } }

    /** Taps a Settings row, then the dialog's entry at that position. */
    private fun choose(a: MainActivity, settingsRow: Int, entry: Int) {
        row(a, settingsRow).performClick()
        // Until the dialog is added, findFragmentByTag gives null and the cast throws; eventually
        // retries it.
        val dialog = eventually { AppHost.current(a).childFragmentManager.findFragmentByTag("dialog") as DialogFragment }
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.list)
        // The entry's view holder exists only once it is laid out; the scroll and settle bring it
        // on screen.
        list.scrollToPosition(entry)
        AppHost.settle(300)
        list.findViewHolderForAdapterPosition(entry)!!.itemView.performClick()
        AppHost.settle(1000)
    }

    private fun list(a: MainActivity) = AppHost.current(a).requireView().findViewById<RecyclerView>(R.id.rvSettings)

    private fun row(a: MainActivity, i: Int): View = list(a).findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Walks every adapter position, so each row must be bound. Titles come from txtTitle, or from
     * txtName on rows without it; rows without txtValue give an empty value.
     */
    private fun texts(a: MainActivity): List<Pair<String, String>> = (0 until list(a).adapter!!.itemCount).map { i ->
        val v = row(a, i)
        val title = v.findViewById<TextView>(R.id.txtTitle) ?: v.findViewById(R.id.txtName)
        title.text.toString() to (v.findViewById<TextView>(R.id.txtValue)?.text?.toString() ?: "")
    }
}
