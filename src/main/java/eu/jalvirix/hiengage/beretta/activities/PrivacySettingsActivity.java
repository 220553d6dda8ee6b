/*
 * Shows the account's marketing and profiling consent switches and a card listing per-zone
 * consents, all loaded from one privacy-settings request each time the screen resumes. onCreate
 * binds the views, sets up the zone adapter and wires the switch clicks. onResume hides the
 * settings container and calls getActivityData, which fills the switches through
 * setAccountSettings and the zone list through setTavSettings on the main thread. Each toggle
 * sends a request; on failure the changed control is restored and either a logout is requested or
 * an error snackbar is shown. The load subscription lives in disposable and is disposed on pause,
 * while toggle requests collect in disposables until onDestroy.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.TavPrivacySettingsAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.PrivacySettings;
import eu.jalvirix.hiengage.beretta.models.TavPrivacySettings;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.PrivacySettingsResponseModel;
import eu.jalvirix.hiengage.beretta.ui.RecyclerViewDivider;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PrivacySettingsActivity extends AbstractDrawerActivity {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;
    @BindView(R.id.privacy_marketing_switch)
    Switch privacy_marketing_switch;
    @BindView(R.id.privacy_profiling_switch)
    Switch privacy_profiling_switch;
    @BindView(R.id.tavPrivacySettingsCardView)
    CardView tavPrivacySettingsCardView;
    @BindView(R.id.recycler_tav)
    RecyclerView recycler_tav;
    private BerettaAPI berettaAPI;
    /**
     * Holds only the latest load subscription; each getActivityData call replaces it, and onPause
     * disposes it so a late response is not applied while paused.
     */
    private Disposable disposable;
    /**
     * Collects every toggle request; unlike disposable, these keep running through pause and are
     * cleared only in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Session session;
    TavPrivacySettingsAdapter tavAdapter;


    @Override
    protected void onPause() {
        // Still null if the activity pauses before the first getActivityData call.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.PRIVACY_SETTINGS);
        // Must follow setContentView and precede any use of the bound fields, which stay null
        // until this call.
        ButterKnife.bind(this);
        toolbarTitle.setText(getString(R.string.privacy_settings_title));
        berettaAPI = BerettaAPI.getInstance(this);
        session = Session.getInstance(this);
        tavAdapter = new TavPrivacySettingsAdapter(this);
        recycler_tav.setAdapter(tavAdapter);
        recycler_tav.addItemDecoration(new RecyclerViewDivider(this));
        setupListeners();
    }

    void setupListeners() {
        // The same strings are sent to the API as the setting name and are compared again in
        // onError to choose which switch to restore.
        privacy_profiling_switch.setOnClickListener(view -> toggleAccountPrivacySettings("privacy_profiling"));
        privacy_marketing_switch.setOnClickListener(view -> toggleAccountPrivacySettings("privacy_marketing"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        settingsParent.setVisibility(View.INVISIBLE);
        getActivityData();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    public void getActivityData() {
        // Hides the zone card until the new response shows whether there are zones to list.
        clearAll();
        // Cancels a load that is still running so two responses cannot both write to the views.
        if (disposable != null) {
            disposable.dispose();
        }

        disposable = berettaAPI.getPrivacySettings()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((modelResponse) -> {
                    // A cached response is still applied below; the flag only adds the
                    // internet-error snackbar.
                    if (modelResponse.cached) {
                        MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                    }
                    PrivacySettingsResponseModel.Response response = modelResponse.getResponse();
                    // If the account block or its settings are missing, neither switch is touched
                    // and the zone card stays hidden, even if zones were returned.
                    if (response != null && response.account != null && response.account.privacy_settings != null) {
                        PrivacySettings privacySettings = new PrivacySettings(response.account.privacy_settings.privacy_marketing, response.account.privacy_settings.privacy_profiling);
                        setAccountSettings(privacySettings);
                        if (response.zones != null && response.zones.zone_list != null) {
                            List<TavPrivacySettings> tavPrivacySettings = new ArrayList<>();
                            // Copies each zone's id, name and two flags into a TavPrivacySettings,
                            // keeping the response order.
                            for (PrivacySettingsResponseModel.PrivacySettingsZonesResponse.ZoneConsents zoneResponse : response.zones.zone_list) {
                                TavPrivacySettings zonePrivacySetting = new TavPrivacySettings(zoneResponse.id, zoneResponse.zone_name,
                                        zoneResponse.privacy_settings.privacy_marketing, zoneResponse.privacy_settings.privacy_profiling);
                                tavPrivacySettings.add(zonePrivacySetting);
                            }
                            setTavSettings(tavPrivacySettings);
                        } else {
                            // Passing null makes setTavSettings empty the adapter and hide the
                            // card.
                            setTavSettings(null);
                        }
                    } else {
                        tavPrivacySettingsCardView.setVisibility(View.GONE);
                    }
                }, (error) -> {
                    // On a failed load the switches keep whatever state they had before.
                    tavPrivacySettingsCardView.setVisibility(View.GONE);
                    MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                });
    }

    void clearAll() {
        tavPrivacySettingsCardView.setVisibility(View.GONE);
    }

    void setAccountSettings(PrivacySettings privacySettings) {
        privacy_marketing_switch.setChecked(privacySettings.privacy_marketing);
        privacy_profiling_switch.setChecked(privacySettings.privacy_profiling);
    }

    void setTavSettings(List<TavPrivacySettings> tavPrivacySettingsList) {
        // Example: a list of two zones goes to the adapter and shows the card; a null or empty
        // list swaps in a new empty list, so rows from an earlier load disappear, and hides the
        // card.
        if (tavPrivacySettingsList != null && tavPrivacySettingsList.size() >= 1) {
            tavAdapter.updateData(tavPrivacySettingsList);
            tavPrivacySettingsCardView.setVisibility(View.VISIBLE);
        } else {
            tavAdapter.updateData(new ArrayList<>());
            tavPrivacySettingsCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the setting name is sent, not a target value; the Switch has already flipped itself
     * when the click fires, so onComplete has nothing to do.
     */
    public void toggleAccountPrivacySettings(String settingName) {
        disposables.add(berettaAPI.toggleAccountPrivacySettingsStatus(settingName).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Any name other than "privacy_marketing" selects the profiling switch.
                        Switch toggled = "privacy_marketing".equals(settingName) ? privacy_marketing_switch : privacy_profiling_switch;
                        // Undoes the flip made by the click, e.g. a switch the user turned on is
                        // set back to off.
                        toggled.setChecked(!toggled.isChecked());
                        // An AuthException requests logout with no snackbar; a NetworkException
                        // and any other error both show the same server-error message.
                        if (throwable instanceof AuthException) {
                            session.requestLogout(PrivacySettingsActivity.this);
                        } else if (throwable instanceof NetworkException) {
                            MessageUtils.showSnackBar(PrivacySettingsActivity.this, coordinatorLayout,
                                    getString(R.string.error_server), Snackbar.LENGTH_LONG);
                        } else {
                            MessageUtils.showSnackBar(PrivacySettingsActivity.this, coordinatorLayout,
                                    getString(R.string.error_server), Snackbar.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Sends a toggle for one zone's setting; the zone list data in tavAdapter is not changed here,
     * on success or failure.
     */
    public void toggleTavPrivacySettings(Integer zoneId, String settingName) {
        disposables.add(berettaAPI.toggleTavPrivacySettingsStatus(zoneId, settingName).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Redraws every zone row from the adapter's data, which this method never
                        // altered, so a row that changed on tap shows its stored state again.
                        tavAdapter.notifyDataSetChanged();
                        if (throwable instanceof AuthException) {
                            session.requestLogout(PrivacySettingsActivity.this);
                        } else if (throwable instanceof NetworkException) {
                            MessageUtils.showSnackBar(PrivacySettingsActivity.this, coordinatorLayout,
                                    getString(R.string.error_server), Snackbar.LENGTH_LONG);
                        } else {
                            MessageUtils.showSnackBar(PrivacySettingsActivity.this, coordinatorLayout,
                                    getString(R.string.error_server), Snackbar.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
