/*
 * Abstract binding for the fragment_allcurrencies_item layout. It holds final references to ten
 * views of that layout and one bindable ExchangerateModel. Its static inflate and bind methods
 * turn a LayoutInflater or an already inflated View into a concrete binding. A subclass hands in
 * the views once through the constructor and supplies setRate. getRate returns whatever setRate
 * last stored, so it is null until a rate is set.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.ExchangerateModel;

@SuppressWarnings("unused")
public abstract class FragmentAllcurrenciesItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imgCurrency;

    @NonNull
    public final ImageView imgGroup;

    @NonNull
    public final ImageView imgIndex;

    @NonNull
    public final TextView txtChange;

    @NonNull
    public final TextView txtCode;

    @NonNull
    public final TextView txtDate;

    @NonNull
    public final TextView txtName;

    @NonNull
    public final TextView txtValue;

    @NonNull
    public final LinearLayout valView;

    @NonNull
    public final CardView view2;

    /**
     * Rate shown by this item. It is written only through the subclass's setRate, which also
     * schedules a rebind, so assigning the field directly would leave the views showing stale
     * values.
     */
    @Bindable
    protected ExchangerateModel mRate;

    /**
     * The subclass calls this after it has located every view in the inflated layout.
     * _localFieldCount tells the base class how many observable fields it tracks.
     */
    protected FragmentAllcurrenciesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                               ImageView imgCurrency, ImageView imgGroup, ImageView imgIndex,
                                               TextView txtChange, TextView txtCode, TextView txtDate,
                                               TextView txtName, TextView txtValue, LinearLayout valView,
                                               CardView view2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgCurrency = imgCurrency;
        this.imgGroup = imgGroup;
        this.imgIndex = imgIndex;
        this.txtChange = txtChange;
        this.txtCode = txtCode;
        this.txtDate = txtDate;
        this.txtName = txtName;
        this.txtValue = txtValue;
        this.valView = valView;
        this.view2 = view2;
    }

    public abstract void setRate(@Nullable ExchangerateModel pRate);

    @Nullable
    public ExchangerateModel getRate() {
        return mRate;
    }

    @NonNull
    public static FragmentAllcurrenciesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentAllcurrenciesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false and a non-null root, the root's layout params apply but the view
        // is not added to it, which is the usual way to inflate list items.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_allcurrencies_item, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentAllcurrenciesItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentAllcurrenciesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the returned binding's root is
        // detached and has no parent layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_allcurrencies_item, null, false, component);
    }

    public static FragmentAllcurrenciesItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAllcurrenciesItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_allcurrencies_item.
        return (FragmentAllcurrenciesItemBinding) bind(component, view, R.layout.fragment_allcurrencies_item);
    }
}
