/*
 * Gives callers typed access to the favourites group-title layout. The inflate overloads that take
 * no component fetch DataBindingUtil's default component and pass it to the deprecated overloads,
 * which call ViewDataBinding.inflateInternal with the fragment_favorite_group_item layout id. The
 * bind overloads follow the same path for a view that is already inflated. The concrete subclass
 * hands the title view to the constructor, which stores it in txtTitle.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for a group title row of the favourites list; the root is the title text.
 */
public abstract class FragmentFavoriteGroupItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView txtTitle;

    /**
     * Passes the component, root and count of observed fields to ViewDataBinding; the subclass in
     * this package passes 0 because the layout watches no fields.
     */
    protected FragmentFavoriteGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView txtTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtTitle = txtTitle;
    }

    @NonNull
    public static FragmentFavoriteGroupItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFavoriteGroupItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id picks the binding class that the registered mapper builds, and the result
        // is cast to this type.
        return androidx.databinding.ViewDataBinding.<FragmentFavoriteGroupItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_favorite_group_item, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentFavoriteGroupItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFavoriteGroupItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentFavoriteGroupItemBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_favorite_group_item, null, false, component);
    }
    @NonNull
    public static FragmentFavoriteGroupItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFavoriteGroupItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Reuses an existing view instead of inflating one; the cast assumes the view was inflated
        // from fragment_favorite_group_item.
        return (FragmentFavoriteGroupItemBinding)bind(component, view, kz.ab.exchangerateuniversal.R.layout.fragment_favorite_group_item);
    }
}
