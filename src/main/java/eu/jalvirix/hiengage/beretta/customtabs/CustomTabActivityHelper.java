package eu.jalvirix.hiengage.beretta.customtabs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;

import java.util.List;

/**
 * Opens web pages in a Custom Tab when a browser on the device supports them, and hands the page
 * to a fallback otherwise.
 */
public class CustomTabActivityHelper {

    private CustomTabActivityHelper() {
    }

    /**
     * A null customTabsIntent opens the tab with the default look. Without a browser that offers
     * Custom Tabs, or when the tab cannot be started, the fallback gets the page instead, with the
     * title the caller gives for it (GenericUtils.launchWebsite passes the page's title here).
     */
    public static void openCustomTab(Context context, CustomTabsIntent customTabsIntent, Uri uri,
                                     String title, CustomTabFallback fallback) {
        String packageName = getCustomTabsPackage(context, uri);

        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(context, uri, title);
            }
            return;
        }

        CustomTabsIntent intent = customTabsIntent != null ? customTabsIntent
                : new CustomTabsIntent.Builder().build();
        intent.intent.setPackage(packageName);
        try {
            intent.launchUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            if (fallback != null) {
                fallback.openUri(context, uri, title);
            }
        }
    }

    /**
     * The first app that both opens the page and offers the Custom Tabs service, or null.
     */
    private static String getCustomTabsPackage(Context context, Uri uri) {
        PackageManager packageManager = context.getPackageManager();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> viewers = packageManager.queryIntentActivities(viewIntent, 0);
        for (ResolveInfo info : viewers) {
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                return info.activityInfo.packageName;
            }
        }
        return null;
    }

    /**
     * Opens the page when no Custom Tab can.
     */
    public interface CustomTabFallback {
        void openUri(Context context, Uri uri, String title);
    }
}
