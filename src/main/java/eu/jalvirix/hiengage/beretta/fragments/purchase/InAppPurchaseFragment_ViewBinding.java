/*
 * Connects InAppPurchaseFragment's annotated fields to the views of an inflated layout.
 * ButterKnife.bind builds it, and unbind releases the same references.
 */
package eu.jalvirix.hiengage.beretta.fragments.purchase;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;

public class InAppPurchaseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live. unbind sets it to null, and that marks the binding as
   * cleared.
   */
  private InAppPurchaseFragment target;

  @UiThread
  public InAppPurchaseFragment_ViewBinding(InAppPurchaseFragment target, View source) {
    this.target = target;

    // Each lookup by id fails with an exception if the view is missing or has another type. The
    // quoted field name appears in that error message.
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.codeLayout, "field 'codeLayout'", TextInputLayout.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.codeEditText, "field 'codeEditText'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", RelativeLayout.class);
    target.codeContainer = Utils.findRequiredViewAsType(source, R.id.codeContainer, "field 'codeContainer'", LinearLayout.class);
    target.inAppPurchaseButton = Utils.findRequiredViewAsType(source, R.id.inAppPurchaseButton, "field 'inAppPurchaseButton'", AppCompatButton.class);
    target.activateCodeButton = Utils.findRequiredViewAsType(source, R.id.activateCodeButton, "field 'activateCodeButton'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InAppPurchaseFragment target = this.target;
    // A second unbind call reaches this with a null target and throws, so clearing happens once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no references to the old view hierarchy.
    target.codeLayout = null;
    target.codeEditText = null;
    target.progressBar = null;
    target.codeContainer = null;
    target.inAppPurchaseButton = null;
    target.activateCodeButton = null;
  }
}
