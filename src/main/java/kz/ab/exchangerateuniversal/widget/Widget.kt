/*
 * Draws and refreshes a home-screen widget that lists exchange rates. onUpdate first applies each
 * widget's saved background colour and font size through updateAppWidget. Then updateData fetches
 * rates for the country stored under current_country on the shared IO scope and writes them to
 * TinyDB as four parallel lists. The coroutine posts a message to messageHandler, which rebuilds
 * the list layout through updateWidgetListView and makes AppWidgetManager reload the list rows.
 * The provider keeps the last context, manager and widget id in fields so the handler can reach
 * them, and a reload broadcast reruns onUpdate for every placed widget.
 */
package kz.ab.exchangerateuniversal.widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.RemoteViews
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.utils.TinyDB

class Widget : AppWidgetProvider() {
    val ITEM_POSITION = "item_position"
    /**
     * Same string updateWidgetListView sets on the tvmore click intent; onReceive compares against
     * it to start a refresh.
     */
    var ACTION_WIDGET_RELOAD = "reload"
    /**
     * Same string setListClick puts on the list row template intent.
     */
    val ACTION_ON_CLICK = "click"
    /**
     * Overwritten on each loop pass in onUpdate, so after a multi-widget update these fields hold
     * the last id, context and manager.
     */
    private var appWidgetId: Int = 0
    var appWidgetManager: AppWidgetManager? = null
    var context: Context? = null

    /**
     * Each id gets its prefs-based layout drawn first; updateData then refreshes the shared rate
     * lists once per id, not once per call.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            this.context = context; this.appWidgetManager = appWidgetManager; this.appWidgetId = appWidgetId
            updateAppWidget(context, appWidgetManager, appWidgetId)
            updateData(context)
        }
    }

    /**
     * Removes the three per-widget keys the configure activity writes, so no settings remain
     * stored for removed ids.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            deleteTitlePref(context, appWidgetId, "text_")
            deleteTitlePref(context, appWidgetId, "font_")
            deleteTitlePref(context, appWidgetId, "color_")
        }
    }

    /**
     * Runs the fetch on the shared IO scope; the four lists are stored in parallel, so a rate with
     * a null field is skipped in all of them and their indexes stay together.
     */
    internal fun updateData(context : Context) {
        val db = TinyDB(context)
        var exchangeRatesModels: List<ExchangerateModel> = arrayListOf()
        val currentCountry = db.getString("current_country")
        // Copied before launching because the field changes on the next onUpdate loop pass while
        // this coroutine runs later, so each message carries its own id.
        val id = appWidgetId
        coroutineScope.launch {
            // A failed fetch throws; the stored rates stay as they are and nothing is redrawn.
            exchangeRatesModels = try {
                repository.getExchangeRates("https://kursyvalut.info/api/NB/$currentCountry.json")
            } catch (e: Exception) {
                e.printStackTrace()
                return@launch
            }
            val titles = arrayListOf<String>()
            val description = arrayListOf<String>()
            val changes = arrayListOf<String>()
            val quants = arrayListOf<String>()
            for (item: ExchangerateModel in exchangeRatesModels) {
                if (item.code == null || item.value == null || item.change == null || item.amount == null) continue
                item.code?.let { titles.add(it) }
                item.value?.let { description.add(it)}
                item.change?.let { changes.add(it) }
                item.amount?.let { quants.add(it) }
                Log.e("Code", "${item.code}")
            }
            // Each successful fetch replaces the whole lists; an empty result stores four empty
            // lists.
            db.putListString("titles_widget", titles)
            db.putListString("descriptions_widget", description)
            db.putListString("changes_widget", changes)
            db.putListString("quants_widget",quants)
            // Hands off to messageHandler, which redraws the list view for this update's widget id.
            messageHandler.obtainMessage(0, id, 0).sendToTarget()
        }
    }


// Rebuilds the widget list once fresh rates have been stored
val messageHandler = object :Handler(){
    // Handler() binds to the looper of the thread that creates the provider, so this runs there,
    // not on the IO thread that sent the message.
    override fun handleMessage(msg:Message) {
        super.handleMessage(msg)
        // When context is null, remoteViews stays null and the updateAppWidget call still runs.
        val remoteViews = context?.let { updateWidgetListView(it,msg.arg1) }
        // msg.arg1 is the widget id that updateData passed to obtainMessage.
        appWidgetManager?.updateAppWidget(msg.arg1, remoteViews)
        // Makes the list's remote adapter reload its rows so the freshly stored lists appear.
        appWidgetManager?.notifyAppWidgetViewDataChanged(msg.arg1, R.id.listViewWidget)
    }
}


    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Collects the ids of every instance of this provider and runs the full onUpdate path for
        // each.
        if (intent.action == ACTION_WIDGET_RELOAD) AppWidgetManager.getInstance(context).let { onUpdate(context, it, it.getAppWidgetIds(ComponentName(context, Widget::class.java))) }
    }

    override fun onEnabled(context: Context) {}

    override fun onDisabled(context: Context) {}
}

/**
 * SupervisorJob keeps one failed child from cancelling the scope, so later launches still run.
 */
private val job = SupervisorJob()
/**
 * A single top-level scope and repository shared by all provider instances.
 */
val coroutineScope = CoroutineScope(Dispatchers.IO + job)
val repository = ExchangeRateRepository(Apifactory.api)

/**
 * Builds the list layout: tvmore sends a reload broadcast, and the list is bound to WidgetService
 * for this widget id.
 */
fun updateWidgetListView(context: Context, appWidgetId: Int ) : RemoteViews {
    val intent = Intent(context, Widget::class.java)
    intent.action = "reload"
    val piClick = PendingIntent.getBroadcast(context, 0, intent, 0)
    val remoteViews = RemoteViews(context.packageName, R.layout.widget)
    remoteViews.setOnClickPendingIntent(R.id.tvmore, piClick)
    val svcIntent = Intent(context, WidgetService::class.java)
    svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    // Putting the intent's own URI in its data makes intents for different widget ids unequal
    // under Intent.filterEquals, which extras alone do not, so each widget gets its own adapter.
    svcIntent.data = Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME))
    remoteViews.setRemoteAdapter(R.id.listViewWidget, svcIntent )
    remoteViews.setEmptyView(R.id.listViewWidget, R.id.empty_view)
    setListClick(remoteViews, context, appWidgetId)
    return remoteViews
}

/**
 * One broadcast template with action click serves every list row; any fill-in intent a row sets is
 * merged into it.
 */
fun setListClick(rv : RemoteViews , context: Context?, appWidgetId: Int) {
    val onItemClick = Intent(context, Widget::class.java)
    onItemClick.action = "click"
    val onClickPendingIntent = PendingIntent.getBroadcast(context, 0, onItemClick, 0)
    rv.setPendingIntentTemplate(R.id.listViewWidget, onClickPendingIntent)
}

@SuppressLint("ApplySharedPref")
fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    val backgroundColor = if (loadTitlePref(context, appWidgetId,"color_").isEmpty()) { Color.WHITE }
    else {
        loadTitlePref(context, appWidgetId,"color_").toInt()
    }
        // A saved size of 0 is skipped for tv and tvmore.
        val fontSize = if (loadTitlePref(context, appWidgetId,"font_").isEmpty()) { 14f }
        else {
            loadTitlePref(context, appWidgetId,"font_").toFloat()
        }

    val remoteViews = RemoteViews(context.packageName, R.layout.widget)
    // A white colour skips the call and leaves the layout's own background, so a saved white
    // counts the same as none.
    if(backgroundColor != Color.WHITE) {
        remoteViews.setInt(R.id.viewWidget, "setBackgroundColor", backgroundColor)
    }

    if (fontSize>0) {

        remoteViews.setFloat(R.id.tv, "setTextSize", fontSize)
        remoteViews.setFloat(R.id.tvmore,"setTextSize", fontSize)
    }
    // Full update with colour and size only; updateWidgetListView attaches the list adapter later,
    // when fresh rates arrive.
    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
}
