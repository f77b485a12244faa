/*
 * Binds one ExchangerateModel to the rate card layout. The constructor maps eight slots, hands
 * seven views to the superclass and calls invalidateAll. setRate marks bit 0x1 and requests a
 * rebind. executeBindings reads the code, change, amount and date strings, then decides what the
 * code view shows. When the trimmed amount equals "1" it shows the code alone, otherwise the
 * amount and code on two lines. The same code string also drives the currency image. All
 * dirty-flag access happens under a lock on this object.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kz.ab.exchangerateuniversal.BR;
import kz.ab.exchangerateuniversal.R;

public class FragmentHomeRateItemBindingImpl extends FragmentHomeRateItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with ids but no expressions, each with its slot: view2 is 5, txtValue is 6 and
        // imgIndex is 7.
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
     * invalidateAll replaces this initial value.
     */
    private long mDirtyFlags = -1L;

    public FragmentHomeRateItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: slot 0 is the root card, slots 1 to 4 are the bound views and slots 5 to 7
        // are the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHomeRateItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[5]
            );
        // Clears the layout tags used to find the bound views during mapping.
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
                // Overwrites instead of ORing, because the full-rebind bit covers a pending rate
                // change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Guarded by the same lock as setRate and executeBindings.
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
            setRate((kz.ab.exchangerateuniversal.model.ExchangerateModel) variable);
        }
        else {
            // Ids other than BR.rate are reported as not handled.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The views change only when the scheduled executeBindings runs.
     */
    public void setRate(@Nullable kz.ab.exchangerateuniversal.model.ExchangerateModel Rate) {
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
        // Takes a snapshot of the flags and clears them. A setRate that arrives during this pass
        // starts another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String rateGetCode = null;
        kz.ab.exchangerateuniversal.model.ExchangerateModel rate = mRate;
        java.lang.String rateChange = null;
        java.lang.String rateAmount = null;
        // Defaults to false, so a null rate or null amount takes the two-line branch.
        boolean rateAmountEqualsOne = false;
        java.lang.String btnCurrencyRateAmountCodeAndAmountHolderAmountCode = null;
        java.lang.String rateDate = null;
        java.lang.String txtCodeText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null rate all strings stay null.
                if (rate != null) {
                    // read rate.code
                    rateGetCode = rate.getCode();
                    // read rate.change
                    rateChange = rate.getChange();
                    // read rate.amount
                    rateAmount = rate.getAmount();
                    // read rate.date
                    rateDate = rate.getDate();
                }


                java.lang.String rateAmountTrim = null;
                // Trimming is used only for the comparison. The untrimmed amount goes into the
                // displayed text.
                if (rateAmount != null) {
                    // read rate.amount.trim()
                    rateAmountTrim = rateAmount.trim();
                }


                // read rate.amount.trim().equals("1")
                if (rateAmountTrim != null) {
                    // For example, an amount of " 1 " trims to "1" and gives true, while "100"
                    // gives false.
                    rateAmountEqualsOne = rateAmountTrim.equals("1");
                }
            // Bits 0x8 and 0x4 exist only in this local copy. They record which branch was taken
            // and never reach mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(rateAmountEqualsOne) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // Builds the two-line text only when needed. For amount "100" and code "JPY" the text is
        // "100\nJPY". With a null amount, Java concatenation gives "null\nJPY".
        if ((dirtyFlags & 0x4L) != 0) {

            // amount and code on separate lines
            btnCurrencyRateAmountCodeAndAmountHolderAmountCode = ((((rateAmount) + ("\n")) + (rateGetCode)));

        }
        if ((dirtyFlags & 0x3L) != 0) {
            // an amount of one shows the code alone
            txtCodeText = rateAmountEqualsOne ? rateGetCode : btnCurrencyRateAmountCodeAndAmountHolderAmountCode;
        }
        // Updates all four bound views in one step. imgIndex and txtValue are not touched.
        if ((dirtyFlags & 0x3L) != 0) {

            kz.ab.exchangerateuniversal.utils.BindingUtilsKt.loadImage(this.imgCurrency, rateGetCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtChange, rateChange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCode, txtCodeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDate, rateDate);
        }
    }
    /* flag mapping
        flag 0 (0x1L): rate
        flag 1 (0x2L): null
        flag mapping end*/
}
