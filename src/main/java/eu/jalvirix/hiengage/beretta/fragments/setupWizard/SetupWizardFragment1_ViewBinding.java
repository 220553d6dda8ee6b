/*
 * Connects SetupWizardFragment1's title text and modify button to the inflated layout, and clears
 * them again in unbind.
 */
package eu.jalvirix.hiengage.beretta.fragments.setupWizard;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class SetupWizardFragment1_ViewBinding implements Unbinder {
  private SetupWizardFragment1 target;

  @UiThread
  public SetupWizardFragment1_ViewBinding(SetupWizardFragment1 target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type.
    target.tutorialEndTitleTextView = Utils.findRequiredViewAsType(source, R.id.tutorialEndTitleTextView, "field 'tutorialEndTitleTextView'", TextView.class);
    target.modifyInfoButton = Utils.findRequiredViewAsType(source, R.id.modifyInfoButton, "field 'modifyInfoButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupWizardFragment1 target = this.target;
    // A second unbind finds a null target and throws, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tutorialEndTitleTextView = null;
    target.modifyInfoButton = null;
  }
}
