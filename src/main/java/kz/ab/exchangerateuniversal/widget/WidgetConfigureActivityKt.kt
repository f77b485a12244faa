@file:JvmName("WidgetConfigureActivityKt")

package kz.ab.exchangerateuniversal.widget

import android.annotation.SuppressLint
import android.content.Context

private const val PREFS_NAME = "kz.ab.exchangerateuniversal.Widget"
private const val PREF_PREFIX_KEY = "appwidget_"

/**
 * Keys are "appwidget_" + key + id, e.g. "appwidget_font_7" for widget 7.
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

    // A missing key reads as an empty string, which callers treat as "use the default".
    return titleValue ?: ""
}

internal fun deleteTitlePref(context: Context, appWidgetId: Int, key: String) {
    val prefs = context.getSharedPreferences(PREFS_NAME, 0).edit()
    prefs.remove(PREF_PREFIX_KEY + key + appWidgetId)
    prefs.apply()
}
