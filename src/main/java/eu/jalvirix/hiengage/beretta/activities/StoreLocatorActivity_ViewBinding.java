/*
 * Fills the four annotated view fields of StoreLocatorActivity by looking up their ids under a
 * root view, and sets them back to null in unbind. The constructor must run after the activity's
 * content view is set, and unbind may be called only once.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class StoreLocatorActivity_ViewBinding implements Unbinder {
    private StoreLocatorActivity target;

    @UiThread
    public StoreLocatorActivity_ViewBinding(StoreLocatorActivity target) {
        // With no view given, the window's decor view is the search root, so the activity's whole
        // layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoreLocatorActivity_ViewBinding(StoreLocatorActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, and the message
        // names the field.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreLocatorActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
        target.toolbar = null;
        target.settingsParent = null;
        target.toolbarTitle = null;
    }
}
