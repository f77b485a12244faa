/*
 * Base type for the fragment_home_rate_group_item layout. It holds the single title TextView and
 * the bindable rate variable. The static inflate and bind factories all pass this layout id into
 * ViewDataBinding, which creates the matching concrete subclass. The subclass supplies the views
 * and implements setRate.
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

import kz.ab.exchangerateuniversal.model.ExchangerateModel;

public abstract class FragmentHomeRateGroupItemBinding extends ViewDataBinding {
    /**
     * Bindable variable behind getRate. The subclass setter writes to it.
     */
    @Bindable
    protected ExchangerateModel mRate;

    /**
     * Receives the title view that the subclass has already taken from its bindings array. It
     * stores the view as a final public field.
     */
    protected FragmentHomeRateGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView txtTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtTitle = txtTitle;
    }
    @NonNull
    public final android.widget.TextView txtTitle;

    @Nullable
    public ExchangerateModel getRate() {
        return mRate;
    }

    /**
     * Each concrete subclass decides whether storing the model also schedules a rebind.
     */
    public abstract void setRate(@Nullable ExchangerateModel Rate);

    /**
     * Uses the default DataBindingComponent. When attachToRoot is true the inflated view is added
     * to root.
     */
    @NonNull
    public static FragmentHomeRateGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeRateGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id passed here selects which generated class inflateInternal creates.
        return ViewDataBinding.<FragmentHomeRateGroupItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_home_rate_group_item, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentHomeRateGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeRateGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the view is not attached and gets no parent layout params.
        return ViewDataBinding.<FragmentHomeRateGroupItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_home_rate_group_item, null, false, component);
    }

    @NonNull
    public static FragmentHomeRateGroupItemBinding bind(@NonNull View view) {
        // The view must be the root of a fragment_home_rate_group_item layout, or the cast in the
        // overload below fails.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeRateGroupItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentHomeRateGroupItemBinding)bind(component, view, kz.ab.exchangerateuniversal.R.layout.fragment_home_rate_group_item);
    }
}
