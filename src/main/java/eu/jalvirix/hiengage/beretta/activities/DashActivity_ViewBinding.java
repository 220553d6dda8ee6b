/*
 * Connects DashActivity to its view tree. The constructor finds each required view, checks its
 * type, stores it in the activity's fields and wires six debounced click handlers: the add button,
 * the three specialty cards, settings and help. Each clickable view is also kept here so unbind
 * can detach its listener after the activity's fields are cleared. unbind works once; a second
 * call throws.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.jalvirix.hiengage.beretta.R;

/**
 * Binds DashActivity's annotated views and click handlers; unbind() undoes it once.
 */
public class DashActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; unbind reads it to refuse a repeated call.
     */
    private DashActivity target;

    /**
     * The six view_ fields hold the clickable views only so that unbind can remove their
     * listeners; they share the activity's objects.
     */
    private View view_helpButton;

    private View view_settingsButton;

    private View view_fab;

    private View view_universalTrapPAFragmentContainer;

    private View view_trapPAFragmentContainer;

    private View view_skeetFragmentContainer;

    @UiThread
    public DashActivity_ViewBinding(DashActivity target) {
        // The lookup root is the window's decor view, so setContentView must have run first or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DashActivity_ViewBinding(final DashActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if the id is missing; castView throws if
        // the view is not a FloatingActionButton. The quoted text names the field and method in
        // either message.
        view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClickAddManualSerie'");
        target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
        view_fab = view;
        // The debounced listener ignores a click that arrives right after another, so a quick
        // double tap adds one manual series, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddManualSerie();
            }
        });
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        // Each card container is both a stored field and a click target, so it is found once and
        // that same view is cast, saved and given the listener.
        view = Utils.findRequiredView(source, R.id.trapPAFragmentContainer, "field 'trapPAFragmentContainer' and method 'onTrapPACardClick'");
        target.trapPAFragmentContainer = Utils.castView(view, R.id.trapPAFragmentContainer, "field 'trapPAFragmentContainer'", RelativeLayout.class);
        view_trapPAFragmentContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTrapPACardClick();
            }
        });
        // This container opens its own handler, onUniversalTrapPAClick, separate from the trap
        // card's onTrapPACardClick.
        view = Utils.findRequiredView(source, R.id.universalTrapPAFragmentContainer, "field 'universalTrapPAFragmentContainer' and method 'onUniversalTrapPAClick'");
        target.universalTrapPAFragmentContainer = Utils.castView(view, R.id.universalTrapPAFragmentContainer, "field 'universalTrapPAFragmentContainer'", RelativeLayout.class);
        view_universalTrapPAFragmentContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUniversalTrapPAClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.skeetFragmentContainer, "field 'skeetFragmentContainer' and method 'onSkeetCardClick'");
        target.skeetFragmentContainer = Utils.castView(view, R.id.skeetFragmentContainer, "field 'skeetFragmentContainer'", RelativeLayout.class);
        view_skeetFragmentContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkeetCardClick();
            }
        });
        target.calendarContainer = Utils.findRequiredViewAsType(source, R.id.calendarContainer, "field 'calendarContainer'", RelativeLayout.class);
        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyContainer, "field 'emptyContainer'", RelativeLayout.class);
        // The field swipeRefreshLayout is bound from id swiperefresh; search by that id when
        // editing the layout.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.settingsButton, "field 'settingsButton' and method 'onSettingsClick'");
        target.settingsButton = Utils.castView(view, R.id.settingsButton, "field 'settingsButton'", ImageView.class);
        view_settingsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.helpButton, "field 'helpButton' and method 'onClickHelp'");
        target.helpButton = Utils.castView(view, R.id.helpButton, "field 'helpButton'", ImageView.class);
        view_helpButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHelp();
            }
        });
        // toolbarTitle only needs its type checked; nothing here listens to it.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled before the views are released.
        DashActivity target = this.target;
        // A repeated unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twelve bound fields are nulled so the activity no longer holds the old views.
        target.fab = null;
        target.nestedScrollView = null;
        target.coordinatorLayout = null;
        target.trapPAFragmentContainer = null;
        target.universalTrapPAFragmentContainer = null;
        target.skeetFragmentContainer = null;
        target.calendarContainer = null;
        target.emptyContainer = null;
        target.swipeRefreshLayout = null;
        target.settingsButton = null;
        target.helpButton = null;
        target.toolbarTitle = null;
        // Listeners are removed through the saved views, because the activity's fields pointing at
        // them were just set to null.
        view_helpButton.setOnClickListener(null);
        view_helpButton = null;
        view_settingsButton.setOnClickListener(null);
        view_settingsButton = null;
        view_fab.setOnClickListener(null);
        view_fab = null;
        view_universalTrapPAFragmentContainer.setOnClickListener(null);
        view_universalTrapPAFragmentContainer = null;
        view_trapPAFragmentContainer.setOnClickListener(null);
        view_trapPAFragmentContainer = null;
        view_skeetFragmentContainer.setOnClickListener(null);
        view_skeetFragmentContainer = null;
    }
}
