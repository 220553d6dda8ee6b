package eu.jalvirix.hiengage.beretta;

import android.app.Activity;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.activities.LoginActivity;
import eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start: the launcher, the authenticator's login screen, the configuration download. */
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
        assertFalse(RuntimeStorageManager.getInstance().getSerieConfiguration().getZones().isEmpty());
    }
}
