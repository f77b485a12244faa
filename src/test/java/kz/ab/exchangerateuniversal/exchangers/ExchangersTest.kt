/*
 * Drives the exchangers tab of MainActivity under Robolectric on a screen 1200dp tall, so that
 * more rows are laid out as RecyclerView children. Most tests start with open, which lets a test
 * seed or clear the activity's cached exchangers and symbols before navigating to the tab. rows
 * reads only the children the RecyclerView has laid out, so every name list compared here is what
 * is on screen, in screen order. The tests cover loading, pull to refresh, search, the two sort
 * dialogs and their ordering rule, the detail screen with its menu intents, and the amount
 * calculator.
 */
package kz.ab.exchangerateuniversal.exchangers

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.platform.app.InstrumentationRegistry
import kz.ab.exchangerateuniversal.AppHost
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.ExchangersModel.Currency
import kz.ab.exchangerateuniversal.ui.exchangers.DetailExchangersFragment
import kz.ab.exchangerateuniversal.ui.exchangers.ExchangersSortDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** The exchangers tab against the stub data for PLN (Kantor Centrum, Plac, Dworzec; Kantor Nowy quotes nothing). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ExchangersTest {
    /**
     * Set by open, or directly in the paused test, and later read for the activity's names,
     * symbols and exchangers.
     */
    private lateinit var act: MainActivity

    /**
     * before runs after the activity exists but before the tab opens, so whatever it puts on the
     * activity is what the tab starts from.
     */
    private fun open(before: (MainActivity) -> Unit = {}): Fragment {
        act = AppHost.main()
        before(act)
        return AppHost.navigate(act, R.id.navigation_exchangers).also { idle() }
    }

    /**
     * Runs the paused main looper forward one second, so posted and delayed work up to then runs
     * before the test reads the views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Only attached row views are returned, not every adapter item.
     */
    private fun rows(f: Fragment, list: Int = R.id.rvExchangers): List<View> {
        val rv = f.requireView().findViewById<RecyclerView>(list)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun names(f: Fragment) = rows(f).map { it.text(R.id.txtExchangerName) }

    /** Taps the row of the sort dialog shown by [f] whose text is [label]; returns the labels it listed. */
    private fun pick(f: Fragment, label: String): List<String> {
        // The sort dialog lives under the tag "dialog" in the fragment's child manager; the cast
        // fails the test if something else holds that tag.
        val dialog = f.childFragmentManager.findFragmentByTag("dialog") as ExchangersSortDialogFragment
        val labels = rows(dialog, R.id.list).map { it.text(R.id.txtName) }
        assertTrue("$label not in $labels", label in labels)
        // The click uses the label's index in the same child list the labels came from, so the
        // label and the tapped row match.
        rows(dialog, R.id.list)[labels.indexOf(label)].performClick()
        idle()
        return labels
    }

    private fun openDetail(): Fragment {
        rows(open())[0].performClick()
        // settle and idle let the navigation to the detail finish before current is read; with the
        // default data, row 0 is Kantor Centrum.
        AppHost.settle(1000)
        idle()
        return AppHost.current(act).also { assertTrue(it is DetailExchangersFragment) }
    }

    @Test
    fun listLoadsRatesLeavesOutEmptyExchangersAndRefreshReloads() {
        // With both caches cleared, the tab has to load them again. Kantor Nowy quotes nothing, so
        // only three names appear.
        val f = open { it.exchangers = emptyList(); it.symbols = null }
        assertEquals(listOf("Kantor Centrum", "Kantor Plac", "Kantor Dworzec"), names(f))
        val first = rows(f)[0]
        assertEquals(listOf("3.9038 zł", "3.9986 zł", "4.2333 zł", "4.3361 zł", "0.0436 zł", "0.0446 zł"),
            listOf(R.id.txtBuyUSD, R.id.txtSellUSD, R.id.txtBuyEUR, R.id.txtSellEUR, R.id.txtBuyRUB, R.id.txtSellRUB)
                .map { first.text(it) })
        // Kantor Dworzec quotes no RUB, so its RUB block is hidden rather than shown empty.
        assertEquals(View.GONE, rows(f)[2].findViewById<View>(R.id.rubView).visibility)

        // A pull: the layout shows its spinner and calls its listener; the search is dropped and the list reloads.
        AppHost.menu(act, R.id.action_search)
        f.requireView().findViewById<TextView>(R.id.etSearch).text = "plac"
        val swipe = f.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeExchangersRefreshLayout)
        AppHost.pull(swipe)
        idle()
        // After the pull the spinner is off, the typed "plac" is cleared, and all three rows are
        // back.
        assertEquals(false, swipe.isRefreshing)
        assertEquals("", f.requireView().findViewById<TextView>(R.id.etSearch).text.toString())
        assertEquals(listOf("Kantor Centrum", "Kantor Plac", "Kantor Dworzec"), names(f))
    }

    @Test
    fun searchFiltersByNameIgnoringCase() {
        val f = open()
        AppHost.menu(act, R.id.action_search)
        // The search menu item shows the filter bar that holds etSearch.
        assertEquals(View.VISIBLE, f.requireView().findViewById<View>(R.id.viewTopFilter).visibility)
        f.requireView().findViewById<TextView>(R.id.etSearch).text = "PLAC"
        idle()
        // "PLAC" still matches "Kantor Plac", so the filter ignores case.
        assertEquals(listOf("Kantor Plac"), names(f))
    }

    @Test
    fun sortDialogsSortTheListByTheChosenCurrency() {
        val f = open()
        AppHost.menu(act, R.id.action_sort)
        // The first dialog lists the direction. The second lists USD, EUR and RUB by their names
        // from act.names, and no dialog remains after that pick.
        assertEquals(listOf("Best to buy", "Best to sell"), pick(f, "Best to buy"))
        val rub = act.names!!["RUB"]!!
        assertEquals(listOf(act.names!!["USD"], act.names!!["EUR"], rub), pick(f, rub))
        assertNull(f.childFragmentManager.findFragmentByTag("dialog"))
        // RUB sell: Plac 0.0445 < Centrum 0.0446; Dworzec quotes no RUB.
        assertEquals(listOf("Kantor Plac", "Kantor Centrum"), names(f))
        AppHost.menu(act, R.id.action_search)
        f.requireView().findViewById<TextView>(R.id.etSearch).text = "dworzec"
        idle()
        // Dworzec, left out by the RUB sort, comes back under the search, so the search runs over
        // all exchangers and not only the ones the sort kept.
        assertEquals(listOf("Kantor Dworzec"), names(f))
    }

    /** Buy: ascending by sell price; sell: descending by buy price; "1 234,5" reads 1234.5; a code without a name keeps its place. */
    @Test
    fun sortRule() {
        // Each test exchanger has only a name, a url built from it and its currencies; the two
        // middle arguments are null.
        fun ex(name: String, vararg c: Currency) = ExchangersModel(name, "https://$name.example", null, null, c.toList())
        val f = open {
            it.exchangers = listOf(
                ex("a", Currency("ZZZ", "1 234,5", "1 240,0"), Currency("USD", "4,00", "4,30")),
                ex("b", Currency("ZZZ", "999,9", "999,5")),
                ex("c", Currency("USD", "4,20", "4,25"), Currency("ZZZ", "1 100", "1 250")))
        }
        AppHost.menu(act, R.id.action_sort)
        pick(f, "Best to buy")
        // ZZZ has no entry in act.names, so the dialog lists the bare code, while USD is listed by
        // its name.
        assertEquals(listOf("ZZZ", act.names!!["USD"]), pick(f, "ZZZ"))
        // Buy sorts ascending by sell price. "999,5" gives 999.5, "1 240,0" gives 1240.0 and "1
        // 250" gives 1250, so the order is b, a, c.
        assertEquals(listOf("b", "a", "c"), names(f))

        AppHost.menu(act, R.id.action_sort)
        pick(f, "Best to sell")
        pick(f, act.names!!["USD"]!!)
        // Sell sorts descending by buy price, so c at 4.20 comes before a at 4.00; b quotes no USD
        // and is left out.
        assertEquals(listOf("c", "a"), names(f))
    }

    /** A missing or unreadable price sorts last; its detail opens and converts the rows it can read. */
    @Test
    fun missingOrUnreadablePriceSortsLastAndItsDetailStillConverts() {
        val f = open {
            it.exchangers = listOf(
                ExchangersModel("x", "https://x.example", null, null, listOf(Currency("USD", null, "4,30"), Currency("EUR", "4,50", "-"), Currency("RUB", "0,05", "0,04"))),
                ExchangersModel("y", "https://y.example", null, null, listOf(Currency("USD", "4,00", "4,20"))))
        }
        AppHost.menu(act, R.id.action_sort)
        pick(f, "Best to sell")
        pick(f, act.names!!["USD"]!!)
        // x has a USD entry but a null buy price, so it still lists, after y at 4.00, instead of
        // being left out.
        assertEquals(listOf("y", "x"), names(f))
        rows(f)[1].performClick()
        AppHost.settle(1000)
        val d = AppHost.current(act)
        d.requireView().findViewById<View>(R.id.viewToClick).performClick()
        d.requireView().findViewById<TextView>(R.id.etMainSum).text = "100"
        idle()
        // Row 2 is RUB with a buy of 0,05, and 100 / 0.05 gives 2000.0000. The null USD buy and
        // the "-" EUR sell do not stop the conversion.
        assertEquals("Buy: 2000.0000 zł", rows(d, R.id.rvDetailExchanger)[2].text(R.id.txtBuy))
    }

    /** An exchanger without url, time or currencies still lists and opens its detail. */
    @Test
    fun exchangerWithoutUrlOrCurrenciesOpensItsDetail() {
        // Only a name is given; every other field takes the model's default.
        val f = open { it.exchangers = listOf(ExchangersModel("Kantor Bez")) }
        rows(f)[0].performClick()
        AppHost.settle(1000)
        val d = AppHost.current(act)
        assertTrue(d is DetailExchangersFragment)
        assertEquals("Kantor Bez", d.requireView().findViewById<TextView>(R.id.txtName).text.toString())
    }

    /** The answers that come in while the screen is paused still fill the list. */
    @Test
    fun listLoadsWhileTheScreenIsPaused() {
        act = AppHost.main()
        act.exchangers = emptyList()
        act.symbols = null
        val ins = InstrumentationRegistry.getInstrumentation()
        // The pause comes before navigation and the resume after, so the tab opens and its loads
        // finish while paused. The list must still fill and the spinner stop.
        ins.callActivityOnPause(act)
        val f = AppHost.navigate(act, R.id.navigation_exchangers)
        ins.callActivityOnResume(act)
        idle()
        assertEquals(false, f.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeExchangersRefreshLayout).isRefreshing)
        assertEquals(listOf("Kantor Centrum", "Kantor Plac", "Kantor Dworzec"), names(f))
    }

    @Test
    fun detailShowsTheRowsAndItsMenuOpensWebCallsAndShares() {
        val f = openDetail()
        val model = act.exchangers.first { it.name == "Kantor Centrum" }
        // model.time is read as UTC and shown in the device zone, so the expected text is built
        // the same way rather than fixed.
        val shown = LocalDateTime.parse(model.time).atZone(ZoneOffset.UTC).withZoneSameInstant(ZoneId.systemDefault())
        assertEquals("Kantor Centrum", f.requireView().findViewById<TextView>(R.id.txtName).text.toString())
        assertEquals(DateTimeFormatter.ofPattern("dd.MM.yyyy, HH:mm").format(shown), f.requireView().findViewById<TextView>(R.id.txtDate).text.toString())
        val row = rows(f, R.id.rvDetailExchanger)
        // Three detail rows: USD, EUR and RUB.
        assertEquals(3, row.size)
        assertEquals("USD, " + act.names!!["USD"], row[0].text(R.id.txtCode))
        assertEquals("Buy: 3.9038 zł", row[0].text(R.id.txtBuy))
        assertEquals("Sell: 3.9986 zł", row[0].text(R.id.txtSell))

        val shadow = shadowOf(act)
        AppHost.menu(act, R.id.action_web)
        // The web item starts ACTION_VIEW with the exchanger's url.
        assertEquals(Intent.ACTION_VIEW to "https://www.kantor-centrum.example", shadow.nextStartedActivity.let { it.action to it.dataString })

        AppHost.menu(act, R.id.action_call)
        // Without CALL_PHONE granted, the first tap only asks for the permission, which
        // Robolectric records as a REQUEST_PERMISSIONS activity start.
        assertTrue(Manifest.permission.CALL_PHONE in shadow.lastRequestedPermission.requestedPermissions)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.nextStartedActivity.action)
        shadowOf(act.application).grantPermissions(Manifest.permission.CALL_PHONE)
        // Once the permission is granted, the same item starts ACTION_CALL with a tel uri.
        AppHost.menu(act, R.id.action_call)
        assertEquals(Intent.ACTION_CALL to "tel:+48 22 100 00 01", shadow.nextStartedActivity.let { it.action to it.data.toString() })

        AppHost.menu(act, R.id.action_share)
        val text = shadow.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Sharing goes through a chooser whose wrapped intent carries the text. After the first
        // currency line, each currency line starts with four spaces.
        assertTrue(text, text.startsWith("Kantor Centrum:\nUSD: 3.9038 zł - 3.9986 zł\n    EUR: 4.2333 zł - 4.3361 zł"))
    }

    @Test
    fun amountCalculatorGivesEachRowsAmount() {
        val f = openDetail()
        // Calculator amounts are in the home currency, PLN.
        assertEquals("PLN", f.requireView().findViewById<TextView>(R.id.txtCode).text.toString())
        f.requireView().findViewById<View>(R.id.viewToClick).performClick()
        f.requireView().findViewById<TextView>(R.id.etMainSum).text = "100"
        idle()
        // 100 / 3.9038 and 100 / 3.9986
        val usd = rows(f, R.id.rvDetailExchanger)[0]
        assertEquals("Buy: 25.6161 zł" to "Sell: 25.0088 zł", usd.text(R.id.txtBuy) to usd.text(R.id.txtSell))
        // A lone "." is not a number, so the amount counts as zero and the row shows 0.0000 zł.
        f.requireView().findViewById<TextView>(R.id.etMainSum).text = "."
        idle()
        assertEquals("Buy: 0.0000 zł", rows(f, R.id.rvDetailExchanger)[0].text(R.id.txtBuy))
    }
}
