/*
 * Tests the launch path. With no account, the launcher shows LoginActivity. Signing in there
 * downloads the configuration and opens the setup wizard. A later launch through a new
 * ActivityHost, with the account still stored, goes straight to the dashboard.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.activities.DashActivity;
import eu.jalvirix.hiengage.beretta.activities.LoginActivity;
import eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;
import stub.host.ActivityHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start: the launcher, the authenticator's login screen, the configuration download, the next start. */
public class StartTest extends AppTestSupport {

    @Test
    public void withoutAccountTheLauncherShowsLogin() {
        Activity login = host.launch();
        assertEquals(LoginActivity.class, login.getClass());
    }

    @Test
    public void signInDownloadsTheConfigurationAndOpensTheSetupWizard() {
        Activity login = host.launch();
        type(login, R.id.editText, "anna@example.com");
        type(login, R.id.passwordEditText, "secret1");
        Activity next = click(login, R.id.loginButton);
        assertEquals(SetupWizardActivity.class, next.getClass());
        assertTrue(host.describe().contains("Anna Rossi"));
        // A non-empty zone list shows that the configuration reached RuntimeStorageManager.
        assertFalse(RuntimeStorageManager.getInstance().getSerieConfiguration().getZones().isEmpty());
    }

    /** The next start with the stored account opens the dashboard, which offers a newer version. */
    @Test
    public void nextStartOpensTheDashboardWhichOffersANewerVersion() {
        signIn(host.launch(), "coach@example.com", "coach123");
        // The backend advertises a newer version. The finally block puts back the previous value
        // so other tests see no update.
        backend.appVersionAndroid = "1.9.0";
        try {
            // A new host simulates a fresh start while the stored account stays.
            host = new ActivityHost();
            assertEquals(DashActivity.class, host.launch().getClass());
            assertShows("Version 1.9.0 is available.");
            pressOk();
            // Confirming the update prompt issues a VIEW intent for the backend's base URL.
            assertTrue(host.ignoredIntents().toString().contains("VIEW dat=" + backend.baseUrl()));
        } finally {
            backend.appVersionAndroid = "1.8.21";
        }
    }
}
