/*
 * Keeps the signed-in user's state in two SharedPreferences stores behind one shared instance. The
 * private auth file holds tokens, the account name, profile fields and flags. The app's default
 * preferences hold display, report, repetition and import settings. Getters read with fixed
 * defaults, and setters write asynchronously through apply(). logout unregisters chat push and
 * server notifications in parallel and then removes the Android account on the main thread.
 * clearSessionData then wipes preferences, database caches and runtime state before LogoutCallback
 * is told the outcome; requestLogout only relaunches the splash screen with a logout flag.
 */
package eu.jalvirix.hiengage.beretta.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.twilio.chat.ChatClient;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.StatusListener;

import eu.jalvirix.hiengage.beretta.activities.SplashActivity;
import eu.jalvirix.hiengage.beretta.chat.chat.ScreenFactory;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.DeregisterNotificationResponseModel;
import eu.jalvirix.hiengage.beretta.storage.MyDaoOpenHelper;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.PreferenceWrapper;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

/**
 * Objects are built only through getInstance, because the constructor is private. All callers
 * therefore share the same two preference handles until destroySession drops the static reference.
 */
public class Session {

    static final String TAG = Session.class.getSimpleName();

    /**
     * Name of the private preferences file for the auth and profile keys below. destroySession
     * clears this whole file, so every value stored under these keys is lost on logout.
     */
    private static final String PREFS_NAME = "PREFS_NAME_AUTH";
    private static final String PREF_ACCOUNT_NAME = "PREF_ACCOUNT_NAME";
    private static final String PREF_AUTH_TOKEN = "PREF_AUTH_TOKEN";
    private static final String PREF_REFRESH_TOKEN = "PREF_REFRESH_TOKEN";
    private static final String PREF_DISPLAY_NAME = "PREF_DISPLAY_NAME";
    private static final String PREF_SHOT_COUNT = "PREF_SHOT_COUNT";
    private static final String PREF_IMAGE_URL = "PREF_IMAGE_URL";

    private static final String PREF_TRAINER_PERMISSION = "PREF_TRAINER_PERMISSION";

    private static final String PREF_TAV = "PREF_TAV";
    private static final String PREF_SPECIALTY = "PREF_SPECIALTY";
    private static final String PREF_COMPETITION = "PREF_COMPETITION";

    /**
     * These public keys are read and written in the default preferences store, which
     * destroySession leaves untouched.
     */
    public static final String PREF_SHOW_LEVEL = "PREF_SHOW_LEVEL";
    public static final String PREF_SHOW_ACHIEVEMENTS = "PREF_SHOW_ACHIEVEMENTS";
    public static final String PREF_SHOW_USERNAME = "PREF_SHOW_USERNAME";
    public static final String PREF_SHOW_PHOTO = "PREF_SHOW_PHOTO";

    public static final String PREF_SHOW_TRAJECTORIES = "PREF_SHOW_TRAJECTORIES";
    /**
     * The trajectory limit is stored as a string, not a number, so callers must parse it
     * themselves.
     */
    public static final String PREF_TRAJECTORIES_LIMIT = "PREF_TRAJECTORIES_LIMIT";

    public static final String PREF_EXPAND_REPETITIONS = "PREF_EXPAND_REPETITIONS";
    public static final String PREF_EXPAND_NTS = "PREF_EXPAND_NTS";
    public static final String PREF_FREQUENT_REPETITIONS = "PREF_FREQUENT_REPETITIONS";

    /**
     * The import flags also live in the default store, and each has a matching remove method that
     * makes its getter fall back to false.
     */
    public static final String PREF_IMPORT_SESSIONS_FEATURE_IS_ENABLED = "PREF_IMPORT_SESSIONS_FEATURE_IS_ENABLED";
    public static final String PREF_IMPORT_GESTGARE_SESSIONS_IS_ENABLED = "PREF_IMPORT_GESTGARE_SESSIONS_IS_ENABLED";

    /**
     * The GestGare keys are read with an empty-string default rather than null.
     */
    private final static String PREF_GESTGARE_NAME = "PREF_GESTGARE_NAME";
    private final static String PREF_GESTGARE_SURNAME = "PREF_GESTGARE_SURNAME";
    private final static String PREF_GESTGARE_CATEGORY = "PREF_GESTGARE_CATEGORY";
    private final static String PREF_GESTGARE_CARD = "PREF_GESTGARE_CARD";

    // Must be private static per Singleton pattern
    private static Session sSession;
    /**
     * The auth file, opened once in the constructor. It holds the tokens, account name, profile
     * fields, trainer flag, header timestamp, first-run flag and setup-wizard flag.
     */
    private SharedPreferences preferences;
    /**
     * The package's default preferences, shared with any other code that uses PreferenceManager's
     * default store.
     */
    private SharedPreferences defaultPreferences;

    private static final String PREF_SEND_REPORT = "PREF_SEND_REPORT";
    private static final String LAST_HEADER_UPDATE_MILLIS = "LAST_HEADER_UPDATE_MILLIS";

    /**
     * The setup-wizard flag sits in the auth file, so after destroySession it reads as true again.
     */
    private static final String PREF_SHOW_SETUP_WIZARD = "PREF_SHOW_SETUP_WIZARD";

    /**
     * Creates the instance lazily on the first call, or again after destroySession has set
     * sSession to null. Later calls return the same object whatever context they pass, so only the
     * first context opens the preferences.
     */
    public static Session getInstance(Context context) {
        if (sSession == null) {
            sSession = new Session(context);
        }

        return sSession;
    }

    /**
     * Opens both stores from the given context; MODE_PRIVATE limits the auth file to this app's
     * user ID.
     */
    private Session(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns 0 when no timestamp has been stored, including after destroySession has emptied the
     * auth file.
     */
    public long getLastHeaderUpdateMillis() {
        return preferences.getLong(LAST_HEADER_UPDATE_MILLIS, 0);
    }

    public String getPrefTav() {
        return preferences.getString(PREF_TAV, null);
    }

    public String getPrefSpecialty() {
        return preferences.getString(PREF_SPECIALTY, null);
    }

    public String getPrefCompetition() {
        return preferences.getString(PREF_COMPETITION, null);
    }

    /**
     * The shot count is kept as a string, and is null when never set or after logout.
     */
    public String getShotCount() {
        return preferences.getString(PREF_SHOT_COUNT, null);
    }

    public String getAccountName() {
        return preferences.getString(PREF_ACCOUNT_NAME, null);
    }

    public String getProfileImageUrl() {
        return preferences.getString(PREF_IMAGE_URL, null);
    }

    public String getDisplayName() {
        return preferences.getString(PREF_DISPLAY_NAME, null);
    }

    /**
     * Returns null when no token is stored, which by itself makes isLoggedIn return false.
     */
    public String getAuthToken() {
        return preferences.getString(PREF_AUTH_TOKEN, null);
    }

    /**
     * The boxed Boolean is never null here, because the stored read falls back to false.
     */
    public Boolean getImportSessionsFeatureIsEnabled() {
        return defaultPreferences.getBoolean(PREF_IMPORT_SESSIONS_FEATURE_IS_ENABLED, false);
    }

    public Boolean getImportGestGareSessionsIsEnabled() {
        return defaultPreferences.getBoolean(PREF_IMPORT_GESTGARE_SESSIONS_IS_ENABLED, false);
    }

    /**
     * An empty string, not null, means no card has been stored or it was removed by
     * removeGestgareCard.
     */
    public String getGestgareCard() {
        return defaultPreferences.getString(PREF_GESTGARE_CARD, "");
    }

    public String getGestgareName() {
        return defaultPreferences.getString(PREF_GESTGARE_NAME, "");
    }

    public String getGestgareSurname() {
        return defaultPreferences.getString(PREF_GESTGARE_SURNAME, "");
    }

    public String getGestgareCategory() {
        return defaultPreferences.getString(PREF_GESTGARE_CATEGORY, "");
    }

    /**
     * Returns false both when false was stored and when nothing was stored; trainerKeyExists tells
     * these two cases apart.
     */
    public boolean isTrainer() {
        return preferences.getBoolean(PREF_TRAINER_PERMISSION, false);
    }

    public boolean isSendReportEnabled() {
        return defaultPreferences.getBoolean(PREF_SEND_REPORT, false);
    }

    public boolean isExpandRepetitionsEnabled() {
        return defaultPreferences.getBoolean(PREF_EXPAND_REPETITIONS, false);
    }

    public boolean isExpandNTsEnabled() {
        return defaultPreferences.getBoolean(PREF_EXPAND_NTS, false);
    }

    public boolean isFrequentRepetitionsEnabled() {
        return defaultPreferences.getBoolean(PREF_FREQUENT_REPETITIONS, false);
    }

    /**
     * The display toggles default to true, so on a fresh store the level, achievements, username,
     * photo and trajectories are all shown until a setter turns them off.
     */
    public boolean isLevelShown() {
        return defaultPreferences.getBoolean(PREF_SHOW_LEVEL, true);
    }

    public boolean areAchievementsShown() {
        return defaultPreferences.getBoolean(PREF_SHOW_ACHIEVEMENTS, true);
    }

    public boolean isUsernameShown() {
        return defaultPreferences.getBoolean(PREF_SHOW_USERNAME, true);
    }

    public boolean isPhotoShown() {
        return defaultPreferences.getBoolean(PREF_SHOW_PHOTO, true);
    }

    public boolean areTrajectoriesShown() {
        return defaultPreferences.getBoolean(PREF_SHOW_TRAJECTORIES, true);
    }

    /**
     * Returns the stored string, or the literal "2.7" when unset.
     */
    public String getTrajectoryLimit() {
        return defaultPreferences.getString(PREF_TRAJECTORIES_LIMIT, "2.7");
    }

    /**
     * Checks only whether the key is present, not its value. For example, after setTrainer(false)
     * this returns true while isTrainer returns false.
     */
    public boolean trainerKeyExists() {
        boolean exists = preferences.contains(PREF_TRAINER_PERMISSION);
        LogUtils.LOGD(TAG, "trainer key exist: " + exists);
        return exists;
    }

    public boolean shotCountKeyExists() {
        boolean exists = preferences.contains(PREF_SHOT_COUNT);
        LogUtils.LOGD(TAG, "shot count key exist: " + exists);
        return exists;
    }

    public boolean displayNameKeyExists() {
        boolean exists = preferences.contains(PREF_DISPLAY_NAME);
        LogUtils.LOGD(TAG, "displayname key exist: " + exists);
        return exists;
    }

    /**
     * Nulls the singleton first, so the next getInstance builds a fresh object. It then clears
     * every key in the auth file: tokens, profile, trainer, first-run and wizard flags. The
     * default store is not touched. An object a caller still holds keeps working on the now-empty
     * file.
     */
    void destroySession() {
        LogUtils.LOGD(TAG, "Destroy current session");
        sSession = null;
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Private because the refresh token is only needed for the login check in isLoggedIn.
     */
    private String getRefreshToken() {
        return preferences.getString(PREF_REFRESH_TOKEN, null);
    }

    public void setTrainer(boolean isTrainer) {
        LogUtils.LOGD(TAG, "Set is trainer: " + isTrainer);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_TRAINER_PERMISSION, isTrainer);
        editor.apply();
    }

    public void setSendReport(boolean enabled) {
        LogUtils.LOGD(TAG, "Set report enabled: " + enabled);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(PREF_SEND_REPORT, enabled);
        editor.apply();
    }

    public void setLevelShown(boolean enabled) {
        LogUtils.LOGD(TAG, "Set level shown: " + enabled);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(PREF_SHOW_LEVEL, enabled);
        editor.apply();
    }

    public void setAchievementsShown(boolean enabled) {
        LogUtils.LOGD(TAG, "Set achievements shown: " + enabled);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(PREF_SHOW_ACHIEVEMENTS, enabled);
        editor.apply();
    }

    public void setUsernameShown(boolean enabled) {
        LogUtils.LOGD(TAG, "Set username shown: " + enabled);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(PREF_SHOW_USERNAME, enabled);
        editor.apply();
    }

    public void setPhotoShown(boolean enabled) {
        LogUtils.LOGD(TAG, "Set photo shown: " + enabled);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(PREF_SHOW_PHOTO, enabled);
        editor.apply();
    }

    public void setTrajectoriesShown(boolean enabled) {
        LogUtils.LOGD(TAG, "Set trajectories shown: " + enabled);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putBoolean(PREF_SHOW_TRAJECTORIES, enabled);
        editor.apply();
    }

    public void setTrajectoryLimit(String limit) {
        LogUtils.LOGD(TAG, "Set trajectory duration: " + limit);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(PREF_TRAJECTORIES_LIMIT, limit);
        editor.apply();
    }


    /**
     * Stored in the auth file, so it resets to 0 on logout.
     */
    public void setLastHeaderUpdateMillis(long lastHeaderUpdateMillis) {
        LogUtils.LOGD(TAG, "Set level shown: " + lastHeaderUpdateMillis);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LAST_HEADER_UPDATE_MILLIS, lastHeaderUpdateMillis);
        editor.apply();
    }

    /**
     * Requires all three values at once. For example, with both tokens saved but setUsername not
     * yet called, this returns false.
     */
    public boolean isLoggedIn() {
        if (getRefreshToken() != null && getAuthToken() != null && getAccountName() != null) {
            LogUtils.LOGD(TAG, "is logged");
            return true;
        }
        LogUtils.LOGD(TAG, "is NOT logged");
        return false;
    }

    /**
     * The account name stored here is what isLoggedIn checks and what logout uses to find the
     * Android account to remove.
     */
    public void setUsername(String accountName) {
        LogUtils.LOGD(TAG, "Set accountName: " + accountName);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_ACCOUNT_NAME, accountName);
        editor.apply();
    }

    public void setProfileImageUrl(String url) {
        LogUtils.LOGD(TAG, "Set url: " + url);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_IMAGE_URL, url);
        editor.apply();
    }

    public void setTav(String tav) {
        LogUtils.LOGD(TAG, "Set Tav: " + tav);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_TAV, tav);
        editor.apply();
    }

    public void setSpecialty(String specialty) {
        LogUtils.LOGD(TAG, "Set Specialty: " + specialty);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_SPECIALTY, specialty);
        editor.apply();
    }

    public void setCompetition(String competition) {
        LogUtils.LOGD(TAG, "Set Competition: " + competition);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_COMPETITION, competition);
        editor.apply();
    }


    /**
     * Also updates the runtime copy of the friendly name, so in-memory users of it see the new
     * value without rereading preferences.
     */
    public void setDisplayName(String displayName) {
        LogUtils.LOGD(TAG, "Set displayName: " + displayName);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_DISPLAY_NAME, displayName);
        editor.apply();
        RuntimeStorageManager.getInstance().setFriendlyName(displayName);
    }


    public void setShotCount(String shotCount) {
        LogUtils.LOGD(TAG, "Set shotCount: " + shotCount);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_SHOT_COUNT, shotCount);
        editor.apply();
    }

    /**
     * The log line omits the token value itself.
     */
    public void setAuthToken(String authToken) {
        LogUtils.LOGD(TAG, "Set authToken");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_AUTH_TOKEN, authToken);
        editor.apply();
    }

    public void setRefreshToken(String refreshToken) {
        LogUtils.LOGD(TAG, "Set refreshToken");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_REFRESH_TOKEN, refreshToken);
        editor.apply();
    }

    /**
     * The Boolean argument is unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public void setImportSessionsFeatureIsEnabled(Boolean enabled) {
        defaultPreferences.edit().putBoolean(PREF_IMPORT_SESSIONS_FEATURE_IS_ENABLED, enabled).apply();
    }

    public void setImportGestGareSessionsIsEnabled(Boolean enabled) {
        defaultPreferences.edit().putBoolean(PREF_IMPORT_GESTGARE_SESSIONS_IS_ENABLED, enabled)
                .apply();
    }

    public void setGestGareName(String gestGareName) {
        defaultPreferences.edit().putString(PREF_GESTGARE_NAME, gestGareName).apply();
    }

    public void setGestGareSurname(String gestGareSurname) {
        defaultPreferences.edit().putString(PREF_GESTGARE_SURNAME, gestGareSurname).apply();
    }

    public void setGestGareCategory(String gestGareCategory) {
        defaultPreferences.edit().putString(PREF_GESTGARE_CATEGORY, gestGareCategory).apply();
    }

    public void setGestgareCard(String gestgareCard) {
        defaultPreferences.edit().putString(PREF_GESTGARE_CARD, gestgareCard).apply();
    }

    /**
     * After any of these removals, the matching getter returns its default: false for the flags
     * and an empty string for the GestGare fields.
     */
    public void removeImportSessionsFeatureIsEnabled() {
        defaultPreferences.edit().remove(PREF_IMPORT_SESSIONS_FEATURE_IS_ENABLED).apply();
    }

    public void removeImportGestGareSessionsIsEnabled() {
        defaultPreferences.edit().remove(PREF_IMPORT_GESTGARE_SESSIONS_IS_ENABLED).apply();
    }

    public void removeGestGareName() {
        defaultPreferences.edit().remove(PREF_GESTGARE_NAME).apply();
    }

    public void removeGestGareSurname() {
        defaultPreferences.edit().remove(PREF_GESTGARE_SURNAME).apply();
    }

    public void removeGestGareCategory() {
        defaultPreferences.edit().remove(PREF_GESTGARE_CATEGORY).apply();
    }

    public void removeGestgareCard() {
        defaultPreferences.edit().remove(PREF_GESTGARE_CARD).apply();
    }

    /**
     * Reads the flag and clears it in the same call, so it returns true only once per stored
     * state. A first call gives true, and every later call gives false. Because the key lives in
     * the auth file, destroySession resets it, and the next call after logout returns true again.
     */
    public boolean isFirstLaunch() {
        boolean firstRun = preferences.getBoolean("firstrun", true);
        preferences.edit().putBoolean("firstrun", false).apply();
        return firstRun;
    }

    /**
     * Defaults to true, so the wizard is wanted until setSetupWizardWanted(false) is stored.
     */
    public boolean isSetupWizardWanted() {
        return preferences.getBoolean(PREF_SHOW_SETUP_WIZARD, true);
    }

    public void setSetupWizardWanted(boolean result) {
        preferences.edit().putBoolean(PREF_SHOW_SETUP_WIZARD, result).apply();
    }

    public void setExpandRepetitionsEnabled(boolean enabled) {
        defaultPreferences.edit().putBoolean(PREF_EXPAND_REPETITIONS, enabled).apply();
    }

    public void setExpandNTsEnabled(boolean enabled) {
        defaultPreferences.edit().putBoolean(PREF_EXPAND_NTS, enabled).apply();
    }

    public void setFrequentRepetitionsEnabled(boolean enabled) {
        defaultPreferences.edit().putBoolean(PREF_FREQUENT_REPETITIONS, enabled).apply();
    }

    /**
     * Only navigates and does no cleanup itself. SplashActivity receives ARG_LOGOUT_REQUEST set to
     * true and must act on it. runOnUiThread lets callers on any thread use this method.
     */
    public void requestLogout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.putExtra("ARG_LOGOUT_REQUEST", true);
                // NEW_TASK together with CLEAR_TASK finishes every activity in the task, so the
                // splash screen starts on an empty back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Wraps the chat client's callback-based unregistration in a Single that emits true once. It
     * fails with a plain Exception, carrying no detail, when no chat client is stored, when
     * unregistration reports an error, or when shutdown throws.
     */
    private Single<Boolean> deregisterNotification() {
        return Single.create(emitter -> {
            ChatClient chatClient = RuntimeStorageManager.getInstance().getChatClient();
            if (chatClient != null) {
                chatClient.unregisterFCMToken(FirebaseInstanceId.getInstance().getToken(),
                        new StatusListener() {
                            @Override
                            public void onSuccess() {
                                try {
                                    // Shuts the client down before emitting success, so downstream
                                    // code never sees true while the client is still running.
                                    chatClient.shutdown();
                                    emitter.onSuccess(true);
                                } catch (Exception e) {
                                    emitter.onError(new Exception());
                                }
                            }

                            @Override
                            public void onError(ErrorInfo errorInfo) {
                                emitter.onError(new Exception());
                            }
                        });
            } else emitter.onError(new Exception());
        });
    }

    /**
     * Runs both deregistrations and continues only if both succeed. Any error from either one goes
     * straight to callback.onError, without removing the account or clearing data. A null callback
     * is allowed and simply gets no notice.
     */
    public void logout(Context context, final LogoutCallback callback) {
        Observable<Boolean> messagingNotification =
                deregisterNotification().toObservable();

        // Uses the sid held in runtime storage, so this call must happen before clearSessionData
        // sets it to null.
        Observable<DeregisterNotificationResponseModel> generalNotification =
                BerettaAPI.getInstance(context).deregisterNotification(RuntimeStorageManager.getInstance().getSid()).toObservable();

        // zip pairs the single item from each source, so the combining function runs once, after
        // both have emitted. Each source subscribes on the io scheduler, so the two requests run
        // in parallel.
        Observable<HashMap<String, Object>> zipped =
                Observable.zip(messagingNotification.subscribeOn(Schedulers.io()),
                        generalNotification.subscribeOn(Schedulers.io()),
                        (msgNot, genNot) -> {
                            HashMap<String, Object> result = new HashMap<>();
                            result.put("unregisterMessagingNotifications", msgNot);
                            result.put("unregisterGeneralNotifications", genNot);
                            return result;
                        });

        // Results are observed on the main thread, so the account removal below and the callbacks
        // run there.
        zipped.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    final AccountManager accountManager = AccountManager.get(context);
                    // The account is looked up by the stored account name, read here before
                    // clearSessionData clears it.
                    final Account account = AccountUtils.getAccount(context, getAccountName());

                    if (account != null) {
                        LogUtils.LOGD("Serie", "Logout request");
                        // With a null handler, AccountManager delivers this callback on the main
                        // thread, so clearSessionData and the LogoutCallback run there too.
                        accountManager.removeAccount(
                                account,
                                (AccountManagerFuture<Boolean> future) -> {
                                    boolean success = false;
                                    try {
                                        // The future is already complete inside the callback, so
                                        // getResult returns without waiting. Any of the three
                                        // exceptions leaves success false.
                                        success = future.getResult();
                                    } catch (OperationCanceledException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (AuthenticatorException e) {
                                        e.printStackTrace();
                                    }

                                    // Local data is cleared only when the account was really
                                    // removed; otherwise everything stays in place and onError is
                                    // reported.
                                    if (success) {
                                        clearSessionData(context);
                                        LogUtils.LOGD(TAG, "LOGOUT OK");
                                        if (callback != null) {
                                            callback.onLogoutOk();
                                        }
                                    } else {
                                        LogUtils.LOGD(TAG, "LOGOUT NOT OK");
                                        if (callback != null) {
                                            callback.onError();
                                        }
                                    }

                                }, null);
                    } else if (account == null) {
                        // With no matching Android account there is nothing to remove, so local
                        // data is cleared and the logout counts as successful.
                        LogUtils.LOGD("Serie", "Logout request: Account is null");
                        clearSessionData(context);
                        if (callback != null) {
                            callback.onLogoutOk();
                        }
                    }
                }, error -> {
                    // Reached when either deregistration fails or the combining step throws.
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Resets every layer of user state in a fixed order. It drops the screen singleton, empties
     * the auth preferences, clears the activity filter, wipes two DAO caches and the DAO session,
     * removes two preferences, then nulls the runtime fields. Data in the default store not
     * removed here, such as the display toggles, stays in place.
     */
    final void clearSessionData(Context context) {
        ScreenFactory.destroySingleton();
        Session.getInstance(context).destroySession();
        ActivityFilter.clearFilter(context);

        // Deletes all rows from the image and request cache tables before clearing the DAO session
        // itself.
        MyDaoOpenHelper.getInstance(context).getSession().getImagesCacheModelDao().deleteAll();
        MyDaoOpenHelper.getInstance(context).getSession().getRequestsCacheModelDao().deleteAll();
        MyDaoOpenHelper.getInstance(context).getSession().clear();

        PreferenceWrapper.removeGestgareCardPreference(context);
        PreferenceWrapper.removeImportSessionPreference(context);
        // Nulling the chat client and sid here means a later logout finds no chat client.
        // deregisterNotification then fails, and that logout reports onError.
        RuntimeStorageManager.getInstance().setLevel(null);
        RuntimeStorageManager.getInstance().setChatClient(null);
        RuntimeStorageManager.getInstance().setSid(null);
        RuntimeStorageManager.getInstance().setMessagingToken(null);
    }

    /**
     * Receives the outcome of logout. onLogoutOk is called on the main thread after data is
     * cleared, and onError when removal or either deregistration fails.
     */
    public interface LogoutCallback {
        void onLogoutOk();

        void onError();
    }
}
