package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/** Signs in as the seeded shooter, goes through the setup wizard's end to the dashboard, opens days. */
public abstract class ShootingSupport extends AppTestSupport {

    protected Activity signInToDash() {
        return signIn("anna@example.com", "secret1");
    }

    /** Pages the dashboard's calendar back to the month titled e.g. "MAY 2024", taps the day and settles. */
    protected Activity tapDay(Activity dash, String month, String day) {
        tapDayOnly(dash, month, day);
        return host.settle();
    }

    /** As tapDay, but runs only what is due now, so a short message still shows. */
    protected void tapDayOnly(Activity dash, String month, String day) {
        MaterialCalendarView calendar = dash.findViewById(R.id.calendarView);
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        for (int i = 0; i < 240 && !((TextView) header.getChildAt(1)).getText().toString().equals(month); i++) {
            header.getChildAt(0).performClick();
        }
        for (int row = 2; row < calendar.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(row);
            for (int col = 0; col < week.getChildCount(); col++) {
                View cell = week.getChildAt(col);
                if (((TextView) cell).getText().toString().equals(day)) {
                    cell.performClick();
                    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no day " + day + " in " + month);
    }

    /** Taps the n-th (from 0) view with the given id under root, e.g. a list row's button. */
    protected Activity clickNth(View root, int id, int n) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, id, found);
        found.get(n).performClick();
        return host.settle();
    }

    private static void collect(View view, int id, java.util.List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
