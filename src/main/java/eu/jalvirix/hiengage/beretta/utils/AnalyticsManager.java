package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;

import eu.jalvirix.hiengage.beretta.models.Series;

import static eu.jalvirix.hiengage.beretta.utils.LogUtils.LOGD;

/**
 * Records the screens the user opens and the account and series events. The build holds no
 * analytics backend, so every event is written to the log under this tag, one line per event with
 * its name and parameters.
 */
public class AnalyticsManager {

    private static final String TAG = LogUtils.makeLogTag(AnalyticsManager.class);

    private static AnalyticsManager sInstance;

    private final Context context;

    /**
     * Screens that report a view. The event parameter is the lower-case constant name.
     */
    public enum ScreenName {
        LOGIN,
        REGISTRATION,
        FORGOT_PASSWORD,
        ACCOUNT,
        ACHIEVEMENTS,
        PRIVACY_SETTINGS,
        TC,
        PP,
        STATISTICS_HOME,
        DAY_ACTIVITIES,
        JOURNAL,
        JOURNAL_DETAIL,
        JOURNAL_CREATION,
        TRAINER_NOTE,
        TRAINER_NOTE_DETAIL,
        TRAINER_NOTE_CREATION,
        EQUIPMENT_ITEM_LIST,
        EQUIPMENT_ITEM_DETAIL,
        EQUIPMENT_ITEM_CREATION,
        CUSTOM_TAV_LIST,
        TAV_LOCATOR,
        SERIE_DETAIL,
        SERIES_TRAJECTORIES_DETAIL,
        SERIE_CREATION,
        SKEET_DETAIL,
        TRAP_DETAIL,
        UNIVERSAL_TRAP_DETAIL,
        TRAP_SCHEMES,
        UNIVERSAL_TRAP_SCHEMES,
        SHOT_ANALYSIS,
        KPI,
        FILTER_POPUP;

        public String getEventName() {
            return name().toLowerCase();
        }
    }

    /**
     * How the user signs up or logs in.
     */
    public enum SignupMethod {
        EMAIL,
        MOBILE_PHONE;

        public String getEventName() {
            return name().toLowerCase();
        }
    }

    /**
     * The first caller's context is kept as its application context for the life of the process.
     */
    public static synchronized AnalyticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private AnalyticsManager(Context context) {
        this.context = context;
    }

    public void trackScreenEvent(ScreenName screenName) {
        logEvent("screen_view", "screen_name=" + screenName.getEventName());
    }

    public void trackLoginEvent(SignupMethod method) {
        logEvent("login", "method=" + method.getEventName());
    }

    public void trackSignUpEvent(SignupMethod method) {
        logEvent("sign_up", "method=" + method.getEventName());
    }

    public void trackAccountEditedEvent() {
        logEvent("account_edited", null);
    }

    public void trackAppOpenEvent() {
        logEvent("app_open", null);
    }

    public void trackLogoutEvent() {
        logEvent("logout", null);
    }

    public void trackShotGunCreationEvent() {
        logEvent("shotgun_created", null);
    }

    /**
     * Logs the specialty of the series and how many clays it holds.
     */
    public void trackHandMadeSerieCreationEvent(Series series) {
        String params = null;
        if (series != null) {
            params = "specialty=" + (series.getSpecialty() != null ? series.getSpecialty().name().toLowerCase() : "")
                    + ", clays=" + series.getClayCount();
        }
        logEvent("hand_made_serie_created", params);
    }

    private void logEvent(String name, String params) {
        LOGD(TAG, context.getPackageName() + " event " + name + (params != null ? " {" + params + "}" : ""));
    }
}
