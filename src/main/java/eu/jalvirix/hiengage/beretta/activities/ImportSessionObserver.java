/*
 * Receives the result of the session import request and reports it in ImportSessionActivity.
 * Callbacks arrive on a background thread, so the UI changes go through the activity's helpers or
 * runOnUiThread. On success a dialog's button sets result code 1000 and closes the activity. On
 * failure the import button is re-enabled, and the observer then logs out on an auth error or
 * shows a network or server snackbar.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import io.reactivex.observers.DisposableCompletableObserver;

class ImportSessionObserver extends DisposableCompletableObserver {

    final ImportSessionActivity activity;

    ImportSessionObserver(ImportSessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.hideRefreshSpinner();
        activity.runOnUiThread(()->{
            MessageUtils.createDialog(activity.context, "", activity.context.getString(R.string.alert_session_correctly_imported), (dialog, which) -> {
                Intent intent = new Intent();
                // 1000 is the result code the launching screen receives, and the intent carries no
                // extras.
                activity.setResult(1000, intent);
                activity.finish();
            }).show();
        });
    }

    @Override
    public void onError(Throwable e) {
        // Re-enabled first so that a retry is possible whatever the error type.
        activity.enableImportButton();
        activity.hideRefreshSpinner();
        if(e instanceof AuthException){
            // Authentication failures end the login session instead of showing a message.
            Session.getInstance(activity.context).requestLogout(activity);
        } else if (e instanceof NetworkException)
            MessageUtils.showSnackBar(activity, activity.coordinatorLayout, activity.getString(R.string.error_internet), Snackbar.LENGTH_LONG);
        else
            MessageUtils.showSnackBar(activity, activity.coordinatorLayout, activity.getString(R.string.error_server), Snackbar.LENGTH_LONG);
    }
}
