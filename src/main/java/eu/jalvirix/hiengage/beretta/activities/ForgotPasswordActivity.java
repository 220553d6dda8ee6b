/*
 * Resets a user's password either by email or by phone, with the current step shown as one page of
 * a ViewFlipper. The email path validates the address, sends one request and, on success, shows a
 * dialog whose button closes the activity. The phone path takes three requests in a fixed order.
 * First the number is converted to E.164 and kept in formattedNum. Then the entered code is
 * checked for that number, and the token that comes back is kept in phoneToken. Finally the new
 * password is sent together with that token. Every request shows the shared progress dialog and
 * hides it in each callback branch, and back presses step backwards through the pages.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import java.util.Locale;

import okhttp3.Call;

public class ForgotPasswordActivity extends AppCompatActivity {

    private final static String TAG = "ForgotPasswordActivity";

    /**
     * Child indices of the ViewFlipper. setDisplayedChild and onBackPressed use them as positions,
     * so they must match the order of the flipper's children in activity_forgot_password.
     */
    private static final int MAIN_LAYOUT = 0;
    private static final int PHONE_CODE_LAYOUT = 1;
    private static final int PHONE_FINAL_LAYOUT = 2;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;

    // Main layout
    @BindView(R.id.resetTextView)
    TextView resetTextView;

    @BindView(R.id.emailContainer)
    RelativeLayout emailContainer;

    @BindView(R.id.phoneContainer)
    RelativeLayout phoneContainer;

    @BindView(R.id.emailHintTextView)
    TextView emailHintTextView;

    @BindView(R.id.phoneHintTextView)
    TextView phoneHintTextView;

    @BindView(R.id.textInputEmailEditText)
    TextInputLayout textInputEmail;

    @BindView(R.id.emailEditText)
    EditText emailEditText;

    @BindView(R.id.ccp)
    CountryCodePicker ccp;

    @BindView(R.id.phoneEditText)
    EditText phoneEditText;

    @BindView(R.id.textInputPhoneEditText)
    TextInputLayout textInputPhone;

    //phone mode
    @BindView(R.id.codeEditText)
    EditText codeEditText;

    @BindView(R.id.textInputCodeEditText)
    TextInputLayout textInputCode;

    //phone final mode
    @BindView(R.id.passwordEditText)
    EditText passwordEditText;

    @BindView(R.id.repeatPasswordEditText)
    EditText repeatPasswordEditText;

    @BindView(R.id.textInputPasswordEditText)
    TextInputLayout textInputPassword;

    @BindView(R.id.textInputRepeatPasswordEditText)
    TextInputLayout textInputRepeatPassword;


    private AnalyticsManager analyticsManager;
    private BerettaAPI berettaAPI;
    private ProgressDialog progressDialog;
    /**
     * Decides which request the send_request_button click sends. It is changed only through
     * setPhoneMode, which keeps it in step with the visible containers.
     */
    private boolean isPhoneMode = false;
    /**
     * Set on every send click in phone mode, including to null when the number is invalid.
     * confirmPhoneCode reuses it, so the code is checked against the number that requested it.
     */
    private String formattedNum;
    /**
     * Filled only by a code confirmation that returns a non-empty token. onClickConfirmPassword
     * refuses to reset the password until it holds one.
     */
    private String phoneToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout and stay null before this call.
        ButterKnife.bind(this);

        analyticsManager = AnalyticsManager.getInstance(this);
        analyticsManager.trackScreenEvent(AnalyticsManager.ScreenName.FORGOT_PASSWORD);

        // One dialog instance is shared by every request. It is shown and dismissed only through
        // the runOnUiThread helpers further down.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.waiting));

        berettaAPI = BerettaAPI.getInstance(this);

        // Called after binding because it configures the bound ccp view.
        setupCountryCodePicker();
    }

    private void setupCountryCodePicker() {
        // The default country comes from the device locale's region code, so a region of "IT"
        // preselects Italy. resetToDefaultCountry then makes that default the current selection.
        ccp.setDefaultCountryUsingNameCode(Locale.getDefault().getCountry());
        ccp.resetToDefaultCountry();
        ccp.changeDefaultLanguage(getLocalLanguage());
        ccp.showNameCode(false);
    }

    /**
     * Scans the picker's languages for one whose code equals the device language code, such as
     * "de". If no language matches, ENGLISH is returned.
     */
    private CountryCodePicker.Language getLocalLanguage() {
        CountryCodePicker.Language[] languages = CountryCodePicker.Language.values();

        for (CountryCodePicker.Language language : languages) {
            if (language.getCode().equals(Locale.getDefault().getLanguage())) {
                return language;
            }
        }

        return CountryCodePicker.Language.ENGLISH;
    }

    /**
     * Swaps the visible input container and the reset text. The two hint views are set the
     * opposite way to the containers: phoneHintTextView shows in email mode and emailHintTextView
     * shows in phone mode. Entered text and errors are left as they are.
     */
    private void setPhoneMode(boolean phone) {
        isPhoneMode = phone;

        emailContainer.setVisibility(isPhoneMode ? View.GONE : View.VISIBLE);
        phoneContainer.setVisibility(isPhoneMode ? View.VISIBLE : View.GONE);
        phoneHintTextView.setVisibility(isPhoneMode ? View.GONE : View.VISIBLE);
        emailHintTextView.setVisibility(isPhoneMode ? View.VISIBLE : View.GONE);
        resetTextView.setText(getString(isPhoneMode ? R.string.reset_password_phone : R.string.reset_password_email));
    }

    @OnClick(R.id.use_phone)
    void onClickUsePhone() {
        setPhoneMode(true);
    }

    @OnClick(R.id.use_email)
    void onClickUseEmail() {
        setPhoneMode(false);
    }

    /**
     * Clears the error that validation left on the field as soon as the user edits it, so a stale
     * message does not stay on screen.
     */
    @OnTextChanged(R.id.emailEditText)
    void onEmailChanged() {
        textInputEmail.setError(null);
    }

    @OnTextChanged(R.id.phoneEditText)
    void onPhoneNumberChanged() {
        textInputPhone.setError(null);
    }

    @OnTextChanged(R.id.codeEditText)
    void onCodeChanged() {
        textInputCode.setError(null);
    }

    /**
     * Clears both password errors together because a mismatch marks both fields. Editing either
     * field then removes the message from the pair.
     */
    @OnTextChanged(R.id.passwordEditText)
    void onPasswordChanged() {
        textInputPassword.setError(null);
        textInputRepeatPassword.setError(null);
    }

    @OnTextChanged(R.id.repeatPasswordEditText)
    void onRepeatPasswordChanged() {
        textInputRepeatPassword.setError(null);
        textInputPassword.setError(null);
    }

    /**
     * Runs only when the code field is non-empty. The confirmation uses formattedNum from the
     * earlier request step.
     */
    @OnClick(R.id.send_code_button)
    void onClickConfirmCode() {
        if (validateCode()) {
            confirmPhoneCode();
        }
    }

    @OnClick(R.id.confirm_button)
    void onClickConfirmPassword() {
        // The token check stops a reset if no code confirmation has produced a token yet.
        if (validateAndComparePassword() && GenericUtils.stringIsNotEmpty(phoneToken)) {
            sendPhoneResetPassword();
        }
    }

    @OnClick(R.id.send_request_button)
    void onClickSendRequest() {
        // validatePhoneNumber marks the field and returns null when the number cannot be
        // converted. The result is stored in either case, and a request is sent only for a
        // non-null number.
        if (isPhoneMode) {
            formattedNum = validatePhoneNumber();
            if (formattedNum != null) {
                sendForgotPasswordPhoneRequest();
            }
        } else {
            if (validateEmail()) {
                sendForgotPasswordEmailRequest();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Off the main page, showPrevious moves back one page, from final to code or from code to
        // main. On the main page the default behaviour finishes the activity.
        if (viewFlipper.indexOfChild(viewFlipper.getCurrentView()) != MAIN_LAYOUT) {
            viewFlipper.showPrevious();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the new password with phoneToken. A true response shows the success dialog, which ends
     * the activity. A false response, an auth error or a server error all show the same server
     * error, and a network failure shows an internet error.
     */
    private void sendPhoneResetPassword() {
        String password = passwordEditText.getText().toString();

        showProgressDialog();
        berettaAPI.resetPasswordPhone(password, phoneToken, new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, Boolean response) {
                dismissProgressDialog();
                if (response) {
                    showSuccessDialog(getString(R.string.message_title_information),
                            getString(R.string.password_reset_ok));
                } else {
                    showErrorSnackBar(getString(R.string.error_server));
                }
            }

            @Override
            public void onAuthError(Call call) {
                dismissProgressDialog();
                showErrorSnackBar(getString(R.string.error_server));
            }

            @Override
            public void onError(Call call) {
                dismissProgressDialog();
                showErrorSnackBar(getString(R.string.error_server));
            }

            // On a network failure here the progress dialog is dismissed and an internet error
            // snackbar is shown.
            @Override
            public void onNetworkError(Call call) {
                dismissProgressDialog();
                showErrorSnackBar(getString(R.string.error_internet));
            }
        });
    }

    /**
     * Posts formattedNum and the typed code. A token that passes stringIsNotEmpty is stored and
     * moves the flipper to the final page. Any other token is reported as a wrong code and the
     * page stays on code entry.
     */
    private void confirmPhoneCode() {
        showProgressDialog();
        String code = codeEditText.getText().toString();

        berettaAPI.sendForgotPasswordPhonCodeConfirm(formattedNum, code, new BerettaAPI.ResponseCallback<String>() {
            @Override
            public void onResponse(Call call, String token) {
                dismissProgressDialog();
                if (GenericUtils.stringIsNotEmpty(token)) {
                    phoneToken = token;
                    showPhoneFinalView();
                } else {
                    showErrorSnackBar(getString(R.string.error_wrong_code));
                }
            }

            @Override
            public void onAuthError(Call call) {
                dismissProgressDialog();
                showErrorSnackBar(getString(R.string.error_server));
            }

            @Override
            public void onError(Call call) {
                dismissProgressDialog();
                showErrorSnackBar(getString(R.string.error_server));
            }

            @Override
            public void onNetworkError(Call call) {
                dismissProgressDialog();
                showErrorSnackBar(getString(R.string.error_internet));
            }
        });
    }

    /**
     * Asks the server to start the reset for formattedNum. A true response moves to the code page,
     * and false is shown as invalid login data.
     */
    private void sendForgotPasswordPhoneRequest() {
        showProgressDialog();

        berettaAPI.sendForgotPasswordPhoneRequest(formattedNum, new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, Boolean response) {
                dismissProgressDialog();
                if (response) {
                    showPhoneCodeView();
                } else {
                    showErrorSnackBar(getString(R.string.error_login_invalid_data));
                }
            }

            @Override
            public void onAuthError(Call call) {
                dismissProgressDialog();
                showErrorSnackBar(getString(R.string.error_server));
            }

            @Override
            public void onError(Call call) {
                dismissProgressDialog();
                showErrorSnackBar(getString(R.string.error_server));
            }

            @Override
            public void onNetworkError(Call call) {
                dismissProgressDialog();
                showErrorSnackBar(getString(R.string.error_internet));
            }
        });
    }

    private void sendForgotPasswordEmailRequest() {
        showProgressDialog();
        // Captured as final so the success callback can format the message with the address that
        // was actually sent.
        final String email = emailEditText.getText().toString();

        berettaAPI.sendForgotPasswordEmailRequest(email, new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, Boolean response) {
                dismissProgressDialog();
                if (response) {
                    showSuccessDialog(getString(R.string.message_title_information),
                            getString(R.string.reset_password_email_message, email));
                } else {
                    showErrorSnackBar(getString(R.string.error_login_invalid_data));
                }
            }

            @Override
            public void onAuthError(Call call) {
                dismissProgressDialog();
                showErrorSnackBar(getString(R.string.error_server));
            }

            @Override
            public void onError(Call call) {
                dismissProgressDialog();
                showErrorSnackBar(getString(R.string.error_server));
            }

            @Override
            public void onNetworkError(Call call) {
                dismissProgressDialog();
                showErrorSnackBar(getString(R.string.error_internet));
            }
        });
    }

    /**
     * Dismisses the progress dialog again before building the message dialog. The dialog's button
     * listener finishes the activity, so the success dialog is the last thing this screen shows.
     */
    private void showSuccessDialog(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                MessageUtils.createDialog(ForgotPasswordActivity.this, title, message,
                    new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }
        });
    }

    /**
     * Also dismisses the progress dialog, so no spinner is left behind when this is called without
     * a dismiss first.
     */
    private void showErrorSnackBar(String message) {
        MessageUtils.showSnackBar(this, coordinatorLayout, message, Snackbar.LENGTH_LONG);
        dismissProgressDialog();
    }

    /**
     * View changes are wrapped in runOnUiThread, which runs the code at once on the main thread
     * and otherwise posts it there, so callbacks may call it from any thread.
     */
    private void showPhoneCodeView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewFlipper.setDisplayedChild(PHONE_CODE_LAYOUT);
            }
        });
    }

    private void showPhoneFinalView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewFlipper.setDisplayedChild(PHONE_FINAL_LAYOUT);
            }
        });
    }

    /**
     * Returns false after setting an error and shaking the field when the address fails
     * isValidEmailAddress. On success it clears any earlier error.
     */
    private boolean validateEmail() {
        String email = emailEditText.getText().toString();

        boolean valid = true;

        if (!GenericUtils.isValidEmailAddress(email)) {
            textInputEmail.setError(getString(R.string.error_invalid_email));
            AnimationUtils.shakeView(textInputEmail);
            valid = false;
        } else {
            textInputEmail.setError(null);
        }

        return valid;
    }

    /**
     * Only emptiness is checked, so any non-empty text is sent for confirmation. An earlier error
     * is cleared by onCodeChanged rather than here.
     */
    private boolean validateCode() {
        String code = codeEditText.getText().toString();

        if (!GenericUtils.stringIsNotEmpty(code)) {
            textInputCode.setError(getString(R.string.required_field));
            AnimationUtils.shakeView(textInputCode);
            return false;
        }

        return true;
    }

    /**
     * Checks run in a fixed order: the password is validated first, then the repeat, then the two
     * are compared. The method stops at the first failure, so only one kind of error shows at a
     * time. For example, two valid but different entries pass the first two checks and get the
     * mismatch error on both fields.
     */
    private boolean validateAndComparePassword() {
        String password = passwordEditText.getText().toString();
        String repeat = repeatPasswordEditText.getText().toString();

        if (!GenericUtils.isValidPassword(password)) {
            textInputPassword.setError(getString(R.string.error_invalid_password));
            AnimationUtils.shakeView(textInputPassword);
            return false;
        } else {
            textInputPassword.setError(null);
        }

        if (!GenericUtils.isValidPassword(repeat)) {
            textInputRepeatPassword.setError(getString(R.string.error_invalid_password));
            AnimationUtils.shakeView(textInputRepeatPassword);
            return false;
        } else {
            textInputRepeatPassword.setError(null);
        }

        if (!password.equals(repeat)) {
            textInputPassword.setError(getString(R.string.error_password_mismatch));
            textInputRepeatPassword.setError(getString(R.string.error_password_mismatch));
            AnimationUtils.shakeView(textInputPassword);
            AnimationUtils.shakeView(textInputRepeatPassword);
            return false;
        } else {
            textInputPassword.setError(null);
            textInputRepeatPassword.setError(null);
        }

        return true;
    }

    /**
     * Shows the shared dialog on the main thread, which lets the request methods call it before
     * starting their network call.
     */
    private void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    /**
     * Every callback branch above calls this, so the dialog is hidden whatever the outcome.
     */
    private void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Passes the picker's country name code and the typed text to toE164OrNull. A null result
     * means the number could not be converted, so the field is marked invalid and null is returned
     * to the caller.
     */
    private String validatePhoneNumber() {
        String country = ccp.getSelectedCountryNameCode();
        String phoneNumber = phoneEditText.getText().toString();

        String formattedNumber = GenericUtils.toE164OrNull(country, phoneNumber);

        LogUtils.LOGD("NUMBER", "Inserito " + phoneNumber);

        if (formattedNumber == null) {
            textInputPhone.setError(getString(R.string.error_invalid_phone));
            AnimationUtils.shakeView(textInputPhone);
        } else {
            LogUtils.LOGD("NUMBER", formattedNumber);
            textInputPhone.setError(null);
        }

        return formattedNumber;
    }
}
