/*
 * Abstract binding for the fragment_crypto_item layout. It holds final references to ten views of
 * that layout and one bindable CryptoModel. Static inflate and bind methods build a concrete
 * binding from a LayoutInflater or an existing View. The views arrive once through a subclass
 * constructor, and the subclass also implements setRate. getRate returns the last value setRate
 * stored, so it is null before the first call.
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
import kz.ab.exchangerateuniversal.model.CryptoModel;

@SuppressWarnings("unused")
public abstract class FragmentCryptoItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imgCrypto;

    @NonNull
    public final ImageView imgGroup;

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
    public final CardView view2;

    @NonNull
    public final LinearLayout viewCrypto;

    @NonNull
    public final LinearLayout viewCryptocurrency;

    /**
     * Crypto rate shown by this item. Change it only through setRate, because that call also marks
     * the binding dirty and schedules the view update.
     */
    @Bindable
    protected CryptoModel mRate;

    /**
     * Receives views the subclass has already located in the inflated layout. _localFieldCount is
     * the number of observable fields the base class watches.
     */
    protected FragmentCryptoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        ImageView imgCrypto, ImageView imgGroup,
                                        TextView txtChange, TextView txtCode,
                                        TextView txtDate, TextView txtName,
                                        TextView txtValue, CardView view2,
                                        LinearLayout viewCrypto, LinearLayout viewCryptocurrency) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgCrypto = imgCrypto;
        this.imgGroup = imgGroup;
        this.txtChange = txtChange;
        this.txtCode = txtCode;
        this.txtDate = txtDate;
        this.txtName = txtName;
        this.txtValue = txtValue;
        this.view2 = view2;
        this.viewCrypto = viewCrypto;
        this.viewCryptocurrency = viewCryptocurrency;
    }

    public abstract void setRate(@Nullable CryptoModel pRate);

    @Nullable
    public CryptoModel getRate() {
        return mRate;
    }

    @NonNull
    public static FragmentCryptoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentCryptoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A non-null root with attachToRoot false gives the item its parent's layout params
        // without adding it to the parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_crypto_item, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCryptoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentCryptoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root comes back detached and without parent layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_crypto_item, null, false, component);
    }

    public static FragmentCryptoItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCryptoItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_crypto_item.
        return (FragmentCryptoItemBinding) bind(component, view, R.layout.fragment_crypto_item);
    }
}
