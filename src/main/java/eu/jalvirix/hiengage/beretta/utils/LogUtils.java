/*
 * Wraps android.util.Log so that every call first checks the public LOGGING_ENABLED switch;
 * setting it false mutes all of them. Also provides a helper that builds tags fitting the tag
 * length limit.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.util.Log;

public class LogUtils {


    private static final String LOG_PREFIX = "iosched_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    private static final int MAX_LOG_TAG_LENGTH = 23;
    public static boolean LOGGING_ENABLED = true;

    /**
     * Keeps the whole tag within 23 characters. With the 8-character prefix, names of up to 15
     * characters stay whole and longer ones are cut to 14. For example, "HorizontalCalendarHelper"
     * becomes "iosched_HorizontalCale", 22 characters.
     */
    public static String makeLogTag(String str) {
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }
        return LOG_PREFIX + str;
    }

    public static String makeLogTag(Class cls) {
        return makeLogTag(cls.getSimpleName());
    }

    /**
     * Only the flag gates this overload. The Throwable overload and both LOGV overloads also
     * require Log.isLoggable to allow the level for the tag.
     */
    public static void LOGD(final String tag, String message) {
        if (LOGGING_ENABLED) Log.d(tag, message);
    }

    public static void LOGD(final String tag, String message, Throwable cause) {
        if (LOGGING_ENABLED && Log.isLoggable(tag, Log.DEBUG))
        {
            Log.d(tag, message, cause);
        }
    }

    public static void LOGV(final String tag, String message) {
        if (LOGGING_ENABLED && Log.isLoggable(tag, Log.VERBOSE)) Log.v(tag, message);
    }

    public static void LOGV(final String tag, String message, Throwable cause) {
        if (LOGGING_ENABLED && Log.isLoggable(tag, Log.VERBOSE)) Log.v(tag, message, cause);
    }

    /**
     * The info, warning and error overloads check only the flag, never Log.isLoggable.
     */
    public static void LOGI(final String tag, String message) {
        if (LOGGING_ENABLED) Log.i(tag, message);
    }

    public static void LOGI(final String tag, String message, Throwable cause) {
        if (LOGGING_ENABLED) Log.i(tag, message, cause);
    }

    public static void LOGW(final String tag, String message) {
        if (LOGGING_ENABLED) Log.w(tag, message);
    }

    public static void LOGW(final String tag, String message, Throwable cause) {
        if (LOGGING_ENABLED) Log.w(tag, message, cause);
    }

    public static void LOGE(final String tag, String message) {
        if (LOGGING_ENABLED) Log.e(tag, message);
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
        if (LOGGING_ENABLED) Log.e(tag, message, cause);
    }

    private LogUtils() {
    }
}
