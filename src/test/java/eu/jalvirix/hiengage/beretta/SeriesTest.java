/*
 * Drives the series detail screen through the UI. Each test signs in, pages the dashboard calendar
 * to a day with a series and opens that day's first row through openSeries, then works through the
 * screen's dialogs and checks the text it shows. Shot edits start from long-pressed cells of the
 * shot table. Those cells are counted in depth-first view order, so a cell index depends on the
 * table's layout. Other tests cover sharing, the trajectory sequence, the shotgun choice, skeet
 * final mode, the paid 3D view, and creating, showing and deleting a hand-made series.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import eu.jalvirix.hiengage.beretta.activities.CreateSeriesActivityStep1;
import eu.jalvirix.hiengage.beretta.activities.DailyViewActivity;
import eu.jalvirix.hiengage.beretta.activities.DashActivity;
import eu.jalvirix.hiengage.beretta.activities.SeriesDetailActivity;
import eu.jalvirix.hiengage.beretta.activities.TrajectoriesSequenceActivity;
import eu.jalvirix.hiengage.beretta.customtabs.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Series detail and its edits, the trajectories sequence, hand-made series. */
public class SeriesTest extends ShootingSupport {

    /**
     * Taps the day, then the first view with id buttonLayout in the day list's window. When a day
     * lists several series, only index 0 is opened. The result is whatever activity is current
     * after settling.
     */
    private Activity openSeries(Activity dash, String month, String day) {
        Activity list = tapDay(dash, month, day);
        return clickNth(list.getWindow().getDecorView(), R.id.buttonLayout, 0);
    }

    @Test
    public void detailShowsTheScoreTableSharesItAndTheSequenceStepsThroughTheShots() {
        Activity detail = openSeries(signInToDash(), "MAY 2024", "10");
        assertEquals(SeriesDetailActivity.class, detail.getClass());
        String shown = host.describe();
        // The whole screen description must contain the scheme label, a total and the first shot's
        // row, and it is printed as the failure message.
        assertTrue(shown, shown.contains("Schema 3") && shown.contains("= 26") && shown.contains("Shot 1"));
        // Storage write permission is granted before sharing. The share is expected to end as a
        // chooser intent, which is read from the host's ignored intents rather than started.
        org.robolectric.Shadows.shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(detail, R.id.shareParent);
        assertTrue(host.ignoredIntents().toString(), host.ignoredIntents().toString().contains("act=android.intent.action.CHOOSER"));
        Activity seq = click(detail, R.id.downloadCompleteSequenceBtn);
        assertEquals(TrajectoriesSequenceActivity.class, seq.getClass());
        // For this seeded series the sequence screen's list holds 25 entries.
        assertEquals(25, ((androidx.recyclerview.widget.RecyclerView) seq.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Clearing the recorded intents makes the next chooser check prove the sequence screen's
        // own share, not the one left over from the detail screen.
        host.ignoredIntents().clear();
        click(seq, R.id.shareParent);
        assertTrue(host.ignoredIntents().toString(), host.ignoredIntents().toString().contains("act=android.intent.action.CHOOSER"));
    }

    @Test
    public void noTargetConvertedRepetitionsAndOriginalRestoredAndSchemeChanged() {
        // The second seeded account owns a series on the same day, so these edits stay apart from
        // the first account's data.
        Activity detail = openSeries(signIn("bruno@example.com", "secret2"), "MAY 2024", "10");
        assertTrue(host.describe().contains("Schema 3"));
        // Converting no-target repetitions and confirming sets the no-target count to "= 0".
        click(detail, R.id.convertNTTextView);
        press(DialogInterface.BUTTON_POSITIVE);
        TextView noTargets = detail.findViewById(R.id.ntValueTextView);
        assertEquals("= 0", noTargets.getText().toString());
        // Restoring repetitions brings the count back to "= 1".
        click(detail, R.id.restoreRepetitionsTextView);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("= 1", noTargets.getText().toString());
        // Converts again and then uses the other restore, original data, which must also bring
        // back "= 1".
        click(detail, R.id.convertNTTextView);
        press(DialogInterface.BUTTON_POSITIVE);
        click(detail, R.id.restoreDataTextView);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("= 1", noTargets.getText().toString());
        click(detail, R.id.changeSeriesTypeImageButton);
        // The scheme change opens a list dialog. performItemClick with a row view built from its
        // adapter picks entry 1, the second, after which the screen shows "Schema 2".
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        host.settle();
        assertTrue(host.describe().contains("Schema 2"));
    }

    /** Long-presses the n-th long-clickable cell of the shot table (per row: type, status...). */
    private void longPressCell(Activity detail, int n) {
        // Cells are gathered fresh on each call, in the depth-first order of collectLongClickable,
        // so n counts only long-clickable views in child order.
        java.util.List<View> cells = new java.util.ArrayList<>();
        collectLongClickable(detail.findViewById(R.id.tableLayout), cells);
        cells.get(n).performLongClick();
        host.settle();
    }

    /**
     * Pre-order walk: a view is added before any of its children, so a long-clickable container
     * comes ahead of the cells inside it.
     */
    private static void collectLongClickable(View view, java.util.List<View> cells) {
        if (view.isLongClickable()) {
            cells.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectLongClickable(((android.view.ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    @Test
    public void shotStatusEditedAndRestored() {
        Activity detail = openSeries(signIn("bruno@example.com", "secret2"), "MAY 2024", "10");
        // The shown hit count starts at 22 for this seeded series.
        TextView hits = detail.findViewById(R.id.seriesAvgTextView);
        assertEquals("22", hits.getText().toString());
        // Choosing the third radio option for cell 2 and confirming lowers the count by one, from
        // 22 to 21.
        longPressCell(detail, 2);
        ((android.widget.RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio2)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("21", hits.getText().toString());
        longPressCell(detail, 3); // missed: the second shot's time is a cell too, before the result
        // That cell's dialog must name the first target, and its restore button must bring the
        // count back to 22.
        assertTrue(host.describe().contains("Target 1 (ID"));
        ShadowDialog.getLatestDialog().findViewById(R.id.restoreButton).performClick();
        host.settle();
        assertEquals("22", hits.getText().toString());
    }

    /**
     * Reads a radio button from the latest dialog, so it only makes sense while that dialog is the
     * one showing.
     */
    private static boolean checked(int radio) {
        return ((android.widget.RadioButton) ShadowDialog.getLatestDialog().findViewById(radio)).isChecked();
    }

    @Test
    public void shotTypeAndTimeEditedAndEachRestoredByItsOwnFlag() {
        Activity detail = openSeries(signIn("bruno@example.com", "secret2"), "MAY 2024", "10");
        longPressCell(detail, 0); // the first clay went left
        // The first clay's stored type is preselected as radio2, before it is changed to radio0.
        assertTrue(checked(R.id.radio2));
        ((android.widget.RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio0)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);
        longPressCell(detail, 1); // its first shot's time
        ((android.widget.RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio1)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);
        // An edited time is drawn in colorRed. The supplier collects the cells again on every call
        // instead of holding one view, so it always reads whatever cell 1 is at that moment.
        int red = detail.getColor(R.color.colorRed);
        java.util.function.IntSupplier timeColor = () -> {
            java.util.List<View> cells = new java.util.ArrayList<>();
            collectLongClickable(detail.findViewById(R.id.tableLayout), cells);
            return ((TextView) cells.get(1)).getCurrentTextColor();
        };
        assertEquals(red, timeColor.getAsInt());
        longPressCell(detail, 0);
        assertTrue(checked(R.id.radio0)); // right, as edited
        // Restoring from the type's dialog must bring back the original type, radio2.
        ShadowDialog.getLatestDialog().findViewById(R.id.restoreButton).performClick();
        host.settle();
        longPressCell(detail, 0);
        assertTrue(checked(R.id.radio2));
        // Dismissed without a button, so nothing is saved.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(red, timeColor.getAsInt()); // the type's restore left the time alone
        longPressCell(detail, 1);
        // Restoring from the time's own dialog is the step that must clear the red.
        ShadowDialog.getLatestDialog().findViewById(R.id.restoreButton).performClick();
        host.settle();
        org.junit.Assert.assertNotEquals(red, timeColor.getAsInt());
    }

    @Test
    public void theSeriesShotgunIsSetFromTheShootersEquipment() throws Exception {
        String token = newUser("bruno@example.com", "secret2");
        // The equipment is added through the API with the new user's token before the app signs
        // in. The detail screen's shotgun spinner then lists it at position 1.
        api("POST", "api/shooter/equipment/addByType", "{\"type\":\"rifle\",\"custom_brand\":\"Arcadia\",\"custom_model\":\"Field 12\"}", token);
        Activity detail = openSeries(signIn("bruno@example.com", "secret2"), "MAY 2024", "10");
        Spinner shotguns = detail.findViewById(R.id.spinnerShotGun);
        assertEquals("Arcadia Field 12", shotguns.getItemAtPosition(1).toString());
        shotguns.setSelection(1);
        host.settle();
        // Going back and reopening the first row of the same day list shows whether the selection
        // was kept.
        host.back();
        detail = clickNth(host.settle().getWindow().getDecorView(), R.id.buttonLayout, 0);
        assertEquals("Arcadia Field 12", ((Spinner) detail.findViewById(R.id.spinnerShotGun)).getSelectedItem().toString());
    }

    @Test
    public void skeetFinalModeSwitched() {
        // Day 12 holds the series for which the skeet final-mode switch is shown.
        Activity detail = openSeries(signIn("bruno@example.com", "secret2"), "MAY 2024", "12");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.convertSkeetMode).getVisibility());
        // Only a change in the whole screen text is checked, before against after the confirmed
        // switch.
        String before = host.describe();
        click(detail, R.id.convertSkeetMode);
        press(DialogInterface.BUTTON_POSITIVE);
        org.junit.Assert.assertNotEquals(before, host.describe()); // pull 4's high and low swapped
    }

    @Test
    public void threeDIsLockedUntilPaid() {
        Activity detail = openSeries(signInToDash(), "MAY 2024", "10");
        // While the feature is unpaid, the 3D button shows an unlock prompt.
        click(detail, R.id.btn3D);
        assertTrue(host.describe().contains("Unlock this feature"));
        ShadowDialog.getLatestDialog().dismiss();
        // With the feature marked paid for the first seeded shooter, the same button opens
        // WebViewActivity. The map is cleared afterwards.
        backend.paidFeatures.put("anna@example.com", Collections.singleton("3d_trajectory"));
        assertEquals(WebViewActivity.class, click(detail, R.id.btn3D).getClass());
        backend.paidFeatures.clear();
    }

    @Test
    public void handMadeSeriesIsCreatedShownOnTheDashboardAndDeleted() {
        Activity dash = signIn("carla@example.com", "secret3");
        Activity step1 = click(dash, R.id.fab);
        // Sets each of the five step-one spinners to its second entry, settling after each so its
        // effect applies before the next choice.
        for (int id : new int[]{R.id.tavSpinner, R.id.specialtySpinner, R.id.modeSpinner, R.id.schemaSpinner, R.id.platformSpinner}) {
            ((Spinner) step1.findViewById(id)).setSelection(1);
            host.settle();
        }
        Activity step2 = click(step1, R.id.goToNextButton);
        longPressCell(step2, 1); // the first clay's result: hit with the second shot
        ((android.widget.RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio1)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);
        // The fab saves the series after the confirmation, and the created message is then shown.
        click(step2, R.id.fab);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.describe().contains(step2.getString(R.string.handmade_serie_created)));
        // The message dialog's negative button leads back to the dashboard, where the trap card's
        // plate filter shows 25.
        dash = press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(DashActivity.class, dash.getClass());
        View trap = ((DashActivity) dash).getSupportFragmentManager().findFragmentById(R.id.trap_pa_card_fragment).getView();
        assertEquals("25", ((TextView) trap.findViewById(R.id.filterPlates)).getText().toString());

        // The new series is dated today. The calendar title is today's month and year in the
        // default locale, upper-cased. The day uses pattern "d", which has no leading zero, so the
        // fifth is "5" and not "05".
        Date now = new Date();
        Activity detail = openSeries(dash, new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(now)
                .toUpperCase(Locale.getDefault()), new SimpleDateFormat("d", Locale.getDefault()).format(now));
        assertEquals("25", ((TextView) detail.findViewById(R.id.seriesAvgTextView)).getText().toString());
        // Deleting and confirming returns to DailyViewActivity and shows the deleted toast.
        click(detail, R.id.deleteParent);
        assertEquals(DailyViewActivity.class, press(DialogInterface.BUTTON_POSITIVE).getClass());
        assertEquals(detail.getString(R.string.serie_deleted_correctly), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stepOneWithoutChoicesStaysWithItsErrors() {
        Activity step1 = click(signIn("carla@example.com", "secret3"), R.id.fab);
        // With no spinner chosen, tapping next leaves step one current and shows the scheme error
        // label.
        assertEquals(CreateSeriesActivityStep1.class, click(step1, R.id.goToNextButton).getClass());
        assertEquals(View.VISIBLE, step1.findViewById(R.id.schemaErrorLabel).getVisibility());
    }
}
