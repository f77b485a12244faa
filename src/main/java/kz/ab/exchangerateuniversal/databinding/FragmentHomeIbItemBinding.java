/*
 * Exposes the interbank row's two image views, its four text views and its card to whoever
 * inflates it, and keeps the bound ExchangerateIBModel in mRate. Reads go through getRate, and
 * writes go through the abstract setRate that a concrete subclass provides. The static inflate
 * overloads build fragment_home_ib_item through ViewDataBinding.inflateInternal, and bind attaches
 * to a view already inflated from that layout. The overloads that take no component pass
 * DataBindingUtil's default component.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kz.ab.exchangerateuniversal.model.ExchangerateIBModel;

/**
 * Base binding for an interbank rate row: the rate row's views, holding an ExchangerateIBModel
 * under the variable id rate.
 */
public abstract class FragmentHomeIbItemBinding extends ViewDataBinding {
    @Bindable
    protected ExchangerateIBModel mRate;

    /**
     * The view parameters follow the alphabetical order of the view names, and Java matches
     * arguments by position, so a subclass must pass its views in this order.
     */
    protected FragmentHomeIbItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imgCurrency, android.widget.ImageView imgIndex, android.widget.TextView txtChange,
        android.widget.TextView txtCode, android.widget.TextView txtDate, android.widget.TextView txtValue, androidx.cardview.widget.CardView view2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgCurrency = imgCurrency;
        this.imgIndex = imgIndex;
        this.txtChange = txtChange;
        this.txtCode = txtCode;
        this.txtDate = txtDate;
        this.txtValue = txtValue;
        this.view2 = view2;
    }
    @NonNull
    public final android.widget.ImageView imgCurrency;
    @NonNull
    public final android.widget.ImageView imgIndex;
    @NonNull
    public final android.widget.TextView txtChange;
    @NonNull
    public final android.widget.TextView txtCode;
    @NonNull
    public final android.widget.TextView txtDate;
    @NonNull
    public final android.widget.TextView txtValue;
    @NonNull
    public final androidx.cardview.widget.CardView view2;

    @Nullable
    public ExchangerateIBModel getRate() {
        return mRate;
    }

    public abstract void setRate(@Nullable ExchangerateIBModel Rate);

    @NonNull
    public static FragmentHomeIbItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeIbItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id tells the registered mapper which binding class to create; with
        // attachToRoot true the inflated view is added to root.
        return ViewDataBinding.<FragmentHomeIbItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_home_ib_item, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentHomeIbItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeIbItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false inflates a detached view, which the caller must add
        // or return itself.
        return ViewDataBinding.<FragmentHomeIbItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_home_ib_item, null, false, component);
    }

    @NonNull
    public static FragmentHomeIbItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeIbItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentHomeIbItemBinding)bind(component, view, kz.ab.exchangerateuniversal.R.layout.fragment_home_ib_item);
    }
}
