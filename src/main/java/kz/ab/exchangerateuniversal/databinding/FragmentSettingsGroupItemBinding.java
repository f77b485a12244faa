/*
 * Declares the view holder for the settings group item layout. Its only named view is the title
 * TextView, and it keeps a bindable ExchangerateModel in mRate. Subclasses supply the resolved
 * TextView and implement setRate. The inflate and bind overloads all target
 * fragment_settings_group_item; those without a component pass DataBindingUtil's default component
 * to the deprecated overloads, which call into ViewDataBinding.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import kz.ab.exchangerateuniversal.model.ExchangerateModel;

public abstract class FragmentSettingsGroupItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView txtTitle;
    @Bindable
    protected ExchangerateModel mRate;

    /**
     * The single view is stored as given. _localFieldCount tells the superclass how many
     * observable fields the subclass watches.
     */
    protected FragmentSettingsGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView txtTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtTitle = txtTitle;
    }

    /**
     * Each subclass decides whether storing the model also refreshes the title.
     */
    public abstract void setRate(@Nullable ExchangerateModel rate);

    /**
     * Returns whatever setRate last stored, or null before any call.
     */
    @Nullable
    public ExchangerateModel getRate() {
        return mRate;
    }

    @NonNull
    public static FragmentSettingsGroupItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSettingsGroupItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters.
        return androidx.databinding.ViewDataBinding.<FragmentSettingsGroupItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_settings_group_item, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSettingsGroupItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSettingsGroupItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the returned root view is detached.
        return androidx.databinding.ViewDataBinding.<FragmentSettingsGroupItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_settings_group_item, null, false, component);
    }
    @NonNull
    public static FragmentSettingsGroupItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSettingsGroupItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_settings_group_item.
        return (FragmentSettingsGroupItemBinding)bind(component, view, kz.ab.exchangerateuniversal.R.layout.fragment_settings_group_item);
    }
}
