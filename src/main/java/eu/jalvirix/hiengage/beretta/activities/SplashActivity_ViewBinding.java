/*
 * Binds SplashActivity's coordinatorLayout and progressBar fields to their views from a root view.
 * The one-argument constructor uses the window's decor view as that root. unbind sets the fields
 * back to null so the activity no longer holds the views.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

/**
 * Binds SplashActivity's annotated views and click handlers; unbind() undoes it once.
 */
public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when the id is missing or the view has a different
        // type, so a layout change surfaces here at bind time.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a second unbind finds null and throws.
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
        target.progressBar = null;
    }
}
