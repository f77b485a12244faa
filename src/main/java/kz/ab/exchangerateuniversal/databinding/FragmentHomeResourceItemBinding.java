/*
 * Base type for the fragment_home_resource_item layout, bound to a ResourcesModel through a
 * variable named rate. It has the same seven views as the rate item card. The subclass fills them
 * from its bindings array and implements setRate. Every static inflate and bind overload ends in
 * ViewDataBinding with this layout id, which returns the matching generated subclass.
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

import kz.ab.exchangerateuniversal.model.ResourcesModel;

public abstract class FragmentHomeResourceItemBinding extends ViewDataBinding {
    /**
     * Current model, read by the subclass when it binds. It may be null.
     */
    @Bindable
    protected ResourcesModel mRate;

    /**
     * The subclass must pass the seven views in exactly this parameter order.
     */
    protected FragmentHomeResourceItemBinding(Object _bindingComponent, View _root, int _localFieldCount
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
    /**
     * Receives the image that the subclass loads from the model's code.
     */
    @NonNull
    public final android.widget.ImageView imgCurrency;
    /**
     * Id-only view that the binding never writes to.
     */
    @NonNull
    public final android.widget.ImageView imgIndex;
    @NonNull
    public final android.widget.TextView txtChange;
    /**
     * Shows the model's code unchanged.
     */
    @NonNull
    public final android.widget.TextView txtCode;
    @NonNull
    public final android.widget.TextView txtDate;
    /**
     * Id-only text view that this binding does not fill.
     */
    @NonNull
    public final android.widget.TextView txtValue;
    /**
     * Card with an id but no binding expression.
     */
    @NonNull
    public final androidx.cardview.widget.CardView view2;

    @Nullable
    public ResourcesModel getRate() {
        return mRate;
    }

    /**
     * Implementations store the model, set a dirty bit and request a rebind.
     */
    public abstract void setRate(@Nullable ResourcesModel Rate);

    @NonNull
    public static FragmentHomeResourceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. attachToRoot true adds the view to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeResourceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This layout id selects the concrete class that inflateInternal creates.
        return ViewDataBinding.<FragmentHomeResourceItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_home_resource_item, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentHomeResourceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeResourceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching.
        return ViewDataBinding.<FragmentHomeResourceItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_home_resource_item, null, false, component);
    }

    @NonNull
    public static FragmentHomeResourceItemBinding bind(@NonNull View view) {
        // The view must be the root of this layout, or the cast below fails.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeResourceItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentHomeResourceItemBinding)bind(component, view, kz.ab.exchangerateuniversal.R.layout.fragment_home_resource_item);
    }
}
