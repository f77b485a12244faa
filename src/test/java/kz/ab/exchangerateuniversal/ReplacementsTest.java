/*
 * Checks two library behaviours the app relies on: turning an XML rates feed into JSON, and the
 * swipe callback of the drag-and-swipe list helper. Each test calls the library directly, without
 * starting an activity. The Robolectric runner supplies the Android classes both tests use.
 */
package kz.ab.exchangerateuniversal;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;
import github.nisrulz.recyclerviewhelper.RVHAdapter;
import github.nisrulz.recyclerviewhelper.RVHItemTouchHelperCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The working replacements in stubs/ that the app's jobs run through. */
@RunWith(RobolectricTestRunner.class)
public class ReplacementsTest {

    @Test
    public void xmlFeedBecomesTheJsonArchiveViewModelParses() throws Exception {
        String xml = "<?xml version=\"1.0\"?><ValCurs Date=\"05.03.2024\" name=\"m\"><Valute ID=\"a\"><CharCode>AUD</CharCode><Value>59,4</Value></Valute><Valute ID=\"b\"><CharCode>AZN</CharCode></Valute></ValCurs>";
        // Attributes and child elements become keys of one object, and the repeated Valute
        // elements become an array. Element text stays a string, so the decimal comma in 59,4 is
        // kept. The second entry has no Value child, so its key is simply absent, not null.
        XmlToJson json = new XmlToJson.Builder(xml).build();
        assertEquals("{\"ValCurs\":{\"Date\":\"05.03.2024\",\"name\":\"m\",\"Valute\":[{\"ID\":\"a\",\"CharCode\":\"AUD\",\"Value\":\"59,4\"},{\"ID\":\"b\",\"CharCode\":\"AZN\"}]}}", json.toString());
    }

    @Test
    public void swipeCallsOnItemDismiss() {
        final List<String> calls = new ArrayList<>();
        // A minimal adapter that records which helper callbacks fire. It holds no items, so the
        // view-holder methods are not used by this test.
        class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RVHAdapter {
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {}
            public int getItemCount() { return 0; }
            public boolean onItemMove(int from, int to) { calls.add("move"); return true; }
            public void onItemDismiss(int position, int direction) { calls.add("dismiss " + direction); }
        }
        // With all three flags true, a swipe must reach onItemDismiss with its direction.
        RVHItemTouchHelperCallback callback = new RVHItemTouchHelperCallback(new Adapter(), true, true, true);
        callback.onSwiped(new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) {}, ItemTouchHelper.START);
        // Exactly one call is expected: a dismiss carrying START. A recorded move would make this
        // fail.
        assertEquals("[dismiss " + ItemTouchHelper.START + "]", calls.toString());
    }
}
