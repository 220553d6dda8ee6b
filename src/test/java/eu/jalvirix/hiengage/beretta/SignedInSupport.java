package eu.jalvirix.hiengage.beretta;

import android.app.Activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import org.robolectric.RuntimeEnvironment;

import eu.jalvirix.hiengage.beretta.auth.Session;

import static org.junit.Assert.assertTrue;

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
        String reply = api("POST", "api/v2/auth/register" + (mobile ? "/mobile" : ""),
                "{\"" + (mobile ? "mobile_phone_number" : "email") + "\":\"" + login + "\",\"password\":\"" + PASSWORD + "\"}", null);
        assertTrue(reply, reply.contains("\"success\":true"));
        return login;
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
        return api("GET", path, null, Session.getInstance(RuntimeEnvironment.getApplication()).getAuthToken());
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
}
