/*
 * Connects the view fields of ActivateTagActivityParent to a layout and disconnects them. The
 * constructor finds each view by id under a source view and stores the target. It fails with the
 * field name in the message when a view is absent or of another class. unbind nulls the target and
 * every field the constructor set, and throws if called again. A field added to one of these two
 * lists needs a matching line in the other.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;

public class ActivateTagActivityParent_ViewBinding implements Unbinder {
  private ActivateTagActivityParent target;

  @UiThread
  public ActivateTagActivityParent_ViewBinding(ActivateTagActivityParent target) {
    // Defaults the search root to the window's decor view, which covers the activity's content
    // once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivateTagActivityParent_ViewBinding(ActivateTagActivityParent target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view has a
    // different class.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.numberEditTextLayout = Utils.findRequiredViewAsType(source, R.id.numberEditTextLayout, "field 'numberEditTextLayout'", TextInputLayout.class);
    target.numberEditText = Utils.findRequiredViewAsType(source, R.id.numberEditText, "field 'numberEditText'", EditText.class);
    target.numberHelpButton = Utils.findRequiredViewAsType(source, R.id.numberHelpButton, "field 'numberHelpButton'", ImageView.class);
    target.verificationCodeEditTextLayout = Utils.findRequiredViewAsType(source, R.id.verificationCodeEditTextLayout, "field 'verificationCodeEditTextLayout'", TextInputLayout.class);
    target.verificationCodeEditText = Utils.findRequiredViewAsType(source, R.id.verificationCodeEditText, "field 'verificationCodeEditText'", EditText.class);
    target.verificationCodeHelpButton = Utils.findRequiredViewAsType(source, R.id.verificationCodeHelpButton, "field 'verificationCodeHelpButton'", ImageView.class);
    target.tavSpinner = Utils.findRequiredViewAsType(source, R.id.tavSpinner, "field 'tavSpinner'", Spinner.class);
    target.tavHelpButton = Utils.findRequiredViewAsType(source, R.id.tavHelpButton, "field 'tavHelpButton'", ImageView.class);
    target.tavErrorLabel = Utils.findRequiredViewAsType(source, R.id.tavErrorLabel, "field 'tavErrorLabel'", TextView.class);
    target.tavLabel = Utils.findRequiredViewAsType(source, R.id.tavLabel, "field 'tavLabel'", TextView.class);
    target.fieldSpinner = Utils.findRequiredViewAsType(source, R.id.fieldSpinner, "field 'fieldSpinner'", Spinner.class);
    target.fieldLabel = Utils.findRequiredViewAsType(source, R.id.fieldLabel, "field 'fieldLabel'", TextView.class);
    target.fieldLayout = Utils.findRequiredViewAsType(source, R.id.fieldLayout, "field 'fieldLayout'", RelativeLayout.class);
    target.cancelTextView = Utils.findRequiredViewAsType(source, R.id.cancelTextView, "field 'cancelTextView'", TextView.class);
    target.saveTextView = Utils.findRequiredViewAsType(source, R.id.saveTextView, "field 'saveTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateTagActivityParent target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no reference to any of the bound views.
    target.coordinatorLayout = null;
    target.numberEditTextLayout = null;
    target.numberEditText = null;
    target.numberHelpButton = null;
    target.verificationCodeEditTextLayout = null;
    target.verificationCodeEditText = null;
    target.verificationCodeHelpButton = null;
    target.tavSpinner = null;
    target.tavHelpButton = null;
    target.tavErrorLabel = null;
    target.tavLabel = null;
    target.fieldSpinner = null;
    target.fieldLabel = null;
    target.fieldLayout = null;
    target.cancelTextView = null;
    target.saveTextView = null;
  }
}
