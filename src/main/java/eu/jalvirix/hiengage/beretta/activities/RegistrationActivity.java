/*
 * Collects a new account's credentials in either email or phone mode, validates them, and submits
 * them to BerettaAPI, returning the registered email or phone number to the caller as the activity
 * result. The confirm button routes to submitEmail or submitPhone based on isPhoneMode, which
 * setPhoneMode flips along with the visible input containers. Each validator flags its own field
 * with an error, scrolls to it and shakes it, and the submit paths stop at the first failing
 * check. Text-change handlers clear those errors as the user edits. API callbacks end in either a
 * success dialog that finishes the activity or an error snackbar, and both dismiss the progress
 * dialog.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.RegistrationResponse;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import java.util.Locale;

public class RegistrationActivity extends AppCompatActivity {

  private static final String TAG = "RegistrationActivity";

  @BindView(R.id.emailEditText)
  EditText emailEditText;
  @BindView(R.id.passwordEditText)
  EditText passwordEditText;
  @BindView(R.id.phoneEditText)
  EditText phoneEditText;
  @BindView(R.id.confirmButton)
  Button confirmButton;
  @BindView(R.id.tosCheckBox)
  CheckBox tosCheckBox;
  @BindView(R.id.pp2CheckBox)
  CheckBox pp2CheckBox;
  @BindView(R.id.pp3CheckBox)
  CheckBox pp3CheckBox;
  @BindView(R.id.textInputEmailEditText)
  TextInputLayout textInputEmail;
  @BindView(R.id.textInputPasswordEditText)
  TextInputLayout textInputPassword;
  @BindView(R.id.textInputPhoneEditText)
  TextInputLayout textInputPhone;
  @BindView(R.id.textInputRepeatPasswordEditText)
  TextInputLayout textInputRepeatPassword;
  @BindView(R.id.coordinatorLayout)
  CoordinatorLayout coordinatorLayout;
  @BindView(R.id.ccp)
  CountryCodePicker ccp;
  @BindView(R.id.repeatPasswordEditText)
  EditText repeatPasswordEditText;
  @BindView(R.id.registrationTextView)
  TextView registrationTextView;
  @BindView(R.id.scrollView)
  ScrollView scrollView;
  @BindView(R.id.emailContainer)
  RelativeLayout emailContainer;
  @BindView(R.id.phoneContainer)
  RelativeLayout phoneContainer;
  @BindView(R.id.policyTextView)
  TextView policyTextView;
  @BindView(R.id.tosContainer)
  RelativeLayout tosContainer;
  @BindView(R.id.phoneHintTextView)
  TextView phoneHintTextView;
  @BindView(R.id.emailHintTextView)
  TextView emailHintTextView;

  private BerettaAPI berettaAPI;
  /**
   * Read by onClickLogin to choose the submit path and by the success dialog to choose which value
   * to return; only setPhoneMode changes it.
   */
  private boolean isPhoneMode = false;
  /**
   * Set by submitPhone before the request so the success dialog can return it later; null after a
   * failed phone validation.
   */
  private String formattedNum;
  /**
   * Shown just before each API request and dismissed by both the success and the error paths.
   */
  private ProgressDialog progressDialog;
  private AnalyticsManager analyticsManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_registration);
    // Must follow setContentView, since the bound views are looked up in that layout.
    ButterKnife.bind(this);
    analyticsManager = AnalyticsManager.getInstance(this);
    analyticsManager.trackScreenEvent(AnalyticsManager.ScreenName.REGISTRATION);
    progressDialog = new ProgressDialog(this);
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage(getString(R.string.waiting));
    this.berettaAPI = BerettaAPI.getInstance(this);
    setupCountryCodePicker();
    setupPolicyText();
    // Applies the neutral tint up front so the box matches the state that onTosChanged restores
    // later.
    setCheckBoxColor(tosCheckBox, false);
  }

  /**
   * Turns the terms and privacy substrings inside the accept-terms text into links. The strings
   * and spans are paired by array position, so both arrays must keep the same order. Each span
   * records a screen event before opening its localized URL.
   */
  private void setupPolicyText() {
    ClickableSpan cs1 = new ClickableSpan() {
      @Override
      public void onClick(View view) {
        analyticsManager.trackScreenEvent(AnalyticsManager.ScreenName.TC);
        GenericUtils
            .launchWebsite(RegistrationActivity.this, berettaAPI.getLocalizedTosUrl(), getString(R.string.beta_tos));

      }
    };

    ClickableSpan cs2 = new ClickableSpan() {
      @Override
      public void onClick(View view) {
        analyticsManager.trackScreenEvent(AnalyticsManager.ScreenName.PP);
        GenericUtils
            .launchWebsite(RegistrationActivity.this, berettaAPI.getLocalizedPrivacyUrl(), getString(R.string.linked_pp));
      }
    };

    String acceptTOS = getString(R.string.accept_tos);
    String tos = getString(R.string.linked_tos);
    String pp = getString(R.string.linked_pp);

    policyTextView.setText(acceptTOS);
    GenericUtils.makeLinks(policyTextView, new String[]{tos, pp}, new ClickableSpan[]{cs1, cs2});

  }

  /**
   * Scrolls only when animate is true; with false nothing happens. Every caller in this class
   * passes true.
   */
  private void scrollToView(View tv, boolean animate) {
    if (animate) {
      scrollView.smoothScrollTo(0, tv.getTop());
    }
  }

  /**
   * Defaults the picker to the device region's country code and resets the selection to it. This
   * makes the phone field's country match the device locale on first display.
   */
  private void setupCountryCodePicker() {
    ccp.setDefaultCountryUsingNameCode(Locale.getDefault().getCountry());
    ccp.resetToDefaultCountry();
    ccp.changeDefaultLanguage(getLocalLanguage());
    ccp.showNameCode(false);
  }

  /**
   * Compares the device language code with each picker Language's code and returns the first
   * match. Falls back to ENGLISH when no language matches.
   */
  private CountryCodePicker.Language getLocalLanguage() {
    String locale = Locale.getDefault().getLanguage();
    for (CountryCodePicker.Language language : CountryCodePicker.Language.values()) {
      if (language.getCode().equals(locale)) {
        return language;
      }
    }

    return CountryCodePicker.Language.ENGLISH;
  }

  /**
   * In phone mode, the phone container and the hint for switching to email are shown, and the
   * email container and the phone hint are hidden. Email mode is the reverse. The password fields
   * stay visible in both modes, because both submit paths check them.
   */
  private void setPhoneMode(boolean phoneMode) {
    isPhoneMode = phoneMode;
    emailContainer.setVisibility(phoneMode ? View.GONE : View.VISIBLE);
    phoneContainer.setVisibility(phoneMode ? View.VISIBLE : View.GONE);
    phoneHintTextView.setVisibility(phoneMode ? View.GONE : View.VISIBLE);
    emailHintTextView.setVisibility(phoneMode ? View.VISIBLE : View.GONE);
    registrationTextView.setText(phoneMode ? getString(R.string.phone_registration) : getString(R.string.email_registration));
  }

  @OnClick(R.id.phoneHintTextView)
  void onClickUsePhone() {
    setPhoneMode(true);
  }

  @OnClick(R.id.emailHintTextView)
  void onClickUseEmail() {
    setPhoneMode(false);
  }

  @OnTextChanged(R.id.emailEditText)
  void onEmailChanged() {
    textInputEmail.setError(null);
  }

  @OnTextChanged(R.id.phoneEditText)
  void onPhoneNumberChanged() {
    textInputPhone.setError(null);
  }

  /**
   * Clears both password errors because a mismatch error is set on both fields, and editing either
   * one may resolve it.
   */
  @OnTextChanged(R.id.passwordEditText)
  void onPasswordChanged() {
    textInputPassword.setError(null);
    textInputRepeatPassword.setError(null);
  }

  /**
   * Mirrors onPasswordChanged for the same reason: a mismatch marks both fields.
   */
  @OnTextChanged(R.id.repeatPasswordEditText)
  void onRepeatPasswordChanged() {
    textInputRepeatPassword.setError(null);
    textInputPassword.setError(null);
  }

  /**
   * Any toggle restores the neutral tint, removing the red tint that validateTosCheckBox applies
   * on failure.
   */
  @OnCheckedChanged(R.id.tosCheckBox)
  void onTosChanged() {
    setCheckBoxColor(tosCheckBox, false);
  }

  @OnClick(R.id.confirmButton)
  void onClickLogin() {
    if (isPhoneMode) {
      submitPhone();
    } else {
      submitEmail();
    }
  }

  private void submitEmail() {
    // The && chain short-circuits, so a bad email stops the password and terms checks from
    // running, and only the first failing field is flagged. The two pp checkboxes are optional
    // consents sent as flags and never block submission.
    if (validateEmail() && validateAndComparePassword() && validateTosCheckBox()) {
      String email = emailEditText.getText().toString();
      String password = passwordEditText.getText().toString();
      progressDialog.show();
      berettaAPI
          .registerEmail(email, password, pp2CheckBox.isChecked(), pp3CheckBox.isChecked(), new BerettaAPI.RegistrationCallback() {
            @Override
            public void onResponse() {
              analyticsManager.trackSignUpEvent(AnalyticsManager.SignupMethod.EMAIL);
              showSuccessDialog(getString(R.string.message_title_registration), getString(R.string.message_registration_email));
            }

            @Override
            public void onError(RegistrationResponse.RegistrationError error) {
              String errorMessage = getString(R.string.error_server);
              // Only two error kinds get their own message; every other kind, including any added
              // later, keeps the generic server-error text.
              switch (error) {
                case USER_FOUND_WITH_THIS_EMAIL:
                  errorMessage = getString(R.string.error_user_exists);
                  break;
                case VALIDATION_ERROR:
                  errorMessage = getString(R.string.error_invalid_email);
                  break;
              }
              showErrorSnackBar(errorMessage);
            }

            @Override
            public void onNetworkError() {
              showErrorSnackBar(getString(R.string.error_internet));
            }
          });
    }
  }

  private void submitPhone() {
    // Stored in the field, not a local, because the success dialog's click handler reads it later
    // to build the result.
    formattedNum = validatePhoneNumber();
    // Checks run in a fixed order: phone number, then passwords, then terms. The terms box is
    // checked only when the first two pass.
    if (formattedNum != null && validateAndComparePassword()) {
      if (validateTosCheckBox()) {
        Log.d("NUMBER", formattedNum);
        String password = passwordEditText.getText().toString();
        progressDialog.show();
        berettaAPI.registerPhone(formattedNum, password, pp2CheckBox.isChecked(), pp3CheckBox.isChecked(), new BerettaAPI.RegistrationCallback() {
          @Override
          public void onResponse() {
            analyticsManager.trackSignUpEvent(AnalyticsManager.SignupMethod.MOBILE_PHONE);
            showSuccessDialog(getString(R.string.message_title_registration), getString(R.string.message_registration_phone));
          }

          @Override
          public void onError(RegistrationResponse.RegistrationError error) {
            String errorMessage = getString(R.string.error_server);
            // errors are matched by their ordinal in RegistrationError
            switch (error.ordinal()) {
              // Ordinal 2 shows the invalid-phone message and ordinal 3 the user-exists message;
              // any other ordinal keeps the server-error default. Reordering the RegistrationError
              // constants would change which message appears here.
              case 2:
                errorMessage = getString(R.string.error_invalid_phone);
                break;
              case 3:
                errorMessage = getString(R.string.error_user_exists);
                break;
            }
            showErrorSnackBar(errorMessage);
          }

          @Override
          public void onNetworkError() {
            showErrorSnackBar(getString(R.string.error_internet));
          }
        });
      }
    }
  }

  /**
   * Work is posted with runOnUiThread because this is reached from API callbacks, and dialog and
   * progress changes must run on the UI thread. The activity returns RESULT_OK only when the
   * dialog button is pressed.
   */
  private void showSuccessDialog(final String title, final String message) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressDialog.dismiss();
        MessageUtils.createDialog(RegistrationActivity.this, title, message, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            // In phone mode this returns the formatted number, not the raw text the user typed. In
            // email mode it reads the email field at click time.
            intent.putExtra("result", isPhoneMode ? formattedNum : emailEditText.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
          }
        }).show();

      }
    });
  }

  /**
   * The snackbar is shown directly, while only the dismissal of the progress dialog is posted to
   * the UI thread.
   */
  private void showErrorSnackBar(String errorMessage) {
    MessageUtils.showSnackBar(this, coordinatorLayout, errorMessage, Snackbar.LENGTH_LONG);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressDialog.dismiss();
      }
    });
  }

  /**
   * Returns the checkbox's checked state. When the box is unchecked, it also scrolls to the terms
   * block, tints the box red and shakes it. It performs no other check.
   */
  private boolean validateTosCheckBox() {
    boolean valid = tosCheckBox.isChecked();
    if (!valid) {
      scrollToView(tosContainer, true);
      setCheckBoxColor(tosCheckBox, true);
      AnimationUtils.shakeView(tosContainer);
    }
    return valid;
  }

  /**
   * Validates the first field, then the second, then compares them, so a format error always wins
   * over a mismatch. If both pass isValidPassword but differ by one character, both fields get the
   * mismatch error and both shake. Only the first field is scrolled to.
   */
  private boolean validateAndComparePassword() {
    String password = passwordEditText.getText().toString();
    String repeatPassword = repeatPasswordEditText.getText().toString();

    // first we validate the password fields
    if (!GenericUtils.isValidPassword(password)) {
      textInputPassword.setError(getString(R.string.error_invalid_password));
      scrollToView(textInputPassword, true);
      AnimationUtils.shakeView(textInputPassword);
      return false;
    }
    // Clears a stale error from an earlier attempt before the repeat field is checked.
    textInputPassword.setError(null);
    if (GenericUtils.isValidPassword(repeatPassword)) {
      textInputRepeatPassword.setError(null);

      // we know the fields are valid, so we can compare them and show error if they are different
      if (!password.equals(repeatPassword)) {
        textInputPassword.setError(getString(R.string.error_password_mismatch));
        textInputRepeatPassword.setError(getString(R.string.error_password_mismatch));
        scrollToView(textInputPassword, true);
        AnimationUtils.shakeView(textInputPassword);
        AnimationUtils.shakeView(textInputRepeatPassword);
        return false;
      }
    } else {
      textInputRepeatPassword.setError(getString(R.string.error_invalid_password));
      scrollToView(textInputRepeatPassword, true);
      AnimationUtils.shakeView(textInputRepeatPassword);
      return false;
    }
    // Reached only when both fields are valid and equal; it clears both errors so no old mismatch
    // text remains.
    textInputPassword.setError(null);
    textInputRepeatPassword.setError(null);
    return true;
  }

  /**
   * Relies entirely on GenericUtils.isValidEmailAddress. The field's error is set on failure and
   * cleared on success, so each call leaves the field matching the current text.
   */
  private boolean validateEmail() {
    String email = emailEditText.getText().toString();

    boolean valid = true;

    if (!GenericUtils.isValidEmailAddress(email)) {
      textInputEmail.setError(getString(R.string.error_invalid_email));
      scrollToView(textInputEmail, true);
      AnimationUtils.shakeView(textInputEmail);
      valid = false;
    } else {
      textInputEmail.setError(null);
    }
    return valid;
  }

  /**
   * Passes the picker's country name code and the raw input to GenericUtils.toE164OrNull. The
   * result is returned as-is, so null signals failure to submitPhone. The field is flagged only on
   * null.
   */
  private String validatePhoneNumber() {
    String countryCode = ccp.getSelectedCountryNameCode();
    String phoneNumber = phoneEditText.getText().toString();

    String number = GenericUtils.toE164OrNull(countryCode, phoneNumber);

    LogUtils.LOGD("NUMBER", "Inserito " + phoneNumber);

    if (number == null) {
      textInputPhone.setError(getString(R.string.error_invalid_phone));
      scrollToView(textInputPhone, true);
      AnimationUtils.shakeView(textInputPhone);
    } else {
      LogUtils.LOGD("NUMBER", number);
      textInputPhone.setError(null);
    }
    return number;
  }

  /**
   * Builds a two-state tint. The unchecked state uses red when error is true and colorPrimary
   * otherwise, while the checked state always uses colorPrimary, so a checked box never shows red.
   */
  private void setCheckBoxColor(CheckBox checkBox, boolean error) {
    int black = ContextCompat.getColor(this, R.color.colorPrimary);

    int color = error ? ContextCompat.getColor(this, R.color.colorRed) : black;

    // The negated attribute id means "state not set" in a ColorStateList. That makes the first
    // entry match unchecked boxes and the second match checked ones.
    ColorStateList tint = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}}, new int[]{color, black});
    CompoundButtonCompat.setButtonTintList(checkBox, tint);
  }
}
