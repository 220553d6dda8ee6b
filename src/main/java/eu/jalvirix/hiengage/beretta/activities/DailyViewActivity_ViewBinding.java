/*
 * Binds DailyViewActivity's views and click handlers. The constructor looks up each view by id
 * into the activity's fields, then attaches debounced click listeners to the settings parent and
 * the two date containers that call onClickSettings, onClickNextDate and onClickPrevDate. It keeps
 * those three views so unbind can detach their listeners. unbind clears every field and may run
 * only once.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class DailyViewActivity_ViewBinding implements Unbinder {
  private DailyViewActivity target;

  private View settingsParentView;

  private View nextDateContainerView;

  private View prevDateContainerView;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  @UiThread
  public DailyViewActivity_ViewBinding(DailyViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyViewActivity_ViewBinding(final DailyViewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, if the id is missing or the view has
    // another type.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.SeriesRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.prevDateImageView = Utils.findRequiredViewAsType(source, R.id.prevDateImageView, "field 'prevDateImageView'", ImageView.class);
    target.nextDateImageView = Utils.findRequiredViewAsType(source, R.id.nextDateImageView, "field 'nextDateImageView'", ImageView.class);
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'settingButton'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settingsParent, "method 'onClickSettings'");
    settingsParentView = view;
    // The debouncing listener suppresses rapid repeated clicks, so one tap starts a single load or
    // popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextDateContainer, "method 'onClickNextDate'");
    nextDateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNextDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.prevDateContainer, "method 'onClickPrevDate'");
    prevDateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPrevDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyViewActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.prevDateImageView = null;
    target.nextDateImageView = null;
    target.settingButton = null;
    target.toolbarTitle = null;
    target.dateTextView = null;
    target.emptyTextView = null;

    // Removing the listeners stops these views from holding references to the activity through
    // their callbacks.
    settingsParentView.setOnClickListener(null);
    settingsParentView = null;
    nextDateContainerView.setOnClickListener(null);
    nextDateContainerView = null;
    prevDateContainerView.setOnClickListener(null);
    prevDateContainerView = null;
  }
}
