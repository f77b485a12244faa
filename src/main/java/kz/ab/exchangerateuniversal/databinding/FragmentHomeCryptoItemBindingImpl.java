/*
 * Keeps a crypto row's views in step with the CryptoModel set as rate, using a two-bit dirty mask
 * guarded by this object's lock. setRate sets bit 0x1 and invalidateAll sets 0x2, and each then
 * requests a rebind. executeBindings swaps the mask for zero. If either bit was set, it reads
 * code, change, image URL and formatted date from the model and writes them into the image and
 * text views.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kz.ab.exchangerateuniversal.BR;
import kz.ab.exchangerateuniversal.R;

/**
 * Binds a CryptoModel into a home crypto row: image from its URL, code, formatted date and change.
 */
public class FragmentHomeCryptoItemBindingImpl extends FragmentHomeCryptoItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no expressions get slots 5 to 7; the root at slot 0 and the four
        // bound views in slots 1 to 4 make eight slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view2, 5);
        sViewsWithIds.put(R.id.txtValue, 6);
        sViewsWithIds.put(R.id.imgIndex, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentHomeCryptoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHomeCryptoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[5]
            );
        this.imgCrypto.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.txtChange.setTag(null);
        this.txtCode.setTag(null);
        this.txtDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending rate bit is replaced; 0x2 alone still
                // passes the 0x3 test in executeBindings, so every view is refreshed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.rate == variableId) {
            setRate((kz.ab.exchangerateuniversal.model.CryptoModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRate(@Nullable kz.ab.exchangerateuniversal.model.CryptoModel Rate) {
        // The model is stored before the lock is taken; the flag update is synchronized because
        // executeBindings reads and clears the flag under the same lock.
        this.mRate = Rate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the rate property are told first, and then the rebind is scheduled; a null
        // model is accepted.
        notifyPropertyChanged(BR.rate);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen together, so a setRate that arrives during a pass
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String rateCode = null;
        kz.ab.exchangerateuniversal.model.CryptoModel rate = mRate;
        java.lang.String rateChange = null;
        java.lang.String rateUrlImage = null;
        java.lang.String rateFormattedDate = null;

        // Example: after setRate the mask is 0x1 and after invalidateAll it is 0x2; both 0x1 & 0x3
        // and 0x2 & 0x3 are non-zero, so either case refreshes all four views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all four values stay null, and they are still written below.
                if (rate != null) {
                    // read rate.code
                    rateCode = rate.getCode();
                    // read rate.change
                    rateChange = rate.getChange();
                    // read rate.urlImage
                    rateUrlImage = rate.getUrlImage();
                    // read rate.formattedDate
                    rateFormattedDate = rate.getFormattedDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Image loading goes to loadImageCrypto with the URL, which may be null.
            kz.ab.exchangerateuniversal.utils.BindingUtilsKt.loadImageCrypto(this.imgCrypto, rateUrlImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtChange, rateChange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCode, rateCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDate, rateFormattedDate);
        }
    }
    /* flag mapping
        flag 0 (0x1L): rate
        flag 1 (0x2L): null
        flag mapping end*/
}
