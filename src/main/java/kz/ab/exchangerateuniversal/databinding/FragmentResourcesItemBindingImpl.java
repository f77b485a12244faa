/*
 * Fills one rate list row from a ResourcesModel. The currency code goes to txtCode and also
 * selects the image loaded into imgCurrency, while the change and the formatted date go to their
 * own text views. setRate stores the model, sets dirty bit 0x1, announces the change and requests
 * a rebind; invalidateAll sets bit 0x2 instead. executeBindings takes and clears the bits under
 * the instance lock, reads the model once, and pushes all four values whenever either bit is set.
 * txtValue, imgIndex, view2 and viewResources are resolved but never written here.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kz.ab.exchangerateuniversal.BR;
import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.ResourcesModel;

public class FragmentResourcesItemBindingImpl extends FragmentResourcesItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no expressions get slots 5 to 8. Slots 1 to 4 hold the views
        // this class writes, so these numbers must stay aligned with the casts in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewResources, 5);
        sViewsWithIds.put(R.id.view2, 6);
        sViewsWithIds.put(R.id.txtValue, 7);
        sViewsWithIds.put(R.id.imgIndex, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentResourcesItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0, four bound views at 1 to 4, and four id-only views at 5 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentResourcesItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            );
        // Clears the tags that mapBindings used to locate the bound views.
        this.imgCurrency.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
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
        // Returns false for any id other than BR.rate, so the caller learns that the variable was
        // not accepted.
        if (BR.rate == variableId) {
            setRate((ResourcesModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRate(@Nullable ResourcesModel Rate) {
        this.mRate = Rate;
        synchronized(this) {
            // The OR keeps a pending 0x2 from invalidateAll. For example, invalidateAll followed
            // by setRate leaves 0x3, and a single pass serves both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.rate);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setRate that arrives during the
        // update sets a fresh bit and schedules another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String rateCode = null;
        java.lang.String rateFormattedDate = null;
        kz.ab.exchangerateuniversal.model.ResourcesModel rate = mRate;
        java.lang.String rateChange = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, all three strings stay null, so the text views are cleared
                // and loadImage receives null.
                if (rate != null) {
                    // read rate.code
                    rateCode = rate.getCode();
                    // read rate.change
                    rateChange = rate.getChange();
                    // read rate.formattedDate
                    rateFormattedDate = rate.getFormattedDate();
                }
        }
        // Example: after only setRate the flags are 0x1, and 0x1 & 0x3 is 1, so this branch runs.
        // With flags at 0, no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {

            // The same code string serves as both the image key and the txtCode text.
            kz.ab.exchangerateuniversal.utils.BindingUtilsKt.loadImage(this.imgCurrency, rateCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtChange, rateChange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCode, rateCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDate, rateFormattedDate);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rate
        flag 1 (0x2L): null
    flag mapping end*/
}
