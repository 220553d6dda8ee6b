/*
 * Connects a login screen's widgets to fields and handlers on a LoginActivity, and later
 * disconnects them. The constructor looks up each view by id in the source tree, stores it in the
 * activity's field and installs a click listener or text watcher that forwards to an activity
 * method. The views that carry a listener are also kept here, so that unbind can remove the same
 * listener objects. The constructor must run once the layout is set, and unbind may run only once
 * after it.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set by the constructor and cleared by unbind; a null value marks the
   * bindings as already released.
   */
  private LoginActivity target;

  private View loginButtonView;

  private View editTextView;

  /**
   * Kept so unbind can remove this exact watcher instance; removeTextChangedListener matches by
   * object identity.
   */
  private TextWatcher editTextWatcher;

  private View passwordEditTextView;

  private TextWatcher passwordEditTextWatcher;

  private View forgotPasswordButtonView;

  private View registrationButtonView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With only an activity, the search starts at the window's decor view, so every id in the
    // activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired and castView helpers throw if an id is absent from the source tree or has
    // an unexpected class, so a layout change fails here at bind time rather than later with a
    // null field.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.textInputEditText, "field 'textInputLayout'", TextInputLayout.class);
    target.textInputPassword = Utils.findRequiredViewAsType(source, R.id.textInputPasswordEditText, "field 'textInputPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onClickLogin'");
    target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // The debouncing listener filters rapid repeated clicks, so one quick double tap does not
    // start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.editText, "field 'editText' and method 'onInputChanged'");
    target.editText = Utils.castView(view, R.id.editText, "field 'editText'", EditText.class);
    editTextView = view;
    // Only onTextChanged forwards, so the activity hears of each edit and not of the before or
    // after phases; the callback does not receive the new text, so the activity reads the field
    // itself.
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onInputChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
    view = Utils.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText' and method 'onPasswordChanged'");
    target.passwordEditText = Utils.castView(view, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    passwordEditTextView = view;
    passwordEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordEditTextWatcher);
    // No field is assigned for this button, only its click handler, so the view is kept here just
    // to detach the listener later.
    view = Utils.findRequiredView(source, R.id.forgotPassordButton, "method 'onClickForgotPassword'");
    forgotPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickForgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.registrationButton, "method 'onClickRegister'");
    registrationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails loudly instead of working on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.textInputLayout = null;
    target.textInputPassword = null;
    target.loginButton = null;
    target.editText = null;
    target.passwordEditText = null;

    // Removing listeners keeps the views from calling into, or holding on to, an activity whose
    // fields are already null.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    ((TextView) editTextView).removeTextChangedListener(editTextWatcher);
    editTextWatcher = null;
    editTextView = null;
    ((TextView) passwordEditTextView).removeTextChangedListener(passwordEditTextWatcher);
    passwordEditTextWatcher = null;
    passwordEditTextView = null;
    forgotPasswordButtonView.setOnClickListener(null);
    forgotPasswordButtonView = null;
    registrationButtonView.setOnClickListener(null);
    registrationButtonView = null;
  }
}
