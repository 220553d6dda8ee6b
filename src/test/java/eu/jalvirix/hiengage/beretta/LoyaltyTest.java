/*
 * Checks the loyalty card and the achievements list reached from the drawer header. It also checks
 * that a session the backend has expired sends the user to the splash screen with a logout
 * request.
 */
package eu.jalvirix.hiengage.beretta;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.activities.AchievementDetailActivity;
import eu.jalvirix.hiengage.beretta.activities.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loyalty card and the achievements list. */
public class LoyaltyTest extends SignedInSupport {

    @Test
    public void loyaltyCardShowsPointsLevelAndSharesAnImage() throws Exception {
        Activity loyalty = drawer(signIn("anna@example.com", PASSWORD), R.id.header_card);
        // The points label must match what pointsOnStandIn() returns for this account.
        assertEquals(pointsOnStandIn(), ((TextView) loyalty.findViewById(R.id.shotNumberTextView2)).getText().toString());
        assertTrue(host.describe().contains("Shooter"));
        // Storage write permission is granted before sharing; the share click then leaves a
        // chooser intent that the host records among its ignored intents.
        shadowOf(loyalty.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(loyalty, R.id.shareParent);
        assertTrue(host.ignoredIntents().toString().contains("CHOOSER"));
    }

    @Test
    public void achievementsListed() {
        drawer(signIn("anna@example.com", PASSWORD), R.id.achievements_header_item);
        assertEquals(AchievementDetailActivity.class, host.current().getClass());
        // Reached ones carry the date of the series that reached them; the others none.
        assertTrue(host.describe(), host.describe().contains("First series\n  Shoot your first recorded series\n  5/10/24\n"
                + "  100 clays\n  Shoot 100 clays\n  6/2/24\n  500 clays\n  Shoot 500 clays\n  Steady hand"));
    }

    @Test
    public void aRefusedSessionAsksForLogout() throws Exception {
        // A new account is created so that expiring its sessions touches no account that other
        // tests use.
        String email = newUser();
        Activity dash = signIn(email, PASSWORD);
        backend.expireSessions(email);
        // The next screen that asks the backend with the expired session ends on SplashActivity
        // with ARG_LOGOUT_REQUEST set to true.
        Activity splash = drawer(dash, R.id.achievements_header_item);
        assertTrue(splash instanceof SplashActivity && splash.getIntent().getBooleanExtra(SplashActivity.ARG_LOGOUT_REQUEST, false));
    }
}
