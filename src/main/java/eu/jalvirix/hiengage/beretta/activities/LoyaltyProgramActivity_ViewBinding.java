/*
 * Connects the loyalty program screen's views to fields on a LoyaltyProgramActivity, and later
 * disconnects them. The constructor looks up each id in the source tree, assigns the activity's
 * fields, and routes taps on the share button and the help icon to onClickShare and onClickHelp
 * through debounced listeners. Those two views are also kept here, so unbind can clear their
 * listeners after nulling the activity's fields. Unbind works once only.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class LoyaltyProgramActivity_ViewBinding implements Unbinder {
  private LoyaltyProgramActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View shareParentView;

  private View imageViewPointHelpView;

  @UiThread
  public LoyaltyProgramActivity_ViewBinding(LoyaltyProgramActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoyaltyProgramActivity_ViewBinding(final LoyaltyProgramActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the tree or the view is not the expected
    // type, so layout mismatches show up at bind time.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.shareParent, "field 'shareParent' and method 'onClickShare'");
    target.shareParent = Utils.castView(view, R.id.shareParent, "field 'shareParent'", RelativeLayout.class);
    shareParentView = view;
    // Debouncing filters rapid double taps, which would otherwise start two screenshot captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewPointHelp, "field 'imageViewPointHelp' and method 'onClickHelp'");
    target.imageViewPointHelp = Utils.castView(view, R.id.imageViewPointHelp, "field 'imageViewPointHelp'", ImageView.class);
    imageViewPointHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoyaltyProgramActivity target = this.target;
    // Guards against a second unbind, since the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbarTitle = null;
    target.swipeRefreshLayout = null;
    target.settingsParent = null;
    target.shareParent = null;
    target.imageViewPointHelp = null;

    // Clearing listeners stops taps from reaching an activity whose bound fields are now null.
    shareParentView.setOnClickListener(null);
    shareParentView = null;
    imageViewPointHelpView.setOnClickListener(null);
    imageViewPointHelpView = null;
  }
}
