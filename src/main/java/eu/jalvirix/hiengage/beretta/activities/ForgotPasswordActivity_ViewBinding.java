/*
 * Binds ForgotPasswordActivity's views and handlers in the ButterKnife style. The constructor
 * looks up each required view in a source hierarchy and stores it in the activity's fields. It
 * attaches text watchers and debounced click listeners that forward to the activity's handler
 * methods. The binding keeps its own reference to every view that carries a listener, so that
 * unbind can detach exactly what was attached. unbind then nulls the activity's fields and
 * releases those listeners. Build the binding after the content view is set, and call unbind at
 * most once.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import eu.jalvirix.hiengage.beretta.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind clears it first and treats null as proof that the
   * bindings were already released.
   */
  private ForgotPasswordActivity target;

  /**
   * Kept together with its watcher because removeTextChangedListener needs the very instance that
   * was added; the same pairing holds for the phone, code, password and repeat-password fields.
   */
  private View emailEditTextView;

  private TextWatcher emailEditTextWatcher;

  private View phoneEditTextView;

  private TextWatcher phoneEditTextWatcher;

  /**
   * The hint views are kept only so unbind can clear their click listeners.
   */
  private View emailHintView;

  private View phoneHintView;

  private View codeEditTextView;

  private TextWatcher codeEditTextWatcher;

  private View passwordEditTextView;

  private TextWatcher passwordEditTextWatcher;

  private View repeatPasswordEditTextView;

  private TextWatcher repeatPasswordEditTextWatcher;

  /**
   * The three buttons are never assigned to activity fields; they are held here solely so unbind
   * can detach their click handlers.
   */
  private View confirmCodeButton;

  private View confirmPasswordButton;

  private View sendRequestButton;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's window resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted description goes into that error message.
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.textInputEmail = Utils.findRequiredViewAsType(source, R.id.textInputEmailEditText, "field 'textInputEmail'", TextInputLayout.class);
    target.textInputPhone = Utils.findRequiredViewAsType(source, R.id.textInputPhoneEditText, "field 'textInputPhone'", TextInputLayout.class);
    // The lookup and the cast are split because this one view both fills a field and receives a
    // listener; the description names both.
    view = Utils.findRequiredView(source, R.id.emailEditText, "field 'emailEditText' and method 'onEmailChanged'");
    // castView checks that the view found is an EditText before storing it on the activity.
    target.emailEditText = Utils.castView(view, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    emailEditTextView = view;
    emailEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Fires on every change to the text, including text set by code, so onEmailChanged runs
        // once per edit; the change details are ignored.
        target.onEmailChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.phoneEditText, "field 'phoneEditText' and method 'onPhoneNumberChanged'");
    target.phoneEditText = Utils.castView(view, R.id.phoneEditText, "field 'phoneEditText'", EditText.class);
    phoneEditTextView = view;
    phoneEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Same forwarding as the email watcher: each change to the phone text calls
        // onPhoneNumberChanged with no arguments.
        target.onPhoneNumberChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneEditTextWatcher);
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.phoneContainer, "field 'phoneContainer'", RelativeLayout.class);
    target.emailContainer = Utils.findRequiredViewAsType(source, R.id.emailContainer, "field 'emailContainer'", RelativeLayout.class);
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    view = Utils.findRequiredView(source, R.id.emailHintTextView, "field 'emailHintTextView' and method 'onClickUseEmail'");
    target.emailHintTextView = Utils.castView(view, R.id.emailHintTextView, "field 'emailHintTextView'", TextView.class);
    emailHintView = view;
    // The debouncing listener swallows rapid repeat taps, so a double tap normally calls
    // onClickUseEmail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUseEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneHintTextView, "field 'phoneHintTextView' and method 'onClickUsePhone'");
    target.phoneHintTextView = Utils.castView(view, R.id.phoneHintTextView, "field 'phoneHintTextView'", TextView.class);
    phoneHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUsePhone();
      }
    });
    target.resetTextView = Utils.findRequiredViewAsType(source, R.id.resetTextView, "field 'resetTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.codeEditText, "field 'codeEditText' and method 'onCodeChanged'");
    target.codeEditText = Utils.castView(view, R.id.codeEditText, "field 'codeEditText'", EditText.class);
    codeEditTextView = view;
    codeEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Each edit of the code field calls onCodeChanged.
        target.onCodeChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeEditTextWatcher);
    target.textInputCode = Utils.findRequiredViewAsType(source, R.id.textInputCodeEditText, "field 'textInputCode'", TextInputLayout.class);
    target.textInputPassword = Utils.findRequiredViewAsType(source, R.id.textInputPasswordEditText, "field 'textInputPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText' and method 'onPasswordChanged'");
    target.passwordEditText = Utils.castView(view, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    passwordEditTextView = view;
    passwordEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Each edit of the password field calls onPasswordChanged.
        target.onPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordEditTextWatcher);
    target.textInputRepeatPassword = Utils.findRequiredViewAsType(source, R.id.textInputRepeatPasswordEditText, "field 'textInputRepeatPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.repeatPasswordEditText, "field 'repeatPasswordEditText' and method 'onRepeatPasswordChanged'");
    target.repeatPasswordEditText = Utils.castView(view, R.id.repeatPasswordEditText, "field 'repeatPasswordEditText'", EditText.class);
    repeatPasswordEditTextView = view;
    repeatPasswordEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Each edit of the repeat field calls onRepeatPasswordChanged; the activity receives no
        // text, so it must read repeatPasswordEditText itself.
        target.onRepeatPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(repeatPasswordEditTextWatcher);
    // Only the click method is bound here, so the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.confirmCodeButton, "method 'onClickConfirmCode'");
    confirmCodeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirmCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmPasswordButton, "method 'onClickConfirmPassword'");
    confirmPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirmPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.sendRequestButton, "method 'onClickSendRequest'");
    sendRequestButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendRequest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind fails loudly here instead of trying to detach listeners from views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any work, so a repeated call hits the guard above.
    this.target = null;

    // Nulling the activity's fields drops its references to the views; activity code that runs
    // after unbind sees null here.
    target.viewFlipper = null;
    target.coordinatorLayout = null;
    target.textInputEmail = null;
    target.textInputPhone = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.phoneContainer = null;
    target.emailContainer = null;
    target.ccp = null;
    target.emailHintTextView = null;
    target.phoneHintTextView = null;
    target.resetTextView = null;
    target.codeEditText = null;
    target.textInputCode = null;
    target.textInputPassword = null;
    target.passwordEditText = null;
    target.textInputRepeatPassword = null;
    target.repeatPasswordEditText = null;

    ((TextView) emailEditTextView).removeTextChangedListener(emailEditTextWatcher);
    // The watcher is removed before the references are dropped; otherwise the EditText would keep
    // calling into the activity.
    emailEditTextWatcher = null;
    emailEditTextView = null;
    ((TextView) phoneEditTextView).removeTextChangedListener(phoneEditTextWatcher);
    phoneEditTextWatcher = null;
    phoneEditTextView = null;
    // Setting a null listener cuts the link from the view back to the activity through the
    // anonymous listener.
    emailHintView.setOnClickListener(null);
    emailHintView = null;
    phoneHintView.setOnClickListener(null);
    phoneHintView = null;
    ((TextView) codeEditTextView).removeTextChangedListener(codeEditTextWatcher);
    codeEditTextWatcher = null;
    codeEditTextView = null;
    ((TextView) passwordEditTextView).removeTextChangedListener(passwordEditTextWatcher);
    passwordEditTextWatcher = null;
    passwordEditTextView = null;
    ((TextView) repeatPasswordEditTextView).removeTextChangedListener(repeatPasswordEditTextWatcher);
    repeatPasswordEditTextWatcher = null;
    repeatPasswordEditTextView = null;
    // The button listeners are released the same way as the hint views, completing the cleanup of
    // all listeners attached in the constructor.
    confirmCodeButton.setOnClickListener(null);
    confirmCodeButton = null;
    confirmPasswordButton.setOnClickListener(null);
    confirmPasswordButton = null;
    sendRequestButton.setOnClickListener(null);
    sendRequestButton = null;
  }
}
