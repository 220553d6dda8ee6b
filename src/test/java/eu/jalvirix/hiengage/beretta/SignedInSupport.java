package eu.jalvirix.hiengage.beretta;

import android.app.Activity;

import com.google.android.material.navigation.NavigationView;

import eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity;

import androidx.core.content.FileProvider;

import org.junit.Before;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** For the drawer screens' tests: a new user on the stand-in, signed in through the app up to the dashboard. */
public abstract class SignedInSupport extends AppTestSupport {
    protected static final String PASSWORD = "secret1";

    /** Robolectric keeps FileProvider's static roots from an earlier test's (deleted) folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Registers a new user on the backend stand-in (as the registration screen does) and returns its email. */
    protected String newUser() throws Exception {
        String email = newEmail();
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "api/v2/auth/register").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return email;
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

    /** Picks a drawer menu item, as a tap on it does. */
    protected Activity open(Activity activity, int menuItem) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(menuItem, 0);
        return host.settle();
    }
}
