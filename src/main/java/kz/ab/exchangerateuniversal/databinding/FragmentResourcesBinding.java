/*
 * Binding base for the fragment_resources layout. It exposes a RecyclerView and a
 * SwipeRefreshLayout and declares no bindable variable. Every static inflate and bind overload
 * forwards to ViewDataBinding with this layout id, which creates the concrete class for the
 * layout. Callers reach the two views through these public fields.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentResourcesBinding extends ViewDataBinding {
    /**
     * Receives the two views, which are then stored in public final fields.
     */
    protected FragmentResourcesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvResources, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeResourcesRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvResources = rvResources;
        this.swipeResourcesRefreshLayout = swipeResourcesRefreshLayout;
    }
    /**
     * List view for the resources. The adapter and layout manager are set outside this class.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvResources;
    /**
     * Pull-to-refresh container. Refresh handling is attached outside this class.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeResourcesRefreshLayout;

    @NonNull
    public static FragmentResourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. attachToRoot true adds the view to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentResourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id decides which generated binding class inflateInternal creates.
        return ViewDataBinding.<FragmentResourcesBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_resources, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentResourcesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentResourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the view is not attached.
        return ViewDataBinding.<FragmentResourcesBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_resources, null, false, component);
    }

    @NonNull
    public static FragmentResourcesBinding bind(@NonNull View view) {
        // The view must be the root of a fragment_resources layout, or the cast below fails.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentResourcesBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentResourcesBinding)bind(component, view, kz.ab.exchangerateuniversal.R.layout.fragment_resources);
    }
}
