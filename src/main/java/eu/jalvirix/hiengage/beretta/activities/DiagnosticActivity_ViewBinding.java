/*
 * Connects DiagnosticActivity to its layout: it assigns the three bound views and wires two
 * buttons, scanQrButton to onClickScan and selectTavButton to onClickSelectTav. The lookups happen
 * in the constructor, so it must run after the content view is set. Both buttons are kept in
 * fields, so unbind can detach their listeners after clearing the view fields.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class DiagnosticActivity_ViewBinding implements Unbinder {
  private DiagnosticActivity target;

  private View view7f090445;

  private View view7f090483;

  @UiThread
  public DiagnosticActivity_ViewBinding(DiagnosticActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiagnosticActivity_ViewBinding(final DiagnosticActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, with an
    // error naming the quoted field.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    // The local variable view is reused for both buttons. Each button is saved to its own field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.scanQrButton, "method 'onClickScan'");
    view7f090445 = view;
    // Rapid repeat taps are filtered out, so a quick double tap calls onClickScan only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectTavButton, "method 'onClickSelectTav'");
    view7f090483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectTav();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosticActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbarTitle = null;
    target.settingsParent = null;

    // Both listeners are removed, because each one holds the activity.
    view7f090445.setOnClickListener(null);
    view7f090445 = null;
    view7f090483.setOnClickListener(null);
    view7f090483 = null;
  }
}
