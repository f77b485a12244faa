/*
 * Binds an exchange-rate list item. It maps the inflated layout's views into an array once, then
 * pushes fields of the current ExchangerateModel into them. A two-bit dirty mask, guarded by
 * synchronized(this), links the calls: setRate sets bit 1 and invalidateAll sets bit 2. Either
 * call requests a rebind, and executeBindings then snapshots and clears the mask and redraws when
 * either bit is set. Only the currency image, change, code and date views are written; the other
 * views are exposed by id for outside code.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import kz.ab.exchangerateuniversal.BR;
import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.ExchangerateModel;
import kz.ab.exchangerateuniversal.utils.BindingUtilsKt;

@SuppressWarnings("unused")
public class FragmentAllcurrenciesItemBindingImpl extends FragmentAllcurrenciesItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    @SuppressLint("UseSparseArrays")
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll narrows it to
     * 2.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // Maps view ids to slots 5 to 10 of the bindings array. Slots 0 to 4 hold the root and the
        // four views this binding writes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.valView, 5);
        sViewsWithIds.put(R.id.view2, 6);
        sViewsWithIds.put(R.id.txtValue, 7);
        sViewsWithIds.put(R.id.imgIndex, 8);
        sViewsWithIds.put(R.id.txtName, 9);
        sViewsWithIds.put(R.id.imgGroup, 10);
    }

    public FragmentAllcurrenciesItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, one slot per mapped view (slots 0 to 10).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentAllcurrenciesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is fixed by the layout mapping: 1 txtCode, 2 imgCurrency, 3 txtChange, 4
        // txtDate, then the id-mapped views from 5 on.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[10],
                (ImageView) bindings[8], (TextView) bindings[3], (TextView) bindings[1],
                (TextView) bindings[4], (TextView) bindings[9], (TextView) bindings[7],
                (LinearLayout) bindings[5], (CardView) bindings[6]);
        this.imgCurrency.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtChange.setTag(null);
        this.txtCode.setTag(null);
        this.txtDate.setTag(null);
        // Tags the root with this binding so a later bind on the same view can find it.
        setRootTag(root);
        // Forces a first full bind even if no rate is ever set; with a null rate the texts are set
        // to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each setRate
            // or invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.rate == variableId) {
            // A non-null value of another type throws ClassCastException here; null is accepted
            // and clears the views on the next bind.
            setRate((ExchangerateModel) variable);
        } else {
            // Returning false lets a caller that sets variables by id see that this layout has no
            // such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRate(@Nullable ExchangerateModel Rate) {
        this.mRate = Rate;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Listeners hear of the new rate before the rebind; requestRebind schedules
        // executeBindings instead of running it at once.
        notifyPropertyChanged(BR.rate);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are tracked and no field change
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String rateChange;
        String rateDate;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the mask inside the lock means a setRate that arrives during this bind sets
            // a fresh bit and gets its own rebind.
            mDirtyFlags = 0;
        }
        String rateCode = null;
        ExchangerateModel rate = mRate;
        // Mask 3 covers both the setRate bit (1) and the invalidateAll bit (2). After only
        // setRate, for example, 1 & 3 = 1, so the fields are read.
        if ((dirtyFlags & 3) != 0) {
            if (rate != null) {
                rateCode = rate.getCode();
                rateChange = rate.getChange();
                rateDate = rate.getDate();
            } else {
                rateChange = null;
                rateDate = null;
            }
        } else {
            rateChange = null;
            rateDate = null;
        }

        if ((dirtyFlags & 3) != 0) {
            // rateCode feeds both the image loader and txtCode, so a null rate passes null to
            // both.
            BindingUtilsKt.loadImage(this.imgCurrency, rateCode);
            TextViewBindingAdapter.setText(this.txtChange, rateChange);
            TextViewBindingAdapter.setText(this.txtCode, rateCode);
            TextViewBindingAdapter.setText(this.txtDate, rateDate);
        }
    }
}
