/*
 * Handles the outcome of a completable request started from a dialog on the account screen.
 * Completion hides the progress bar, closes the dialog and shows the check-email snackbar. An
 * error also hides the progress bar and is sorted by type; the dialog stays open only when the
 * server reports an existing user.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.UserFoundException;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import io.reactivex.observers.DisposableCompletableObserver;

class EmailUpdateObserver extends DisposableCompletableObserver {

    private final AccountActivity accountActivity;
    private final ProgressBar progressBar;
    private final AlertDialog dialog;
    /**
     * The input layout that receives the existing-user error and the shake animation.
     */
    private final TextInputLayout emailLayout;

    EmailUpdateObserver(AccountActivity accountActivity, ProgressBar progresBar, AlertDialog dialog, TextInputLayout emailEditText) {
        this.accountActivity = accountActivity;
        this.progressBar = progresBar;
        this.dialog = dialog;
        this.emailLayout = emailEditText;
    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(View.INVISIBLE);
        // The dialog reference may be null; the snackbar is attached to the activity's coordinator
        // layout, so it still shows after the dialog is gone.
        if (dialog!=null) dialog.dismiss();
        MessageUtils.showSnackBar(accountActivity, accountActivity.coordinatorLayout, accountActivity.getString(R.string.check_email), Snackbar.LENGTH_LONG);
    }

    @Override
    public void onError(Throwable error) {
        progressBar.setVisibility(View.INVISIBLE);
        // Only this case leaves the dialog open, so the user can type a different address and
        // retry.
        if (error instanceof UserFoundException) {
            emailLayout.setError(accountActivity.getString(R.string.error_user_exists));
            AnimationUtils.shakeView(emailLayout);
        } else {
            if (dialog != null)
                dialog.dismiss();
            // Remaining errors are reported on the activity after dismissal: auth failures request
            // logout, network failures show the internet error, and anything else shows the server
            // error.
            if (error instanceof AuthException) {
                Session.getInstance(accountActivity.getApplicationContext()).requestLogout(accountActivity);
            } else if (error instanceof NetworkException) {
                MessageUtils.showSnackBar(accountActivity, accountActivity.coordinatorLayout, accountActivity.getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            } else {
                MessageUtils.showSnackBar(accountActivity, accountActivity.coordinatorLayout, accountActivity.getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }
        }
    }
}
