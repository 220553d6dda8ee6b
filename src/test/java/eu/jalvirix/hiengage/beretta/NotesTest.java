/*
 * Exercises trainer notes end to end. The coach creates, edits and deletes a note about the first
 * person on the team screen. The shooter reads a note the coach created through the API and sees
 * only its shared text, in a field that cannot be edited. Note texts carry System.nanoTime(), so
 * assertions cannot match a note left by another run.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.activities.NoteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Trainer notes: the coach writes about a shooter he trains; the shooter reads the shared part. */
public class NotesTest extends DataSupport {

    /** The notes about (or, for the shooter, from) the first person of the team screen. */
    private Activity openNotes(String email, String password) {
        Activity team = drawer(signIn(email, password), R.id.nav_team);
        // Each team row has its own note container, and tapping it opens NoteActivity for that
        // row's person.
        Activity notes = tap(row(team, 0).findViewById(R.id.noteContainer));
        assertEquals(NoteActivity.class, notes.getClass());
        return notes;
    }

    @Test
    public void coachWritesEditsAndDeletesANote() {
        String shared = "shared " + System.nanoTime(), coach = "coach only " + System.nanoTime();
        Activity notes = openNotes("coach@example.com", "coach123");
        Activity detail = click(notes, R.id.fab);
        type(detail, R.id.sharedNoteEditText, shared);
        type(detail, R.id.coachNoteEditText, coach);
        click(detail, R.id.fab);
        notes = host.back();
        assertTrue(host.describe().contains(shared));

        detail = tap(row(notes, 0));
        assertTrue(host.describe().contains(coach));
        type(detail, R.id.sharedNoteEditText, shared + " edited");
        // Back on an edited note asks for confirmation first; the positive button keeps the edit,
        // and the second back returns to the list.
        host.back();
        press(DialogInterface.BUTTON_POSITIVE);
        host.back();
        detail = tap(row(notes, 0));
        assertTrue(host.describe().contains(shared + " edited"));
        notes = host.back();

        // Deleting also asks for confirmation, after which the shared text is gone from the list.
        tap(row(notes, 0).findViewById(R.id.deleteContainer));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(host.describe().contains(shared));
    }

    @Test
    public void theShooterReadsTheSharedNoteOnly() throws Exception {
        String coach = newUser("coach@example.com", "coach123");
        // The regex reduces the JSON reply to the digits of its first "id" field, which is sent
        // below as user_id.
        String anna = api("GET", "api/trainer/trainedv2", null, coach).replaceAll(".*?\"id\":(\\d+).*", "$1");
        String shared = "read me " + System.nanoTime();
        // The note has a shared part and a trainer part; only the shared text may reach the
        // shooter.
        api("POST", "api/trainer/data/note/create", "{\"user_id\":\"" + anna + "\",\"shared_note\":\"" + shared
                + "\",\"trainer_note\":\"private\",\"date\":\"2024-01-01T10:00:00.000Z\"}", coach);
        Activity notes = openNotes("anna@example.com", "secret1");
        // The shooter gets no add button on the notes list.
        assertEquals(View.GONE, notes.findViewById(R.id.fab).getVisibility());
        Activity detail = tap(row(notes, 0));
        assertTrue(host.describe().contains(shared));
        assertFalse(host.describe().contains("private"));
        assertFalse(detail.findViewById(R.id.sharedNoteEditText).isEnabled());
    }
}
