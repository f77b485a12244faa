/*
 * Binds one ResourcesModel to the resource card layout. The constructor maps eight slots, passes
 * seven views to the superclass and schedules a first bind. setRate stores the model, sets bit 0x1
 * and requests a rebind. executeBindings copies the code, change and date strings into the text
 * views, and the code also drives the currency image. All reads and writes of the dirty flags are
 * guarded by a lock on this object.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kz.ab.exchangerateuniversal.BR;
import kz.ab.exchangerateuniversal.R;

public class FragmentHomeResourceItemBindingImpl extends FragmentHomeResourceItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Id-only views, each with its slot: 5 for view2, 6 for txtValue and 7 for imgIndex.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view2, 5);
        sViewsWithIds.put(R.id.txtValue, 6);
        sViewsWithIds.put(R.id.imgIndex, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * Bit 0x1 means rate changed and bit 0x2 means rebind everything. The constructor's
     * invalidateAll overwrites this initial value.
     */
    private long mDirtyFlags = -1L;

    public FragmentHomeResourceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 8 is the highest index used (7) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHomeResourceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the image, 4 the change text, 2 the code text and 3 the date text, matching
        // the superclass parameter order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[5]
            );
        // Removes the mapping tags now that the bound views have been found.
        this.imgCurrency.setTag(null);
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
                // Assigns the full-rebind bit, which makes a separate rate bit unnecessary.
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
            setRate((kz.ab.exchangerateuniversal.model.ResourcesModel) variable);
        }
        else {
            // Ids other than BR.rate are reported as unused.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The views update later, in the pass that requestRebind schedules.
     */
    public void setRate(@Nullable kz.ab.exchangerateuniversal.model.ResourcesModel Rate) {
        this.mRate = Rate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
        // Takes the flags and clears them together, so changes made during the pass trigger a new
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String rateGetCode = null;
        kz.ab.exchangerateuniversal.model.ResourcesModel rate = mRate;
        java.lang.String rateChange = null;
        java.lang.String rateDate = null;

        // Either bit triggers a read. A null rate leaves the code, change and date null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (rate != null) {
                    // read rate.code
                    rateGetCode = rate.getCode();
                    // read rate.change
                    rateChange = rate.getChange();
                    // read rate.date
                    rateDate = rate.getDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The same code string supplies both the image and the code text.
            kz.ab.exchangerateuniversal.utils.BindingUtilsKt.loadImage(this.imgCurrency, rateGetCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtChange, rateChange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCode, rateGetCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDate, rateDate);
        }
    }
    /* flag mapping
        flag 0 (0x1L): rate
        flag 1 (0x2L): null
        flag mapping end*/
}
