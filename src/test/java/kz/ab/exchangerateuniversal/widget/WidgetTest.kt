/*
 * Drives the app's home-screen widget as a launcher host would, through Robolectric's
 * AppWidgetManager shadow. configure binds id 7 to the manifest's update receiver, starts
 * WidgetConfigureActivity, optionally sets the font seek bar and picks a colour through
 * ColorPickerDialog, then taps add. update sends the update broadcast to Widget for some ids, and
 * rows builds WidgetService's factory and flattens each row to "heading | content direction". The
 * tests check the saved prefs through loadTitlePref, the views the manager holds for each id, and
 * the rows the factory gives.
 */
package kz.ab.exchangerateuniversal.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import kz.ab.exchangerateuniversal.AppHost
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.utils.TinyDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home-screen widget as the launcher host adds it: configure screen, update broadcast, rows, reload. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)
    /**
     * A second id, 8, is bound in one test to update two widgets together.
     */
    private val id = 7

    /** The host binds an id to the receiver the manifest declares and opens the configure screen for it. */
    private fun configure(font: Int? = null, hex: String? = null): Activity {
        // single fails unless the package declares exactly one receiver for the update action.
        val receiver = app.packageManager.queryBroadcastReceivers(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName), 0).single().activityInfo
        // Binding first gives the id a provider before the configure screen and the manager use
        // it.
        shadowOf(manager).bindAppWidgetId(id, ComponentName(receiver.packageName, receiver.name))
        val screen = AppHost.start(Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .setClass(app, WidgetConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        font?.let { screen.findViewById<SeekBar>(R.id.seekBar).progress = it }
        // Taps the colour view, types the hex into the picker's hex field and confirms with the
        // positive button.
        hex?.let {
            screen.findViewById<android.view.View>(R.id.viewColor).performClick()
            AppHost.settle(300)
            val picker = (screen as WidgetConfigureActivity).supportFragmentManager
                .findFragmentByTag("color-picker-dialog") as ColorPickerDialog
            val dialog = picker.dialog as AlertDialog
            // The field is focused first; the picker applies typed hex text only while that field
            // has focus.
            dialog.findViewById<EditText>(com.jaredrummler.android.colorpicker.R.id.cpv_hex)!!.apply { requestFocus(); setText(it) }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            AppHost.settle(300)
        }
        screen.findViewById<android.view.View>(R.id.add_button).performClick()
        return screen
    }

    /** The host's update broadcast to the widget's receiver, then the rows WidgetService's factory gives. */
    private fun update(ids: IntArray = intArrayOf(id)): List<String> {
        // setClass sends the broadcast to Widget explicitly; the ids extra names the widgets to
        // update.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, Widget::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
        AppHost.settle()
        return rows()
    }

    private fun rows(): List<String> {
        // A new service and factory on each call; onCreate then onDataSetChanged, as a host calls
        // them, load the rows before count is read.
        val factory = Robolectric.buildService(WidgetService::class.java).create().get()
            .onGetViewFactory(Intent(app, WidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        factory.onCreate()
        factory.onDataSetChanged()
        return (0 until factory.count).map { i ->
            val row = factory.getViewAt(i).apply(app, FrameLayout(app))
            // The direction comes from the resource the arrow drawable was created from; any other
            // resource gives "?".
            val arrow = shadowOf(row.findViewById<ImageView>(R.id.imgWidgindex).drawable).createdFromResId
            row.findViewById<TextView>(R.id.heading).text.toString() + " | " + row.findViewById<TextView>(R.id.content).text +
                (if (arrow == R.drawable.ic_down) " down" else if (arrow == R.drawable.ic_up) " up" else " ?")
        }
    }

    @Test
    fun configureSavesFontAndColourForTheId() {
        // FF336699 is opaque, so the saved colour is the decimal string of
        // Color.parseColor("#336699"), which is -13408615, stored under the color_ prefix for this
        // id.
        val screen = configure(font = 20, hex = "FF336699")
        val result = shadowOf(screen)
        // A configure screen reports RESULT_OK with the widget id, which the host needs before it
        // keeps the widget.
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(id, result.resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        assertEquals("20", loadTitlePref(app, id, "font_"))
        assertEquals(Color.parseColor("#336699").toString(), loadTitlePref(app, id, "color_"))
        val widget = shadowOf(manager).getViewFor(id)
        assertEquals(Color.parseColor("#336699"), (widget.background as ColorDrawable).color)
        assertEquals(20f, widget.findViewById<TextView>(R.id.tv).textSize)
        // A size of 0 keeps both labels at the layout's size.
        configure(font = 0)
        // Size 0 must leave tvmore at a positive size rather than setting it to 0.
        assertTrue(shadowOf(manager).getViewFor(id).findViewById<TextView>(R.id.tvmore).textSize > 0f)
    }

    @Test
    fun updateFillsTheRowsWithTheStoredCountrysRates() {
        AppHost.main()
        configure()
        val rows = update()
        assertEquals(8, rows.size)
        // Each row is heading, content and arrow: a negative change has the down arrow and a
        // positive one the up arrow.
        assertEquals("USD 1$ = 3.9512 ₸ | -0.0040 down", rows[0])
        assertEquals("RUB 100₽ = 4.4120 ₸ | +0.0079 up", rows[2])
        val list = shadowOf(manager).getViewFor(id).findViewById<ListView>(R.id.listViewWidget)
        // The list's empty view is the widget's empty_view.
        assertSame(shadowOf(manager).getViewFor(id).findViewById(R.id.empty_view), list.emptyView)
        // Two widgets updated together: each gets its list.
        shadowOf(manager).bindAppWidgetId(8, ComponentName(app, Widget::class.java))
        update(intArrayOf(8, id))
        for (widget in listOf(8, id).map { shadowOf(manager).getViewFor(it) }) {
            assertSame(widget.findViewById(R.id.empty_view), widget.findViewById<ListView>(R.id.listViewWidget).emptyView)
        }
    }

    @Test
    fun tvmoreFetchesAgain() {
        AppHost.main()
        configure()
        update()
        // Clearing titles_widget leaves the factory no rows, so the rows come from this stored
        // list when the factory reloads.
        TinyDB(app).putListString("titles_widget", arrayListOf())
        assertEquals(0, rows().size)
        // Tapping tvmore fetches again and fills the list back to eight rows.
        shadowOf(manager).getViewFor(id).findViewById<TextView>(R.id.tvmore).performClick()
        AppHost.settle()
        assertEquals(8, rows().size)
    }
}
