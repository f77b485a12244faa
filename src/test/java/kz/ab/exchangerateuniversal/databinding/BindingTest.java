/*
 * Checks the generated data-binding classes under Robolectric. Each listed layout must inflate to
 * its matching Impl class and survive a binding pass and a measure. The home rate and crypto rows
 * must also show the text of the model set on them. In every case executePendingBindings is what
 * pushes a set model into the views before their text is read.
 */
package kz.ab.exchangerateuniversal.databinding;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import org.robolectric.RuntimeEnvironment;
import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.CryptoModel;
import kz.ab.exchangerateuniversal.model.ExchangerateModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingTest {
    /**
     * A new inflater on each call, built over an AppCompat light theme so that theme attributes in
     * the layouts resolve even though the test application is a plain Application.
     */
    private LayoutInflater inflater() {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light));
    }

    @Test
    public void everyLayoutInflatesToItsImpl() {
        // ids and cls are parallel arrays: layout i must inflate to class i, so a new layout needs
        // its Impl class at the same index.
        int[] ids = {R.layout.fragment_allcurrencies_item, R.layout.fragment_crypto_item, R.layout.fragment_exchangers_item, R.layout.fragment_favorite_group_item, R.layout.fragment_home, R.layout.fragment_home_crypto_item, R.layout.fragment_home_favorites, R.layout.fragment_home_ib_item, R.layout.fragment_home_rate_group_item, R.layout.fragment_home_rate_item, R.layout.fragment_home_resource_item, R.layout.fragment_resources, R.layout.fragment_resources_item, R.layout.fragment_settings_group_item, R.layout.item_main_exchanger};
        Class<?>[] cls = {FragmentAllcurrenciesItemBindingImpl.class, FragmentCryptoItemBindingImpl.class, FragmentExchangersItemBindingImpl.class, FragmentFavoriteGroupItemBindingImpl.class, FragmentHomeBindingImpl.class, FragmentHomeCryptoItemBindingImpl.class, FragmentHomeFavoritesBindingImpl.class, FragmentHomeIbItemBindingImpl.class, FragmentHomeRateGroupItemBindingImpl.class, FragmentHomeRateItemBindingImpl.class, FragmentHomeResourceItemBindingImpl.class, FragmentResourcesBindingImpl.class, FragmentResourcesItemBindingImpl.class, FragmentSettingsGroupItemBindingImpl.class, ItemMainExchangerBindingImpl.class};
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < ids.length; i++) {
            // Passing the parent with attachToParent false gives the root FrameLayout params
            // without adding it; the view is added by hand below.
            ViewDataBinding b = DataBindingUtil.inflate(inflater(), ids[i], parent, false);
            assertEquals(cls[i], b.getClass());
            b.executePendingBindings();
            parent.addView(b.getRoot());
            // Specs of 0 are UNSPECIFIED, so each root is measured at its wanted size. A bound
            // view that throws while measuring fails the test, and removeAllViews leaves the
            // parent empty for the next layout.
            parent.measure(0, 0);
            parent.removeAllViews();
        }
    }

    @Test
    public void rateRowShowsModel() {
        FragmentHomeRateItemBinding b = DataBindingUtil.inflate(inflater(), R.layout.fragment_home_rate_item, null, false);
        b.setRate(new ExchangerateModel("USD", "470.5", "+0.5", "1", "01.02.2024", null));
        b.executePendingBindings();
        assertEquals("USD", b.txtCode.getText().toString());
        assertEquals("01.02.2024", b.txtDate.getText().toString());
        assertEquals("+0.5", b.txtChange.getText().toString());
        b.setRate(new ExchangerateModel("JPY", "3.1", "-1", "100", "01.02.2024", null));
        b.executePendingBindings();
        // With an amount other than 1, the code field shows the amount, a line break and the code,
        // here 100 and JPY; with amount 1 only USD shows.
        assertEquals("100\nJPY", b.txtCode.getText().toString());
        assertNotNull(b.getRoot().findViewById(R.id.txtValue));

        FragmentHomeCryptoItemBinding c = DataBindingUtil.inflate(inflater(), R.layout.fragment_home_crypto_item, null, false);
        c.setRate(new CryptoModel("BTC", "Bitcoin", "42000", "1", "+1.5", "02/01/2024", null));
        c.executePendingBindings();
        assertEquals("BTC", c.txtCode.getText().toString());
        // The model carries 02/01/2024 and the row shows 01.02.2024, so the crypto date is read
        // month first and shown as day.month.year.
        assertEquals("01.02.2024", c.txtDate.getText().toString());
    }
}
