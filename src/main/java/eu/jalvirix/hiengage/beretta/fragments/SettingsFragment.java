/*
 * Builds the settings screen from the preferences XML and keeps two import switches in step with
 * the session and the server. Once attached, onCreatePreferences loads the layout, gets the
 * Session and BerettaAPI singletons, looks up each preference by key, sets the import states and
 * then wires listeners, in that order because the later steps use the looked-up fields. Turning
 * either import switch off sends a feature-disable request on a background thread and changes the
 * switches and navigation only when it succeeds. onResume re-reads the session so changes made
 * elsewhere show up, and onDestroy clears pending requests.
 */
package eu.jalvirix.hiengage.beretta.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.GestgareSettings;
import eu.jalvirix.hiengage.beretta.activities.SettingsActivity;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.GetFeaturesStatusResponseModel;
import eu.jalvirix.hiengage.beretta.utils.GestgareUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects a SettingsActivity host: parent is only set in onAttach for such a context, and the
 * import listeners and request callbacks call its dialog, snackbar and navigation methods.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Keys must match those declared in R.xml.preferences, since findPreference returns null for a
     * key it cannot find.
     */
    private static final String report_preference_key = "PREF_SEND_REPORT";
    private static final String expand_repetitions_preference_key = "PREF_EXPAND_REPETITIONS";
    private static final String expand_nt_preference_key = "PREF_EXPAND_NTS";
    private static final String frequent_repetitions_key = "PREF_FREQUENT_REPETITIONS";
    private static final String import_gestgare_key = "PREF_IMPORT_GESTGARE_SESSIONS_IS_ENABLED";
    private static final String import_sessions_key = "PREF_IMPORT_SESSIONS_FEATURE_IS_ENABLED";

    private static final String show_level_key = "PREF_SHOW_LEVEL";
    private static final String show_rewards_key = "PREF_SHOW_ACHIEVEMENTS";
    private static final String show_username_key = "PREF_SHOW_USERNAME";
    private static final String show_photo_key = "PREF_SHOW_PHOTO";
    private static final String show_trajectories_key = "PREF_SHOW_TRAJECTORIES";
    private static final String trajectory_duration__key = "PREF_TRAJECTORIES_LIMIT";

    private SwitchPreference reportPreference;
    private SwitchPreference expandRepetitionsPreference;
    private SwitchPreference expandNTPreference;
    private SwitchPreference frequentRepetitions;


    private SwitchPreference showLevel;
    private SwitchPreference showRewards;
    private SwitchPreference showUsername;
    private SwitchPreference showPhoto;
    private SwitchPreference showTrajectories;
    private ListPreference trajectoryDuration;

    SwitchPreference importGestgareSessionsPreference;
    SwitchPreference importSessionsPreference;
    private boolean report_enabled = false;
    SettingsActivity parent;
    Session session;
    private BerettaAPI berettaAPI;
    /**
     * Holds every in-flight setFeaturesStatus subscription so onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Must run after setPreferencesFromResource, because each lookup searches the inflated
     * preference hierarchy.
     */
    private void initPreferencesReference() {

        reportPreference = findPreference(report_preference_key);
        importSessionsPreference = findPreference(import_sessions_key);
        importGestgareSessionsPreference = findPreference(import_gestgare_key);

        expandRepetitionsPreference = findPreference(expand_repetitions_preference_key);
        expandNTPreference = findPreference(expand_nt_preference_key);
        frequentRepetitions = findPreference(frequent_repetitions_key);
        showLevel = findPreference(show_level_key);
        showRewards = findPreference(show_rewards_key);
        showUsername = findPreference(show_username_key);
        showPhoto = findPreference(show_photo_key);
        showTrajectories = findPreference(show_trajectories_key);
        trajectoryDuration = findPreference(trajectory_duration__key);
    }

    /**
     * Derives the Gestgare switch from the session. When the import-sessions feature is off, the
     * switch is forced unchecked and greyed out. Otherwise it is enabled and mirrors the stored
     * Gestgare flag.
     */
    private void setPreferencesStatus() {

        if (!session.getImportSessionsFeatureIsEnabled()) {
            importGestgareSessionsPreference.setChecked(false);
            importGestgareSessionsPreference.setEnabled(false);
        } else {
            importGestgareSessionsPreference.setEnabled(true);
            importGestgareSessionsPreference.setChecked(session.getImportGestGareSessionsIsEnabled());
        }

    }

    private void setPreferencesListeners() {



        // Both import listeners return false, so the framework never stores the toggled value
        // itself. The switches change only through the explicit setChecked calls below, and a
        // failed request leaves them as they were.
        importSessionsPreference.setOnPreferenceChangeListener((preference, newValue) -> {

            // Switching off asks the server to disable the feature, using the Gestgare card, name,
            // surname and category kept in the session.
            if (!(boolean) newValue) {
                parent.showProgressDialog();
                String email = session.getGestgareCard();
                String name = session.getGestgareName();
                String surname = session.getGestgareSurname();
                String category = session.getGestgareCategory();

                List<GetFeaturesStatusResponseModel.Feature> featuresStatus = new ArrayList<>();
                GetFeaturesStatusResponseModel.Feature disableImportSessionsFeatureFeature = GestgareUtils.createGestGareFeatureForDisabling(name, surname, email, category);
                featuresStatus.add(disableImportSessionsFeatureFeature);

                // The request runs on a new thread and its result is delivered on the main thread,
                // because both callbacks touch preferences and the activity's UI.
                disposables.add(berettaAPI.setFeaturesStatus(featuresStatus)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                // On success the local Gestgare flag and both switches are turned
                                // off, and the Gestgare switch is locked.
                                session.setImportGestGareSessionsIsEnabled(false);
                                importGestgareSessionsPreference.setChecked(false);
                                importSessionsPreference.setChecked(false);
                                importGestgareSessionsPreference.setEnabled(false);

                                parent.updateNavImportSessionVisibility();
                                parent.hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {

                                // The dialog is hidden first in every failure path. An
                                // AuthException logs the user out, a NetworkException shows the
                                // internet error and anything else shows the server error.
                                parent.hideProgressDialog();

                                if(e instanceof AuthException){
                                    session.requestLogout(parent);
                                }else if (e instanceof NetworkException){
                                    parent.showSnackBar(getString(R.string.error_internet));
                                }else{
                                    parent.showSnackBar(getString(R.string.error_server));
                                }
                            }
                        }));
            } else {
                // Switching on makes no request: it unlocks the Gestgare switch and checks this
                // one by hand, since returning false would otherwise drop the change.
                importGestgareSessionsPreference.setEnabled(true);
                importSessionsPreference.setChecked(true);

            }

            return false;
        });

        importGestgareSessionsPreference.setOnPreferenceChangeListener((preference, newValue) -> {

            // Same disable request as above, but on success only the Gestgare flag and switch are
            // cleared; the import-sessions switch keeps its state.
            if (!(boolean) newValue) {
                parent.showProgressDialog();
                String email = session.getGestgareCard();
                String name = session.getGestgareName();
                String surname = session.getGestgareSurname();
                String category = session.getGestgareCategory();

                List<GetFeaturesStatusResponseModel.Feature> featuresStatus = new ArrayList<>();
                GetFeaturesStatusResponseModel.Feature disableImportSessionsFeatureFeature = GestgareUtils.createGestGareFeatureForDisabling(name, surname, email, category);
                featuresStatus.add(disableImportSessionsFeatureFeature);

                disposables.add(berettaAPI.setFeaturesStatus(featuresStatus)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                session.setImportGestGareSessionsIsEnabled(false);
                                importGestgareSessionsPreference.setChecked(false);
                                parent.updateNavImportSessionVisibility();
                                parent.hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {

                                parent.hideProgressDialog();

                                if(e instanceof AuthException){
                                    session.requestLogout(parent);
                                }else if (e instanceof NetworkException){
                                    parent.showSnackBar(getString(R.string.error_internet));
                                }else{
                                    parent.showSnackBar(getString(R.string.error_server));
                                }
                            }
                        }));
            } else {
                // Switching on opens GestgareSettings instead and leaves the switch unchecked
                // here; onResume re-reads the session flag when the user comes back.
                Intent i = new Intent(requireActivity(), GestgareSettings.class);
                requireActivity().startActivity(i);
            }

            return false;
        });

        // Shared by the level, rewards, username and photo switches. It zeroes the stored
        // last-header-update time and returns true so the new value is saved.
        Preference.OnPreferenceChangeListener onPreferenceChangeListener = (preference, newValue) -> {
            session.setLastHeaderUpdateMillis(0);
            return true;
        };

        showLevel.setOnPreferenceChangeListener(onPreferenceChangeListener);
        showRewards.setOnPreferenceChangeListener(onPreferenceChangeListener);
        showUsername.setOnPreferenceChangeListener(onPreferenceChangeListener);
        showPhoto.setOnPreferenceChangeListener(onPreferenceChangeListener);


    }

    /**
     * Replaces the list dividers with a transparent, zero-height drawable so no separator lines
     * show.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        setDividerHeight(0);
    }

    /**
     * parent is passed to both singletons; it was set in onAttach, which runs before this.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        setPreferencesFromResource(R.xml.preferences, rootKey);
        session = Session.getInstance(parent);
        berettaAPI = BerettaAPI.getInstance(parent);
        initPreferencesReference();
        setPreferencesStatus();

        report_enabled = reportPreference.isChecked();

        if(!session.getAccountName().contains("@")){
            reportPreference.setEnabled(false);
        }else{
            reportPreference.setEnabled(true);
        }



        setPreferencesListeners();

    }

    /**
     * Only a SettingsActivity context is kept; with any other host, parent stays null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SettingsActivity) {
            parent = (SettingsActivity) context;
        }
    }

    /**
     * Re-syncs the Gestgare switch, for example after returning from GestgareSettings.
     */
    @Override
    public void onResume() {
        super.onResume();
        setPreferencesStatus();
    }

    /**
     * Clearing disposes pending requests so their callbacks cannot run against a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }


}
