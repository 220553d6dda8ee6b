package eu.jalvirix.hiengage.beretta;

import android.app.Activity;

import com.google.android.material.navigation.NavigationView;

import eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import org.robolectric.RuntimeEnvironment;

import eu.jalvirix.hiengage.beretta.auth.Session;

import java.io.OutputStream;
import java.util.Scanner;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** For the drawer screens' tests: a new user on the stand-in, signed in through the app up to the dashboard. */
public abstract class SignedInSupport extends AppTestSupport {
    protected static final String PASSWORD = "secret1";

    /** Registers a new user on the backend stand-in (as the registration screen does) and returns its email. */
    protected String newUser() throws Exception {
        return register(newEmail());
    }

    /** Registers a login (an email, or a mobile number starting with +) on the stand-in. */
    protected String register(String login) throws Exception {
        boolean mobile = login.startsWith("+");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "api/v2/auth/register" + (mobile ? "/mobile" : "")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"" + (mobile ? "mobile_phone_number" : "email") + "\":\"" + login + "\",\"password\":\"" + PASSWORD + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return login;
    }

    /** From the app's start: login, then (when shown) the setup wizard's last page, to the dashboard. */
    protected Activity signIn(String email, String password) {
        Activity login = host.launch();
        type(login, R.id.editText, email);
        type(login, R.id.passwordEditText, password);
        Activity wizard = click(login, R.id.loginButton);
        if (!(wizard instanceof SetupWizardActivity)) {
            return wizard; // the wizard shows once per run of the app's process
        }
        click(wizard, R.id.SetupWizardSkip);
        click(wizard, R.id.SetupWizardSkip);
        return click(wizard, R.id.endGoToApp);
    }

    /** The signed-in user's profile as the stand-in keeps it (its JSON reply). */
    protected static String profileOnStandIn() throws Exception {
        return getFromStandIn("api/shooter/profile");
    }

    /** The signed-in user's points as the stand-in counts them now (other tests add series), as shown. */
    protected static String pointsOnStandIn() throws Exception {
        return eu.jalvirix.hiengage.beretta.utils.GenericUtils.df_thousand_dot.format(new com.google.gson.JsonParser()
                .parse(getFromStandIn("api/shooter/gamification/")).getAsJsonObject().getAsJsonObject("response").get("points").getAsLong());
    }

    /** What the stand-in answers the signed-in user on a GET of path. */
    protected static String getFromStandIn(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestProperty("token", Session.getInstance(RuntimeEnvironment.getApplication()).getAuthToken());
        return new Scanner(c.getInputStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
    }

    /** A mobile number no other test uses. */
    protected static String newNumber() {
        return "+39333" + String.valueOf(System.nanoTime()).substring(6, 13);
    }

    /** Presses a button of the dialog on top. */
    protected Activity press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        return host.settle();
    }

    /** A view of the dialog on top. */
    protected static <T extends View> T inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps the row that shows text (a preference, a list entry). */
    protected Activity clickText(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        return host.settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks a drawer menu item, as a tap on it does. */
    protected Activity open(Activity activity, int menuItem) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(menuItem, 0);
        return host.settle();
    }
}
