/*
 * Connects RegistrationActivity to the views of its layout and routes their events to the
 * activity's handler methods. The constructor looks up each view by id under a root view and
 * stores it in the matching activity field. For interactive views it also attaches a listener that
 * calls one activity method, and keeps that view and any text watcher in this object's own fields.
 * unbind reverses this and can run only once: it clears the activity fields, then uses the kept
 * references to detach every listener the constructor attached. Construction is marked for the UI
 * thread and must follow the activity's setContentView, since every lookup needs its view to
 * exist.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import eu.jalvirix.hiengage.beretta.R;

public class RegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  private RegistrationActivity target;

  /**
   * Views that received a listener are kept as plain View references so unbind can still detach
   * their listeners after the activity's typed fields have been set to null.
   */
  private View confirmButtonView;
  /**
   * Each watcher is stored beside its view because removeTextChangedListener needs the same
   * instance that was added.
   */
  private TextWatcher emailEditWatcher;
  private View emailEditView;
  private TextWatcher phoneEditWatcher;
  private View phoneEditView;
  private View tosCheckBoxView;
  private View emailHintView;
  private View phoneHintView;
  private TextWatcher passwordEditWatcher;
  private View passwordEditView;
  private TextWatcher repeatPasswordEditWatcher;
  private View repeatPasswordEditView;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    // Uses the window's decor view as the lookup root, so each id below may sit anywhere in the
    // activity's content, but the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception, with the description string in its message, when the id is
    // absent or the view has another type, so a layout that drops or retypes one of these ids
    // fails at construction rather than later.
    target.pp2CheckBox = Utils.findRequiredViewAsType(source, R.id.pp2CheckBox, "field 'pp2CheckBox'", CheckBox.class);
    target.pp3CheckBox = Utils.findRequiredViewAsType(source, R.id.pp3CheckBox, "field 'pp3CheckBox'", CheckBox.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.textInputEmail = Utils.findRequiredViewAsType(source, R.id.textInputEmailEditText, "field 'textInputEmail'", TextInputLayout.class);
    target.textInputPhone = Utils.findRequiredViewAsType(source, R.id.textInputPhoneEditText, "field 'textInputPhone'", TextInputLayout.class);
    // Views that both fill a field and trigger a handler are looked up untyped first, so the same
    // reference can be cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'onClickLogin'");
    target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'", Button.class);
    confirmButtonView = view;
    // The debouncing listener ignores taps that arrive before the previous tap has finished being
    // dispatched, so rapid repeated taps do not each call onClickLogin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.emailEditText, "field 'emailEditText' and method 'onEmailChanged'");
    target.emailEditText = Utils.castView(view, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    emailEditView = view;
    // Only onTextChanged forwards. It fires on every change to the text, including changes made
    // from code, and passes no arguments, so onEmailChanged must read the field itself.
    emailEditWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEmailChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(emailEditWatcher);
    view = Utils.findRequiredView(source, R.id.phoneEditText, "field 'phoneEditText' and method 'onPhoneNumberChanged'");
    target.phoneEditText = Utils.castView(view, R.id.phoneEditText, "field 'phoneEditText'", EditText.class);
    phoneEditView = view;
    // Same pattern as the email watcher, forwarding each change of the phone field to
    // onPhoneNumberChanged.
    phoneEditWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneNumberChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneEditWatcher);
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.phoneContainer, "field 'phoneContainer'", RelativeLayout.class);
    target.emailContainer = Utils.findRequiredViewAsType(source, R.id.emailContainer, "field 'emailContainer'", RelativeLayout.class);
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    target.policyTextView = Utils.findRequiredViewAsType(source, R.id.policyTextView, "field 'policyTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tosCheckBox, "field 'tosCheckBox' and method 'onTosChanged'");
    target.tosCheckBox = Utils.castView(view, R.id.tosCheckBox, "field 'tosCheckBox'", CheckBox.class);
    tosCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onTosChanged();
      }
    });
    target.tosContainer = Utils.findRequiredViewAsType(source, R.id.tosContainer, "field 'tosContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.emailHintTextView, "field 'emailHintTextView' and method 'onClickUseEmail'");
    target.emailHintTextView = Utils.castView(view, R.id.emailHintTextView, "field 'emailHintTextView'", TextView.class);
    emailHintView = view;
    // The email hint calls onClickUseEmail and the phone hint below calls onClickUsePhone. Both
    // are debounced like the confirm button.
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
    target.textInputPassword = Utils.findRequiredViewAsType(source, R.id.textInputPasswordEditText, "field 'textInputPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText' and method 'onPasswordChanged'");
    target.passwordEditText = Utils.castView(view, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    passwordEditView = view;
    // The password and repeat-password fields each have their own watcher, so each handler runs
    // only when its own field changes.
    passwordEditWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordEditWatcher);
    target.textInputRepeatPassword = Utils.findRequiredViewAsType(source, R.id.textInputRepeatPasswordEditText, "field 'textInputRepeatPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.repeatPasswordEditText, "field 'repeatPasswordEditText' and method 'onRepeatPasswordChanged'");
    target.repeatPasswordEditText = Utils.castView(view, R.id.repeatPasswordEditText, "field 'repeatPasswordEditText'", EditText.class);
    repeatPasswordEditView = view;
    repeatPasswordEditWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onRepeatPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(repeatPasswordEditWatcher);
    target.registrationTextView = Utils.findRequiredViewAsType(source, R.id.registrationTextView, "field 'registrationTextView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local before clearing the field lets the rest of the method null the
    // activity's fields while this.target already marks the binding as cleared.
    RegistrationActivity target = this.target;
    // A second call throws here rather than failing on the listener views, which the first call
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields drops its references to the views of this layout.
    target.pp2CheckBox = null;
    target.pp3CheckBox = null;
    target.coordinatorLayout = null;
    target.textInputEmail = null;
    target.textInputPhone = null;
    target.confirmButton = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.phoneContainer = null;
    target.emailContainer = null;
    target.ccp = null;
    target.policyTextView = null;
    target.tosCheckBox = null;
    target.tosContainer = null;
    target.emailHintTextView = null;
    target.phoneHintTextView = null;
    target.textInputPassword = null;
    target.passwordEditText = null;
    target.textInputRepeatPassword = null;
    target.repeatPasswordEditText = null;
    target.registrationTextView = null;
    target.scrollView = null;

    // Each listener captured target, so detaching it removes the views' path back to the activity.
    // The stored views are then nulled so this binding holds none of them either.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    ((TextView) emailEditView).removeTextChangedListener(emailEditWatcher);
    emailEditWatcher = null;
    emailEditView = null;
    ((TextView) phoneEditView).removeTextChangedListener(phoneEditWatcher);
    phoneEditWatcher = null;
    phoneEditView = null;
    ((CompoundButton) tosCheckBoxView).setOnCheckedChangeListener(null);
    tosCheckBoxView = null;
    emailHintView.setOnClickListener(null);
    emailHintView = null;
    phoneHintView.setOnClickListener(null);
    phoneHintView = null;
    ((TextView) passwordEditView).removeTextChangedListener(passwordEditWatcher);
    passwordEditWatcher = null;
    passwordEditView = null;
    ((TextView) repeatPasswordEditView).removeTextChangedListener(repeatPasswordEditWatcher);
    repeatPasswordEditWatcher = null;
    repeatPasswordEditView = null;
  }
}
