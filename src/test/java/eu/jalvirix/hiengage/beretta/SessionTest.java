/*
 * Tests the Android account behind the app's session. Each test signs in through the launcher or
 * through the system AccountManager, then changes the backend or the account and checks how
 * Session and RuntimeStorageManager follow. signInNewUser registers a fresh email and must land on
 * the setup wizard. logOut goes on from there to the account screen and confirms logout, with the
 * backend online or offline.
 */
package eu.jalvirix.hiengage.beretta;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import eu.jalvirix.hiengage.beretta.activities.LoginActivity;
import eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity;
import eu.jalvirix.hiengage.beretta.auth.AccountUtils;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The account and its session: added from the settings, token refresh on a 401, logout, removal. */
public class SessionTest extends AppTestSupport {

    private Activity signInNewUser() {
        // Each call uses a new email, so every test gets its own account, whose first sign-in
        // lands on SetupWizardActivity.
        String email = newEmail();
        backend.addUser(email, "pass1234");
        Activity wizard = signIn(host.launch(), email, "pass1234");
        assertEquals(SetupWizardActivity.class, wizard.getClass());
        return wizard;
    }

    @Test
    public void anExpiredTokenIsRefreshedThroughTheAuthenticator() {
        Activity wizard = signInNewUser();
        // The token is kept before the backend expires all tokens. The profile save must still
        // succeed and end with a different token, which shows it was refreshed.
        String token = Session.getInstance(wizard).getAuthToken();
        backend.expireAuthTokens();
        Activity name = click(wizard, R.id.modifyInfoButton);
        type(name, R.id.nameEditText, "Rita");
        type(name, R.id.surnameEditText, "Neri");
        click(name, R.id.saveTextView);
        assertShows("Welcome, Rita Neri!");
        assertFalse(token.equals(Session.getInstance(wizard).getAuthToken()));
    }

    /** From the wizard to the dashboard, then the account screen's logout, confirmed (offline or not). */
    private Activity logOut(boolean offline) {
        Activity wizard = signInNewUser();
        // A session id exists after sign-in, so a null id after logout shows that logout cleared
        // it.
        assertNotNull(RuntimeStorageManager.getInstance().getSid());
        // Skipping twice reaches the wizard's end, and endGoToApp opens the dashboard.
        click(wizard, R.id.SetupWizardSkip);
        click(wizard, R.id.SetupWizardSkip);
        Activity dash = click(wizard, R.id.endGoToApp);
        ((NavigationView) dash.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_account, 0);
        click(host.settle(), R.id.logoutParent);
        // The backend goes offline after the logout tap and before the confirmation, so only the
        // logout request meets it.
        backend.offline = offline;
        pressOk();
        return dash;
    }

    @Test
    public void logoutFromTheAccountScreenClearsTheSessionAndShowsTheLogin() {
        Activity dash = logOut(false);
        assertEquals(LoginActivity.class, host.current().getClass());
        // No account remains in AccountManager, and the chat client is also cleared.
        assertEquals(0, AccountManager.get(dash).getAccounts().length);
        assertFalse(Session.getInstance(dash).isLoggedIn());
        assertNull(RuntimeStorageManager.getInstance().getSid());
        assertNull(RuntimeStorageManager.getInstance().getChatClient());
    }

    @Test
    public void aLogoutWithoutNetworkFailsAndKeepsTheAccount() {
        try {
            Activity dash = logOut(true);
            assertShows("snackbar: Logout failed, please try again");
            assertEquals(1, AccountManager.get(dash).getAccounts().length);
        } finally {
            // Resets the flag even when an assertion fails, so later tests do not run offline.
            backend.offline = false;
        }
    }

    @Test
    public void removingTheAccountInTheSettingsClearsTheSession() {
        Activity wizard = signInNewUser();
        AccountManager accounts = AccountManager.get(wizard);
        // Removes the account directly through AccountManager, as the system settings would. After
        // settling, the session reports logged out.
        accounts.removeAccountExplicitly(accounts.getAccounts()[0]);
        host.settle();
        assertFalse(Session.getInstance(wizard).isLoggedIn());
    }

    /** The system's account settings add the account: the app's login screen, then "Account added". */
    @Test
    public void anAccountAddedFromTheSystemSettings() throws Exception {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // addAccount without an activity answers with a bundle holding KEY_INTENT, the app's login
        // screen. That intent needs FLAG_ACTIVITY_NEW_TASK because it is started outside an
        // activity.
        Bundle answer = accounts.addAccount(AccountUtils.ACCOUNT_TYPE, null, null, null, null, null, null).getResult();
        Intent intent = answer.getParcelable(AccountManager.KEY_INTENT);
        signIn(host.start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)), "anna@example.com", "secret1");
        assertShows("toast: Account added");
        assertEquals("anna@example.com", accounts.getAccounts()[0].name);
        // With one account stored, a second addAccount must throw AuthenticatorException. Settling
        // then lets the refusal toast show.
        try {
            accounts.addAccount(AccountUtils.ACCOUNT_TYPE, null, null, null, null, null, null).getResult();
            fail("a second account");
        } catch (AuthenticatorException refused) {
            host.settle();
            assertShows("toast: Only one account can be added on this device");
        }
    }
}
