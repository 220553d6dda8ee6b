/*
 * Tests the GestGare import through the app's settings, against a backend seeded per test.
 * userWithSessions seeds an account whose card holds two importable sessions of the current month,
 * gestgareForm reaches the form by switching two settings in order, and enable fills card, name,
 * surname and category before activating. The tests check what is stored and sent on activation,
 * the form's required inputs, importing a trap and a skeet session from the list reached through
 * the drawer, and the missing-data warning on the account screen.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import eu.jalvirix.hiengage.beretta.activities.GestgareSettings;
import eu.jalvirix.hiengage.beretta.activities.ImportSessionActivity;
import eu.jalvirix.hiengage.beretta.activities.ImportableSessionsActivity;
import eu.jalvirix.hiengage.beretta.activities.SettingsActivity;
import eu.jalvirix.hiengage.beretta.auth.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** GestGare import: enabling it from the settings, then the month's importable sessions and their import. */
public class GestgareTest extends SignedInSupport {
    /**
     * The same card goes into the form and into the seeded sessions, so the list shows that card's
     * sessions.
     */
    private static final String CARD = "GG-42";

    /** A new user whose GestGare card holds a trap and a skeet session of this month. */
    private String userWithSessions() {
        String email = newEmail();
        // Formatted in UTC with seconds and milliseconds fixed at zero and a literal Z, so both
        // sessions carry the moment of seeding.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00.000'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = iso.format(new Date());
        // Seeds one user with two sessions on the same card and date, a trap and a skeet, each
        // with its clays string repeated five times and trimmed of the trailing space.
        backend.seed("{\"users\":[{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\",\"importable\":["
                + "{\"card\":\"" + CARD + "\",\"progressive_id\":1,\"date\":\"" + now + "\",\"specialty\":\"trap\",\"competition\":\"competition\","
                + "\"zone\":\"Lake Range\",\"field\":1,\"shooterIndex\":1,\"clays\":\"" + "1L 1C 0R 1L 2C ".repeat(5).trim() + "\"},"
                + "{\"card\":\"" + CARD + "\",\"progressive_id\":2,\"date\":\"" + now + "\",\"specialty\":\"skeet\",\"competition\":\"competition\","
                + "\"zone\":\"Plain Skeet Club\",\"field\":1,\"shooterIndex\":1,\"clays\":\"" + "1 1 0 1 1 ".repeat(5).trim() + "\"}]}]}");
        return email;
    }

    /** Settings: import sessions on, then competition sessions on, which opens the GestGare form. */
    private Activity gestgareForm(String email) {
        // Import sessions is switched on first; the GestGare entry clicked after it returns the
        // form.
        Activity settings = drawer(signIn(email, PASSWORD), R.id.nav_settings);
        clickText(settings, settings.getString(R.string.pref_import_sessions));
        Activity form = clickText(settings, settings.getString(R.string.pref_import_gestgare));
        assertEquals(GestgareSettings.class, form.getClass());
        return form;
    }

    private Activity enable(Activity form) {
        type(form, R.id.cardEditText, CARD);
        type(form, R.id.nameEditText, "Gino");
        type(form, R.id.surnameEditText, "Verdi");
        ((Spinner) form.findViewById(R.id.categorySpinner)).setSelection(1);
        // The activate button saves the form and, once card and category are set, returns to
        // settings.
        return click(form, R.id.activateDeactivateButton);
    }

    @Test
    public void gestgareImportEnabled() throws Exception {
        Activity settings = enable(gestgareForm(newUser()));
        assertEquals(SettingsActivity.class, settings.getClass());
        // Activation stores the enabled flag and the card in the session.
        assertTrue(Session.getInstance(settings).getImportGestGareSessionsIsEnabled());
        assertEquals(CARD, Session.getInstance(settings).getGestgareCard());
        // The backend's features status must hold the card and surname that were sent.
        String features = getFromStandIn("api/shooter/serie/import/featuresStatus");
        assertTrue(features, features.contains(CARD) && features.contains("Verdi"));
    }

    @Test
    public void formRequiresCardAndCategory() throws Exception {
        Activity form = gestgareForm(newUser());
        click(form, R.id.activateDeactivateButton);
        // Without a card, the card's layout shows the required-field error.
        assertEquals(form.getString(R.string.required_field), ((TextInputLayout) form.findViewById(R.id.cardEditTextLayout)).getError());
        type(form, R.id.cardEditText, CARD);
        type(form, R.id.nameEditText, "Gino");
        type(form, R.id.surnameEditText, "Verdi");
        click(form, R.id.activateDeactivateButton);
        // With card and names but no category, the category error shows and the form stays on top.
        assertTrue(form.findViewById(R.id.categoryErrorLabel).isShown());
        assertEquals(GestgareSettings.class, host.current().getClass());
    }

    private Activity importableSessions() {
        Activity settings = enable(gestgareForm(userWithSessions()));
        drawer(settings, R.id.nav_import_sessions);
        // The drawer asks to save the changed settings first, and the positive answer leads on to
        // the list.
        Activity list = press(DialogInterface.BUTTON_POSITIVE); // the changed settings are saved first
        assertEquals(ImportableSessionsActivity.class, list.getClass());
        return list;
    }

    @Test
    public void trapSessionImportedAndListReloaded() throws Exception {
        Activity list = importableSessions();
        // The list shows "2/2" for the two seeded sessions.
        assertTrue(host.describe().contains("2/2"));
        Activity detail = clickText(list, "Lake Range");
        assertEquals(ImportSessionActivity.class, detail.getClass());
        click(detail, R.id.importButton);
        assertTrue(host.describe().contains(list.getString(R.string.alert_session_correctly_imported)));
        // Confirming the success alert returns to the same list activity, which then marks the
        // session Imported.
        assertEquals(list, press(DialogInterface.BUTTON_POSITIVE));
        assertTrue(host.describe().contains("Imported"));
    }

    @Test
    public void skeetSessionNeedsAMode() throws Exception {
        // The skeet session is opened by its zone name.
        Activity detail = clickText(importableSessions(), "Plain Skeet Club");
        click(detail, R.id.importButton);
        // A skeet import needs a mode; without one its error label shows.
        assertTrue(detail.findViewById(R.id.modeSkeetErrorLabel).isShown());
        ((Spinner) detail.findViewById(R.id.modeSkeetSpinner)).setSelection(1);
        host.settle();
        click(detail, R.id.importButton);
        // With mode position 1 the import goes through.
        assertTrue(host.describe().contains("Session imported"));
    }

    @Test
    public void withImportOnTheAccountAsksForMissingData() throws Exception {
        Activity settings = enable(gestgareForm(newUser()));
        Activity account = drawer(settings, R.id.nav_account);
        press(DialogInterface.BUTTON_POSITIVE); // the changed settings are saved first
        // account comes from host.current() after the save prompt instead of from what drawer
        // returned.
        account = host.current();
        android.view.View name = account.findViewById(R.id.nameEditText);
        name.requestFocus(); // leaving a field runs the missing-data checks
        name.clearFocus();
        host.settle();
        StringBuilder shown = new StringBuilder();
        // Messages of all shown dialogs are joined, since the warning need not be the latest
        // dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.append(((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        assertTrue(shown.toString(), shown.toString().contains(settings.getString(R.string.alert_edit_user_missing_name_cause_gestgare_disabling)));
    }
}
