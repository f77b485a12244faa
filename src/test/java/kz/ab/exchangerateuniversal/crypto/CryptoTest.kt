/*
 * Opens the cryptocurrency list, coin charts and trading chart from rows of the Other tab's menu,
 * as a user would. Each test checks what the screen shows against the data the app loaded. The
 * h1500dp qualifier gives a tall screen so that every list row is laid out, which rows() needs.
 * get() reads a feed directly so expected values can be derived from the raw answer.
 */
package kz.ab.exchangerateuniversal.crypto

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.mikephil.charting.charts.LineChart
import kz.ab.exchangerateuniversal.AppHost
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.ui.crypto.ChartsFragment
import kz.ab.exchangerateuniversal.ui.crypto.CryptoFragment
import kz.ab.exchangerateuniversal.ui.exchangers.ExchangersSortDialogFragment
import kz.ab.exchangerateuniversal.ui.tradingchart.TradingChartFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** Cryptocurrencies, coin charts and the trading chart, opened from the Other tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class CryptoTest {

    /**
     * Opens the screen through the menu row with the given label, so the menu's click handling is
     * part of the test. settle() then waits for the screen's loading.
     */
    private fun openFromOther(activity: MainActivity, label: Int): Fragment {
        val other = AppHost.navigate(activity, R.id.navigation_other)
        val menu = other.requireView().findViewById<RecyclerView>(R.id.rvMenu)
        rows(menu).first { it.findViewById<TextView>(R.id.txtField).text == activity.getString(label) }.performClick()
        AppHost.settle()
        return AppHost.current(activity)
    }

    private fun rows(list: RecyclerView): List<View> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The !! fails if any adapter position has no attached holder, which is why the screen is
        // made tall.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun get(url: String) = URL(url).readText()

    @Test
    fun cryptoListShowsTheCoinsAndPullToRefreshReloads() {
        val activity = AppHost.main()
        val fragment = openFromOther(activity, R.string.s_cryptocurrency) as CryptoFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvCrypto)
        // The first call only runs pending looper work. The rows are read after settle() has let
        // the answer arrive.
        rows(list)
        AppHost.settle()
        val rows = rows(list)
        assertEquals(listOf("Bitcoin", "Ethereum", "Litecoin", "XRP"), rows.map { text(it, R.id.txtName) })
        assertTrue(list.hasFixedSize())
        val btc = rows[0]
        assertEquals("BTC", text(btc, R.id.txtCode))
        // The date column shows today's date as day.month.year.
        assertEquals(SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date()), text(btc, R.id.txtDate))
        assertEquals("64250.00 $", text(btc, R.id.txtValue))
        // A negative change is drawn in red, #C13838.
        assertEquals("-0.25%", text(btc, R.id.txtChange))
        assertEquals(Color.parseColor("#C13838"), btc.findViewById<TextView>(R.id.txtChange).currentTextColor)
        assertNotNull(btc.findViewById<ImageView>(R.id.imgCrypto).drawable)

        val swipe = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeCryptoRefreshLayout)
        val before = list.adapter
        // The pull must install a new adapter holding the same four coins and stop the spinner
        // when loading ends.
        AppHost.pull(swipe)
        assertNotSame(before, list.adapter)
        assertEquals(4, list.adapter!!.itemCount)
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun cachedListIsShownAndTheChangeColourFollowsItsSign() {
        val activity = AppHost.main()
        // A list set on the activity before opening is what the screen shows. The date field is
        // written month first and displayed day first, as the assertion below shows.
        activity.crypto = listOf("+1.5%", "2%", "-3%", "").map { CryptoModel("C", "Coin $it", "1", "1", it, "01/02/2024") }
        val fragment = openFromOther(activity, R.string.s_cryptocurrency)
        val rows = rows(fragment.requireView().findViewById(R.id.rvCrypto))
        assertEquals(listOf("Coin +1.5%", "Coin 2%", "Coin -3%", "Coin "), rows.map { text(it, R.id.txtName) })
        assertEquals("02.01.2024", text(rows[0], R.id.txtDate))
        val changes = rows.map { it.findViewById<TextView>(R.id.txtChange) }
        val green = Color.parseColor("#38C17F")
        // A leading + and no sign both count as positive and get green, #38C17F; a leading - gets
        // red. An empty change hides the field, and INVISIBLE keeps its space.
        assertEquals(listOf(green, green, Color.parseColor("#C13838")), changes.take(3).map { it.currentTextColor })
        assertEquals(View.INVISIBLE, changes[3].visibility)
    }

    @Test
    fun tappingACoinOpensItsChartsAndTappingAPointShowsItsValue() {
        val activity = AppHost.main()
        val list = openFromOther(activity, R.string.s_cryptocurrency).requireView().findViewById<RecyclerView>(R.id.rvCrypto)
        // Tapping the first row, BTC, opens ChartsFragment with the coin's code and puts the
        // coin's name in the action bar title.
        rows(list)[0].performClick()
        AppHost.settle()
        val fragment = AppHost.current(activity) as ChartsFragment
        assertEquals("BTC", fragment.code)
        assertEquals("Bitcoin", activity.supportActionBar!!.title)
        val charts = listOf(R.id.chart1, R.id.chart2, R.id.chart3, R.id.chart4)
            .map { fragment.requireView().findViewById<LineChart>(it) }
        // limit + 1 points: 60 minutes, 24 hours, 30 days, 365 days.
        assertEquals(listOf(61, 25, 31, 366), charts.map { it.data.dataSets[0].entries.size })

        val chart = charts[0]
        // The chart has no size until it is laid out by hand. A touch at x 0 selects the first
        // point, whose y value must then appear as the chart's description text.
        chart.layout(0, 0, 1000, 500)
        val t = SystemClock.uptimeMillis()
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 250f, 0))
        assertEquals(chart.data.dataSets[0].entries[0].y.toString(), chart.description.text)
    }

    @Test
    fun chartPointsAreTheStubHistoryTimeAgainstHigh() {
        val activity = AppHost.main()
        val bundle = Bundle().apply { putString("coin_name", "Ethereum"); putString("coin_code", "ETH") }
        // Navigates straight to the charts destination with the arguments a tapped row would
        // carry.
        val fragment = AppHost.navigate(activity, R.id.chartsFragment, bundle)
        val entries = fragment.requireView().findViewById<LineChart>(R.id.chart4).data.dataSets[0].entries
        val data = JSONObject(get("https://min-api.cryptocompare.com/data/histoday?aggregate=1&e=CCCAGG&limit=365&tsym=USD&fsym=ETH"))
            .getJSONArray("Data")
        val expected = (0 until data.length()).map { data.getJSONObject(it) }
            .map { it.getLong("time").toFloat() to it.getDouble("high").toFloat() }
        // The yearly chart's entries must be the history's points in the same order, with time as
        // x and high as y, each converted to float.
        assertEquals(expected, entries.map { it.x to it.y })
    }

    @Test
    fun tradingChartLoadsThePairAndTheDialogAndRefreshKeepThePickedOne() {
        val activity = AppHost.main()
        val fragment = openFromOther(activity, R.string.s_trading_chart) as TradingChartFragment
        val country = activity.currentCountry
        val web = fragment.requireView().findViewById<WebView>(R.id.wvTradingChart)
        // The address carries the symbol (currency code followed by the current country's code),
        // the default locale and the White theme. USD is loaded first.
        val page = "https://www.fx-service.example/chart/?frame=1&symbol=FX_IDC:%s$country&locale=${Locale.getDefault()}&theme=White"
        assertEquals(page.format("USD"), shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(activity).optionsMenu.findItem(R.id.action_change).icon is StateListDrawable)

        // The change action opens an ExchangersSortDialogFragment tagged "dialog" in the
        // fragment's child manager. It lists the trading feed's keys in their order, each shown by
        // its name from activity.names or by the bare code when there is no name.
        AppHost.menu(activity, R.id.action_change)
        val dialog = fragment.childFragmentManager.findFragmentByTag("dialog") as ExchangersSortDialogFragment
        val codes = JSONObject(get("https://www.fx-service.example/api/trading/$country.json")).keys().asSequence().toList()
        val rows = rows(dialog.requireView().findViewById(R.id.list))
        assertEquals(codes.map { activity.names!![it] ?: it }, rows.map { text(it, R.id.txtName) })
        // Picking the second row loads that code's page.
        rows[1].performClick()
        AppHost.settle()
        assertEquals(page.format(codes[1]), shadowOf(web).lastLoadedUrl)

        // The page is blanked first, so the check proves the pull loads the picked pair again
        // rather than falling back to USD.
        web.loadUrl("about:blank")
        AppHost.pull(fragment.requireView().findViewById(R.id.swipeTradingChartRefreshLayout))
        assertEquals(page.format(codes[1]), shadowOf(web).lastLoadedUrl)
    }
}
