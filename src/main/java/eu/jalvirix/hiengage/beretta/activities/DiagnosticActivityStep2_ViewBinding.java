/*
 * Connects DiagnosticActivityStep2 to its layout: it looks up each view the activity marks with
 * @BindView, assigns it to the matching field, and routes clicks on the fab to onClickNext. The
 * lookups happen in the constructor, so it must run after the content view is set. unbind reverses
 * every assignment and drops the click listener.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;

public class DiagnosticActivityStep2_ViewBinding implements Unbinder {
  private DiagnosticActivityStep2 target;

  private View view7f0901fe;

  @UiThread
  public DiagnosticActivityStep2_ViewBinding(DiagnosticActivityStep2 target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiagnosticActivityStep2_ViewBinding(final DiagnosticActivityStep2 target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type. The error
    // names the quoted field, so a layout change fails at bind time rather than later.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    target.dateInput = Utils.findRequiredViewAsType(source, R.id.dateLayout, "field 'dateInput'", TextInputLayout.class);
    target.dateEditText = Utils.findRequiredViewAsType(source, R.id.dateEditText, "field 'dateEditText'", EditText.class);
    target.hourInput = Utils.findRequiredViewAsType(source, R.id.hourLayout, "field 'hourInput'", TextInputLayout.class);
    target.hourEditText = Utils.findRequiredViewAsType(source, R.id.hourEditText, "field 'hourEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fab, "method 'onClickNext'");
    // The fab is kept in a field so that unbind can remove its listener.
    view7f0901fe = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not start step 3 twice.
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
    DiagnosticActivityStep2 target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.settingsParent = null;
    target.dateInput = null;
    target.dateEditText = null;
    target.hourInput = null;
    target.hourEditText = null;

    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
  }
}
