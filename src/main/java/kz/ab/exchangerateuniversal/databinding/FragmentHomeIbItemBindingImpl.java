/*
 * Binds one ExchangerateIBModel to a card layout that has an image, three text views and three
 * views that only have ids. The constructor maps the inflated views into an 8-slot array, hands
 * them to the superclass and calls invalidateAll to schedule the first bind. setRate stores the
 * model, marks bit 0x1 dirty and requests a rebind. executeBindings later reads the code, change
 * and date strings and pushes them to the views. Every setter and the bind pass share mDirtyFlags
 * under a lock on this object.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kz.ab.exchangerateuniversal.BR;
import kz.ab.exchangerateuniversal.R;

public class FragmentHomeIbItemBindingImpl extends FragmentHomeIbItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Lists views that have an id but no binding expression, each with its slot in the
        // bindings array. Slots 5 to 7 hold view2, txtValue and imgIndex. Slot 0 is the root card
        // and slots 1 to 4 are the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view2, 5);
        sViewsWithIds.put(R.id.txtValue, 6);
        sViewsWithIds.put(R.id.imgIndex, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * Bit 0x1 means rate changed and bit 0x2 means rebind everything, as the flag mapping below
     * lists. The constructor's invalidateAll overwrites this initial value of -1.
     */
    private long mDirtyFlags = -1L;

    public FragmentHomeIbItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 must match the highest slot used (7) plus one, or the casts in the private
        // constructor would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHomeIbItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass constructor. Slot 1 is the currency image,
        // 4 the change text, 2 the code text and 3 the date text.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[5]
            );
        // Clears the layout tags that mapBindings used to find the bound views. The root gets its
        // own tag from setRootTag.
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
                // Assigns instead of ORing, because bit 0x2 already covers a pending rate change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that setRate and executeBindings use.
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
            setRate((kz.ab.exchangerateuniversal.model.ExchangerateIBModel) variable);
        }
        else {
            // Any id other than BR.rate is reported as not used by this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only records the change. The views are not touched until the rebind that requestRebind
     * schedules runs executeBindings.
     */
    public void setRate(@Nullable kz.ab.exchangerateuniversal.model.ExchangerateIBModel Rate) {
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
        // Takes the flags and clears them atomically. A setRate that arrives during this pass sets
        // a fresh bit and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String rateGetCode = null;
        kz.ab.exchangerateuniversal.model.ExchangerateIBModel rate = mRate;
        java.lang.String rateChange = null;
        java.lang.String rateDate = null;

        // The mask 0x3 matches either a rate change or a full invalidate. A null rate leaves all
        // three strings null, so the views receive null.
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

            // The code string feeds both the image loader and the code text view.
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
