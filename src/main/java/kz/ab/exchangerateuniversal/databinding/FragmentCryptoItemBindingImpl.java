/*
 * Binds a cryptocurrency list item. It maps the layout's views into an array once, then writes
 * five CryptoModel values into them: the image URL, change, code, formatted date and name. setRate
 * sets dirty bit 1 and invalidateAll sets bit 2, both under synchronized(this), and each requests
 * a rebind. executeBindings takes and clears the mask and writes all five views when either bit is
 * set. txtValue and the layout containers are only exposed by id and are never written here.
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
import kz.ab.exchangerateuniversal.model.CryptoModel;
import kz.ab.exchangerateuniversal.utils.BindingUtilsKt;

@SuppressWarnings("unused")
public class FragmentCryptoItemBindingImpl extends FragmentCryptoItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    @SuppressLint("UseSparseArrays")
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll sets the mask to 2.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-mapped views take slots 6 to 10 of the bindings array. Slots 0 to 5 are the root plus
        // the five views this binding writes.
        sViewsWithIds.put(R.id.viewCryptocurrency, 6);
        sViewsWithIds.put(R.id.viewCrypto, 7);
        sViewsWithIds.put(R.id.view2, 8);
        sViewsWithIds.put(R.id.txtValue, 9);
        sViewsWithIds.put(R.id.imgGroup, 10);
    }

    public FragmentCryptoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the bindings array size, covering slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentCryptoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order comes from the layout mapping: 1 imgCrypto, 2 txtDate, 3 txtName, 4 txtCode,
        // 5 txtChange.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[10],
                (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[2],
                (TextView) bindings[3], (TextView) bindings[9], (CardView) bindings[8],
                (LinearLayout) bindings[7], (LinearLayout) bindings[6]);
        this.imgCrypto.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtChange.setTag(null);
        this.txtCode.setTag(null);
        this.txtDate.setTag(null);
        this.txtName.setTag(null);
        // Tags the root with this binding so a later bind on the same view can find it.
        setRootTag(root);
        // Guarantees a first bind even when setRate is never called, so the texts start as null
        // rather than as the layout's own text.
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
            // Stays true from construction until the first bind, and again after each setRate or
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.rate == variableId) {
            // Only a CryptoModel or null may be passed; any other type fails this cast.
            setRate((CryptoModel) variable);
        } else {
            // False tells a caller setting variables by id that this layout has no variable with
            // that id.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRate(@Nullable CryptoModel Rate) {
        this.mRate = Rate;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Notifies rate listeners first; the view update happens later, when the scheduled
        // executeBindings runs.
        notifyPropertyChanged(BR.rate);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so this never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String rateChange;
        String rateCode;
        String rateImage;
        String rateName;
        String rateDate;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The mask is read and cleared in one locked step, so a setRate that arrives mid-bind
            // sets a new bit and is not lost.
            mDirtyFlags = 0;
        }
        CryptoModel rate = mRate;
        // 3 combines the setRate bit 1 and the invalidateAll bit 2. After the constructor's
        // invalidateAll, for example, 2 & 3 = 2, so the fields are read.
        if ((dirtyFlags & 3) != 0) {
            if (rate != null) {
                rateChange = rate.getChange();
                rateCode = rate.getCode();
                rateImage = rate.getUrlImage();
                rateName = rate.getName();
                // The date comes from getFormattedDate rather than a raw date getter.
                rateDate = rate.getFormattedDate();
            } else {
                rateName = null;
                rateCode = null;
                rateChange = null;
                rateImage = null;
                rateDate = null;
            }
        } else {
            rateName = null;
            rateCode = null;
            rateChange = null;
            rateImage = null;
            rateDate = null;
        }

        if ((dirtyFlags & 3) != 0) {
            // The image is loaded from the model's URL string, unlike the code-based loader used
            // for fiat rows; a null rate passes null.
            BindingUtilsKt.loadImageCrypto(this.imgCrypto, rateImage);

            TextViewBindingAdapter.setText(this.txtChange, rateChange);
            TextViewBindingAdapter.setText(this.txtCode, rateCode);
            TextViewBindingAdapter.setText(this.txtDate, rateDate);
            TextViewBindingAdapter.setText(this.txtName, rateName);
        }
    }
}
