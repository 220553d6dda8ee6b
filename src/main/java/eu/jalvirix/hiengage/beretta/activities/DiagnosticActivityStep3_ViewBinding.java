/*
 * Connects DiagnosticActivityStep3 to its layout by assigning every view the activity marks with
 * @BindView, including the spinner, its two labels and the layout that is shaken on invalid input.
 * It also routes clicks on sendButton to onClickSend. The lookups happen in the constructor, so it
 * must run after the content view is set. unbind clears all seven fields and removes the click
 * listener.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class DiagnosticActivityStep3_ViewBinding implements Unbinder {
  private DiagnosticActivityStep3 target;

  private View view7f090486;

  @UiThread
  public DiagnosticActivityStep3_ViewBinding(DiagnosticActivityStep3 target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiagnosticActivityStep3_ViewBinding(final DiagnosticActivityStep3 target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    // The view must actually be a Spinner. A layout that swaps in another widget fails here, with
    // an error naming problemSpinner.
    target.problemSpinner = Utils.findRequiredViewAsType(source, R.id.problemSpinner, "field 'problemSpinner'", Spinner.class);
    target.problemLabel = Utils.findRequiredViewAsType(source, R.id.problemLabel, "field 'problemLabel'", TextView.class);
    target.problemErrorLabel = Utils.findRequiredViewAsType(source, R.id.problemErrorLabel, "field 'problemErrorLabel'", TextView.class);
    target.problemLayout = Utils.findRequiredViewAsType(source, R.id.problemLayout, "field 'problemLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sendButton, "method 'onClickSend'");
    // The send button is kept in a field so that unbind can detach its listener.
    view7f090486 = view;
    // Rapid repeat taps are filtered out, so a quick double tap does not trigger two calls to
    // onClickSend.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosticActivityStep3 target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbarTitle = null;
    target.settingsParent = null;
    target.problemSpinner = null;
    target.problemLabel = null;
    target.problemErrorLabel = null;
    target.problemLayout = null;

    // The listener is removed before the reference is dropped, because the listener holds the
    // activity.
    view7f090486.setOnClickListener(null);
    view7f090486 = null;
  }
}
