package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.activities.DashActivity;
import eu.jalvirix.hiengage.beretta.activities.DiaryActivity;
import eu.jalvirix.hiengage.beretta.activities.NoteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The team screen: a shooter's trainers, a trainer's shooters and their data in read-only mode. */
public class TeamTest extends JobSupport {

    @Test
    public void shooterAddsATrainerBySearchAndRemovesHim() {
        signUpAndIn(newEmail());
        Activity team = drawer(R.id.nav_team);
        for (int round = 0; round < 2; round++) { // asked again, no row of the removed one is left
            assertTrue(host.describe().contains("You have no trainers yet"));
            click(team, R.id.requestTrainerButton);
            AlertDialog request = dialog();
            ((TextView) request.findViewById(R.id.textEditText)).setText("coach@example.com");
            press(request, AlertDialog.BUTTON_POSITIVE);
            // The request dialog closes only when the request succeeds; a refused one stays open,
            // as the next test checks.
            assertFalse(request.isShowing());
            // Exactly one row, the trainer just added, so the round before left nothing behind.
            assertEquals(1, ((RecyclerView) team.findViewById(R.id.recyclerView)).getChildCount());
            // The row is found by the name shown for the trainer found by that email, and its
            // delete area asks for confirmation first.
            clickInRow(team, "Marco Bianchi", R.id.deleteContainer);
            press(dialog(), AlertDialog.BUTTON_POSITIVE);
            assertFalse(host.describe().contains("Marco Bianchi"));
        }
    }

    @Test
    public void refusedRequestsKeepTheDialogOpenWithTheReason() {
        signUpAndIn(newEmail());
        Activity team = drawer(R.id.nav_team);
        click(team, R.id.requestTrainerButton);
        AlertDialog request = dialog();
        // With the field left empty, OK gives the required-field error before any search is made.
        press(request, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Required field", fieldError(request));
        ((TextView) request.findViewById(R.id.textEditText)).setText("nobody@example.com");
        press(request, AlertDialog.BUTTON_POSITIVE);
        assertEquals("User not found", fieldError(request));
        assertTrue(request.isShowing());
        press(request, AlertDialog.BUTTON_NEGATIVE);

        click(team, R.id.redeemCodeButton);
        AlertDialog redeem = dialog();
        ((TextView) redeem.findViewById(R.id.textEditText)).setText("TRAINER-0000");
        press(redeem, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Code not found", fieldError(redeem));
        // The failed redeem leaves the account a shooter, so the offer to become a trainer is
        // still on screen.
        assertTrue(host.describe().contains("Become a trainer"));
    }

    @Test
    public void trainerOpensHisShootersStatisticsAndDiaryReadOnlyAndHisNotes() {
        signIn("coach@example.com", "coach123");
        Activity team = drawer(R.id.nav_team);
        // A trainer account shows no such offer.
        assertFalse(host.describe().contains("Become a trainer"));
        Activity dash = clickInRow(team, "Anna Rossi", R.id.trendContainer);
        assertEquals(DashActivity.class, dash.getClass());
        String shown = host.describe();
        // Passing the screen text as the message puts it in the failure report when either check
        // fails.
        assertTrue(shown, shown.contains("Statistics - anna@example.com") && shown.contains("89%"));
        // Read-only mode: the floating add button of the shooter's statistics is not shown to the
        // trainer.
        assertFalse(dash.findViewById(R.id.fab).isShown());
        // Going back returns to the team screen, whose row is then tapped again for the diary.
        Activity diary = clickInRow(host.back(), "Anna Rossi", R.id.diaryContainer);
        assertEquals(DiaryActivity.class, diary.getClass());
        assertTrue(host.describe().contains("Diary - anna@example.com"));
        assertFalse(diary.findViewById(R.id.fab).isShown());
        host.back();
        // The notes are reached by navigating to the team screen from the drawer again rather than
        // by going back.
        assertEquals(NoteActivity.class, clickInRow(drawer(R.id.nav_team), "Anna Rossi", R.id.noteContainer).getClass());
        assertTrue(host.describe().contains("Trainer notes - anna@example.com"));
    }
}
