/*
 * Gives callers typed access to the favourites editor layout, whose only view field is the
 * rvFavorites list. The overloads that take no component fetch DataBindingUtil's default component
 * and pass it to the deprecated ones. Those inflate or bind fragment_home_favorites through
 * ViewDataBinding and cast the result to this type. The concrete subclass passes the list to the
 * constructor from its binding slot 1.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the favourites editor screen. It has no variables and only exposes the list.
 */
public abstract class FragmentHomeFavoritesBinding extends ViewDataBinding {
    /**
     * Stores the list in a final field; the subclass passes 0 observed fields because the layout
     * has no variables.
     */
    protected FragmentHomeFavoritesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvFavorites) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvFavorites = rvFavorites;
    }
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFavorites;

    @NonNull
    public static FragmentHomeFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Root and attachToRoot are passed on unchanged, and the layout id decides which concrete
        // binding is built.
        return ViewDataBinding.<FragmentHomeFavoritesBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_home_favorites, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentHomeFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentHomeFavoritesBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_home_favorites, null, false, component);
    }

    @NonNull
    public static FragmentHomeFavoritesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeFavoritesBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view was inflated from fragment_home_favorites.
        return (FragmentHomeFavoritesBinding)bind(component, view, kz.ab.exchangerateuniversal.R.layout.fragment_home_favorites);
    }
}
