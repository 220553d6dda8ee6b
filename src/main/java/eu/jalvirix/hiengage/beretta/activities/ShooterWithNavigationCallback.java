/*
 * Does the same account save handling as ShooterCallback, then moves on to a navigation target
 * passed in as a menu item. On success it updates the activity's user model, Session and the
 * import feature flag. It then calls onNavigationItemSelected with the requested item, except that
 * a request for the import sessions screen is redirected to stats when the import feature has just
 * been turned off. Failures never navigate: the user stays on the account screen with the confirm
 * button shown again, or is logged out on an auth error.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.MenuItem;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Shooter;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import okhttp3.Call;

class ShooterWithNavigationCallback implements BerettaAPI.ResponseCallback<Shooter> {

    private final AccountActivity accountActivity;
    /**
     * Menu item to open once the save succeeds; it is compared by reference with the activity's
     * import sessions item.
     */
    private final MenuItem nextActivity;

    ShooterWithNavigationCallback(AccountActivity accountActivity, MenuItem nextActivity) {
        this.accountActivity = accountActivity;
        this.nextActivity = nextActivity;
    }

    @Override
    public void onResponse(Call call, Shooter response) {
        AnalyticsManager.getInstance(accountActivity).trackAccountEditedEvent();
        accountActivity.setRefreshing(false);
        accountActivity.userBackEnd = response;
        accountActivity.saveOriginalUIValues();
        accountActivity.session.setLastHeaderUpdateMillis(0);

        Session.getInstance(accountActivity.getApplicationContext()).setGestgareCard(accountActivity.userBackEnd.getFitavCode().trim());
        Session.getInstance(accountActivity.getApplicationContext()).setGestGareName(accountActivity.userBackEnd.getName().trim());
        Session.getInstance(accountActivity.getApplicationContext()).setGestGareSurname(accountActivity.userBackEnd.getSurname().trim());
        Session.getInstance(accountActivity.getApplicationContext()).setGestGareCategory(accountActivity.userBackEnd.getRealCategory().trim());

        // Starts true and is lowered only by the blank-field check below; the previous Session
        // setting is not consulted.
        boolean gestgareEnabled = true;

        if(accountActivity.userBackEnd.getFitavCode().trim().isEmpty() || accountActivity.userBackEnd.getName().trim().isEmpty() || accountActivity.userBackEnd.getSurname().trim().isEmpty() || accountActivity.userBackEnd.getRealCategory().trim().isEmpty()) {
            Session.getInstance(accountActivity.getApplicationContext()).setImportGestGareSessionsIsEnabled(false);
            accountActivity.runOnUiThread(() -> accountActivity.updateNavImportSessionVisibility());
            gestgareEnabled = false;
        }

        // Example: if getFitavCode() returns only spaces and the target is nav_import_sessions,
        // the user goes to nav_stats. The same blank code with any other target, or all four
        // fields filled with the import target, goes to the requested item.
        if(!gestgareEnabled && nextActivity == accountActivity.getMenuItem(R.id.nav_import_sessions)) {
            accountActivity.onNavigationItemSelected(accountActivity.getMenuItem(R.id.nav_stats));
        } else {
            accountActivity.onNavigationItemSelected(nextActivity);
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
        accountActivity.runOnUiThread(() -> accountActivity.confirmButton.show());
    }

    @Override
    public void onNetworkError(Call call) {
        accountActivity.setRefreshing(false);
        MessageUtils.showSnackBar(accountActivity, accountActivity.coordinatorLayout, accountActivity.getString(R.string.error_internet), Snackbar.LENGTH_LONG);
        accountActivity.runOnUiThread(() -> accountActivity.confirmButton.show());
    }
}
