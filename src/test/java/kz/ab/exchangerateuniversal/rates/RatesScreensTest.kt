/*
 * Covers the all-currencies list, the currency chart, the date archive, the resources list and the
 * change arrow drawn by AllCurrenciesAdapter, all under Robolectric. Screens are reached through
 * the Other tab by openFromOther, through the bottom navigation, or through the nav controller,
 * and each step waits on AppHost.settle. rows keeps only the list children that hold a txtCode
 * view, so other children drop out. Dates are compared as dd.MM.yyyy against today's calendar or a
 * day picked in the date dialog.
 */
package kz.ab.exchangerateuniversal.rates

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.platform.app.InstrumentationRegistry
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kz.ab.exchangerateuniversal.AppHost
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.ui.allcurrencies.AllCurrenciesAdapter
import kz.ab.exchangerateuniversal.ui.allcurrencies.AllCurrenciesChartFragment
import kz.ab.exchangerateuniversal.ui.allcurrencies.AllCurrenciesFragment
import kz.ab.exchangerateuniversal.ui.archive.ArchiveFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** All currencies, the currency chart, the archive by date and resources, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class RatesScreensTest {

    /**
     * Dates in the default locale, used to build the text the screens must show for today or a
     * picked day.
     */
    private val day = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    /** Taps the row of the Other tab that carries the given title. */
    private fun openFromOther(activity: MainActivity, title: Int) {
        AppHost.navigate(activity, R.id.navigation_other)
        val menu = AppHost.current(activity).requireView().findViewById<RecyclerView>(R.id.rvMenu)
        // A menu row is matched when any text inside it equals the title, since the title sits in
        // a nested view.
        val text = activity.getString(title)
        (0 until menu.childCount).map { menu.getChildAt(it) }
            .first { texts(it).contains(text) }.performClick()
        AppHost.settle()
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView it finds.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /**
     * Only children holding a txtCode view count as rate rows.
     */
    private fun rows(list: RecyclerView): List<View> =
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.txtCode) != null }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * The resource id the drawable was made from, so arrows are compared by resource rather than
     * by pixels.
     */
    private fun drawable(view: ImageView) = shadowOf(view.drawable).createdFromResId


    @Test
    fun allCurrenciesListEveryRateAndReload() {
        val activity = AppHost.main()
        openFromOther(activity, R.string.s_all_currencies)
        val screen = AppHost.current(activity)
        assertTrue(screen is AllCurrenciesFragment)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvAllCurrencies)
        val usd = rows(list).first { text(it, R.id.txtCode) == "USD" }
        assertEquals(activity.names!!["USD"], text(usd, R.id.txtName))
        // The home currency's symbol, looked up by the current country, must end the value text
        // after "1 $ = " and a number.
        val home = activity.symbols!![activity.currentCountry]!!
        assertTrue(text(usd, R.id.txtValue).matches(Regex("1 \\$ = [0-9.]+ " + Regex.escape(home))))
        assertEquals(day.format(Calendar.getInstance().time), text(usd, R.id.txtDate))
        assertNotNull(usd.findViewById<ImageView>(R.id.imgCurrency).drawable)
        // imgIndex is the change arrow, shown for USD.
        assertEquals(View.VISIBLE, usd.findViewById<View>(R.id.imgIndex).visibility)
        // Today's archive is not empty: the rows offer the chart.
        assertTrue(activity.isArchiveOn)
        // imgGroup, the chart link, shows only while the archive is on.
        assertEquals(View.VISIBLE, usd.findViewById<View>(R.id.imgGroup).visibility)

        // A pull must put in a new adapter, checked by identity, leave rows shown and switch the
        // spinner off.
        val before = list.adapter
        AppHost.pull(screen.requireView().findViewById(R.id.swipeAllCurrenciesRefreshLayout))
        assertNotSame(before, list.adapter)
        assertTrue(rows(list).isNotEmpty())
        assertTrue(!screen.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeAllCurrenciesRefreshLayout).isRefreshing)
    }

    @Test
    fun allCurrenciesLoadWhileAnotherScreenCoversThem() {
        val activity = AppHost.main()
        // Nothing cached: the screen asks for the symbols, then for the rates.
        activity.exchangeRates = listOf()
        // The nav controller opens the screen directly, not through the Other tab.
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.allCurrenciesFragment)
        // Another activity covers this one while the screen opens and its answers come in.
        val ins = InstrumentationRegistry.getInstrumentation()
        // Pausing right after navigation means the screen opens and its answers arrive while
        // paused. After the resume, the USD row must be there and the spinner off.
        ins.callActivityOnPause(activity)
        AppHost.settle()
        ins.callActivityOnResume(activity)
        AppHost.settle(500)
        val view = AppHost.current(activity).requireView()
        assertTrue(rows(view.findViewById(R.id.rvAllCurrencies)).any { text(it, R.id.txtCode) == "USD" })
        assertFalse(view.findViewById<SwipeRefreshLayout>(R.id.swipeAllCurrenciesRefreshLayout).isRefreshing)
    }

    @Test
    fun chartPlotsThePeriodAndShowsATappedValue() {
        val activity = AppHost.main()
        openFromOther(activity, R.string.s_all_currencies)
        val usd = rows(AppHost.current(activity).requireView().findViewById(R.id.rvAllCurrencies))
            .first { text(it, R.id.txtCode) == "USD" }
        // Takes the number between "= " and the next space, so "1 $ = 3.9512 zł" gives 3.9512, to
        // match the chart's last point later.
        val today = text(usd, R.id.txtValue).substringAfter("= ").substringBefore(" ").toFloat()
        usd.performClick()
        AppHost.settle()
        val screen = AppHost.current(activity)
        assertTrue(screen is AllCurrenciesChartFragment)
        assertEquals(activity.names!!["USD"], activity.supportActionBar!!.title)
        val view = screen.requireView()
        val chart = view.findViewById<LineChart>(R.id.chart)
        // The chart opens on one month: 30 points.
        assertEquals(30, chart.data.dataSets[0].entries.size)

        // The marked button is recognised because its background shares a constant state with
        // round_button_switch.
        val marked = activity.getDrawable(R.drawable.round_button_switch)!!.constantState
        // The periods give 90, 180, 365 and 30 points. One month comes last, so switching back is
        // checked too.
        for ((button, points) in listOf(R.id.btn3Month to 90, R.id.btn6Month to 180, R.id.btn1Year to 365, R.id.btn1Month to 30)) {
            view.findViewById<Button>(button).performClick()
            AppHost.settle()
            val entries = chart.data.dataSets[0].entries
            assertEquals(points, entries.size)
            // The points must rise strictly in x.
            assertTrue(entries.zipWithNext().all { (a, b) -> a.x < b.x })
            for (other in listOf(R.id.btn1Month, R.id.btn3Month, R.id.btn6Month, R.id.btn1Year))
                // Only the pressed button carries the marked background.
                assertEquals(other == button, view.findViewById<Button>(other).background.constantState == marked)
        }

        // A tap at the right edge picks the latest point, today's rate.
        val time = SystemClock.uptimeMillis()
        // A single ACTION_DOWN at the right edge and mid height picks the latest point, and its
        // value becomes the chart's description text.
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, chart.width - 1f, chart.height / 2f, 0))
        assertEquals(today.toString(), chart.description.text)
    }

    @Test
    fun archiveShowsTheRatesOfAChosenDay() {
        val activity = AppHost.main()
        openFromOther(activity, R.string.s_valute_archive)
        val screen = AppHost.current(activity)
        assertTrue(screen is ArchiveFragment)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvArchive)
        // The archive list is set to a fixed size.
        assertTrue(list.hasFixedSize())
        val today = Calendar.getInstance()
        val todays = rows(list).associate { text(it, R.id.txtCode) to text(it, R.id.txtValue) }
        assertTrue(todays.isNotEmpty())
        // The first load dates every row with today.
        assertTrue(rows(list).all { text(it, R.id.txtDate) == day.format(today.time) })

        AppHost.menu(activity, R.id.action_date)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertTrue(dialog.isShowing)
        // The picker's upper bound reaches today, with a minute of slack for the time since today
        // was read.
        assertTrue(dialog.datePicker.maxDate >= today.timeInMillis - 60_000)
        val chosen = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -10) }
        dialog.datePicker.updateDate(chosen[Calendar.YEAR], chosen[Calendar.MONTH], chosen[Calendar.DAY_OF_MONTH])
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.settle()

        val past = rows(list).associate { text(it, R.id.txtCode) to text(it, R.id.txtValue) }
        // The codes are the same but the values differ, so the list was reloaded for the picked
        // day.
        assertEquals(todays.keys, past.keys)
        assertNotEquals(todays, past)
        assertTrue(rows(list).all { text(it, R.id.txtDate) == day.format(chosen.time) })

        val before = list.adapter
        AppHost.pull(screen.requireView().findViewById(R.id.swipeRefreshLayout))
        assertNotSame(before, list.adapter)
        // A pull reloads with a new adapter but keeps the picked day instead of going back to
        // today.
        assertTrue(rows(list).all { text(it, R.id.txtDate) == day.format(chosen.time) })
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    fun archiveAsksForTheDayInLatinDigitsWhereTheLocaleHasItsOwn() {
        // The ar-rEG locale has its own digits, so dates are checked against Locale.US. The screen
        // must show Latin digits both on the first load and for a picked day.
        val activity = AppHost.main()
        val list = AppHost.navigate(activity, R.id.archiveFragment).requireView().findViewById<RecyclerView>(R.id.rvArchive)
        val latin = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        val chosen = Calendar.getInstance()
        assertTrue(rows(list).isNotEmpty())
        // This holds before any pick, so the first request already uses Latin digits.
        assertTrue(rows(list).all { text(it, R.id.txtDate) == latin.format(chosen.time) })

        AppHost.menu(activity, R.id.action_date)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        chosen.add(Calendar.DAY_OF_MONTH, -10)
        dialog.datePicker.updateDate(chosen[Calendar.YEAR], chosen[Calendar.MONTH], chosen[Calendar.DAY_OF_MONTH])
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.settle()
        assertTrue(rows(list).isNotEmpty())
        assertTrue(rows(list).all { text(it, R.id.txtDate) == latin.format(chosen.time) })
    }

    @Test
    fun resourcesListAndShare() {
        val activity = AppHost.main()
        // Resources are opened by selecting the bottom navigation item.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_resources
        AppHost.settle()
        val list = AppHost.current(activity).requireView().findViewById<RecyclerView>(R.id.rvResources)
        val gold = rows(list).first { text(it, R.id.txtCode) == "XAU" }
        // Resource prices read as a number followed by "$".
        assertTrue(text(gold, R.id.txtValue).matches(Regex("[0-9.]+ \\$")))
        assertEquals(day.format(Calendar.getInstance().time), text(gold, R.id.txtDate))
        assertEquals(View.VISIBLE, gold.findViewById<View>(R.id.imgIndex).visibility)

        AppHost.menu(activity, R.id.action_share)
        val chooser = shadowOf(activity).nextStartedActivity
        // Sharing goes through a chooser. The wrapped text starts with the resources title and has
        // a "Gold - value" line for XAU.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared.startsWith(activity.getString(R.string.s_resources)))
        assertTrue(shared.contains("Gold - ${text(gold, R.id.txtValue)}\n"))
    }

    @Test
    fun changeArrowFollowsTheSignOnAReusedRow() {
        val activity = AppHost.main()
        // Three changes are bound one after another into a single holder: zero, a fall and a rise.
        val rates = listOf("0", "-0.5", "+0.5")
            .map { ExchangerateModel(code = "USD", value = "1", change = it, amount = "1") }.toMutableList<Any>()
        // The two maps are empty and the currency is KZT; the change rows need nothing more.
        val adapter = AllCurrenciesAdapter(rates, mapOf(), mapOf(), "KZT", activity)
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        val change = holder.itemView.findViewById<TextView>(R.id.txtChange)
        val arrow = holder.itemView.findViewById<ImageView>(R.id.imgIndex)
        val green = activity.getColor(R.color.colorGreen)

        adapter.onBindViewHolder(holder, 0)
        // A zero change shows a checkmark with green text and a colour filter on the arrow.
        assertEquals(R.drawable.ic_checkmark, drawable(arrow))
        assertEquals(green, change.currentTextColor)
        assertNotNull(arrow.colorFilter)

        // The same row reused for a fall, then a rise: no green tint stays on the arrow.
        adapter.onBindViewHolder(holder, 1)
        // A fall shows ic_down in red, with the filter cleared.
        assertEquals(R.drawable.ic_down, drawable(arrow))
        assertEquals(Color.parseColor("#C13838"), change.currentTextColor)
        assertNull(arrow.colorFilter)
        adapter.onBindViewHolder(holder, 0)
        // Binding row 0 again puts the green tint back, so the rise that follows must clear it as
        // well.
        adapter.onBindViewHolder(holder, 2)
        assertEquals(R.drawable.ic_up, drawable(arrow))
        assertEquals(green, change.currentTextColor)
        assertNull(arrow.colorFilter)
    }
}
