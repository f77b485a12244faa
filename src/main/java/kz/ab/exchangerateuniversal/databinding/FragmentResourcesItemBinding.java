/*
 * Declares the typed view holder for the rate list item layout: eight child views exposed as final
 * fields, plus one bindable ResourcesModel kept in mRate. Concrete subclasses receive the views
 * already resolved, implement setRate and turn the model into view content. The static inflate and
 * bind overloads all target fragment_resources_item. Those without a component argument pass
 * DataBindingUtil's default component to the deprecated overloads, which do the work through
 * ViewDataBinding.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import kz.ab.exchangerateuniversal.model.ResourcesModel;

public abstract class FragmentResourcesItemBinding extends ViewDataBinding {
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
    @NonNull
    public final android.widget.RelativeLayout viewResources;
    /**
     * Kept here so that getRate works for every subclass. Only a subclass's setRate writes it.
     */
    @Bindable
    protected ResourcesModel mRate;

    /**
     * _localFieldCount tells the superclass how many observable fields the subclass tracks. The
     * views are stored exactly as passed, so a subclass must supply them in this parameter order;
     * several share a type, so a swap would still compile.
     */
    protected FragmentResourcesItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imgCurrency
        , android.widget.ImageView imgIndex
        , android.widget.TextView txtChange
        , android.widget.TextView txtCode
        , android.widget.TextView txtDate
        , android.widget.TextView txtValue
        , androidx.cardview.widget.CardView view2
        , android.widget.RelativeLayout viewResources
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgCurrency = imgCurrency;
        this.imgIndex = imgIndex;
        this.txtChange = txtChange;
        this.txtCode = txtCode;
        this.txtDate = txtDate;
        this.txtValue = txtValue;
        this.view2 = view2;
        this.viewResources = viewResources;
    }

    /**
     * Each subclass decides whether storing the model also schedules a view update.
     */
    public abstract void setRate(@Nullable ResourcesModel rate);

    @Nullable
    public ResourcesModel getRate() {
        return mRate;
    }

    @NonNull
    public static FragmentResourcesItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentResourcesItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding. When attachToRoot is false,
        // root only supplies layout parameters and the view is not added to it.
        return androidx.databinding.ViewDataBinding.<FragmentResourcesItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_resources_item, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentResourcesItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentResourcesItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the returned view is detached and gets no parent layout
        // parameters.
        return androidx.databinding.ViewDataBinding.<FragmentResourcesItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_resources_item, null, false, component);
    }
    @NonNull
    public static FragmentResourcesItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentResourcesItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Binds a view that is already inflated. The cast assumes the view came from
        // fragment_resources_item.
        return (FragmentResourcesItemBinding)bind(component, view, kz.ab.exchangerateuniversal.R.layout.fragment_resources_item);
    }
}
