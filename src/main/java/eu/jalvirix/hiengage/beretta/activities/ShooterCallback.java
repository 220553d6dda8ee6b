/*
 * Applies the server's updated account data after the account form is saved. On success it records
 * an analytics event, replaces the activity's user model and calls saveOriginalUIValues. It then
 * copies the trimmed card code, name, surname and category into Session. If any of those four is
 * blank, the import sessions feature is turned off and the navigation entry's visibility is
 * refreshed. Failures stop the refresh indicator, then either log out or show a snackbar and bring
 * the confirm button back.
 */
package eu.jalvirix.hiengage.beretta.activities;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Shooter;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import okhttp3.Call;

class ShooterCallback implements BerettaAPI.ResponseCallback<Shooter> {

    final AccountActivity accountActivity;

    ShooterCallback(AccountActivity accountActivity) {
        this.accountActivity = accountActivity;
    }

    @Override
    public void onResponse(Call call, Shooter response) {
        AnalyticsManager.getInstance(accountActivity).trackAccountEditedEvent();
        accountActivity.setRefreshing(false);
        // The response replaces the model before the Session copies below, because they read from
        // the activity's field rather than from response.
        accountActivity.userBackEnd = response;
        accountActivity.saveOriginalUIValues();
        accountActivity.session.setLastHeaderUpdateMillis(0);

        Session.getInstance(accountActivity.getApplicationContext()).setGestgareCard(accountActivity.userBackEnd.getFitavCode().trim());
        Session.getInstance(accountActivity.getApplicationContext()).setGestGareName(accountActivity.userBackEnd.getName().trim());
        Session.getInstance(accountActivity.getApplicationContext()).setGestGareSurname(accountActivity.userBackEnd.getSurname().trim());
        Session.getInstance(accountActivity.getApplicationContext()).setGestGareCategory(accountActivity.userBackEnd.getRealCategory().trim());

        // Every field is trimmed before the check, so a value of only spaces counts as empty; for
        // example a category of " " disables the import feature. Nothing here turns the feature
        // back on when all four fields are filled.
        if (accountActivity.userBackEnd.getFitavCode().trim().isEmpty() || accountActivity.userBackEnd.getName().trim().isEmpty() || accountActivity.userBackEnd.getSurname().trim().isEmpty() || accountActivity.userBackEnd.getRealCategory().trim().isEmpty()) {
            Session.getInstance(accountActivity.getApplicationContext()).setImportGestGareSessionsIsEnabled(false);
            accountActivity.runOnUiThread(() -> accountActivity.updateNavImportSessionVisibility());
        }
    }

    @Override
    public void onAuthError(Call call) {
        accountActivity.setRefreshing(false);
        accountActivity.session.requestLogout(accountActivity);
    }

    @Override
    public void onError(Call call) {
        accountActivity.setRefreshing(false);
        MessageUtils.showSnackBar(accountActivity, accountActivity.coordinatorLayout, accountActivity.getString(R.string.error_server), Snackbar.LENGTH_LONG);
        // The confirm button is shown again so the user can resubmit after a failure.
        accountActivity.runOnUiThread(() -> accountActivity.confirmButton.show());
    }

    @Override
    public void onNetworkError(Call call) {
        accountActivity.setRefreshing(false);
        MessageUtils.showSnackBar(accountActivity, accountActivity.coordinatorLayout, accountActivity.getString(R.string.error_internet), Snackbar.LENGTH_LONG);
        accountActivity.runOnUiThread(() -> accountActivity.confirmButton.show());
    }
}
