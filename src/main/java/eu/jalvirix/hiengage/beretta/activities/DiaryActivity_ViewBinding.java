/*
 * Connects DiaryActivity's view fields to the views found by id under a root view, and wires the
 * add button's click to onClickAddNote through ButterKnife's debouncing listener. The fab view is
 * kept so unbind can detach its listener. unbind nulls every bound field and the listener and may
 * run only once; a second call throws.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.jalvirix.hiengage.beretta.R;

public class DiaryActivity_ViewBinding implements Unbinder {
  private DiaryActivity target;

  /**
   * The bound fab view, kept only so unbind can remove its click listener.
   */
  private View view2131296766;

  @UiThread
  public DiaryActivity_ViewBinding(DiaryActivity target) {
    // Uses the window decor view as the root, so the content view must already be set;
    // DiaryActivity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryActivity_ViewBinding(final DiaryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the layout or the view has the wrong
    // type.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'floatingButton' and method 'onClickAddNote'");
    target.floatingButton = Utils.castView(view, R.id.fab, "field 'floatingButton'", FloatingActionButton.class);
    view2131296766 = view;
    // The debouncing listener suppresses rapid repeated taps, so one tap opens one new-note
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddNote();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryActivity target = this.target;
    // The target is cleared first, so any later call fails here instead of touching fields that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbarTitle = null;
    target.swipeRefreshLayout = null;
    target.settingsParent = null;
    target.recyclerView = null;
    target.floatingButton = null;
    target.emptyView = null;

    view2131296766.setOnClickListener(null);
    view2131296766 = null;
  }
}
