/*
 * Declares the view holder for an exchanger card in the main list. It exposes seventeen views and
 * keeps a bindable ExchangersModel in mRate. Per currency (USD, EUR, RUB) there is a LinearLayout,
 * an ImageView and a buy and a sell TextView, alongside the shared header views. Subclasses
 * receive every view already resolved and implement setRate. The static inflate and bind overloads
 * target item_main_exchanger, with the component-free ones passing DataBindingUtil's default
 * component to the deprecated ones.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import kz.ab.exchangerateuniversal.model.ExchangersModel;

public abstract class ItemMainExchangerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView buyText;
    /**
     * One LinearLayout is named for each currency code: eurView, rubView and usdView.
     */
    @NonNull
    public final android.widget.LinearLayout eurView;
    @NonNull
    public final android.widget.ImageView imgExchanger;
    @NonNull
    public final android.widget.LinearLayout obmenMainView;
    /**
     * One ImageView per currency, each named by its code; subclasses choose what each one shows.
     */
    @NonNull
    public final android.widget.ImageView rateEURimageView;
    @NonNull
    public final android.widget.ImageView rateRUBimageView;
    @NonNull
    public final android.widget.ImageView rateUSDimageView;
    @NonNull
    public final android.widget.LinearLayout rubView;
    @NonNull
    public final android.widget.TextView sellText;
    /**
     * Buy and sell TextViews, one pair per currency.
     */
    @NonNull
    public final android.widget.TextView txtBuyEUR;
    @NonNull
    public final android.widget.TextView txtBuyRUB;
    @NonNull
    public final android.widget.TextView txtBuyUSD;
    @NonNull
    public final android.widget.TextView txtExchangerName;
    @NonNull
    public final android.widget.TextView txtSellEUR;
    @NonNull
    public final android.widget.TextView txtSellRUB;
    @NonNull
    public final android.widget.TextView txtSellUSD;
    @NonNull
    public final android.widget.LinearLayout usdView;
    /**
     * Shared with every subclass through getRate; only setRate writes it.
     */
    @Bindable
    protected ExchangersModel mRate;

    /**
     * Parameters are ordered alphabetically by view name. A subclass must match this order
     * exactly, since most arguments share a type and a swap would still compile.
     */
    protected ItemMainExchangerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView buyText
        , android.widget.LinearLayout eurView
        , android.widget.ImageView imgExchanger
        , android.widget.LinearLayout obmenMainView
        , android.widget.ImageView rateEURimageView
        , android.widget.ImageView rateRUBimageView
        , android.widget.ImageView rateUSDimageView
        , android.widget.LinearLayout rubView
        , android.widget.TextView sellText
        , android.widget.TextView txtBuyEUR
        , android.widget.TextView txtBuyRUB
        , android.widget.TextView txtBuyUSD
        , android.widget.TextView txtExchangerName
        , android.widget.TextView txtSellEUR
        , android.widget.TextView txtSellRUB
        , android.widget.TextView txtSellUSD
        , android.widget.LinearLayout usdView
    ) {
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
    }

    /**
     * Implementations decide whether storing the model also refreshes the views.
     */
    public abstract void setRate(@Nullable ExchangersModel rate);

    @Nullable
    public ExchangersModel getRate() {
        return mRate;
    }

    @NonNull
    public static ItemMainExchangerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMainExchangerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the view is not
        // added to it.
        return androidx.databinding.ViewDataBinding.<ItemMainExchangerBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.item_main_exchanger, root, attachToRoot, component);
    }
    @NonNull
    public static ItemMainExchangerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMainExchangerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Without a parent, the view comes back detached and has no parent layout parameters.
        return androidx.databinding.ViewDataBinding.<ItemMainExchangerBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.item_main_exchanger, null, false, component);
    }
    @NonNull
    public static ItemMainExchangerBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMainExchangerBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast assumes the view came from item_main_exchanger.
        return (ItemMainExchangerBinding)bind(component, view, kz.ab.exchangerateuniversal.R.layout.item_main_exchanger);
    }
}
