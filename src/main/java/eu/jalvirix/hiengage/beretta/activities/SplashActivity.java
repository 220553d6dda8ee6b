/*
 * Runs the app's launch screen: it gets a stored auth token for the app's device account,
 * downloads configuration, loads the user's data, then opens either the setup wizard or the
 * dashboard. onCreate either logs out first or calls checkForToken, which asks AccountManager for
 * a token after a delay. GetAuthTokenCallback then either starts the login screen or saves the
 * tokens in the Session and calls setupConfiguration. That runs DownloadConfigurationTask, which
 * calls back onConfigurationLoaded or onConfigurationError. onConfigurationLoaded waits for seven
 * API responses, copies them into Session and RuntimeStorageManager, registers for notifications,
 * and navigates. Every failure path offers the shared retryListener, which restarts the chain at
 * checkForToken.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.AccountAuthenticator;
import eu.jalvirix.hiengage.beretta.auth.AccountUtils;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.chat.chat.ScreenFactory;
import eu.jalvirix.hiengage.beretta.factories.SpecialtyModeFactory;
import eu.jalvirix.hiengage.beretta.models.Achievement;
import eu.jalvirix.hiengage.beretta.models.GestGareFeature;
import eu.jalvirix.hiengage.beretta.models.Level;
import eu.jalvirix.hiengage.beretta.network.AccountInfoModel;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.DownloadConfigurationTask;
import eu.jalvirix.hiengage.beretta.network.GetCategoriesResponseModel;
import eu.jalvirix.hiengage.beretta.network.GetFeaturesStatusResponseModel;
import eu.jalvirix.hiengage.beretta.network.GetGamificationReponseModel;
import eu.jalvirix.hiengage.beretta.network.GetSpecialtyModesResponseModel;
import eu.jalvirix.hiengage.beretta.network.RegisterForNotificationModel;
import eu.jalvirix.hiengage.beretta.network.SettingsResponseModel;
import eu.jalvirix.hiengage.beretta.network.TwilioTokenResponseModel;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.GestgareUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;
import eu.jalvirix.hiengage.beretta.utils.chart.trajectory.AbstractTrajectoryChart;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements DownloadConfigurationTask.ConfigurationCallback so the task started in
 * setupConfiguration can report back through onConfigurationLoaded or onConfigurationError.
 */
public class SplashActivity extends AppCompatActivity implements DownloadConfigurationTask.ConfigurationCallback {

    /**
     * Log tag, used when the token callback writes debug lines.
     */
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Delay in milliseconds before checkForToken sends its AccountManager request, so the splash
     * layout stays on screen at least this long, including on each retry.
     */
    private static final int SPLASH_DELAY = 2000;
    /**
     * Request code passed to startActivityForResult when AccountManager returns a login Intent
     * instead of a token.
     */
    private static final int REQ_SIGNUP = 1;
    /**
     * Intent extra read in onCreate; when it is true, the screen logs out and then asks for a new
     * token instead of reusing the stored one.
     */
    public static final String ARG_LOGOUT_REQUEST = "ARG_LOGOUT_REQUEST";

    /**
     * Host for every snackbar shown by this screen, including the retry snackbars.
     */
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    /**
     * Spinner toggled only through showProgressBar, which can be called from non-UI threads.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * This class is used to access the device accounts.
     */
    private AccountManager mAccountManager;
    /**
     * The runtime storage manager.
     */
    private RuntimeStorageManager runtimeStorageManager;
    /**
     * The session of the application
     */
    private Session mSession;

    /**
     * Holds the delayed token request posted by checkForToken; onDestroy clears it so no
     * AccountManager request starts after the activity is gone.
     */
    private Handler handler;

    /**
     * Sorts the categories by their own natural ordering and stores only their names, so the
     * stored list keeps the sorted order.
     */
    private void manageCategoriesResponseModel(GetCategoriesResponseModel responseModel) {
        ArrayList<String> categoriesNames = new ArrayList<>();
        // Collections.sort works in place, so the response's own category list is reordered too.
        Collections.sort(responseModel.response.categories);
        for (GetCategoriesResponseModel.Response.CategoryResponseModel category : responseModel.response.categories) {
            categoriesNames.add(category.name);
        }
        runtimeStorageManager.setCategories(categoriesNames);
    }

    /**
     * Copies the feature flags read by GestgareUtils into the Session. Any exception, including a
     * null feature, hides the spinner and shows the server-error retry snackbar.
     */
    private void manageFeaturesStatusResponseModel(GetFeaturesStatusResponseModel responseModel) {
        try {
            GestGareFeature gestGareFeature = GestgareUtils.getGestgareFeature(responseModel);
            Session.getInstance(getApplicationContext()).setImportGestGareSessionsIsEnabled(gestGareFeature.enabled);
            // When this feature is enabled it also turns on the general import flag, but
            // manageSettingsResponseModel runs later and sets both import flags again from the
            // settings map.
            if (gestGareFeature.enabled) {
                Session.getInstance(getApplicationContext()).setImportSessionsFeatureIsEnabled(true);
            }
            // Each of the four profile fields is either stored or removed, so a value saved by an
            // earlier session does not survive when the server no longer sends it.
            if (gestGareFeature.name != null) {
                Session.getInstance(getApplicationContext()).setGestGareName(gestGareFeature.name);
            } else {
                Session.getInstance(getApplicationContext()).removeGestGareName();
            }
            if (gestGareFeature.surname != null) {
                Session.getInstance(getApplicationContext()).setGestGareSurname(gestGareFeature.surname);
            } else {
                Session.getInstance(getApplicationContext()).removeGestGareSurname();
            }
            if (gestGareFeature.category != null) {
                Session.getInstance(getApplicationContext()).setGestGareCategory(gestGareFeature.category);
            } else {
                Session.getInstance(getApplicationContext()).removeGestGareCategory();
            }
            if (gestGareFeature.card != null) {
                Session.getInstance(getApplicationContext()).setGestgareCard(gestGareFeature.card);
            } else {
                Session.getInstance(getApplicationContext()).removeGestgareCard();
            }
        } catch (Exception e) {
            showProgressBar(false);
            MessageUtils.showSnackBarWithRetry(this, coordinatorLayout, getString(R.string.error_server), retryListener);
        }
    }

    /**
     * Reads known keys from the untyped settings map into the Session, applying a per-key default
     * when a key is absent. A null model or response leaves the Session untouched. A value of an
     * unexpected type makes the cast throw, and that exception reaches the error consumer in
     * onConfigurationLoaded.
     */
    private void manageSettingsResponseModel(SettingsResponseModel responseModel) {
        if (responseModel != null && responseModel.response != null) {
            Map<String, Object> map = responseModel.response;
            Session session = Session.getInstance(getApplicationContext());
            Boolean sendEmail = (Boolean) map.get("sendSessionInfoEmail");
            // Defaults differ by key: report email, series import, import from the other source
            // and frequent repetitions fall back to false, while the expand and show flags fall
            // back to true.
            session.setSendReport(sendEmail != null ? sendEmail.booleanValue() : false);
            Boolean importSeries = (Boolean) map.get("serieImport");
            // This runs after manageFeaturesStatusResponseModel, so these two import flags take
            // the settings values. For example, an enabled feature with no "serieImport" key ends
            // up with the general import flag false.
            session.setImportSessionsFeatureIsEnabled(importSeries != null ? importSeries.booleanValue() : false);
            Boolean importGestGareSeries = (Boolean) map.get("gestGareImport");
            session.setImportGestGareSessionsIsEnabled(importGestGareSeries != null ? importGestGareSeries.booleanValue() : false);
            Boolean autoExpandRepetitions = (Boolean) map.get("autoExpandRepetitions");
            session.setExpandRepetitionsEnabled(autoExpandRepetitions != null ? autoExpandRepetitions.booleanValue() : true);
            Boolean autoExpandNTs = (Boolean) map.get("autoExpandNoTarget");
            session.setExpandNTsEnabled(autoExpandNTs != null ? autoExpandNTs.booleanValue() : true);
            Boolean frequentRepetitions = (Boolean) map.get("frequentRepetitions");
            session.setFrequentRepetitionsEnabled(frequentRepetitions != null ? frequentRepetitions.booleanValue() : false);
            Boolean levelShown = (Boolean) map.get("showLevel");
            session.setLevelShown(levelShown != null ? levelShown.booleanValue() : true);
            Boolean achievementsShown = (Boolean) map.get("showAchievements");
            session.setAchievementsShown(achievementsShown != null ? achievementsShown.booleanValue() : true);
            Boolean usernameShown = (Boolean) map.get("showUsername");
            session.setUsernameShown(usernameShown != null ? usernameShown.booleanValue() : true);
            Boolean photoShown = (Boolean) map.get("showProfileImage");
            session.setPhotoShown(photoShown != null ? photoShown.booleanValue() : true);
            Boolean trajectroriesShown = (Boolean) map.get("showTrajectoryPerformanceChart");
            session.setTrajectoriesShown(trajectroriesShown != null ? trajectroriesShown.booleanValue() : true);
            // Numbers in the map are read as Double. The limit is saved as a string of its float
            // value, so 12.5 is stored as "12.5". When the key is absent the chart's
            // DURATION_LIMIT is used instead.
            Double trajectoryLimit = (Double) map.get("trajectoryTimeLimit");
            session.setTrajectoryLimit(String.valueOf(trajectoryLimit != null ? trajectoryLimit.floatValue() : AbstractTrajectoryChart.DURATION_LIMIT));
        }
    }

    /**
     * Sets the level to null when the response has none, so an earlier level is cleared. Points
     * and achievements are replaced only when present and otherwise keep their previous values. A
     * ParseException from the factories goes up to the subscribe call in onConfigurationLoaded.
     */
    private void manageGetGamificationResponseModel(GetGamificationReponseModel responseModel) throws ParseException {
        if (responseModel != null && responseModel.response != null && responseModel.response.level != null) {
            runtimeStorageManager.setLevel(Level.Factory.createLevel(responseModel.response.level));
        } else {
            runtimeStorageManager.setLevel(null);
        }
        if (responseModel != null && responseModel.response != null && responseModel.response.points != null) {
            runtimeStorageManager.setPoints(responseModel.response.points);
        }
        if (responseModel != null && responseModel.response != null && responseModel.response.achievements != null) {
            runtimeStorageManager.setAchievements(Achievement.Factory.createAchievementsList(responseModel.response.achievements));
        }
    }

    /**
     * Stores the modes built by SpecialtyModeFactory, then calls generateModesStructures. The call
     * comes after setModesForModeId, so it builds from the modes just stored.
     */
    private void manageSpecialtyModes(GetSpecialtyModesResponseModel responseModel) {
        runtimeStorageManager.setModesForModeId(SpecialtyModeFactory.createSpecialtyMode(responseModel));
        runtimeStorageManager.generateModesStructures();
    }

    /**
     * Saves the messaging token that the chat code reads from RuntimeStorageManager.
     */
    private void manageMessagingToken(TwilioTokenResponseModel responseModel) throws JSONException {
        runtimeStorageManager.setMessagingToken(responseModel.response.token);
    }

    /**
     * Must run before registerForGeneralNotifications and registerForChatNotifications, because
     * both read the user ID stored here. The numeric ID is stored as its string form.
     */
    private void manageAccountInfoModel(AccountInfoModel accountInfoModel){
        runtimeStorageManager.setUserID(accountInfoModel.getResponse().getUser().getId().toString());
        runtimeStorageManager.setUserEmail(accountInfoModel.getResponse().getUser().getEmail());
    }

    @Override
    public void onConfigurationLoaded() {
        // Builds seven request streams. In each chain the subscribeOn nearest the source decides
        // the thread, so every request is subscribed on its own new thread and the requests run in
        // parallel.
        BerettaAPI berettaAPI = BerettaAPI.getInstance(this);
        Observable<GetFeaturesStatusResponseModel> FeatureStatusObs = berettaAPI.getFeaturesStatus().subscribeOn(Schedulers.newThread()).toObservable();
        Observable<GetCategoriesResponseModel> categoriesResponseModelObs = berettaAPI.getCategories().subscribeOn(Schedulers.newThread()).toObservable();
        Observable<GetGamificationReponseModel> getGamificationReponseModelObs = berettaAPI.getGamificationData().subscribeOn(Schedulers.newThread()).toObservable();
        Observable<SettingsResponseModel> settingsResponseModelObs = berettaAPI.getSettingsStatus().subscribeOn(Schedulers.newThread()).toObservable();
        Observable<GetSpecialtyModesResponseModel> specialtyModesObs = berettaAPI.getSpecialtyModes(null, null).subscribeOn(Schedulers.newThread()).toObservable();
        Observable<TwilioTokenResponseModel> twilioTokenResponseModelObs = berettaAPI.getTwilioToken().subscribeOn(Schedulers.newThread()).toObservable();
        Observable<AccountInfoModel> accountInfoModelObs = berettaAPI.getAccountDataRxJava().subscribeOn(Schedulers.newThread()).toObservable();
        // Captured so the zip function can pass the activity to downloadAssets.
        SplashActivity activity = this;
        // zip emits once, only after all seven sources have emitted. If any source fails, nothing
        // is emitted and the error consumer shows the retry snackbar.
        Observable.zip(
                FeatureStatusObs.subscribeOn(Schedulers.io()),
                categoriesResponseModelObs.subscribeOn(Schedulers.io()),
                getGamificationReponseModelObs.subscribeOn(Schedulers.io()),
                settingsResponseModelObs.subscribeOn(Schedulers.io()),
                specialtyModesObs.subscribeOn(Schedulers.io()),
                twilioTokenResponseModelObs.subscribeOn(Schedulers.io()),
                accountInfoModelObs.subscribeOn(Schedulers.io()),
                (featureStatus, categories, gamification, setting, specialtyModes, twilioToken, accountInfo) -> {
                    // The zip function runs before observeOn switches to the main thread, so
                    // downloadAssets runs on a background thread. The map hands the seven results
                    // to the main-thread consumer under fixed keys, which must match the lookups
                    // below.
                    Map<String, Object> map = new HashMap<>();
                    gamification.downloadAssets(activity);
                    map.put("getFeaturesStatusResponseModel", featureStatus);
                    map.put("getCategoriesResponseModel", categories);
                    map.put("getGamificationReponseModel", gamification);
                    map.put("settingsResponseModel", setting);
                    map.put("getSpecialtyModesResponseModel", specialtyModes);
                    map.put("getTwilioToken", twilioToken);
                    map.put("accountInfoModel", accountInfo);
                    return map;
                }
        ).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(map -> {
            GetFeaturesStatusResponseModel getFeaturesStatusResponseModel = (GetFeaturesStatusResponseModel) map.get("getFeaturesStatusResponseModel");
            GetCategoriesResponseModel getCategoriesResponseModel = (GetCategoriesResponseModel) map.get("getCategoriesResponseModel");
            GetGamificationReponseModel getGamificationReponseModel = (GetGamificationReponseModel) map.get("getGamificationReponseModel");
            SettingsResponseModel settingsResponseModel = (SettingsResponseModel) map.get("settingsResponseModel");
            GetSpecialtyModesResponseModel getSpecialtyModesResponseModel = (GetSpecialtyModesResponseModel) map.get("getSpecialtyModesResponseModel");
            TwilioTokenResponseModel twilioTokenResponseModel = (TwilioTokenResponseModel) map.get("getTwilioToken");
            AccountInfoModel accountInfoModel = (AccountInfoModel) map.get("accountInfoModel");
            // All seven models are required. If any is null, nothing is stored and the
            // server-error retry snackbar is shown.
            if (getFeaturesStatusResponseModel != null && getCategoriesResponseModel != null && getGamificationReponseModel != null && settingsResponseModel != null && getSpecialtyModesResponseModel != null && twilioTokenResponseModel != null && accountInfoModel != null) {
                // A cached flag marks a response that did not come fresh from the server. The
                // warning is shown, but loading continues with the cached data.
                if (getFeaturesStatusResponseModel.cached ||
                        getCategoriesResponseModel.cached ||
                        getGamificationReponseModel.cached ||
                        settingsResponseModel.cached ||
                        getSpecialtyModesResponseModel.cached ||
                        twilioTokenResponseModel.cached ||
                        accountInfoModel.isCached()) {
                    // We show the user that the app is not able to get information from the server
                    MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                }
                // Order matters: the settings step overwrites the import flags set by the features
                // step, and the account step stores the user ID before either registration reads
                // it.
                manageCategoriesResponseModel(getCategoriesResponseModel);
                manageFeaturesStatusResponseModel(getFeaturesStatusResponseModel);
                manageGetGamificationResponseModel(getGamificationReponseModel);
                manageSettingsResponseModel(settingsResponseModel);
                manageSpecialtyModes(getSpecialtyModesResponseModel);
                manageAccountInfoModel(accountInfoModel);
                manageMessagingToken(twilioTokenResponseModel);
                // Both registrations run on their own; showNextActivity does not wait for them.
                registerForGeneralNotifications();
                registerForChatNotifications();
                showNextActivity();
            } else {
                MessageUtils.showSnackBarWithRetry(this, coordinatorLayout, getString(R.string.error_server), retryListener);
            }
        }, throwable -> {
            // Reached on any request error and on any exception thrown in the consumer above, such
            // as a failed cast or a ParseException.
            showProgressBar(false);
            MessageUtils.showSnackBarWithRetry(this, coordinatorLayout, getString(R.string.error_server), retryListener);
        });
    }

    /**
     * Gets the device's push token from FirebaseInstanceId, then registers it on the server for
     * the current user ID. On success the returned sid is kept in RuntimeStorageManager.
     */
    private void registerForGeneralNotifications() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed or empty token lookup skips registration, and the error
                        // consumer below does nothing, so neither case reaches the user.
                        if (task.isSuccessful() && task.getResult() != null) {
                            String deviceToken = task.getResult().getToken();
                            BerettaAPI.getInstance(getApplicationContext())
                                    .registerForNotification(RuntimeStorageManager.getInstance().getUserID(), deviceToken)
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<RegisterForNotificationModel>() {
                                                   @Override
                                                   public void accept(RegisterForNotificationModel registerForNotificationModel) throws Exception {
                                                       RuntimeStorageManager.getInstance().setSid(registerForNotificationModel.response.sid);
                                                   }
                                               }
                                            , new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {

                                                }
                                            });
                        }
                    }
                });
    }

    /**
     * Starts the chat screen factory for the stored user ID, so it depends on
     * manageAccountInfoModel having run first.
     */
    private void registerForChatNotifications() {
        ScreenFactory.init(getApplicationContext(), RuntimeStorageManager.getInstance().getUserID());
    }


    /**
     * The setup-wizard flag is cleared before the wizard opens, so the wizard is shown on only one
     * launch until the flag is set again.
     */
    private void showNextActivity() {
        if (Session.getInstance(this).isSetupWizardWanted()) {
            Session.getInstance(this).setSetupWizardWanted(false);
            showSetupWizard();
        } else {
            showDashBoardActivity();
        }
    }

    @Override
    public void onConfigurationError() {
        //Show a message on screen and a retry button in case of network error
        showProgressBar(false);
        // Shares the same retry path as the other failures, so a retry requests the token again
        // before downloading the configuration again.
        MessageUtils.showSnackBarWithRetry(this, coordinatorLayout, getString(R.string.error_server), retryListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Views must be bound before any callback can use coordinatorLayout or progressBar.
        ButterKnife.bind(this);
        // Shared account maps and number formatters are set up here, before either the logout path
        // or the token path begins.
        GenericUtils.initializeAccountMaps(this);
        GenericUtils.initializeThousandDotFormatter();
        GenericUtils.initializeDecimalFormatter();

        final AnalyticsManager mAnalyticsManager = AnalyticsManager.getInstance(this);
        runtimeStorageManager = RuntimeStorageManager.getInstance();
        // Created on the main thread, so the delayed runnable in checkForToken also runs on the
        // main thread.
        handler = new Handler();

        mAccountManager = AccountManager.get(this);
        mSession = Session.getInstance(this);

        // A logout request skips the delayed token check and goes straight to logout, which asks
        // for a new token itself once logout succeeds.
        boolean mLogoutRequest = getIntent().getBooleanExtra(ARG_LOGOUT_REQUEST, false);
        if (mLogoutRequest) {
            mAnalyticsManager.trackLogoutEvent();
            logout();
        } else {
            mAnalyticsManager.trackAppOpenEvent();
            checkForToken();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, including a pending token
        // request posted by checkForToken.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Goes through runOnUiThread in case it is called from a non-UI thread. The splash finishes
     * after starting the next activity, so Back does not return to it.
     */
    private void showDashBoardActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, DashActivity.class));
                showProgressBar(false);
                finish();
            }
        });
    }

    /**
     * Starts the wizard and finishes, so the splash is not left on the back stack.
     */
    private void showSetupWizard() {
        startActivity(new Intent(this, SetupWizardActivity.class));
        showProgressBar(false);
        finish();
    }

    /**
     * Handles the AccountManager result; with a null handler argument, AccountManager delivers it
     * on the main thread. Three outcomes: a login Intent is started, a token leads on to
     * setupConfiguration, or a failure shows the retry snackbar, except cancellation, which closes
     * the screen.
     */
    private class GetAuthTokenCallback implements AccountManagerCallback<Bundle> {
        @Override
        public void run(AccountManagerFuture<Bundle> result) {
            Bundle bundle;
            try {
                bundle = result.getResult();
                if (bundle == null) {
                    LogUtils.LOGD(TAG, "ERROR GETTING TOKEN");
                    showProgressBar(false);
                    MessageUtils.showSnackBarWithRetry(SplashActivity.this, coordinatorLayout, getString(R.string.error_internet), retryListener);
                    return;
                }
                // A KEY_INTENT entry means the authenticator needs the user to sign in before it
                // can return a token.
                Intent intent = bundle.get(AccountManager.KEY_INTENT) != null ? (Intent) bundle.get(AccountManager.KEY_INTENT) : null;
                if (bundle.get(AccountManager.KEY_INTENT) != null) {
                    LogUtils.LOGD(TAG, "START LOGIN ACGTIVITY FOR RESULT");
                    startActivityForResult(intent, REQ_SIGNUP);
                } else {
                    LogUtils.LOGD(TAG, "Intent is null, so access");
                    String authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                    String accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                    Account account = AccountUtils.getAccount(SplashActivity.this, accountName);
                    // Stays an empty string when the account is not on the device yet, so a newly
                    // created account is saved with an empty refresh token.
                    String refreshToken = "";

                    if (account != null)
                        refreshToken = mAccountManager.getUserData(AccountUtils.getAccount(SplashActivity.this, accountName), "userdata");

                    // The Session gets the token and account name before setupConfiguration, which
                    // checks isLoggedIn and getAccountName.
                    mSession.setAuthToken(authToken);
                    mSession.setUsername(accountName);
                    mSession.setRefreshToken(refreshToken);

                    // If the named account is missing from the device, it is added explicitly with
                    // the password from the bundle, and its token and refresh data are stored on
                    // it. This keeps later AccountUtils.getAccount lookups from returning null.
                    if (account == null) {
                        account = new Account(accountName, "com.beretta.shootingdata.beta");
                        mAccountManager.addAccountExplicitly(account, bundle.getString(AccountManager.KEY_PASSWORD), null);

                        mAccountManager.setAuthToken(account, "com.beretta.shootingdata.beta.type", authToken);
                        mAccountManager.setUserData(account, "userdata", refreshToken);
                    }

                    // if session is ok, start downloading configuration
                    setupConfiguration();
                }
            } catch (OperationCanceledException ignored) {
                // Cancelling the AccountManager flow closes the launch screen rather than offering
                // a retry.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                showProgressBar(false);
                MessageUtils.showSnackBarWithRetry(SplashActivity.this, coordinatorLayout, getString(R.string.error_internet), retryListener);
            }
        }
    }

    // Retry button listener
    private View.OnClickListener retryListener = (v) -> {
        // Shows the spinner again, then restarts from the token request, which waits the splash
        // delay before it runs.
        showProgressBar(true);
        checkForToken();
    };

    /**
     * Asks AccountManager for a token for the app's account type and token type, passing the
     * activity so the authenticator can show its own screens. The options bundle tells the
     * authenticator that the request comes from this screen.
     */
    private void checkForToken() {
        Bundle bundle = new Bundle();
        bundle.putInt(AccountAuthenticator.BUNDLE_MANUALLY_ADDING_ACCOUNT_KEY, AccountAuthenticator.BUNDLE_MANUALLY_ADDING_ACCOUNT_VALUE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAccountManager.getAuthTokenByFeatures(
                        "com.beretta.shootingdata.beta",
                        "com.beretta.shootingdata.beta.type",
                        null,
                        SplashActivity.this,
                        bundle,
                        null,
                        new GetAuthTokenCallback(),
                        null);
            }
        }, SPLASH_DELAY);
    }

    /**
     * Logs out through the Session, then on success requests a token with no delay, which leads
     * the user to sign in again. A logout error shows only a plain snackbar with no retry button.
     */
    private void logout() {
        Session.getInstance(this).logout(this, new Session.LogoutCallback() {
            @Override
            public void onLogoutOk() {
                Bundle bundle = new Bundle();
                bundle.putInt(AccountAuthenticator.BUNDLE_MANUALLY_ADDING_ACCOUNT_KEY, AccountAuthenticator.BUNDLE_MANUALLY_ADDING_ACCOUNT_VALUE);
                mAccountManager.getAuthTokenByFeatures(
                        "com.beretta.shootingdata.beta",
                        "com.beretta.shootingdata.beta.type",
                        null,
                        SplashActivity.this,
                        bundle,
                        null,
                        new GetAuthTokenCallback(),
                        null);
            }

            @Override
            public void onError() {
                MessageUtils.showSnackBar(SplashActivity.this, coordinatorLayout, getString(R.string.error_logout), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * Wrapped in runOnUiThread because callers include AccountManager and Rx callbacks. INVISIBLE
     * keeps the spinner's space in the layout.
     */
    private void showProgressBar(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * Starts the configuration download only when the Session is logged in and its account still
     * exists on the device. Otherwise the spinner is hidden and the retry snackbar is shown.
     */
    private void setupConfiguration() {
        Account currentAccount = null;
        if (mSession.isLoggedIn()) {
            currentAccount = AccountUtils.getAccount(this, mSession.getAccountName());
        }
        if (currentAccount != null) {
            new DownloadConfigurationTask(this, this).execute();
        } else {
            showProgressBar(false);
            MessageUtils.showSnackBarWithRetry(this, coordinatorLayout, getString(R.string.error_server), retryListener);
        }
    }
}
