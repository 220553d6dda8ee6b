/*
 * Connects SetupWizardFragment3's switch and dashboard button to the inflated layout, and clears
 * them again in unbind.
 */
package eu.jalvirix.hiengage.beretta.fragments.setupWizard;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class SetupWizardFragment3_ViewBinding implements Unbinder {
  private SetupWizardFragment3 target;

  @UiThread
  public SetupWizardFragment3_ViewBinding(SetupWizardFragment3 target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type.
    target.endDontShowSwitch = Utils.findRequiredViewAsType(source, R.id.endDontShowSwitch, "field 'endDontShowSwitch'", Switch.class);
    target.endGoToAppButton = Utils.findRequiredViewAsType(source, R.id.endGoToApp, "field 'endGoToAppButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupWizardFragment3 target = this.target;
    // A second unbind finds a null target and throws, so clearing happens once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.endDontShowSwitch = null;
    target.endGoToAppButton = null;
  }
}
