/*
 * Starts the two network steps that link a phone number to the account from a dialog.
 * OnAssociateNumber sends the number and passes the result to AssociateNumberObserver. On success,
 * that observer rewires the dialog so its confirm button calls OnValidationCode, which sends the
 * entered code to ValidationCodeObserver. Both requests run on a new thread and deliver their
 * results on the Android main thread, where the observers update views.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class AssociateNumberClickListener implements AccountActivity.OnAssociateNumberClick {

    /**
     * Shared with both observers, which use it to reach the activity's API, strings, snackbar
     * layout and pending flag.
     */
    final AccountActivity accountActivity;

    AssociateNumberClickListener(AccountActivity accountActivity) {
        this.accountActivity = accountActivity;
    }

    @Override
    public void OnAssociateNumber(String phoneNumber, CountryCodePicker ccp, TextInputLayout textInputLayout, RelativeLayout codeValidationTextContainer, EditText validationCodeText, TextInputLayout validationTextInputLayout, ProgressBar progressBar, AlertDialog dialog) {

        // The activity's associatingNumber flag blocks a second association request while one is
        // pending; it is set here and cleared only by AssociateNumberObserver's error path.
        if (!accountActivity.associatingNumber) {
            progressBar.setVisibility(View.VISIBLE);
            accountActivity.associatingNumber = true;
            accountActivity.berettaAPI.associateEmailOrNumber(phoneNumber)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AssociateNumberObserver(this, progressBar, textInputLayout, ccp, codeValidationTextContainer, dialog, validationCodeText, validationTextInputLayout));
        }
    }

    @Override
    public void OnValidationCode(String validationText, TextInputLayout validationContainer, ProgressBar progressBar, AlertDialog dialog) {
        progressBar.setVisibility(View.VISIBLE);

        accountActivity.berettaAPI.associateValidateNumber(validationText)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValidationCodeObserver(this, progressBar, dialog, validationContainer));
    }
}
