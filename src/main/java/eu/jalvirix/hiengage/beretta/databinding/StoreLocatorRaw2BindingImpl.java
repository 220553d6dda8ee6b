/*
 * Concrete row binding that copies the store's index, title and address into the number, storeName
 * and adress text views. setStore records the value, sets bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the lock. If either
 * bit is set, it reads the three getters and pushes the results through
 * TextViewBindingAdapter.setText. A null store leaves all three strings null, so the texts are
 * cleared rather than left showing the previous store.
 */
package eu.jalvirix.hiengage.beretta.databinding;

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
import androidx.databinding.adapters.TextViewBindingAdapter;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.storelocator.Addressable;

public class StoreLocatorRaw2BindingImpl extends StoreLocatorRaw2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only these three views are found by id; slot 0 (the root) and slots 1 to 3 (the text
        // views) have no entry here.
        sViewsWithIds.put(R.id.imageView4, 4);
        sViewsWithIds.put(R.id.direction, 5);
        sViewsWithIds.put(R.id.directionImage, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;
    public StoreLocatorRaw2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots cover indices 0 through 6, cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private StoreLocatorRaw2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: number is slot 1, storeName slot 2 and adress
        // slot 3, so each cast must match its slot index.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the binding tags left on the bound text views and root after lookup.
        this.adress.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.number.setTag(null);
        this.storeName.setTag(null);
        setRootTag(root);
        // Ensures the texts are written on the first pass even if setStore is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing, which drops a pending 0x1; 0x2 alone still passes
                // the 0x3 mask, so the store is reread anyway.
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
        // 1 is the binding id of the "store" variable
        if (1 == variableId) {
            setStore((Addressable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStore(@Nullable Addressable Store) {
        this.mStore = Store;
        synchronized(this) {
            // Set under the same lock that executeBindings uses to read and reset the bits.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners on this binding for property id 1 before the rebind
        // is queued.
        notifyPropertyChanged(1);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Addressable store = mStore;
        String addressableAddress = null;
        String addressableIndex = null;
        String addressableTitle = null;

        // Example: after setStore alone, dirtyFlags is 0x1 and 0x1 & 0x3 = 0x1, so the branch
        // runs; with no change since the last pass the value is 0 and the views stay as they are.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null store skips the getters, leaving all three strings null.
                if (store != null) {
                    // read store.index
                    addressableIndex = store.getIndex();
                    // read store.title
                    addressableTitle = store.getTitle();
                    // read store.address
                    addressableAddress = store.getAddress();
                }
        }
        // Same mask as above, so the views are written exactly when the values were just read.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.adress, addressableAddress);
            TextViewBindingAdapter.setText(this.number, addressableIndex);
            TextViewBindingAdapter.setText(this.storeName, addressableTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): store
        flag 1 (0x2L): null
    */
}
