/*
 * Lets the user choose a background colour and font size for a newly placed widget and saves them
 * per widget id in SharedPreferences. onCreate sets a cancelled result first, reads the widget id
 * from the launch intent and finishes at once if there is none. The colour dialog reports back
 * through onColorSelected. The add button saves three prefs, draws the widget with updateAppWidget
 * and returns RESULT_OK with the id. The top-level helpers build every key as prefix, key name,
 * then id, and Widget loads and deletes the same keys.
 */
package kz.ab.exchangerateuniversal.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import kz.ab.exchangerateuniversal.R

class WidgetConfigureActivity : AppCompatActivity(), ColorPickerDialogListener {
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * Holds the chosen colour as a decimal Int string; it stays empty if the dialog is never used,
     * and updateAppWidget then uses white.
     */
    private var backColor = ""
    private lateinit var seekBar: SeekBar
    private lateinit var imgColor: ImageView

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // Set first so that leaving before the add button is pressed gives the host a cancelled
        // result, and the widget is not added.
        setResult(Activity.RESULT_CANCELED)
        setContentView(R.layout.widget_configure)
        findViewById<View>(R.id.add_button).setOnClickListener(onClickListener)
        seekBar = findViewById(R.id.seekBar)
        imgColor = findViewById(R.id.imgColor)
        val txtSeekValue  = findViewById<TextView>(R.id.txtSeekValue)
        val card = findViewById<CardView>(R.id.viewColor)
        txtSeekValue.text = seekBar.progress.toString()

        card.setOnClickListener {
            // onColorSelected ignores dialogId, so this dialog's result always lands in backColor.
            ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog. TYPE_CUSTOM)
                .setAllowPresets(false)
                .setDialogId(0)
                .setColor(Color.BLACK)
                .setShowAlphaSlider(true)
                .show(this@WidgetConfigureActivity)
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int,
                                           fromUser: Boolean) {
               txtSeekValue.text =progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private val onClickListener = View.OnClickListener {
        // Progress 0 is saved as "0", which updateAppWidget skips as a size.
        val font = seekBar.progress
        val context = this@WidgetConfigureActivity
        // This fixed text is stored under text_ and removed with the other keys in onDeleted.
        saveTitlePref(context, appWidgetId, "text_", "My Text")
        saveTitlePref(context, appWidgetId, "font_", font.toString())
        saveTitlePref(context, appWidgetId, "color_", backColor)

        val appWidgetManager = AppWidgetManager.getInstance(context)

        // Draws the first layout before the host gets the result.
        updateAppWidget(context, appWidgetManager, appWidgetId)
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    override fun onColorSelected(dialogId: Int, color: Int) {
        // The colour includes alpha because the alpha slider is shown; its signed decimal string
        // parses back with toInt.
        backColor =color.toString()
        imgColor.setBackgroundColor(color)
    }

    override fun onDialogDismissed(dialogId: Int) {

    }
}

private const val PREFS_NAME = "kz.ab.exchangerateuniversal.Widget"
private const val PREF_PREFIX_KEY = "appwidget_"

/**
 * Keys combine prefix, key name and id, so key "font_" with id 12 becomes "appwidget_font_12";
 * apply writes asynchronously.
 */
internal fun saveTitlePref(context: Context, appWidgetId: Int, key: String, text: String) {
    val prefs = context.getSharedPreferences(PREFS_NAME, 0).edit()
    prefs.putString(PREF_PREFIX_KEY + key + appWidgetId, text)
    prefs.apply()
}

@SuppressLint("ApplySharedPref")
internal fun loadTitlePref(context: Context, appWidgetId: Int,key: String): String {
    val prefs = context.getSharedPreferences(PREFS_NAME, 0)
    val titleValue = prefs.getString(
        PREF_PREFIX_KEY + key + appWidgetId,
        null)

    return titleValue ?: ""
}

/**
 * Removes only the one key for this id and key name.
 */
internal fun deleteTitlePref(context: Context, appWidgetId: Int, key: String) {
    val prefs = context.getSharedPreferences(PREFS_NAME, 0).edit()
    prefs.remove(PREF_PREFIX_KEY + key + appWidgetId)
    prefs.apply()
}
