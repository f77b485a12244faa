package kz.ab.exchangerateuniversal.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.util.Log
import kotlinx.coroutines.launch
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.utils.TinyDB

class Widget : AppWidgetProvider() {
    val ITEM_POSITION = "item_position"
    var ACTION_WIDGET_RELOAD = "reload"
    val ACTION_ON_CLICK = "click"
    private var appWidgetId: Int = 0
    var appWidgetMng: AppWidgetManager? = null
    var cont: Context? = null

    /**
     * Each id gets its prefs-based layout drawn first; update_data then refreshes the shared rate
     * lists once per id, not once per call.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            cont = context; appWidgetMng = appWidgetManager; this.appWidgetId = appWidgetId
            updateAppWidget(context, appWidgetManager, appWidgetId)
            update_data(context)
        }
    }

    /**
     * Removes the three per-widget keys written by the configure screen so a reused id starts from
     * defaults.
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
    internal fun update_data(cont : Context) {
        val db = TinyDB(cont)
        var exchangeRatesModels: List<ExchangerateModel> = arrayListOf()
        val currentCountry = db.getString("current_country")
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
    override fun handleMessage(msg:Message) {
        super.handleMessage(msg)
        // When cont is null, remoteViews stays null and the updateAppWidget call still runs.
        val remoteViews = cont?.let { updateWidgetListView(it,msg.arg1) }
        appWidgetMng?.updateAppWidget(msg.arg1, remoteViews)
        appWidgetMng?.notifyAppWidgetViewDataChanged(msg.arg1, R.id.listViewWidget)
    }
}


    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == ACTION_WIDGET_RELOAD) AppWidgetManager.getInstance(context).let { onUpdate(context, it, it.getAppWidgetIds(ComponentName(context, Widget::class.java))) }
    }

    override fun onEnabled(context: Context) {}

    override fun onDisabled(context: Context) {}
}
