/*
 * Callback for a request that changes a series' scheme; it shows the new scheme name on success
 * and reports any failure otherwise. Every outcome first stops the activity's refresh indicator.
 * It then sets the text, logs out on an auth error, or shows a long snackbar with a server or
 * connection message.
 */
package eu.jalvirix.hiengage.beretta.activities;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.GenericResponseModel;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import okhttp3.Call;

class SeriesDetailActivity$4 implements BerettaAPI.ResponseCallback<GenericResponseModel> {
  final SeriesDetailActivity activity;

  /**
   * Name captured when the request starts and written to seriesTypeTextView once the server
   * confirms the change.
   */
  final String newSchemeDisplayName;

  SeriesDetailActivity$4(final SeriesDetailActivity activity, final String newSchemeDisplayName) {
    this.activity = activity;
    this.newSchemeDisplayName = newSchemeDisplayName;
  }

  @Override
  public void onResponse(final Call call, final GenericResponseModel response) {
    this.activity.setRefreshing(false);
    // isSuccess gives a nullable Boolean; the null check avoids unboxing null, and a null flag is
    // treated as failure.
    if (response.isSuccess() != null && response.isSuccess()) {
      // The view is updated inside runOnUiThread so the text change runs on the main thread.
      activity.runOnUiThread(() -> this.activity.seriesTypeTextView.setText(newSchemeDisplayName));
    } else {
      MessageUtils.showSnackBar(this.activity, this.activity.coordinatorLayout, this.activity.getString(R.string.error_server),
          Snackbar.LENGTH_LONG);
    }
  }

  @Override
  public void onAuthError(final Call call) {
    this.activity.setRefreshing(false);
    // An auth failure ends the session through Session instead of showing a message.
    Session.getInstance(this.activity).requestLogout(this.activity);
  }

  @Override
  public void onError(final Call call) {
    this.activity.setRefreshing(false);
    MessageUtils.showSnackBar(this.activity, this.activity.coordinatorLayout, this.activity.getString(R.string.error_server),
        Snackbar.LENGTH_LONG);
  }

  @Override
  public void onNetworkError(final Call call) {
    this.activity.setRefreshing(false);
    MessageUtils.showSnackBar(this.activity, this.activity.coordinatorLayout, this.activity.getString(R.string.error_internet),
        Snackbar.LENGTH_LONG);
  }
}
