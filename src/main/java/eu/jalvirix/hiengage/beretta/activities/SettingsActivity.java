/*
 * Hosts the settings screen: at creation it snapshots the Session-backed settings into a map, then
 * attaches SettingsFragment and leaves editing to it. When the user leaves, by picking another
 * drawer item or by pressing back, the map is rebuilt and compared with the snapshot. If anything
 * differs, a save-to-exit dialog either sends the new map to the server and leaves only when the
 * request completes, or discards the changes by writing the snapshot back into Session before
 * leaving. The snapshot in originalSettings is the shared reference for both exit paths and for
 * restoreOriginalSettings, and pending requests are held in a CompositeDisposable that is cleared
 * on destroy.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.fragments.SettingsFragment;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends AbstractDrawerActivity {
    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.settingsParent) RelativeLayout settingsParent;
    @BindView(R.id.toolbarTitle) TextView toolbarTitle;
    
    private ProgressDialog progressDialog;
    private BerettaAPI berettaAPI;
    /**
     * Snapshot taken once in onCreate and never replaced, so every later comparison and restore
     * refers to the values as they were when the screen opened.
     */
    private Map<String, Object> originalSettings;
    /**
     * Collects each in-flight settings upload so onDestroy can dispose of them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    
        progressDialog = GenericUtils.setupProgressDialog(this);
        berettaAPI = BerettaAPI.getInstance(this);
        
        ButterKnife.bind(this);
        
        // Taken before the fragment transaction is committed, so the snapshot holds the values
        // from before any edit made on this screen.
        originalSettings = prepareSettingsMap();
        
        toolbarTitle.setText(getString(R.string.settings));
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.settings_container, new SettingsFragment()).
                commit();
    }
    
    /**
     * Opens SetupWizardActivity on top of this screen; takes a View so it can be wired as a click
     * handler.
     */
    public void LunchSetupAssistant(View view) {
        Intent intent = new Intent(this, SetupWizardActivity.class);
        startActivity(intent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The parent layout is hidden on every resume, not only the first.
        settingsParent.setVisibility(View.INVISIBLE);
    }
    
    @Override
    protected void onDestroy() {
        // Disposing the pending uploads stops their onComplete/onError from running against an
        // activity that is already destroyed.
        disposables.clear();
        super.onDestroy();
    }
    
    public void showSnackBar(String message) {
        MessageUtils.showSnackBar(this, coordinatorLayout, message, Snackbar.LENGTH_SHORT);
    }
    
    /**
     * Posts to the UI thread, so it can be called from any thread; true shows the shared progress
     * dialog and false dismisses it.
     */
    final void setRefreshing(final boolean refreshing) {
        SettingsActivity reference = this;
        runOnUiThread(() -> {
            if (refreshing) {
                reference.progressDialog.show();
            } else {
                reference.progressDialog.dismiss();
            }
        });
    }
    
    /**
     * Builds a fresh map from Session on each call, with one key per setting, so two calls can be
     * compared with equals. gestGareImport is included, so a change to it counts as a change even
     * though restoreOriginalSettings does not write it back.
     */
    private Map<String, Object> prepareSettingsMap() {
        Map<String, Object> settings = new HashMap<>();
        Session session = Session.getInstance(this.getApplicationContext());
        settings.put("sendSessionInfoEmail", session.isSendReportEnabled());
        settings.put("serieImport", session.getImportSessionsFeatureIsEnabled());
        settings.put("gestGareImport", session.getImportGestGareSessionsIsEnabled());
        settings.put("autoExpandRepetitions", session.isExpandRepetitionsEnabled());
        settings.put("autoExpandNoTarget", session.isExpandNTsEnabled());
        settings.put("frequentRepetitions", session.isFrequentRepetitionsEnabled());
        settings.put("showLevel", session.isLevelShown());
        settings.put("showAchievements", session.areAchievementsShown());
        settings.put("showUsername", session.isUsernameShown());
        settings.put("showProfileImage", session.isPhotoShown());
        settings.put("showTrajectoryPerformanceChart", session.areTrajectoriesShown());
        settings.put("trajectoryTimeLimit", session.getTrajectoryLimit());
        return settings;
    }
    
    /**
     * Writes the snapshot back into Session. A key that is absent or holds null is skipped and
     * that setting is left as it is. The GestGare import is not written back: it is stored only
     * after the server has accepted its change.
     */
    final void restoreOriginalSettings(){
        Session session = Session.getInstance(this.getApplicationContext());
        Boolean boolObj;
        
        boolObj = (Boolean)originalSettings.get("sendSessionInfoEmail");
        if(boolObj != null){
            session.setSendReport(boolObj);
        }
        boolObj = (Boolean)originalSettings.get("serieImport");
        if(boolObj != null){
            session.setImportSessionsFeatureIsEnabled(boolObj);
        }
        boolObj = (Boolean)originalSettings.get("autoExpandRepetitions");
        if(boolObj != null){
            session.setExpandRepetitionsEnabled(boolObj);
        }
        boolObj = (Boolean)originalSettings.get("autoExpandNoTarget");
        if(boolObj != null){
            session.setExpandNTsEnabled(boolObj);
        }
        boolObj = (Boolean)originalSettings.get("frequentRepetitions");
        if(boolObj != null){
            session.setFrequentRepetitionsEnabled(boolObj);
        }
        boolObj = (Boolean)originalSettings.get("showLevel");
        if(boolObj != null){
            session.setLevelShown(boolObj);
        }
        boolObj = (Boolean)originalSettings.get("showAchievements");
        if(boolObj != null){
            session.setAchievementsShown(boolObj);
        }
        boolObj = (Boolean)originalSettings.get("showUsername");
        if(boolObj != null){
            session.setUsernameShown(boolObj);
        }
        boolObj = (Boolean)originalSettings.get("showProfileImage");
        if(boolObj != null){
            session.setPhotoShown(boolObj);
        }
        boolObj = (Boolean)originalSettings.get("showTrajectoryPerformanceChart");
        if(boolObj != null){
            session.setTrajectoriesShown(boolObj);
        }
        // Unlike the other keys, this value is cast to String rather than Boolean.
        String limit = (String)originalSettings.get("trajectoryTimeLimit");
        if(limit != null){
            session.setTrajectoryLimit(limit);
        }
        // The header update time is zeroed on every restore, whichever exit path calls it.
        session.setLastHeaderUpdateMillis(0);
    }
    
    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        Map<String, Object> newSettings = prepareSettingsMap();
        // HashMap.equals compares every key and value, so flipping a single value, for example
        // showLevel from true to false, is enough to make settingsChanged true.
        boolean settingsChanged = !newSettings.equals(originalSettings);
        
        // Tapping the settings item itself, or leaving with nothing changed, skips the dialog and
        // goes straight to the base navigation.
        if((item.getItemId() != R.id.nav_settings) && settingsChanged) {
            SettingsActivity reference = this;
            MessageUtils.createSaveToExitDialog(this, (dialogInterface, j) -> {
                reference.setRefreshing(true);
                // The upload runs on a new thread and its callbacks are delivered on the main
                // thread, where the dialog is dismissed and the UI is touched.
                disposables.add(reference.berettaAPI.sendSettingsStatus(newSettings)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                reference.setRefreshing(false);
                                // Navigation happens only here, after the server has accepted the
                                // new settings.
                                SettingsActivity.super.onNavigationItemSelected(item);
                            }
                            
                            @Override
                            public void onError(Throwable e) {
                                reference.setRefreshing(false);
                                // On failure the Session values go back to the snapshot and the
                                // user stays on this screen; originalSettings itself is left
                                // untouched.
                                reference.restoreOriginalSettings();
                                Session session = Session.getInstance(reference.getApplicationContext());
                                session.setLastHeaderUpdateMillis(0);
                                // An AuthException logs the user out, a NetworkException shows the
                                // internet error, and any other error shows the server error.
                                if (e instanceof AuthException) {
                                    Session.getInstance(reference.getBaseContext()).requestLogout(reference);
                                } else if(e instanceof NetworkException) {
                                    reference.showSnackBar(reference.getString(R.string.error_internet));
                                } else {
                                    reference.showSnackBar(reference.getString(R.string.error_server));
                                }
                            }
                        }));
            }, (dialogInterface, j) -> {
                // Discard path: the snapshot is written back before the base class navigates away.
                reference.restoreOriginalSettings();
                Session session = Session.getInstance(reference.getApplicationContext());
                session.setLastHeaderUpdateMillis(0);
                super.onNavigationItemSelected(item);
            }).show();
            // Returning false means the new item is not shown as selected yet; the actual
            // navigation is done later by whichever dialog button is pressed.
            return false;
        }
        return super.onNavigationItemSelected(item);
    }
    
    @Override
    public void onBackPressed() {
        // Uses the same snapshot comparison as drawer navigation, so back only prompts when at
        // least one value differs.
        Map<String, Object> newSettings = prepareSettingsMap();
        if(!newSettings.equals(originalSettings)) {
            SettingsActivity reference = this;
            MessageUtils.createSaveToExitDialog(this, (dialogInterface, j) -> {
                reference.setRefreshing(true);
                disposables.add(reference.berettaAPI.sendSettingsStatus(newSettings)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        reference.setRefreshing(false);
                        // The activity closes only after the upload completes; on error the user
                        // stays and sees a message.
                        SettingsActivity.super.onBackPressed();
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        reference.setRefreshing(false);
                        reference.restoreOriginalSettings();
    
                        if (e instanceof AuthException) {
                            Session.getInstance(reference.getBaseContext()).requestLogout(reference);
                        } else if(e instanceof NetworkException) {
                            reference.showSnackBar(reference.getString(R.string.error_internet));
                        } else {
                            reference.showSnackBar(reference.getString(R.string.error_server));
                        }
                    }
                }));
            }, (dialogInterface, j) -> {
                reference.restoreOriginalSettings();
                // Discard path: the Session values are restored and then back navigation proceeds.
                super.onBackPressed();
            }).show();
        } else {
            super.onBackPressed();
        }
    }
}
