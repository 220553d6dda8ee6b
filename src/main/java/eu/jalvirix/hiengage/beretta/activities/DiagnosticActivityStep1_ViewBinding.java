/*
 * Binds DiagnosticActivityStep1's labels, layouts, spinners and edit texts by id, and sends clicks
 * on the fab view to onClickNext. The Utils lookups throw if an id is missing or has the wrong
 * type. unbind nulls every bound field and removes the fab listener. A second unbind throws
 * IllegalStateException.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class DiagnosticActivityStep1_ViewBinding implements Unbinder {
  private DiagnosticActivityStep1 target;

  /**
   * Fab view, kept only so unbind can remove its click listener.
   */
  private View view2131296420;

  @UiThread
  public DiagnosticActivityStep1_ViewBinding(DiagnosticActivityStep1 target) {
    // Searches from the window's decor view, so setContentView must have run first, as it does in
    // onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiagnosticActivityStep1_ViewBinding(final DiagnosticActivityStep1 target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    target.tavSpinner = Utils.findRequiredViewAsType(source, R.id.tavSpinner, "field 'tavSpinner'", Spinner.class);
    target.tavLayout = Utils.findRequiredViewAsType(source, R.id.tavLayout, "field 'tavLayout'", RelativeLayout.class);
    target.tavErrorLabel = Utils.findRequiredViewAsType(source, R.id.tavErrorLabel, "field 'tavErrorLabel'", TextView.class);
    target.tavLabel = Utils.findRequiredViewAsType(source, R.id.tavLabel, "field 'tavLabel'", TextView.class);
    target.fieldSpinner = Utils.findRequiredViewAsType(source, R.id.fieldSpinner, "field 'fieldSpinner'", Spinner.class);
    target.fieldLabel = Utils.findRequiredViewAsType(source, R.id.fieldLabel, "field 'fieldLabel'", TextView.class);
    target.fieldLayout = Utils.findRequiredViewAsType(source, R.id.fieldLayout, "field 'fieldLayout'", RelativeLayout.class);
    target.fieldErrorLabel = Utils.findRequiredViewAsType(source, R.id.fieldErrorLabel, "field 'fieldErrorLabel'", TextView.class);
    target.scoreEditText = Utils.findRequiredViewAsType(source, R.id.scoreEditText, "field 'scoreEditText'", EditText.class);
    target.stationEditText = Utils.findRequiredViewAsType(source, R.id.stationEditText, "field 'stationEditText'", EditText.class);
    // The fab has no field on the activity; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onClickNext'");
    view2131296420 = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // starts step 2 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosticActivityStep1 target = this.target;
    // Repeating unbind is rejected, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.settingsParent = null;
    target.tavSpinner = null;
    target.tavLayout = null;
    target.tavErrorLabel = null;
    target.tavLabel = null;
    target.fieldSpinner = null;
    target.fieldLabel = null;
    target.fieldLayout = null;
    target.fieldErrorLabel = null;
    target.scoreEditText = null;
    target.stationEditText = null;

    // Removing the listener drops the fab's link back to the activity held by the anonymous
    // listener.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
  }
}
