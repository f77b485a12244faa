/*
 * Abstract binding for the fragment_exchangers_item layout, which shows one exchanger with buy and
 * sell rows for USD, EUR and RUB. It keeps final references to eighteen views (texts, images and
 * containers) plus one bindable ExchangersModel. Static inflate and bind methods produce a
 * concrete binding from a LayoutInflater or an existing View. A subclass passes every view through
 * the constructor and implements setRate. getRate returns the last stored model, so it is null
 * until setRate is called.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.ExchangersModel;

@SuppressWarnings("unused")
public abstract class FragmentExchangersItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView buyText;

    @NonNull
    public final LinearLayout eurView;

    @NonNull
    public final ImageView imgExchanger;

    @NonNull
    public final LinearLayout obmenMainView;

    @NonNull
    public final ImageView rateEURimageView;

    @NonNull
    public final ImageView rateRUBimageView;

    @NonNull
    public final ImageView rateUSDimageView;

    @NonNull
    public final LinearLayout rubView;

    @NonNull
    public final TextView sellText;

    @NonNull
    public final TextView txtBuyEUR;

    @NonNull
    public final TextView txtBuyRUB;

    @NonNull
    public final TextView txtBuyUSD;

    @NonNull
    public final TextView txtExchangerName;

    @NonNull
    public final TextView txtSellEUR;

    @NonNull
    public final TextView txtSellRUB;

    @NonNull
    public final TextView txtSellUSD;

    @NonNull
    public final LinearLayout usdView;

    @NonNull
    public final LinearLayout viewEx;

    /**
     * Exchanger shown by this item. It is written only by the subclass's setRate, which also flags
     * the binding dirty and requests a rebind, so direct assignment would not refresh the views.
     */
    @Bindable
    protected ExchangersModel mRate;

    /**
     * Parameters follow the field order, and the subclass must pass them in exactly that order
     * from its mapped views array, because many share a type and a swap would still compile.
     * _localFieldCount is the number of observable fields tracked.
     */
    protected FragmentExchangersItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            TextView buyText, LinearLayout eurView,
                                            ImageView imgExchanger, LinearLayout obmenMainView,
                                            ImageView rateEURimageView, ImageView rateRUBimageView,
                                            ImageView rateUSDimageView, LinearLayout rubView,
                                            TextView sellText, TextView txtBuyEUR,
                                            TextView txtBuyRUB, TextView txtBuyUSD,
                                            TextView txtExchangerName, TextView txtSellEUR,
                                            TextView txtSellRUB, TextView txtSellUSD,
                                            LinearLayout usdView, LinearLayout viewEx) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyText = buyText;
        this.eurView = eurView;
        this.imgExchanger = imgExchanger;
        this.obmenMainView = obmenMainView;
        this.rateEURimageView = rateEURimageView;
        this.rateRUBimageView = rateRUBimageView;
        this.rateUSDimageView = rateUSDimageView;
        this.rubView = rubView;
        this.sellText = sellText;
        this.txtBuyEUR = txtBuyEUR;
        this.txtBuyRUB = txtBuyRUB;
        this.txtBuyUSD = txtBuyUSD;
        this.txtExchangerName = txtExchangerName;
        this.txtSellEUR = txtSellEUR;
        this.txtSellRUB = txtSellRUB;
        this.txtSellUSD = txtSellUSD;
        this.usdView = usdView;
        this.viewEx = viewEx;
    }

    public abstract void setRate(@Nullable ExchangersModel pRate);

    @Nullable
    public ExchangersModel getRate() {
        return mRate;
    }

    @NonNull
    public static FragmentExchangersItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentExchangersItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false the inflated item takes the parent's layout params but is not
        // added to it, matching how list adapters inflate rows.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_exchangers_item, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentExchangersItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentExchangersItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the root has no parent layout params until it is added
        // somewhere.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_exchangers_item, null, false, component);
    }

    public static FragmentExchangersItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentExchangersItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast succeeds only for a view inflated from fragment_exchangers_item.
        return (FragmentExchangersItemBinding) bind(component, view, R.layout.fragment_exchangers_item);
    }
}
