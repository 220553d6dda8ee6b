/*
 * Concrete binding that fills the info window's title and address text views from the store's
 * getTitle and getAddress. setStore sets bit 0x1 and invalidateAll sets bit 0x2, and each then
 * requests a rebind. executeBindings takes and clears the bits under the lock and, when either is
 * set, writes both strings through TextViewBindingAdapter.setText. With a null store both texts
 * are set to null.
 */
package eu.jalvirix.hiengage.beretta.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.storelocator.Addressable;

public class ViewStoreLocatorInfoWindowBindingImpl extends ViewStoreLocatorInfoWindowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the directions image is found by id; slot 0 is the root LinearLayout, and slots 1
        // and 2 are the title and address text views.
        sViewsWithIds.put(R.id.imageViewDirections, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;
    public ViewStoreLocatorInfoWindowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots cover indices 0 through 3, cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewStoreLocatorInfoWindowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Title comes from slot 1 and address from slot 2, the reverse of parameter order, so each
        // cast must match its slot.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            );
        // Clears the binding tags on the bound views and root once they are captured.
        this.address.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Forces a first pass so the texts are written even if setStore is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 bit; that is harmless because 0x2 alone passes the
                // 0x3 mask in executeBindings.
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
            // Set under the same lock that executeBindings uses to read and clear the bits.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding for property id 1 before the rebind is queued.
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
        String addressableTitle = null;

        // Example: invalidateAll gives 0x2 and 0x2 & 0x3 = 0x2, so the store is read; a pass with
        // no new change sees 0 and skips everything.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null store skips both getters, so both strings stay null.
                if (store != null) {
                    // read store.address
                    addressableAddress = store.getAddress();
                    // read store.title
                    addressableTitle = store.getTitle();
                }
        }
        // Uses the same mask as the read step, so the views are written only after fresh values
        // were read.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.address, addressableAddress);
            TextViewBindingAdapter.setText(this.title, addressableTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): store
        flag 1 (0x2L): null
    */
}
