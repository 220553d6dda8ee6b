/*
 * Looks up the activity's views by id and assigns them to its fields, throwing if a required view
 * is missing or has the wrong type. Clicks on the fab are sent to onClickAddTav through a
 * debouncing listener. unbind clears the fields and the click listener, and it works once only.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.jalvirix.hiengage.beretta.R;

public class TavListActivity_ViewBinding implements Unbinder {
  private TavListActivity target;

  private View fabView;

  @UiThread
  public TavListActivity_ViewBinding(TavListActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TavListActivity_ViewBinding(final TavListActivity target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyTextView'", TextView.class);
    target.contentCard = Utils.findRequiredViewAsType(source, R.id.contentCard, "field 'contentCard'", CardView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The fab is first fetched as a plain View so the same reference can get the click listener
    // and be kept in fabView for unbind.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClickAddTav'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddTav();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TavListActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbarTitle = null;
    target.settingsParent = null;
    target.recyclerView = null;
    target.emptyTextView = null;
    target.contentCard = null;
    target.swipeRefreshLayout = null;
    target.fab = null;

    // Removing the listener drops the view's reference back to the activity through the click
    // handler.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
