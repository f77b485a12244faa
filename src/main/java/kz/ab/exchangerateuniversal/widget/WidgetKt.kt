@file:JvmName("WidgetKt")

package kz.ab.exchangerateuniversal.widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.widget.RemoteViews
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository

/**
 * SupervisorJob keeps one failed fetch from cancelling the scope for later updates.
 */
private val job = SupervisorJob()
val coroutineScope = CoroutineScope(Dispatchers.IO + job)
val repository = ExchangeRateRepository(Apifactory.api)

fun updateWidgetListView(context: Context, appWidgetId: Int ) : RemoteViews {
    val intent = Intent(context, Widget::class.java)
    intent.action = "reload"
    val piClick = PendingIntent.getBroadcast(context, 0, intent, 0)
    val remoteViews = RemoteViews(context.packageName, R.layout.widget)
    remoteViews.setOnClickPendingIntent(R.id.tvmore, piClick)
    val svcIntent = Intent(context, WidgetService::class.java)
    svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    // Putting the intent's own URI in data makes each widget id's adapter intent distinct.
    svcIntent.data = Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME))
    remoteViews.setRemoteAdapter(R.id.listViewWidget, svcIntent )
    remoteViews.setEmptyView(R.id.listViewWidget, R.id.empty_view)
    setListClick(remoteViews, context, appWidgetId)
    return remoteViews
}

fun setListClick(rv : RemoteViews , context: Context?, appWidgetId: Int) {
    val onItemClick = Intent(context, Widget::class.java)
    onItemClick.action = "click"
    // Request code 0 with an unchanged intent yields one shared template across all widgets.
    val onClickPendingIntent = PendingIntent.getBroadcast(context, 0, onItemClick, 0)
    rv.setPendingIntentTemplate(R.id.listViewWidget, onClickPendingIntent)
}

@SuppressLint("ApplySharedPref")
fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    val widgetText = loadTitlePref(context, appWidgetId,"text_")
    // Empty colour means white; an explicitly saved white is also skipped below and leaves the
    // layout background as is.
    val color1 = if (loadTitlePref(context, appWidgetId,"color_").isEmpty()) { Color.WHITE }
    else {
        loadTitlePref(context, appWidgetId,"color_").toInt()
    }
        // A saved size of 0 is skipped for tv and tvmore.
        val font1 = if (loadTitlePref(context, appWidgetId,"font_").isEmpty()) { 14f }
        else {
            loadTitlePref(context, appWidgetId,"font_").toFloat()
        }

    val remoteViews = RemoteViews(context.packageName, R.layout.widget)
    if(color1 != Color.WHITE) {
        remoteViews.setInt(R.id.viewWidget, "setBackgroundColor", color1)
    }

    if (font1>0) {

        remoteViews.setFloat(R.id.tv, "setTextSize", font1)
        remoteViews.setFloat(R.id.tvmore,"setTextSize", font1)
    }
    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
}
