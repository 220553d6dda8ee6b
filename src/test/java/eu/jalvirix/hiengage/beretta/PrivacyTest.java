/*
 * Opens the privacy settings from the account screen and flips the marketing switch and the first
 * range's profiling switch. Reopening the screen must show both flipped. A new user with no ranges
 * gets a hidden range card and marketing unchecked.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The privacy consents, from the account screen. */
public class PrivacyTest extends SignedInSupport {

    /**
     * Signs in with the shared PASSWORD, opens the account page from the drawer, then taps its
     * privacy button.
     */
    private Activity privacy(String login) {
        return click(drawer(signIn(login, PASSWORD), R.id.nav_account), R.id.PrivacySettingsButton);
    }

    private static boolean checked(Activity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    @Test
    public void consentsAndZoneConsentsSentAndShown() throws Exception {
        Activity privacy = privacy("anna@example.com");
        assertTrue(host.describe().contains("Lake Range"));
        // Starting states are read before clicking, so the test holds whatever the saved consents
        // were.
        boolean marketing = checked(privacy, R.id.privacy_marketing_switch);
        click(privacy, R.id.privacy_marketing_switch);
        RecyclerView zones = privacy.findViewById(R.id.recycler_tav);
        boolean zoneProfiling = ((Checkable) zones.getChildAt(0).findViewById(R.id.tav_privacy_profiling_switch)).isChecked();
        zones.getChildAt(0).findViewById(R.id.tav_privacy_profiling_switch).performClick();
        host.settle();
        // Reopening reloads both switches from the backend.
        privacy = click(drawer(privacy, R.id.nav_account), R.id.PrivacySettingsButton); // shown again from the stand-in
        assertTrue(marketing != checked(privacy, R.id.privacy_marketing_switch));
        zones = privacy.findViewById(R.id.recycler_tav);
        assertTrue(zoneProfiling != ((Checkable) zones.getChildAt(0).findViewById(R.id.tav_privacy_profiling_switch)).isChecked());
    }

    @Test
    public void withoutZonesTheZoneCardIsHidden() throws Exception {
        Activity privacy = privacy(newUser());
        // isShown is false when the card or any of its parents is not visible.
        assertFalse(privacy.findViewById(R.id.tavPrivacySettingsCardView).isShown());
        assertFalse(checked(privacy, R.id.privacy_marketing_switch));
    }
}
