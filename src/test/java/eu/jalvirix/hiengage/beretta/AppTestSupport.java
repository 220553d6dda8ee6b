package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import eu.jalvirix.hiengage.beretta.auth.Session;

import stub.backend.BackendStub;
import stub.host.ActivityHost;

/**
 * Shared by the tests: one backend stand-in per test run (the app's client keeps the base URL it
 * was built with), seeded with stubs/backend/seed-example.json, and a host that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppTestSupport {
    protected static BackendStub backend;
    protected ActivityHost host;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            try (InputStream seed = new java.io.FileInputStream("stubs/backend/seed-example.json")) {
                backend = BackendStub.start(0, new Scanner(seed, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
            }
            System.setProperty("beretta.base_url", backend.baseUrl());
            System.setProperty("beretta.version_check_url", backend.baseUrl() + "version.json");
        }
        if (System.getProperty("log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // Each test starts like a new process: the singletons holding the last test's app go.
        for (java.lang.reflect.Field singleton : new java.lang.reflect.Field[]{
                eu.jalvirix.hiengage.beretta.auth.Session.class.getDeclaredField("sSession"),
                eu.jalvirix.hiengage.beretta.network.BerettaAPI.class.getDeclaredField("berettaAPI")}) {
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
        eu.jalvirix.hiengage.beretta.chat.chat.ScreenFactory.destroySingleton();
        eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager.getInstance().setChatClient(null);
        eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager.getInstance().setSid(null);
        host = new ActivityHost();
    }

    /**
     * Each test's application is a new one, as in a new process, but Robolectric keeps static
     * fields: FileProvider's roots in an earlier test's (deleted) folders.
     */
    @Before
    public void forgetEarlierApplication() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A login no other test uses, so tests don't share accounts. */
    protected static String newEmail() {
        return "user" + System.nanoTime() + "@example.com";
    }

    private static int numbers;

    /** A mobile number no other test uses (counted, as the stand-in lives as long as this class). */
    protected static String newNumber() {
        return String.format("+39333%07d", ++numbers);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected Activity signIn(Activity login, String user, String password) {
        type(login, R.id.editText, user);
        type(login, R.id.passwordEditText, password);
        return click(login, R.id.loginButton);
    }

    protected void assertShows(String text) {
        String shown = host.describe();
        org.junit.Assert.assertTrue(shown, shown.contains(text));
    }

    /** Presses OK on the dialog showing. */
    protected void pressOk() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.settle();
    }

    /**
     * On the login screen (started from the launcher if nothing runs yet): signs in and, on a
     * user's first sign-in, skips the setup wizard to the dashboard.
     */
    protected Activity signIn(String login, String password) {
        Activity wizard = signIn(host.current() != null ? host.current() : host.launch(), login, password);
        if (!(wizard instanceof eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity)) {
            return wizard;
        }
        click(wizard, R.id.SetupWizardSkip);
        click(wizard, R.id.SetupWizardSkip);
        return click(wizard, R.id.endGoToApp);
    }

    /** Picks an item of the activity's drawer, as a tap on it does. */
    protected Activity drawer(Activity activity, int item) {
        ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return host.settle();
    }

    /** Presses a button of the dialog showing now (DialogInterface.BUTTON_POSITIVE, ...). */
    protected Activity press(int which) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        return host.settle();
    }

    protected Activity click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        return host.settle();
    }

    /** Calls the stand-in as the app would; token may be null. Returns the body. */
    protected static String api(String method, String path, String json, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** Registers the user (unless it exists) and returns an auth token of it. */
    protected static String newUser(String email, String password) throws IOException {
        String body = "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}";
        api("POST", "api/v2/auth/register", body, null);
        return api("POST", "api/auth/authenticate", body, null).replaceAll(".*\"authToken\":\"([^\"]+)\".*", "$1");
    }
}
