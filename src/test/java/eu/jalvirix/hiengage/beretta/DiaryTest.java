/*
 * Exercises the shooting diary after sign-in. One test builds an entry from a checkbox, two seek
 * bars, a weight, two switches, a keyed day and a note, then saves it, reopens it from the first
 * row, edits it through the save prompt on back, and deletes it. Another leaves a new entry by
 * declining the prompt. The third adds twelve entries through the API and checks that the list
 * loads ten, then twelve after scrolling.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.activities.DiaryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shooting diary: its list with paging, an entry created, edited and deleted, save-or-exit. */
public class DiaryTest extends DataSupport {

    @Test
    public void entryIsCreatedEditedAndDeleted() {
        // nanoTime makes the note unique, so its presence or absence identifies this entry among
        // the user's others.
        String note = "diary " + System.nanoTime();
        Activity diary = drawer(signIn("anna@example.com", "secret1"), R.id.nav_diario);
        Activity detail = click(diary, R.id.fab);
        click(detail, R.id.checkbox_normale);
        for (int bar : new int[]{R.id.fitSeekBar, R.id.mentalSeekBar}) {
            SeekBar shape = detail.findViewById(bar);
            shape.setProgress(bar == R.id.fitSeekBar ? 7 : 4);
            // setProgress alone does not call the release callback, so the test calls it itself,
            // as a finger lifting would.
            shadowOf(shape).getOnSeekBarChangeListener().onStopTrackingTouch(shape);
        }
        type(detail, R.id.weightEditText, "150");
        click(detail, R.id.switch1);
        detail.findViewById(R.id.dayEditText).requestFocus(); // typed, as with the keyboard
        // A key event sent to the focused day field enters 3, which the reopened entry shows as
        // Day 3.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        click(detail, R.id.switch2);
        type(detail, R.id.noteEditText, note);
        click(detail, R.id.fab);
        // Back after saving returns to the list, which must show the new note.
        diary = host.back();
        assertEquals(DiaryActivity.class, diary.getClass());
        assertTrue(host.describe().contains(note));

        // tap clicks row 0 and returns the detail screen it opens.
        detail = tap(row(diary, 0));
        assertTrue(((CheckBox) detail.findViewById(R.id.checkbox_normale)).isChecked());
        assertTrue(((Switch) detail.findViewById(R.id.switch1)).isChecked());
        assertTrue(((Switch) detail.findViewById(R.id.switch2)).isChecked());
        assertTrue(host.describe().contains("Day\n  3\n"));
        // Fit 7 and mental 4 read back as 7/10 and 4/10.
        assertTrue(host.describe().contains("7/10\n  Mental condition\n  4/10\n"));
        // The typed weight 150 reads back as 149.9 lb.
        assertTrue(host.describe().contains("149.9\n  lb"));
        type(detail, R.id.noteEditText, note + " edited");
        host.back();
        // Back with an unsaved edit asks whether to save, and the positive answer saves.
        assertTrue(host.describe().contains("Do you want to save your changes before leaving?"));
        press(DialogInterface.BUTTON_POSITIVE);
        diary = host.back();
        detail = tap(row(diary, 0));
        // Reopening the row shows the edited note, so the save went through.
        assertTrue(host.describe().contains(note + " edited"));

        click(detail, R.id.deleteParent);
        // Confirming the delete returns to the list, where the note is gone.
        diary = press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(host.describe().contains(note));
    }

    @Test
    public void exitingANewEntryDiscardsIt() {
        Activity diary = drawer(signIn("anna@example.com", "secret1"), R.id.nav_diario);
        Activity detail = click(diary, R.id.fab);
        type(detail, R.id.noteEditText, "never saved");
        host.back();
        // The negative answer leaves without saving: the list is on top and lacks the note.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(DiaryActivity.class, host.current().getClass());
        assertFalse(host.describe().contains("never saved"));
    }

    @Test
    public void scrollingLoadsTheNextPage() throws Exception {
        String email = newEmail();
        String token = newUser(email, "pw1234");
        // Twelve entries go through the API, each with its own day and a numbered note.
        for (int i = 1; i <= 12; i++) {
            api("POST", "api/shooter/data/journal/create", "{\"date\":\"2024-05-" + (10 + i) + "T10:00:00.000Z\",\"note\":\"entry " + i + "\"}", token);
        }
        Activity diary = drawer(signIn(email, "pw1234"), R.id.nav_diario);
        RecyclerView list = diary.findViewById(R.id.recyclerView);
        // The first page holds ten of the twelve entries.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to position 9, the last loaded row, asks for the next page; settle lets it
        // arrive, bringing the count to 12.
        list.scrollToPosition(9);
        host.settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
