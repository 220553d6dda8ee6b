package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.activities.DailyViewActivity;
import eu.jalvirix.hiengage.beretta.activities.DashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Dashboard: calendar, performance cards, filter popup; day view: series list, day steps, filter. */
public class DashboardTest extends ShootingSupport {

    private static String plates(Activity dash, int card) {
        View fragment = ((DashActivity) dash).getSupportFragmentManager().findFragmentById(card).getView();
        return ((TextView) fragment.findViewById(R.id.filterPlates)).getText().toString();
    }

    @Test
    public void dashboardShowsTheSeededFiguresAndOpensADay() {
        Activity dash = signInToDash();
        assertEquals("75", plates(dash, R.id.trap_pa_card_fragment));
        assertEquals("50", plates(dash, R.id.skeet_card_fragment));
        Activity day = tapDay(dash, "MAY 2024", "10");
        assertEquals(DailyViewActivity.class, day.getClass());
        assertTrue(host.describe().contains("Friday, May 10, 2024"));
    }

    @Test
    public void aDayWithoutDataShowsItsMessage() {
        Activity dash = signInToDash();
        tapDayOnly(dash, "MAY 2024", "11");
        assertTrue(host.describe(), host.describe().contains(dash.getString(R.string.msg_no_daily_data)));
    }

    @Test
    public void filterForCompetitionsReloadsTheCards() {
        Activity dash = signInToDash();
        click(dash, R.id.settingsButton);
        View popup = org.robolectric.Shadows.shadowOf(dash.getApplication()).getLatestPopupWindow().getContentView();
        clickNth(popup, R.id.competitionParent, 0);
        clickNth(popup, R.id.okButton, 0);
        assertEquals("25", plates(dash, R.id.trap_pa_card_fragment));
        assertEquals("25", plates(dash, R.id.skeet_card_fragment));
    }

    /** Types the "last N targets" count into its dialog and confirms it. */
    private void lastTargets(View popup, String count) {
        clickNth(popup, R.id.lastNParent, 0);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(count);
        press(android.content.DialogInterface.BUTTON_POSITIVE);
    }

    private static android.widget.EditText findEditText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void filterForTheLastTargetsAndRepetitionsReloadsTheCards() {
        Activity dash = signInToDash();
        click(dash, R.id.settingsButton);
        View popup = org.robolectric.Shadows.shadowOf(dash.getApplication()).getLatestPopupWindow().getContentView();
        lastTargets(popup, "0");
        assertEquals(dash.getString(R.string.not_valid_value), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        lastTargets(popup, "30");
        assertEquals("Last 30 targets", ((TextView) popup.findViewById(R.id.lastNTextView)).getText().toString());
        clickNth(popup, R.id.okButton, 0);
        assertEquals("50", plates(dash, R.id.trap_pa_card_fragment)); // the last two series hold 30 targets or more

        click(dash, R.id.settingsButton);
        popup = org.robolectric.Shadows.shadowOf(dash.getApplication()).getLatestPopupWindow().getContentView();
        clickNth(popup, R.id.allParent, 0);
        clickNth(popup, R.id.noRepetitionsParent, 0);
        clickNth(popup, R.id.okButton, 0);
        assertEquals("25", plates(dash, R.id.trap_pa_card_fragment)); // both series of 10 May have repeats
    }

    @Test
    public void dayViewStepsToTheNextDayButNotBeforeTheFirst() {
        Activity day = tapDay(signInToDash(), "MAY 2024", "10");
        assertFalse(day.findViewById(R.id.prevDateImageView).isEnabled());
        click(day, R.id.prevDateContainer);
        assertTrue(host.describe().contains("Friday, May 10, 2024"));
        click(day, R.id.nextDateContainer);
        assertTrue(host.describe().contains("Saturday, May 18, 2024"));
        assertTrue(day.findViewById(R.id.prevDateImageView).isEnabled());
    }

    @Test
    public void dayViewFilterReloadsTheDay() {
        Activity day = tapDay(signInToDash(), "MAY 2024", "10");
        assertTrue(host.describe().contains("Session 1"));
        click(day, R.id.settingsParent);
        View popup = org.robolectric.Shadows.shadowOf(day.getApplication()).getLatestPopupWindow().getContentView();
        clickNth(popup, R.id.competitionParent, 0); // 10 May holds training series only
        clickNth(popup, R.id.okButton, 0);
        assertEquals(View.VISIBLE, day.findViewById(R.id.empty_view).getVisibility());
    }
}
