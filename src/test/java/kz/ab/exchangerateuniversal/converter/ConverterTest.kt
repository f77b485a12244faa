/*
 * Drives the converter tab through its views. open() starts MainActivity, adds extra saved
 * converter codes for PLN and navigates to the tab. The typing helpers click a field's viewToClick
 * overlay before setting its text. rows() reads each shown row's code and amount, and saved()
 * reads the persisted code list, so tests check both the screen and what is stored. touch() and
 * draw() feed raw MotionEvents for the drag and swipe test.
 */
package kz.ab.exchangerateuniversal.converter

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kz.ab.exchangerateuniversal.AppHost
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.ConverterModel
import kz.ab.exchangerateuniversal.ui.converter.ConverterAdapter
import kz.ab.exchangerateuniversal.ui.converter.ConverterFavoriteFragment
import kz.ab.exchangerateuniversal.ui.converter.ConverterFragment
import kz.ab.exchangerateuniversal.utils.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The converter tab against the stub rates (PLN: USD 3.9512, EUR 4.2847; BTC 64250 USD). */
@RunWith(RobolectricTestRunner::class)
class ConverterTest {
    /**
     * Set by open(). The helpers and saved() read it, so each test calls open() first.
     */
    private lateinit var act: MainActivity

    /** Starts the app, saves the extra converter codes for PLN and opens the converter tab. */
    private fun open(vararg extra: String): Fragment {
        act = AppHost.main()
        // Its result is discarded. With no extras the tab shows a single USD row, and the extras
        // are appended after it.
        Constant.getSavedConverterCurrencies(act, "PLN")
        extra.forEach { Constant.saveFavoriteConverterCurrency(act, "PLN", it) }
        // idle() lets the rows bind and pending main-looper work finish before the test reads
        // them.
        return AppHost.navigate(act, R.id.navigation_converter).also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun rv(f: Fragment) = f.requireView().findViewById<RecyclerView>(R.id.rvConverter)
    private fun main(f: Fragment) = f.requireView().findViewById<EditText>(R.id.etMainSum)
    /**
     * Only rows currently attached as children are searched. A row that is not on screen makes
     * first() throw.
     */
    private fun row(f: Fragment, code: String) = (0 until rv(f).childCount).map { rv(f).getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.txtCode).text == code }

    /** Code to amount of every shown row, in order. */
    private fun rows(f: Fragment) = (0 until rv(f).childCount).map { rv(f).getChildAt(it) }.associate {
        it.findViewById<TextView>(R.id.txtCode).text.toString() to it.findViewById<EditText>(R.id.etSum).text.toString()
    }.toString()

    private fun typeMain(f: Fragment, text: String) {
        // The overlay is clicked before typing, as a user's tap would be. At the end of the first
        // test the same click alone resets every amount to 0.
        f.requireView().findViewById<View>(R.id.viewToClick).performClick()
        main(f).setText(text)
        idle()
    }

    private fun typeRow(f: Fragment, code: String, text: String) {
        row(f, code).findViewById<View>(R.id.viewToClick).performClick()
        row(f, code).findViewById<EditText>(R.id.etSum).setText(text)
        idle()
    }

    private fun touch(action: Int, down: Long, x: Float, y: Float, f: Fragment) {
        // Every event of one gesture shares the same down time. The 20 ms idle lets long-press and
        // move handling run between events.
        val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
        rv(f).dispatchTouchEvent(e)
        e.recycle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /** Draws the list as a frame on screen would: the touch helper drops finished animations there. */
    private fun draw(f: Fragment) = rv(f).draw(Canvas(Bitmap.createBitmap(rv(f).width, rv(f).height, Bitmap.Config.ARGB_8888)))

    /**
     * Reads the PLN code list back from storage as text in saved order, for example "[USD, EUR,
     * BTC]".
     */
    private fun saved() = Constant.getSavedConverterCurrencies(act, "PLN").toString()

    @Test
    fun convertsBothWaysForFiatAndCoinRows() {
        // 100 PLN / 3.9512 gives 25.30876, shown to four places as 25.3088 USD. Then 25.30876 /
        // 64250 gives 0.000394, which rounds to 0.0004 BTC.
        val f = open("BTC")
        val header = f.requireView()
        assertEquals("PLN", header.findViewById<TextView>(R.id.txtCode).text.toString())
        assertEquals(act.names!!["PLN"], header.findViewById<TextView>(R.id.txtName).text.toString())
        assertEquals("{USD=0, BTC=0}", rows(f))

        typeMain(f, "100")
        assertEquals("{USD=25.3088, BTC=0.0004}", rows(f))

        // 10 USD × 3.9512 gives 39.512 PLN, shown to two places as 39.51. BTC follows from that:
        // 10 / 64250 gives 0.000156, rounded to 0.0002. The USD row keeps its typed text "10".
        typeRow(f, "USD", "10")
        assertEquals("39.51", main(f).text.toString())
        assertEquals("{USD=10, BTC=0.0002}", rows(f))

        // 1 BTC is 64250 USD, and 64250 × 3.9512 gives 253864.6 PLN, shown as 253864.60. The USD
        // row gets four places, 64250.0000, while the typed row keeps "1".
        typeRow(f, "BTC", "1")
        assertEquals("253864.60", main(f).text.toString())
        assertEquals("{USD=64250.0000, BTC=1}", rows(f))

        // Tapping the main overlay again sets the main amount and every row back to 0.
        f.requireView().findViewById<View>(R.id.viewToClick).performClick()
        idle()
        assertEquals("0", main(f).text.toString())
        assertEquals("{USD=0, BTC=0}", rows(f))
    }

    @Test
    fun mainFieldDropsLeadingZeroAndRefillsEmpty() {
        val f = open()
        // The leading zero is dropped, so 05 becomes 5, and 5 / 3.9512 gives 1.26544, shown as
        // 1.2654 USD.
        typeMain(f, "05")
        assertEquals("5", main(f).text.toString())
        assertEquals("{USD=1.2654}", rows(f))
        // An emptied main field is refilled with 0 rather than left blank.
        main(f).setText("")
        idle()
        assertEquals("0", main(f).text.toString())
        assertEquals("{USD=0}", rows(f))
        // 0.5 keeps its zero because a point follows it.
        typeMain(f, "0.5")
        assertEquals("0.5", main(f).text.toString())
        // A lone point counts as zero. The rows show 0.0000, and a point typed into the USD row
        // shows 0.00 in the main field.
        typeMain(f, ".")
        assertEquals("{USD=0.0000}", rows(f))
        typeRow(f, "USD", ".")
        assertEquals("0.00", main(f).text.toString())
    }

    @Test
    fun rowBoundWithoutAmountDividesMainAmountByRate() {
        val f = open()
        typeMain(f, "100")
        val usd = ConverterModel("USD", "3.9512", sum = "0")
        val adapter = ConverterAdapter(mutableListOf(usd), mutableListOf("USD"), main(f), act, f as ConverterFragment, "PLN")
        val holder = adapter.createViewHolder(rv(f), 0)
        adapter.bindViewHolder(holder, 0)
        assertEquals("25.31", holder.itemView.findViewById<EditText>(R.id.etSum).text.toString())
    }

    @Test
    fun dragMovesRowAndSwipeRemovesItFromSavedList() {
        // The gesture starts at 80% of the list's width. It is held 800 ms, longer than the
        // default long-press timeout, so a drag begins. Eight moves then go down 15% of a row
        // each, and the release lands 1.2 rows down, which swaps USD and EUR.
        val f = open("EUR")
        assertEquals("{USD=0, EUR=0}", rows(f))
        val first = rv(f).getChildAt(0)
        val x = rv(f).width * 0.8f
        val y = first.top + first.height / 2f
        var down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, down, x, y, f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        for (i in 1..8) touch(MotionEvent.ACTION_MOVE, down, x, y + first.height * 0.15f * i, f)
        touch(MotionEvent.ACTION_UP, down, x, y + first.height * 1.2f, f)
        idle()
        draw(f)
        assertEquals("{EUR=0, USD=0}", rows(f))
        // After the swap, 1 EUR gives 4.2847 PLN, shown as 4.28. Typing 0 in the main field then
        // zeroes both rows.
        typeRow(f, "EUR", "1")
        assertEquals("4.28", main(f).text.toString())
        typeMain(f, "0")
        assertEquals("{EUR=0, USD=0}", rows(f))

        // A leftward swipe on the first row, now EUR: ten moves of 7% of the width each, then a
        // release 70% to the left. It removes EUR from the list and from the saved codes, leaving
        // only USD.
        down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, down, x, y, f)
        for (i in 1..10) touch(MotionEvent.ACTION_MOVE, down, x - rv(f).width * 0.07f * i, y, f)
        touch(MotionEvent.ACTION_UP, down, x - rv(f).width * 0.7f, y, f)
        idle()
        assertEquals("{USD=0}", rows(f))
        assertEquals("[USD]", saved())
    }

    @Test
    fun shareSendsAmountsAsText() {
        // Share wraps an ACTION_SEND in a chooser. The text has a title line, then the main
        // amount, then one "=amount code" line per row, a blank line, and finally the share link
        // followed by the package name.
        val f = open("BTC")
        typeMain(f, "100")
        AppHost.menu(act, R.id.action_share)
        val chooser = shadowOf(act).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(
            act.getString(R.string.s_exchange_rates) + "\n100 PLN:\n=25.3088 USD\n=0.0004 BTC\n\n" +
                Constant.shareUrl + act.packageName,
            send.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun favouritesEditorChangesTheRows() {
        // The editor starts with three rows: a switch, a title and USD. btnClosed brings up the
        // other currencies so EUR and BTC can be tapped. btnOpened goes back to the chosen ones,
        // now under two titles.
        open()
        AppHost.menu(act, R.id.action_edit)
        val fav = AppHost.current(act) as ConverterFavoriteFragment
        val list = fav.requireView().findViewById<RecyclerView>(R.id.rvFavorites)
        fun tap(name: String) {
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.txtName)?.text == name }.performClick()
            idle()
        }
        assertEquals(3, list.adapter!!.itemCount) // switch, title, USD
        list.getChildAt(0).findViewById<View>(R.id.btnClosed).performClick()
        idle()
        tap(act.names!!["EUR"]!!)
        // Scrolls so the BTC row is attached; tap() finds only rows currently on screen.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        tap("Bitcoin")
        assertEquals("[USD, EUR, BTC]", saved())
        list.scrollToPosition(0)
        idle()
        list.getChildAt(0).findViewById<View>(R.id.btnOpened).performClick()
        idle()
        assertEquals(6, list.adapter!!.itemCount) // switch, title, USD, EUR, title, BTC
        // Tapping a chosen currency removes it. The saved list drops USD and keeps EUR and BTC in
        // order.
        tap(act.names!!["USD"]!!)
        assertEquals("[EUR, BTC]", saved())

        // Done returns to the converter, whose rows now follow the edited list.
        AppHost.menu(act, R.id.action_done)
        val f = AppHost.current(act)
        assertTrue(f is ConverterFragment)
        idle()
        assertEquals("{EUR=0, BTC=0}", rows(f))
    }
}
