package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import eu.jalvirix.hiengage.beretta.activities.DashActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signs in from the app's start, skips the setup wizard to the dashboard, opens drawer items,
 * taps rows and dialog buttons; sets up backend data over its REST API where a job needs some.
 */
public abstract class DataSupport extends AppTestSupport {

    protected Activity signIn(String email, String password) {
        Activity login = host.launch();
        type(login, R.id.editText, email);
        type(login, R.id.passwordEditText, password);
        Activity wizard = click(login, R.id.loginButton);
        click(wizard, R.id.SetupWizardSkip);
        click(wizard, R.id.SetupWizardSkip);
        Activity dash = click(wizard, R.id.endGoToApp);
        assertEquals(DashActivity.class, dash.getClass());
        return dash;
    }

    /** Picks an item of the drawer, as a tap on it does. */
    protected Activity drawer(Activity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return host.settle();
    }

    /** The row at position of the activity's list R.id.recyclerView. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap, for rows that read gestures rather than clicks. */
    protected Activity touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        return host.settle();
    }

    protected Activity tap(View view) {
        view.performClick();
        return host.settle();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the showing dialog. */
    protected Activity press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        return host.settle();
    }

    /**
     * Whether text shows within 10 s. It runs the tasks that are due without moving the clock, so
     * a snackbar is seen before its timeout (which host.settle() runs at once) hides it.
     */
    protected boolean shows(String text) throws InterruptedException {
        for (int i = 0; i < 500 && !host.describe().contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return host.describe().contains(text);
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
