/*
 * Fills the three currency images of an exchanger card from an ExchangersModel. The codes of the
 * first three entries in the model's currency list pick the images for the USD, EUR and RUB image
 * views, in that order. setRate stores the model, sets dirty bit 0x1, announces the change and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the bits
 * under the instance lock. If either bit is set, it walks from the model to the list, to each
 * entry, to each code, checking for null at every step. The name, logo and buy and sell values are
 * resolved but never written here.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kz.ab.exchangerateuniversal.BR;
import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.ExchangersModel;

public class ItemMainExchangerBindingImpl extends ItemMainExchangerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Id-only views take slots 4 to 17. Slots 1 to 3 hold the three currency images this class
        // updates, matching the casts in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.obmenMainView, 4);
        sViewsWithIds.put(R.id.imgExchanger, 5);
        sViewsWithIds.put(R.id.txtExchangerName, 6);
        sViewsWithIds.put(R.id.buyText, 7);
        sViewsWithIds.put(R.id.sellText, 8);
        sViewsWithIds.put(R.id.usdView, 9);
        sViewsWithIds.put(R.id.txtBuyUSD, 10);
        sViewsWithIds.put(R.id.txtSellUSD, 11);
        sViewsWithIds.put(R.id.eurView, 12);
        sViewsWithIds.put(R.id.txtBuyEUR, 13);
        sViewsWithIds.put(R.id.txtSellEUR, 14);
        sViewsWithIds.put(R.id.rubView, 15);
        sViewsWithIds.put(R.id.txtBuyRUB, 16);
        sViewsWithIds.put(R.id.txtSellRUB, 17);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ItemMainExchangerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots: the root at 0, three bound images at 1 to 3, and fourteen id-only views
        // at 4 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ItemMainExchangerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that mapBindings used to locate the bound image views.
        this.rateEURimageView.setTag(null);
        this.rateRUBimageView.setTag(null);
        this.rateUSDimageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 0x2, so a full pass is forced without marking the model itself as
                // changed.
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
        // Any other id returns false. A non-ExchangersModel object passed for BR.rate fails the
        // cast with ClassCastException.
        if (BR.rate == variableId) {
            setRate((ExchangersModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRate(@Nullable ExchangersModel Rate) {
        this.mRate = Rate;
        synchronized(this) {
            // The OR preserves a pending 0x2, so invalidateAll followed by setRate leaves 0x3 and
            // a single pass serves both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.rate);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and resetting the flags under the lock means a setRate during the update sets a
        // new bit and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kz.ab.exchangerateuniversal.model.ExchangersModel.Currency rateCurrency1 = null;
        java.lang.String rateCurrency0Code = null;
        java.lang.String rateCurrency1Code = null;
        java.util.List<kz.ab.exchangerateuniversal.model.ExchangersModel.Currency> rateCurrency = null;
        kz.ab.exchangerateuniversal.model.ExchangersModel rate = mRate;
        kz.ab.exchangerateuniversal.model.ExchangersModel.Currency rateCurrency0 = null;
        kz.ab.exchangerateuniversal.model.ExchangersModel.Currency rateCurrency2 = null;
        java.lang.String rateCurrency2Code = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Each value stays null when the one before it is null. A missing model therefore
                // loads all three images with a null code.
                if (rate != null) {
                    // read rate.currency
                    rateCurrency = rate.getCurrency();
                }


                // ViewDataBinding.getFromList returns null for an index past the end. For example,
                // a list of two entries leaves rateCurrency2 null, and the RUB image gets a null
                // code instead of an exception.
                if (rateCurrency != null) {
                    // read rate.currency.get(1)
                    rateCurrency1 = getFromList(rateCurrency, 1);
                    // read rate.currency.get(0)
                    rateCurrency0 = getFromList(rateCurrency, 0);
                    // read rate.currency.get(2)
                    rateCurrency2 = getFromList(rateCurrency, 2);
                }


                if (rateCurrency1 != null) {
                    // read rate.currency.get(1).code
                    rateCurrency1Code = rateCurrency1.getCode();
                }


                if (rateCurrency0 != null) {
                    // read rate.currency.get(0).code
                    rateCurrency0Code = rateCurrency0.getCode();
                }


                if (rateCurrency2 != null) {
                    // read rate.currency.get(2).code
                    rateCurrency2Code = rateCurrency2.getCode();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Entry 1 feeds the EUR view, entry 2 the RUB view and entry 0 the USD view. The list
            // order alone decides which code lands in which image.
            kz.ab.exchangerateuniversal.utils.BindingUtilsKt.loadImage(this.rateEURimageView, rateCurrency1Code);
            kz.ab.exchangerateuniversal.utils.BindingUtilsKt.loadImage(this.rateRUBimageView, rateCurrency2Code);
            kz.ab.exchangerateuniversal.utils.BindingUtilsKt.loadImage(this.rateUSDimageView, rateCurrency0Code);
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
