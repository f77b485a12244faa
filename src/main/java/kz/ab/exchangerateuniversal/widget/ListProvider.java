/*
 * Builds the rows of a home-screen widget list of exchange rates against the tenge from lists
 * saved in TinyDB. The framework calls onCreate first, then onDataSetChanged to rebuild
 * listItemList, then getCount and getViewAt for each row. Each row shows code, amount, symbol,
 * rate, a flag drawable and a change colored by its sign.
 */
package kz.ab.exchangerateuniversal.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.utils.TinyDB;

public class ListProvider implements RemoteViewsService.RemoteViewsFactory {

    private Map<String, String> nameSymb;
    private ArrayList<ListItem> listItemList;
    private Context context = null;
    private int appWidgetId;


    public ListProvider(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        nameSymb = new HashMap<>();
        // codes[i] pairs with symbols[i], so both arrays must keep the same order and the length
        // of 43 the loop assumes; the second BYN put overwrites with the same symbol.
        String [] codes = {"AUD","GBP","DKK","AED","USD","EUR","CAD","CNY","KWD","KGS","LVL","MDL","NOK","SAR","RUB","XDR","SGD","TRL","UZS","UAH","SEK","CHF","EEK","KRW","JPY","BYN","PLN","ZAR","TRY","HUF","CZK","TJS","HKD","BRL","MYR","AZN","INR","THB","AMD","GEL","IRR","MXN","BYN"};
        String [] symbols = {"$","£","kr","Dh", "$","€","$","¥","KD","с","Ls","L","kr","SR", "₽","XDR","$","TL","so’m", "₴","kr","₣","kr","₩","¥","Br", "zł","R","₺","Ft","Kč","с.","$","$","RM","man", "₹","฿","դր.","ლ.","IR","$","Br"};
        for (int i = 0; i < 43 ; ++i) {
            nameSymb.put(codes[i], symbols[i]);
        }
    }
    private void populateListItem() {

        // Clearing first keeps a refresh from appending copies of the previous rows.
        listItemList.clear();

        // get titles, descriptions, changes and quants from TinyDB
        TinyDB tinydb = new TinyDB(context);
        ArrayList<String> titles = tinydb.getListString("titles_widget");
        ArrayList<String> description = tinydb.getListString("descriptions_widget");
        ArrayList<String> changes = tinydb.getListString("changes_widget");
        ArrayList<String> quants = tinydb.getListString("quants_widget");

        // The four lists are read as parallel, so description, changes and quants must each hold
        // an entry at every title's index.
        for (int i = 0; i < titles.size(); i++) {
            ListItem listItem = new ListItem();
            // For title USD, quant 1 and description 450.00 the heading reads "USD 1$ = 450.00 ₸".
            listItem.heading = titles.get(i)  + " " + quants.get(i) + nameSymb.get(titles.get(i)) + " = " + description.get(i) + " ₸";
            listItem.content = changes.get(i);
            String idName = "drawable/";
            // "try" is a reserved word, so its drawable is named "try_"
            if (titles.get(i).equals("TRY"))
                idName = idName + titles.get(i).toLowerCase() + "_";
            else idName = idName + titles.get(i).toLowerCase();

            // getIdentifier returns 0 when no drawable has that name.
            listItem.id = context.getResources()
                    .getIdentifier(idName, null, context.getPackageName());
            listItemList.add(listItem);
        }

    }

    @Override
    public void onCreate() {
        // The list exists only after this runs, so onDataSetChanged must come after onCreate.
        listItemList  = new ArrayList<>();
    }

    @Override
    public void onDataSetChanged() {

        populateListItem();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {

        return listItemList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {

        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.item_widget);

        ListItem listItem = listItemList.get(position);
        rv.setTextViewText(R.id.heading, listItem.heading);
        rv.setTextViewText(R.id.content, listItem.content);

        rv.setImageViewResource(R.id.imageWidget, listItem.id);
        // A change starting with "-" gets the error color and a down arrow, anything else is
        // green; content must be non-empty for substring.
        if (listItem.content.substring(0,1).equals("-"))
            rv.setTextColor(R.id.content,  context.getResources().getColor(R.color.design_default_color_error));
        else rv.setTextColor(R.id.content,  context.getResources().getColor(R.color.colorGreen));
        // Only exactly "0.00" gets the checkmark, still in green, so "-0.00" shows a down arrow.
        if (listItem.content.equals("0.00")) rv.setImageViewResource(R.id.imgWidgindex, R.drawable.ic_checkmark);
        else if (listItem.content.substring(0,1).equals("-")) rv.setImageViewResource(R.id.imgWidgindex, R.drawable.ic_down);
        else rv.setImageViewResource(R.id.imgWidgindex, R.drawable.ic_up);

        // The framework merges this fill-in intent, carrying the row position, with the list's
        // click template, so heading, flag and change all report the same row.
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("item_position", position);
        rv.setOnClickFillInIntent(R.id.heading, fillInIntent);
        rv.setOnClickFillInIntent(R.id.imageWidget, fillInIntent);
        rv.setOnClickFillInIntent(R.id.content, fillInIntent);

        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {

        // Null makes the framework show its default loading view.
        return null;
    }


    @Override
    public int getViewTypeCount() {

        return 1;
    }

    @Override
    public long getItemId(int position) {

        // The position serves as the id, so ids hold only while the row order in TinyDB stays the
        // same.
        return position;
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

}
