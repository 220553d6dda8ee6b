/*
 * Login screen that checks the identifier and password locally, then signs in by email or by phone
 * number through BerettaAPI. On success it stores the returned tokens in AccountManager and
 * finishes. isAnEmail chooses the login route and stores the normalized identifier in
 * formattedInput, which both the request and the saved account name use. The shared callback
 * dismisses the progress dialog on every outcome and maps failures to snackbar messages. The
 * extras the activity was started with decide whether the account is created or only updated, and
 * a registration result can prefill the identifier field.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.AuthResponse;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

/**
 * Activity which displays a login screen to the user, offering registration as well.
 */
public class LoginActivity extends AccountAuthenticatorActivity {

    // Email or formatted phone number used for the login attempt.
    private String formattedInput;

    private static final String TAG = "LoginActivity";

    @BindView(R.id.loginButton)
    Button loginButton;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.editText) EditText editText;
    @BindView(R.id.passwordEditText) EditText passwordEditText;
    @BindView(R.id.textInputEditText) TextInputLayout textInputLayout;
    @BindView(R.id.textInputPasswordEditText) TextInputLayout textInputPassword;

    private ProgressDialog progressDialog;

    /**
     * Request code of the registration screen; onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    public static final int REGISTRATION_REQUEST_CODE = 16;

    /**
     * Set in submit just before the request, and read by the success callback to record the login
     * method.
     */
    private AnalyticsManager.SignupMethod signupMethod;

    public final static String EXTRA_ACCOUNT_TYPE = "EXTRA_ACCOUNT_TYPE";
    public final static String EXTRA_AUTH_TYPE = "EXTRA_AUTH_TYPE";
    /**
     * When this extra is true, finishLogin creates the account; otherwise it updates the account's
     * stored data.
     */
    public final static String EXTRA_IS_ADDING_NEW_ACCOUNT = "EXTRA_IS_ADDING_NEW_ACCOUNT";
    /**
     * When this extra is true, a success toast is shown before finishing.
     */
    public final static String EXTRA_IS_ADDING_NEW_ACCOUNT_FROM_SETTINGS = "EXTRA_IS_ADDING_NEW_ACCOUNT_FROM_SETTINGS";

    private BerettaAPI berettaAPI;

    private AccountManager mAccountManager;

    private AnalyticsManager analyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountManager = AccountManager.get(this);

        // [START shared_tracker]
        // Obtain the shared Tracker instance.
        analyticsManager = AnalyticsManager.getInstance(this);
        analyticsManager.trackScreenEvent(AnalyticsManager.ScreenName.LOGIN);
        // [END shared_tracker]

        setContentView(R.layout.activity_login);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Indeterminate dialog shown while a sign-in request is pending; each callback method
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.waiting));
        berettaAPI = BerettaAPI.getInstance(this);
    }

    @OnClick(R.id.forgotPassword)
    void onClickForgotPassword(){
        startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
    }

    @OnTextChanged(R.id.editText)
    void onInputChanged(){
        // Typing clears the error shown under the identifier field.
        textInputLayout.setError(null);
    }

    @OnTextChanged (R.id.passwordEditText)
    void onPasswordChanged(){

        // Typing clears the error shown under the password field.
        textInputPassword.setError(null);
    }

    @OnClick(R.id.registerButton)
    void onClickRegister(){
        Intent intent = new Intent(this, RegistrationActivity.class);
        startActivityForResult(intent, REGISTRATION_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == REGISTRATION_REQUEST_CODE && resultCode == RESULT_OK) {
            // Get the data field
            String inputText = data.getStringExtra("result");
            // An empty result leaves the field as it was; a non-empty one prefills the identifier
            // for the next login.
            if(!inputText.isEmpty())
                editText.setText(inputText);

        }
    }

    @OnClick(R.id.loginButton)
    void onClickLogin(){
        submit();
    }

    private void submit() {
        // Tri-state result: null means the input was rejected and an error is already shown, true
        // means email and false means phone number. In both non-null cases formattedInput now
        // holds the value to send.
        Boolean hasInsertedPhoneOrEmail = isAnEmail();

        if (hasInsertedPhoneOrEmail == null) {
            return;
        }

        // The password is checked only after the identifier passes, so an invalid identifier keeps
        // any password error hidden until it is corrected.
        boolean passwordValid = validatePassword();

        if(!passwordValid){
            return;
        }


        String email = editText.getText().toString();
        String password = passwordEditText.getText().toString();

        progressDialog.show();
        // Both routes send formattedInput rather than the raw text, so a phone number goes out in
        // E.164 form.
        if(hasInsertedPhoneOrEmail){
            // log in with email
            signupMethod = AnalyticsManager.SignupMethod.EMAIL;
            berettaAPI.signInEmail(formattedInput, password, callback);
        }
        else{
            // log in with phone number
            signupMethod = AnalyticsManager.SignupMethod.MOBILE_PHONE;
            berettaAPI.signInPhone(formattedInput, password, callback);
        }
    }

    /**
     * Shared by both sign-in routes. finishLogin switches to the UI thread itself, so onResponse
     * does not depend on the thread it is called on.
     */
    private BerettaAPI.AuthenticationCallback callback = new BerettaAPI.AuthenticationCallback(){

        @Override
        public void onResponse(AuthResponse authResponse) {
            progressDialog.dismiss();

            // [START complex_event]
            // Login succeeded
            if(signupMethod != null ){
                analyticsManager.trackLoginEvent(signupMethod);
            }
            // [END complex_event]

            String accessToken = authResponse.getAuthToken();
            String refreshToken = authResponse.getRefreshToken();
            // The result intent uses AccountManager keys so that finishLogin and the account
            // authenticator can read it. The account name is the identifier that was sent, the
            // refresh token travels as user data, and the password is empty, so the typed password
            // is not stored.
            final Intent res = new Intent();
            res.putExtra(AccountManager.KEY_ACCOUNT_NAME, formattedInput);
            res.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.beretta.shootingdata.beta");
            res.putExtra(AccountManager.KEY_AUTHTOKEN, accessToken);
            res.putExtra(AccountManager.KEY_USERDATA, refreshToken);
            res.putExtra(AccountManager.KEY_PASSWORD, "");
            finishLogin(res);
        }

        @Override
        public void onError(AuthResponse.AuthenticationError error) {
            progressDialog.dismiss();

            String errorMessage = getString(R.string.error_server);
            // Any error not listed keeps the generic server message. The four data-related errors
            // share one message, so they show the same text to the user.
            switch (error){
                case USERT_TO_CONFIRM:
                    errorMessage = getString(R.string.error_user_not_confirmed);
                    break;
                case WRONG_AUTHENTICATION_DATA:
                    errorMessage = getString(R.string.error_login_invalid_data);
                    break;
                case PASSWORD_MISMATCH:
                    errorMessage = getString(R.string.error_login_invalid_data);
                    break;
                case USER_NOT_FOUND:
                    errorMessage = getString(R.string.error_login_invalid_data);
                    break;
                case VALIDATION_ERROR:
                    errorMessage = getString(R.string.error_login_invalid_data);
                    break;
            }

            MessageUtils.showSnackBar(LoginActivity.this, coordinatorLayout, errorMessage, Snackbar.LENGTH_LONG);
        }

        @Override
        public void onNetworkError() {
            progressDialog.dismiss();

            MessageUtils.showSnackBar(LoginActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
        }
    };

    /**
     * Runs on the UI thread. A new account is added with the empty password from the intent, while
     * an existing one has its password set to that value. In both cases the access token is stored
     * under the fixed token type and the refresh token as user data.
     */
    private void finishLogin(Intent intent) {
        final Intent finalIntent = intent;
        LoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String accName = finalIntent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                String accPassword = finalIntent.getStringExtra(AccountManager.KEY_PASSWORD);
                String authToken = finalIntent.getStringExtra(AccountManager.KEY_AUTHTOKEN);
                String refreshToken = finalIntent.getStringExtra(AccountManager.KEY_USERDATA);
                final Account account = new Account(accName, finalIntent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));
                if (LoginActivity.this.getIntent().getBooleanExtra(EXTRA_IS_ADDING_NEW_ACCOUNT, false)) {
                    LogUtils.LOGD(TAG, "IS ADDING NEW ACCOUNT");
                    mAccountManager.addAccountExplicitly(account, accPassword, null);
                    mAccountManager.setAuthToken(account, "com.beretta.shootingdata.beta.type", authToken);
                    mAccountManager.setUserData(account, AccountManager.KEY_USERDATA, refreshToken);
                } else {
                    LogUtils.LOGD(TAG, "ACCOUNT EXIST, UPDATE DATA");
                    mAccountManager.setPassword(account, accPassword);
                    mAccountManager.setAuthToken(account, "com.beretta.shootingdata.beta.type", authToken);
                    mAccountManager.setUserData(account, AccountManager.KEY_USERDATA, refreshToken);

                }
                // Hands the extras back to the AccountManager request that started this activity.
                // They are also set as the activity result for a caller that used
                // startActivityForResult.
                setAccountAuthenticatorResult(finalIntent.getExtras());
                setResult(RESULT_OK, finalIntent);
                if (LoginActivity.this.getIntent().getBooleanExtra(EXTRA_IS_ADDING_NEW_ACCOUNT_FROM_SETTINGS, false)) {
                    Toast.makeText(LoginActivity.this, getString(R.string.message_account_added_correctly), Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    /**
     * Checks in order: empty input, email syntax, then phone form. Input without letters must
     * start with a plus sign: digits alone are rejected with the prefix error. Prefixed digits go
     * to toE164OrNull with no default region, and a null result is rejected as invalid input.
     * Input that has letters but is not an email also reaches the phone parser.
     */
    public Boolean isAnEmail() {
        String inputText = editText.getText().toString();
        if (inputText.equals("")){
            textInputLayout.setError(getString(R.string.error_empty_credentials));
            AnimationUtils.shakeView(textInputLayout);
            return null;
        }
        if (GenericUtils.isValidEmailAddress(inputText)) {
            LogUtils.LOGD(TAG, "email inserted");
            // The email is kept exactly as typed, with no normalization.
            formattedInput = editText.getText().toString();
            return true;
        } else {
            Log.d(TAG, "not an email");
            // input without letters must start with the + prefix to be taken as a phone number
            if (!inputText.matches(".*[a-zA-Z].*") && !inputText.startsWith("+")) {
                textInputLayout.setError(getString(R.string.error_phone_prefix));
                AnimationUtils.shakeView(textInputLayout);
                return null;
            }
            String phoneNumber = GenericUtils.toE164OrNull(null, inputText);
            if (phoneNumber != null) {
                formattedInput = phoneNumber;
                LogUtils.LOGD(TAG, "phone number inserted");
                return false;
            } else {
                Log.d(TAG, "not a phone number");
                textInputLayout.setError(getString(R.string.error_invalid_input));
                AnimationUtils.shakeView(textInputLayout);
                return null;
            }
        }
    }

    /**
     * Clears the password error on success so an earlier error does not linger; the rules come
     * from GenericUtils.isValidPassword.
     */
    public boolean validatePassword() {
        boolean valid ;
        String inputPw = passwordEditText.getText().toString();
        if (!GenericUtils.isValidPassword(inputPw)) {
            textInputPassword.setError(getString(R.string.error_invalid_password));
            AnimationUtils.shakeView(textInputPassword);
            valid = false;
        } else {
            textInputPassword.setError(null);
            valid = true;
        }

        return valid;
    }
}
