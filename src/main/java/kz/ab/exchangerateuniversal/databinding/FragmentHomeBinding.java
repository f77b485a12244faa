/*
 * Gives callers typed access to the home screen layout, which holds the rates RecyclerView and its
 * SwipeRefreshLayout and has no variables. The inflate and bind overloads that take no component
 * fetch DataBindingUtil's default component and pass it to the deprecated overloads. Those
 * overloads inflate or bind fragment_home through ViewDataBinding and cast the result. The
 * concrete subclass passes both views to the constructor, which keeps them in the public final
 * fields that callers read.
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
 * Binding for the home screen. It has no variables and only exposes the rates list and its
 * swipe-refresh container.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    /**
     * Takes the list first and its container second; the subclass fills them from binding slots 2
     * and 1.
     */
    protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvRates, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeHomeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvRates = rvRates;
        this.swipeHomeRefreshLayout = swipeHomeRefreshLayout;
    }
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRates;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeHomeRefreshLayout;

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id selects the binding class through the registered mapper; root and
        // attachToRoot are passed on to the inflation unchanged.
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_home, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates a detached view, with a null root and attachToRoot false, so the caller must
        // add the view itself.
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, kz.ab.exchangerateuniversal.R.layout.fragment_home, null, false, component);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentHomeBinding)bind(component, view, kz.ab.exchangerateuniversal.R.layout.fragment_home);
    }
}
