/*
 * Receives the server's answer to a profile image upload and updates the account screen. Every
 * outcome stops the refresh indicator. Success also stores a file: URL to the local path as the
 * user's profile image, so the new image is shown from the local file. Auth failures log out, and
 * server and network failures show a snackbar.
 */
package eu.jalvirix.hiengage.beretta.activities;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.ProfileImage;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import okhttp3.Call;

class ProfileImageCallback implements BerettaAPI.ResponseCallback<Boolean> {

    private final AccountActivity accountActivity;
    /**
     * Local path of the uploaded image; for example "/data/x.jpg" becomes "file:/data/x.jpg" in
     * onResponse.
     */
    private final String fileUrl;

    ProfileImageCallback(AccountActivity accountActivity, String fileUrl) {
        this.accountActivity = accountActivity;
        this.fileUrl = fileUrl;
    }

    @Override
    public void onResponse(Call call, Boolean response) {
        accountActivity.setRefreshing(false);
        accountActivity.session.setLastHeaderUpdateMillis(0);
        accountActivity.userBackEnd.setProfileImage(new ProfileImage(String.format("file:%s", fileUrl)));
        // The view update is posted with runOnUiThread so it runs on the UI thread, whichever
        // thread calls onResponse.
        accountActivity.runOnUiThread(() -> {
            accountActivity.updateUserProfileImage(accountActivity.userBackEnd);
        });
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
    }

    @Override
    public void onNetworkError(Call call) {
        accountActivity.setRefreshing(false);
        MessageUtils.showSnackBar(accountActivity, accountActivity.coordinatorLayout, accountActivity.getString(R.string.error_internet), Snackbar.LENGTH_LONG);
    }
}
