/*
 * Reacts to the result of the phone-number association request. On success it locks the phone
 * field and country picker and reveals the code entry area. It also replaces the dialog's positive
 * button handler, so the next press checks the typed code locally and, if the code passes, sends
 * it through the click listener's OnValidationCode. On failure it clears the activity's pending
 * flag, then either marks the phone field or closes the dialog and logs out or shows a snackbar,
 * depending on the error type.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import java.util.regex.Pattern;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.UserFoundException;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import io.reactivex.observers.DisposableCompletableObserver;

class AssociateNumberObserver extends DisposableCompletableObserver {

    private final ProgressBar progressBar;
    /**
     * Gives access to the owning activity and to OnValidationCode for the second step.
     */
    private final AssociateNumberClickListener clickListener;
    private final TextInputLayout phoneEditText;
    private final CountryCodePicker ccp;
    private final RelativeLayout validationTextContainer;
    private final EditText validationCodeEditText;
    private final TextInputLayout validationTextInputLayout;
    private final AlertDialog dialog;

    AssociateNumberObserver(AssociateNumberClickListener associateNumberClickListener, ProgressBar progressBar, TextInputLayout pointInputLayout, CountryCodePicker countryCodePicker, RelativeLayout textContainer, AlertDialog dialog, EditText validationCodeEditText, TextInputLayout validationTextInputLayout) {
        this.clickListener = associateNumberClickListener;
        this.progressBar = progressBar;
        this.phoneEditText = pointInputLayout;
        this.ccp = countryCodePicker;
        this.validationTextContainer = textContainer;
        this.dialog = dialog;
        this.validationCodeEditText = validationCodeEditText;
        this.validationTextInputLayout = validationTextInputLayout;
    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(View.INVISIBLE);
        phoneEditText.setError(null);
        // The picker and phone field are disabled so the number shown stays the one that was sent
        // while the code is being entered.
        ccp.setCcpClickable(false);
        phoneEditText.setEnabled(false);
        validationTextContainer.setVisibility(View.VISIBLE);
        AssociateNumberObserver associateNumberObserver = this;
        // Replaces the listener of the dialog's positive button, so pressing it now validates a
        // code. A listener set directly on an AlertDialog button bypasses the dialog's automatic
        // dismiss, which keeps the dialog open on a bad code.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String validationCode = validationCodeEditText.getText().toString();
            // the validation code must be exactly 6 alphanumeric characters
            if (!Pattern.matches("^[a-zA-Z0-9]{6}$", validationCode)) {
                String msg = clickListener.accountActivity.getApplicationContext().getString(R.string.error_validation_code);
                validationTextInputLayout.setError(msg);
                AnimationUtils.shakeView(validationTextInputLayout);
                return;
            }
            associateNumberObserver.clickListener.OnValidationCode(validationCode, validationTextInputLayout, progressBar, dialog);
        });

    }

    @Override
    public void onError(Throwable error) {
        // Cleared first on every error, so the user can press associate again.
        clickListener.accountActivity.associatingNumber = false;
        progressBar.setVisibility(View.INVISIBLE);
        // An existing user keeps the dialog open with the error shown on the phone field; every
        // other error closes the dialog first.
        if (error instanceof UserFoundException) {
            phoneEditText.setError(clickListener.accountActivity.getString(R.string.error_user_exists));
            AnimationUtils.shakeView(phoneEditText);
        } else {
            if (dialog != null)
                dialog.dismiss();
            if (error instanceof AuthException) {
                // An auth failure ends the session through Session instead of showing a message.
                Session.getInstance(clickListener.accountActivity.getApplicationContext()).requestLogout(clickListener.accountActivity);
            } else if (error instanceof NetworkException) {
                MessageUtils.showSnackBar(clickListener.accountActivity, clickListener.accountActivity.coordinatorLayout, clickListener.accountActivity.getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            } else {
                MessageUtils.showSnackBar(clickListener.accountActivity, clickListener.accountActivity.coordinatorLayout, clickListener.accountActivity.getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }
        }
    }
}
