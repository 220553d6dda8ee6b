/*
 * Handles the result of sending the phone validation code, the last step started by
 * AssociateNumberClickListener. On success with a dialog present, it shows a confirmation and
 * rebuilds the number from the dialog's country picker and phone field. It then stores the number
 * on the user model, shows it in the account screen's phone field, hides the associate entry and
 * closes the dialog. Without a dialog it only asks the user to refresh. A wrong code keeps the
 * dialog open for another try, while other errors close it and log out or show a snackbar.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.InvalidAssociationCodeException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import io.reactivex.observers.DisposableCompletableObserver;

class ValidationCodeObserver extends DisposableCompletableObserver {

    /**
     * Used to reach the activity and its views; no further request is made through it.
     */
    private final AssociateNumberClickListener clickListener;
    private final TextInputLayout validationContainer;
    private final AlertDialog dialog;
    private final ProgressBar progressBar;

    ValidationCodeObserver(AssociateNumberClickListener associateNumberClickListener, ProgressBar progressBar, AlertDialog dialog, TextInputLayout textInputLayout) {
        this.clickListener = associateNumberClickListener;
        this.progressBar = progressBar;
        this.dialog = dialog;
        this.validationContainer = textInputLayout;
    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(View.INVISIBLE);
        if (dialog != null) {

            MessageUtils.showSnackBar(clickListener.accountActivity, clickListener.accountActivity.coordinatorLayout, clickListener.accountActivity.getString(R.string.phone_confirm_associated), Snackbar.LENGTH_LONG);
            // The number is read back from the dialog's own views rather than passed in, so it
            // reflects what those fields hold at completion.
            EditText phoneEditText = dialog.findViewById(R.id.phoneEditText);
            CountryCodePicker ccp = dialog.findViewById(R.id.ccp);
            String phoneNumber = phoneEditText.getText().toString();
            // The picker's country name code and the raw typed text go to
            // GenericUtils.toE164OrNull. Its return value is used unchanged for both the model and
            // the visible phone field.
            String parsedNumber = GenericUtils.toE164OrNull(ccp.getSelectedCountryNameCode(), phoneNumber);
            clickListener.accountActivity.userBackEnd.setMobilePhoneNumber(parsedNumber);
            clickListener.accountActivity.textInputPhone.setVisibility(View.VISIBLE);
            clickListener.accountActivity.phoneEditText.setText(parsedNumber);
            clickListener.accountActivity.associateNumber.setVisibility(View.GONE);
            // Dismissed last, after every value has been read from its views.
            dialog.dismiss();
        } else {
            MessageUtils.showSnackBar(clickListener.accountActivity, clickListener.accountActivity.coordinatorLayout, "Refresh the page to update", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onError(Throwable error) {
        progressBar.setVisibility(View.INVISIBLE);
        // Only a rejected code keeps the dialog open, marking the code field so the user can
        // retype. The positive button still carries the validating listener set in the first step.
        if (error instanceof InvalidAssociationCodeException) {
            validationContainer.setError("Wrong code");
            AnimationUtils.shakeView(validationContainer);
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (error instanceof AuthException) {
                Session.getInstance(clickListener.accountActivity.getApplicationContext()).requestLogout(clickListener.accountActivity);
            } else if (error instanceof NetworkException) {
                MessageUtils.showSnackBar(clickListener.accountActivity, clickListener.accountActivity.coordinatorLayout, clickListener.accountActivity.getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            } else {
                MessageUtils.showSnackBar(clickListener.accountActivity, clickListener.accountActivity.coordinatorLayout, clickListener.accountActivity.getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }
        }

    }
}
