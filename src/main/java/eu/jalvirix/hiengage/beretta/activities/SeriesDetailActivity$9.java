/*
 * Callback for a Boolean server request on the current series. A true result reloads the series
 * detail with the same session id, series number and specialty type. A false result only stops the
 * refresh indicator. Errors stop it too, then log out or show a snackbar.
 */
package eu.jalvirix.hiengage.beretta.activities;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import okhttp3.Call;

class SeriesDetailActivity$9 implements BerettaAPI.ResponseCallback<Boolean> {
  final SeriesDetailActivity activity;

  SeriesDetailActivity$9(final SeriesDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(final Call call, final Boolean response) {
    this.activity.setRefreshing(false);
    // Unboxing means response must not be null; on false nothing is reloaded.
    if (response) {
      // The reload reads the activity's current fields, so the screen shows the series as the
      // server now holds it.
      this.activity.getSeriesDetailFromServer(this.activity.series.getSessionId(), this.activity.serieNum,
          this.activity.specialtyType);
    }
  }

  @Override
  public void onAuthError(final Call call) {
    this.activity.setRefreshing(false);
    // An auth error requests a logout through the shared Session for this activity.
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
