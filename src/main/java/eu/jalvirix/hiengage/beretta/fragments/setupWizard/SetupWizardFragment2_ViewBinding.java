/*
 * Connects SetupWizardFragment2's activation button to whichever layout was inflated, and clears
 * it again in unbind.
 */
package eu.jalvirix.hiengage.beretta.fragments.setupWizard;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class SetupWizardFragment2_ViewBinding implements Unbinder {
  private SetupWizardFragment2 target;

  @UiThread
  public SetupWizardFragment2_ViewBinding(SetupWizardFragment2 target, View source) {
    this.target = target;

    // Fails with an exception if the chosen layout lacks activateTagButton or it is not a Button.
    target.activateTag = Utils.findRequiredViewAsType(source, R.id.activateTagButton, "field 'activateTag'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupWizardFragment2 target = this.target;
    // A second unbind finds a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activateTag = null;
  }
}
