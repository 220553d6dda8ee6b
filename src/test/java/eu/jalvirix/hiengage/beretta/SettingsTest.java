/*
 * Tests the settings screen opened from the drawer for a freshly registered user.
 * settingsWithLevelOff taps the level switch and checks that Session already stores it off. Each
 * test then leaves the screen in a different way and compares the stored switches with the
 * settings the backend returns.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity;
import eu.jalvirix.hiengage.beretta.auth.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app settings: switches stored, sent on leaving, restored on discard or error; the setup assistant. */
public class SettingsTest extends SignedInSupport {

    /**
     * Returns the settings screen with the level switch just turned off locally. Nothing has been
     * sent yet.
     */
    private Activity settingsWithLevelOff(String login) {
        Activity settings = drawer(signIn(login, PASSWORD), R.id.nav_settings);
        clickText(settings, settings.getString(R.string.pref_show_level));
        assertFalse(Session.getInstance(settings).isLevelShown());
        return settings;
    }

    @Test
    public void changesSentOnLeaving() throws Exception {
        Activity settings = settingsWithLevelOff(newUser());
        // Leaving through the drawer asks whether to save. The positive answer sends the settings,
        // so the backend then holds showLevel false.
        drawer(settings, R.id.nav_stats);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(getFromStandIn("api/user/settings").contains("\"showLevel\":false"));
        assertFalse(Session.getInstance(settings).isLevelShown());
    }

    @Test
    public void discardRestoresTheSwitches() throws Exception {
        Activity settings = settingsWithLevelOff(newUser());
        clickText(settings, settings.getString(R.string.pref_import_sessions));
        assertTrue(Session.getInstance(settings).getImportSessionsFeatureIsEnabled());
        // Going back and answering negative discards both changes. The backend still holds
        // showLevel true.
        host.back();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Session.getInstance(settings).isLevelShown());
        assertFalse(Session.getInstance(settings).getImportSessionsFeatureIsEnabled());
        assertTrue(getFromStandIn("api/user/settings").contains("\"showLevel\":true"));
    }

    @Test
    public void refusedSaveRestoresTheSwitches() throws Exception {
        String email = newUser();
        Activity settings = settingsWithLevelOff(email);
        // Expiring the user's sessions makes the save on leaving fail, after which the switch must
        // be back on.
        backend.expireSessions(email);
        host.back();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Session.getInstance(settings).isLevelShown());
    }

    @Test
    public void setupAssistantRelaunched() throws Exception {
        Activity settings = drawer(signIn(newUser(), PASSWORD), R.id.nav_settings);
        // A new user's trajectory duration is one of the choices ("2.7 s" selected).
        assertEquals("2.7", Session.getInstance(settings).getTrajectoryLimit());
        // The setup assistant button opens SetupWizardActivity again.
        assertEquals(SetupWizardActivity.class, click(settings, R.id.setupAssistantButton).getClass());
    }
}
