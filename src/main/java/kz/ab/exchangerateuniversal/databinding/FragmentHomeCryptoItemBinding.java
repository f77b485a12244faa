/*
 * Exposes the crypto row's views to whoever inflates it and returns the bound model through
 * getRate. Writes go through the abstract setRate; the implementation in this package stores the
 * model in mRate, marks it dirty and requests a rebind. The static inflate and bind overloads
 * resolve fragment_home_crypto_item through ViewDataBinding and cast the result. When no component
 * is given, they use DataBindingUtil's default component.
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

import kz.ab.exchangerateuniversal.model.CryptoModel;

/**
 * Base binding for a crypto row on the home list: the rate row's views, with the coin image in
 * imgCrypto, holding a CryptoModel under the variable id rate.
 */
public abstract class FragmentHomeCryptoItemBinding extends ViewDataBinding {
    @Bindable
    protected CryptoModel mRate;

    /**
     * The parameter order differs from the slot order: the subclass passes slots 1, 7, 4, 2, 3, 6
     * and 5 in this order.
     */
    protected FragmentHomeCryptoItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imgCrypto, android.widget.ImageView imgIndex, android.widget.TextView txtChange,
        android.widget.TextView txtCode, android.widget.TextView txtDate, android.widget.TextView txtValue, androidx.cardview.widget.CardView view2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgCrypto = imgCrypto;
        this.imgIndex = imgIndex;
        this.txtChange = txtChange;
        this.txtCode = txtCode;
        this.txtDate = txtDate;
        this.txtValue = txtValue;
        this.view2 = view2;
    }
    @NonNull
    public final android.widget.ImageView imgCrypto;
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
    public CryptoModel getRate() {
        return mRate;
    }

    public abstract void setRate(@Nullable CryptoModel Rate);

    @NonNull
    public static FragmentHomeCryptoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeCryptoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Uses the same layout id as bind, so inflate and bind yield the same concrete class.
        return ViewDataBinding.<FragmentHomeCryptoItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_home_crypto_item, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentHomeCryptoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeCryptoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentHomeCryptoItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_home_crypto_item, null, false, component);
    }

    @NonNull
    public static FragmentHomeCryptoItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeCryptoItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts whatever binding the mapper returns for the existing view, so the view must come
        // from fragment_home_crypto_item.
        return (FragmentHomeCryptoItemBinding)bind(component, view, kz.ab.exchangerateuniversal.R.layout.fragment_home_crypto_item);
    }
}
