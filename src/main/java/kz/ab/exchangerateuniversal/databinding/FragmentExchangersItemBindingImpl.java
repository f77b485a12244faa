/*
 * Binds an exchanger list item. It maps the layout's views into a 19-slot array once, then on each
 * bind reads the model's currency list. It takes entries 0, 1 and 2 as USD, EUR and RUB and hands
 * each entry's code to BindingUtilsKt.loadImage for the matching image view. setRate sets dirty
 * bit 1 and invalidateAll sets bit 2 under synchronized(this), and each requests a rebind.
 * executeBindings clears the mask and reloads the three images when either bit was set. The buy
 * and sell text views and the name are exposed by id but not written by this binding.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.List;

import kz.ab.exchangerateuniversal.BR;
import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.ExchangersModel;
import kz.ab.exchangerateuniversal.utils.BindingUtilsKt;

@SuppressWarnings("unused")
public class FragmentExchangersItemBindingImpl extends FragmentExchangersItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    @SuppressLint("UseSparseArrays")
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * -1 means every bit is dirty until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-mapped views fill slots 4 to 18 of the bindings array. Slots 0 to 3 are the root and
        // the three currency image views this binding writes.
        sViewsWithIds.put(R.id.viewEx, 4);
        sViewsWithIds.put(R.id.obmenMainView, 5);
        sViewsWithIds.put(R.id.imgExchanger, 6);
        sViewsWithIds.put(R.id.txtExchangerName, 7);
        sViewsWithIds.put(R.id.buyText, 8);
        sViewsWithIds.put(R.id.sellText, 9);
        sViewsWithIds.put(R.id.usdView, 10);
        sViewsWithIds.put(R.id.txtBuyUSD, 11);
        sViewsWithIds.put(R.id.txtSellUSD, 12);
        sViewsWithIds.put(R.id.eurView, 13);
        sViewsWithIds.put(R.id.txtBuyEUR, 14);
        sViewsWithIds.put(R.id.txtSellEUR, 15);
        sViewsWithIds.put(R.id.rubView, 16);
        sViewsWithIds.put(R.id.txtBuyRUB, 17);
        sViewsWithIds.put(R.id.txtSellRUB, 18);
    }

    public FragmentExchangersItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the bindings array size, one slot for each of slots 0 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private FragmentExchangersItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Many arguments share a type, so this slot order must match the superclass parameters.
        // For example, slot 1 is rateUSDimageView, 2 is rateEURimageView and 3 is
        // rateRUBimageView.
        super(bindingComponent, root, 0, (TextView) bindings[8], (LinearLayout) bindings[13],
                (ImageView) bindings[6], (LinearLayout) bindings[5], (ImageView) bindings[2],
                (ImageView) bindings[3], (ImageView) bindings[1], (LinearLayout) bindings[16],
                (TextView) bindings[9], (TextView) bindings[14], (TextView) bindings[17],
                (TextView) bindings[11], (TextView) bindings[7], (TextView) bindings[15],
                (TextView) bindings[18], (TextView) bindings[12], (LinearLayout) bindings[10],
                (LinearLayout) bindings[4]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rateEURimageView.setTag(null);
        this.rateRUBimageView.setTag(null);
        this.rateUSDimageView.setTag(null);
        // Tags the root with this binding so a later bind on the same view can find it.
        setRootTag(root);
        // Ensures the images are bound once even if setRate is never called; with no rate, each
        // loader receives null.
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
            // True from construction until the first bind, and again after any setRate or
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.rate == variableId) {
            // Accepts only an ExchangersModel or null; another type fails this cast.
            setRate((ExchangersModel) variable);
        } else {
            // False signals that the id does not name a variable of this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRate(@Nullable ExchangersModel Rate) {
        this.mRate = Rate;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.rate);
        // Listeners learn of the new rate first; the images are reloaded later, when the scheduled
        // executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so nothing here triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        ExchangersModel.Currency viewRateEURModel;
        ExchangersModel.Currency viewRateRUBModel;
        ExchangersModel.Currency viewRateUSDModel;
        String rateEURCode;
        String rateRUBCode;
        String rateUSDCode;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the mask under the lock keeps a concurrent setRate's bit for the
            // next rebind.
            mDirtyFlags = 0;
        }
        ExchangersModel rate = mRate;
        List<ExchangersModel.Currency> rateCurrency = null;
        if ((dirtyFlags & 3) != 0) {
            if (rate != null) {
                // A null rate leaves rateCurrency null, which in turn nulls all three currency
                // entries below.
                rateCurrency = rate.getCurrency();
            }
            if (rateCurrency != null) {
                // ViewDataBinding.getFromList returns null for an index outside the list. A
                // two-entry list, for example, yields USD and EUR but a null RUB entry, so
                // loadImage receives null for the RUB view.
                viewRateEURModel = getFromList(rateCurrency, 1);
                viewRateRUBModel = getFromList(rateCurrency, 2);
                // Position, not the entry's own code, decides which image view an entry lands on:
                // index 0 is treated as USD, 1 as EUR and 2 as RUB.
                viewRateUSDModel = getFromList(rateCurrency, 0);
            } else {
                viewRateEURModel = null;
                viewRateRUBModel = null;
                viewRateUSDModel = null;
            }
            // Each code is read only if its entry exists; a missing entry yields a null code
            // rather than an exception.
            if (viewRateEURModel != null) {
                rateEURCode = viewRateEURModel.getCode();
            } else {
                rateEURCode = null;
            }
            if (viewRateRUBModel != null) {
                rateRUBCode = viewRateRUBModel.getCode();
            } else {
                rateRUBCode = null;
            }
            if (viewRateUSDModel != null) {
                rateUSDCode = viewRateUSDModel.getCode();
            } else {
                rateUSDCode = null;
            }
        } else {
            rateEURCode = null;
            rateRUBCode = null;
            rateUSDCode = null;
        }

        if ((dirtyFlags & 3) != 0) {
            // All three loads run on every dirty bind, even when only one entry changed.
            BindingUtilsKt.loadImage(this.rateEURimageView, rateEURCode);
            BindingUtilsKt.loadImage(this.rateRUBimageView, rateRUBCode);
            BindingUtilsKt.loadImage(this.rateUSDimageView, rateUSDCode);
        }
    }
}
