/*
 * Marks calendar days with a small dot when the importable-sessions screen has an entry for that
 * day in its gestGareDays map. MaterialCalendarView asks shouldDecorate about each visible day and
 * applies the dot from decorate to those that return true. The map's contents at that moment
 * decide which days get dots.
 */
package eu.jalvirix.hiengage.beretta.ui;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.ImportableSessionsActivity;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GestgareDayDecorator implements DayViewDecorator {

    private ArrayList<Object> items;
    private ImportableSessionsActivity activity;


    public GestgareDayDecorator(ImportableSessionsActivity activity) {
        items = items;
        this.activity = activity;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String date = sdf.format(day.getDate());
        // Locks on the map object itself. Code that fills the map has to synchronize on the same
        // object for this read to see a consistent state.
        synchronized (activity.calendarModel.gestGareDays) {
            // A key stored with a null value counts as absent. Keys use a two-digit day, two-digit
            // month and four-digit year separated by slashes, and must match how the map was
            // filled.
            if (activity.calendarModel.gestGareDays.get(date) != null) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void decorate(DayViewFacade view) {
        float radius = GenericUtils.getPixelFromDip(activity, 3);
        view.addSpan(new DotSpan(radius, ContextCompat.getColor(activity, R.color.gestgareBlue)));
    }
}
