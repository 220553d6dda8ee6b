/*
 * Fills the view fields of AchievementDetailActivity from a layout and clears them again. The
 * constructor finds each view by its id under a source view. It fails if a view is missing or has
 * a different type. unbind sets the same fields back to null so the activity no longer holds the
 * views. Binding must come before unbinding, and unbind works only once.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class AchievementDetailActivity_ViewBinding implements Unbinder {
  private AchievementDetailActivity target;

  @UiThread
  public AchievementDetailActivity_ViewBinding(AchievementDetailActivity target) {
    // With no source given, the lookups search the whole window through its decor view, so the
    // layout has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AchievementDetailActivity_ViewBinding(AchievementDetailActivity target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementDetailActivity target = this.target;
    // The target is nulled first, so a second unbind hits this check and throws rather than
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbarTitle = null;
    target.swipeRefreshLayout = null;
    target.settingsParent = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
