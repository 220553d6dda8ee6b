/*
 * Concrete binding for the locator activity layout. It finds every view once, hands them to the
 * abstract parent's constructor, and keeps the dirty-flag bookkeeping the base class relies on.
 * The layout declares no variables, so the rebind cycle that the constructor starts through
 * invalidateAll ends in executeBindings. That method only clears the flags and updates no views.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import eu.jalvirix.hiengage.beretta.R;

public class ActivityTavLocatorBindingImpl extends ActivityTavLocatorBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slot 0 (the root coordinator) and slot 1
        // (the inner LinearLayout kept in mboundView1) have no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drawer_layout, 2);
        sViewsWithIds.put(R.id.store_locator_content_container, 3);
        sViewsWithIds.put(R.id.noStoreInThisAreaContainer, 4);
        sViewsWithIds.put(R.id.no_store_in_this_area_text, 5);
        sViewsWithIds.put(R.id.imageView, 6);
        sViewsWithIds.put(R.id.store_locator_recycler, 7);
        sViewsWithIds.put(R.id.navigation_view, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Starts at -1 so every bit is set, and hasPendingBindings reports true from construction on.
     */
    private long mDirtyFlags = -1L;
    public ActivityTavLocatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, one slot for each index 0 through 8 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityTavLocatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed as the local field count means no observable fields are watched, matching
        // onFieldChange, which returns false.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (DrawerLayout) bindings[2]
            , (ImageView) bindings[6]
            , (NavigationView) bindings[8]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[3]
            , (RecyclerView) bindings[7]
            );
        // Clears the binding tags left on the views after lookup; setRootTag then links the root
        // view to this binding.
        this.coordinatorLayout.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, and the flag mapping below gives it no variable, so it
                // stands for a full invalidate.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed; only executeBindings sets the field back
            // to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means a bit set by another thread after
        // this point triggers a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    */
}
