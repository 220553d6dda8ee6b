/*
 * Fetches a remote JSON file describing the latest app version and, if it is newer than the
 * running one, shows an update dialog. getRmoteVersionFile downloads and parses the file
 * asynchronously and reports either an exception or the first descriptor through
 * OnNewVersionAvailable. checkVersion and blockingCheckVersion compare that descriptor's
 * appVersionAndroid with the running version via versionCompare, then post a dialog to the
 * activity's UI thread. Both variants only print errors, so a failed check shows nothing to the
 * user.
 */
package eu.jalvirix.hiengage.versioncheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VersionCheck {

    /**
     * Enqueues a GET on a fresh OkHttpClient, so the method returns at once and the callback runs
     * later on an OkHttp worker thread, not the UI thread. On network failure the callback gets
     * the IOException and a null model.
     */
    public static void getRmoteVersionFile(String url, final OnNewVersionAvailable callback) {
        Request.Builder builder = new Request.Builder().url(url);

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onNewVersionAvailable(e, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body must be a JSON array of descriptors, and only element 0 is passed on.
                // An empty array, an empty body or malformed JSON throws inside the try and
                // reaches the callback as an error.
                if (response.isSuccessful()) {
                    try {
                        Gson g = new Gson();
                        HiRemoteVersionDescriptor[] hiRemoteVersionDescriptor =
                                g.fromJson(response.body().charStream(),
                                        HiRemoteVersionDescriptor[].class);
                        callback.onNewVersionAvailable(null, hiRemoteVersionDescriptor[0]);
                    } catch (Exception e) {
                        callback.onNewVersionAvailable(e, null);
                    } finally {
                        // Closing in finally releases the connection on both the success and the
                        // parse-error paths.
                        response.close();
                    }
                } else {
                    // The status code can still be read after close, because it is held by the
                    // Response rather than its body.
                    response.close();
                    callback.onNewVersionAvailable(
                            new IOException("Unexpected server response: " + response.code()), null);
                }
            }
        });
    }

    /**
     * Title and message are looked up with the language key in the descriptor's localized fields.
     * Buttons and cancelability are left to the callers.
     */
    public static AlertDialog.Builder getDialog(Context context,
                                                HiRemoteVersionDescriptor model, String language) {
        return new AlertDialog.Builder(context).setTitle(model.warningMessageTitle.get(language))
                .setMessage(model.warningMessageText.get(language));
    }


    /**
     * Resolves the string resource to the URL and delegates. The system property
     * beretta.version_check_url, when set, replaces the resource's URL.
     */
    public static void checkVersion(Activity activity, @StringRes int url,
                                    @Nullable String language, @NonNull String appVersionName) {
        checkVersion(activity, System.getProperty("beretta.version_check_url", activity.getString(url)), language, appVersionName);
    }

    /**
     * Shows a dialog when the remote version is newer; back presses and outside taps cannot
     * dismiss it, but it offers Cancel as well as OK. The outer catch covers only exceptions
     * thrown while starting the request, not those raised later in the callback.
     */
    public static void checkVersion(final Activity activity, @NonNull String url,
                                    @Nullable String language, @NonNull String appVersionName) {
        try {
            getRmoteVersionFile(url, new OnNewVersionAvailable() {
                @Override
                public void onNewVersionAvailable(Exception error,
                                                  final HiRemoteVersionDescriptor model) {
                    if (error != null) {
                        error.printStackTrace();
                        error.getMessage();
                    } else {
                        String appVersionAndroid = model.appVersionAndroid;
                        // compareVers is true only when the remote version is strictly newer, so
                        // an equal or older remote version shows nothing.
                        if (compareVers(appVersionName, appVersionAndroid)) {
                            // Dialogs have to be built and shown on the UI thread, and this
                            // callback runs on OkHttp's thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder =
                                            getDialog(activity, model, language).setCancelable(false)
                                                    .setNegativeButton(android.R.string.cancel,
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int id) {
                                                                    dialog.dismiss();
                                                                }
                                                            })
                                                    .setPositiveButton(android.R.string.ok,
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int id) {
                                                                    // OK opens updateLinkAndroid with ACTION_VIEW,
                                                                    // letting the system choose an app for the link, and
                                                                    // then dismisses the dialog.
                                                                    Intent updateAppPlayStore =
                                                                            new Intent(
                                                                                    Intent.ACTION_VIEW,
                                                                                    Uri.parse(
                                                                                            model.updateLinkAndroid));
                                                                    activity.startActivity(
                                                                            updateAppPlayStore);
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                    // Skips showing when the activity is finishing, since showing
                                    // a dialog attached to a finishing activity can throw a window
                                    // token error.
                                    if (activity != null && !activity.isFinishing()) {
                                        builder.show();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as checkVersion, but with only an OK button and setCancelable(false).
     * The dialog therefore leaves the screen only by opening the update link.
     */
    public static void blockingCheckVersion(final Activity activity, @NonNull String url,
                                            @Nullable String language,
                                            @NonNull String appVersionName) {
        try {
            getRmoteVersionFile(url, new OnNewVersionAvailable() {
                @Override
                public void onNewVersionAvailable(Exception error,
                                                  final HiRemoteVersionDescriptor model) {
                    if (error != null) {
                        error.printStackTrace();
                        error.getMessage();
                    } else {
                        String appVersionAndroid = model.appVersionAndroid;
                        if (compareVers(appVersionName, appVersionAndroid)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder =
                                            getDialog(activity, model, language).setCancelable(false)
                                                    .setPositiveButton(android.R.string.ok,
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int id) {
                                                                    Intent updateAppPlayStore =
                                                                            new Intent(
                                                                                    Intent.ACTION_VIEW,
                                                                                    Uri.parse(
                                                                                            model.updateLinkAndroid));
                                                                    activity.startActivity(
                                                                            updateAppPlayStore);
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                    if (activity != null && !activity.isFinishing()) {
                                        builder.show();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Argument order matters: versionCompare(remote, installed) > 0 means the remote version is
     * greater.
     */
    @CheckResult
    private static boolean compareVers(String appVersionName, String appVersionAndroid) {
        return versionCompare(appVersionAndroid, appVersionName) > 0;
    }

    /**
     * Returns -1, 0 or 1 for str1 less than, equal to or greater than str2. Each string is cut at
     * its first '-' and split on dots; equal leading parts are skipped by text, and the first
     * differing pair is compared as integers. For example, 1.10.0-beta against 1.9 becomes
     * [1,10,0] against [1,9], and 10 > 9 gives 1.
     */
    public static int versionCompare(String str1, String str2) {
        String[] vals1 = str1.split("-");
        str1 = vals1[0];
        vals1 = str1.split("\\.");

        String[] vals2 = str2.split("-");
        str2 = vals2[0];
        vals2 = str2.split("\\.");

        int i = 0;
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }

        // A differing part that is not a whole number throws NumberFormatException, which
        // propagates to the caller.
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else {
            // When one part list is a prefix of the other, the longer one is greater: 1.2 against
            // 1.2.0 gives -1, and identical lists give 0.
            return Integer.signum(vals1.length - vals2.length);
        }
    }

    /**
     * Receives the outcome of getRmoteVersionFile. On failure it gets a non-null error and a null
     * model; on success it gets a null error and the first parsed descriptor.
     */
    public interface OnNewVersionAvailable {
        void onNewVersionAvailable(Exception error, HiRemoteVersionDescriptor model);
    }
}
