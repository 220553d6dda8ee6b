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

    /**
     * Finds the card's fragment by the id of its container and reads its plates text. This fails
     * with a NullPointerException if no fragment is attached there.
     */
    private static String plates(Activity dash, int card) {
        View fragment = ((DashActivity) dash).getSupportFragmentManager().findFragmentById(card).getView();
        return ((TextView) fragment.findViewById(R.id.filterPlates)).getText().toString();
    }

    @Test
    public void dashboardShowsTheSeededFiguresAndOpensADay() {
        Activity dash = signInToDash();
        assertEquals("75", plates(dash, R.id.trap_pa_card_fragment));
        assertEquals("50", plates(dash, R.id.skeet_card_fragment));
        assertEquals("25", plates(dash, R.id.universal_trap_pa_card_fragment));
        // The day is found under the month header "MAY 2024" and tapping it opens the day view.
        Activity day = tapDay(dash, "MAY 2024", "10");
        assertEquals(DailyViewActivity.class, day.getClass());
        assertTrue(host.describe().contains("Friday, May 10, 2024"));
    }

    /** The colours of the dots the calendar draws under a day of the month on screen. */
    private static java.util.List<Integer> dots(Activity dash, String day) {
        java.util.List<Integer> colours = new java.util.ArrayList<>();
        // The Canvas subclass paints nothing; it only records each circle's paint colour. A day
        // with one primary-coloured dot yields a one-element list holding that colour.
        android.graphics.Canvas canvas = new android.graphics.Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
                colours.add(paint.getColor());
            }
        };
        android.view.ViewGroup calendar = dash.findViewById(R.id.calendarView);
        // Weeks are read from child 2 onward; the first two children are skipped.
        for (int row = 2; row < calendar.getChildCount(); row++) {
            android.view.ViewGroup week = (android.view.ViewGroup) calendar.getChildAt(row);
            for (int col = 0; col < week.getChildCount(); col++) {
                CharSequence text = ((TextView) week.getChildAt(col)).getText();
                // The text is matched exactly, so "1" never matches "10". Only Spanned text can
                // carry the dot spans.
                if (text.toString().equals(day) && text instanceof android.text.Spanned) {
                    for (android.text.style.LineBackgroundSpan span : ((android.text.Spanned) text).getSpans(0, text.length(), android.text.style.LineBackgroundSpan.class)) {
                        // The geometry passed here is arbitrary, since only the colour of the
                        // Paint reaches the list.
                        span.drawBackground(canvas, new android.graphics.Paint(), 0, 10, 0, 8, 10, text, 0, text.length(), 0);
                    }
                }
            }
        }
        return colours;
    }

    @Test
    public void theCalendarDotsStandardAndImportedDaysAndADayWithoutDataShowsItsMessage() {
        Activity dash = signIn("bruno@example.com", "secret2");
        // Day 11 has no data, so tapping it shows a message instead of opening the day view.
        tapDayOnly(dash, "MAY 2024", "11");
        assertTrue(host.describe(), host.describe().contains(dash.getString(R.string.msg_no_daily_data)));
        // Day 10 shows a single dot in the primary colour and day 20 a single dot in the blue
        // colour, matching the standard and imported days named in the test.
        assertEquals(java.util.Collections.singletonList(dash.getColor(R.color.colorPrimary)), dots(dash, "10"));
        assertEquals(java.util.Collections.singletonList(dash.getColor(R.color.colorBlueDotGestgare)), dots(dash, "20"));
        assertTrue(dots(dash, "11").isEmpty());
    }

    @Test
    public void filterForCompetitionsReloadsTheCards() {
        Activity dash = signInToDash();
        click(dash, R.id.settingsButton);
        View popup = org.robolectric.Shadows.shadowOf(dash.getApplication()).getLatestPopupWindow().getContentView();
        // Restricting to competitions drops the trap card from 75 to 25 and the skeet card from 50
        // to 25.
        clickNth(popup, R.id.competitionParent, 0);
        clickNth(popup, R.id.okButton, 0);
        assertEquals("25", plates(dash, R.id.trap_pa_card_fragment));
        assertEquals("25", plates(dash, R.id.skeet_card_fragment));
    }

    /** Types the "last N targets" count into its dialog and confirms it. */
    private void lastTargets(View popup, String count) {
        clickNth(popup, R.id.lastNParent, 0);
        // The count dialog's field has no id this test knows, so the first EditText in its decor
        // view is used.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(count);
        press(android.content.DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Searches depth-first and returns the first EditText found, or null if there is none. The
     * instanceof test in the loop condition means a leaf view that is not an EditText ends the
     * search at once.
     */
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
        // A count of 0 is refused with a toast and leaves the filter unchanged.
        lastTargets(popup, "0");
        assertEquals(dash.getString(R.string.not_valid_value), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The popup's label echoes the accepted count.
        lastTargets(popup, "30");
        assertEquals("Last 30 targets", ((TextView) popup.findViewById(R.id.lastNTextView)).getText().toString());
        clickNth(popup, R.id.okButton, 0);
        assertEquals("50", plates(dash, R.id.trap_pa_card_fragment)); // the last two series hold 30 targets or more

        click(dash, R.id.settingsButton);
        popup = org.robolectric.Shadows.shadowOf(dash.getApplication()).getLatestPopupWindow().getContentView();
        // The popup is opened again, so it is looked up anew before its options are clicked.
        clickNth(popup, R.id.allParent, 0);
        clickNth(popup, R.id.noRepetitionsParent, 0);
        clickNth(popup, R.id.okButton, 0);
        assertEquals("25", plates(dash, R.id.trap_pa_card_fragment)); // both series of 10 May have repeats
    }

    @Test
    public void dayViewStepsBetweenDaysButNotPastTheFirstOrTheLast() {
        Activity day = tapDay(signInToDash(), "MAY 2024", "10");
        // 10 May is the first day with data, so the back arrow is disabled.
        assertFalse(day.findViewById(R.id.prevDateImageView).isEnabled());
        // Clicking the container of the disabled arrow must leave the date unchanged.
        click(day, R.id.prevDateContainer);
        assertTrue(host.describe().contains("Friday, May 10, 2024"));
        click(day, R.id.nextDateContainer);
        // The next step skips to the next day that has data, 18 May.
        assertTrue(host.describe().contains("Saturday, May 18, 2024"));
        assertTrue(day.findViewById(R.id.prevDateImageView).isEnabled());
        click(day, R.id.nextDateContainer);
        assertFalse(day.findViewById(R.id.nextDateImageView).isEnabled()); // 2 June, the last day
        // At the last day a further click keeps 2 June.
        click(day, R.id.nextDateContainer);
        assertTrue(host.describe().contains("Sunday, June 2, 2024"));
    }

    @Test
    public void dayViewFilterReloadsTheDay() {
        Activity day = tapDay(signInToDash(), "MAY 2024", "10");
        // Before filtering, the day lists its training series.
        assertTrue(host.describe().contains("Session 1"));
        click(day, R.id.settingsParent);
        View popup = org.robolectric.Shadows.shadowOf(day.getApplication()).getLatestPopupWindow().getContentView();
        clickNth(popup, R.id.competitionParent, 0); // 10 May holds training series only
        clickNth(popup, R.id.okButton, 0);
        // With no competition series that day, the empty view is shown in place of the list.
        assertEquals(View.VISIBLE, day.findViewById(R.id.empty_view).getVisibility());
    }
}
