/*
 * Puts a dot on calendar days that are marked as imported but not as standard, using two
 * date-keyed maps supplied by the caller. Both maps are kept by reference, so later changes to
 * them take effect the next time the calendar re-evaluates its decorators.
 */
package eu.jalvirix.hiengage.beretta.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class ImportedDayDecorator implements DayViewDecorator {

    private HashMap<String, Boolean> hashMapStandardDates;
    private HashMap<String, Boolean> hashMapImportedDates;
    private Context context;

    public ImportedDayDecorator(Context context, HashMap<String, Boolean> hashMapStandardDates, HashMap<String, Boolean> hashMapImportedDates) {
        this.hashMapStandardDates = hashMapStandardDates;
        this.hashMapImportedDates = hashMapImportedDates;
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        SimpleDateFormat sdf = GenericUtils.server_date_format;
        String date = sdf.format(day.getDate());

        // A missing key reads as false, so a null Boolean is never unboxed. Keys must be in the
        // server date format used above.
        Boolean imported = hashMapImportedDates.get(date) == null ? false : hashMapImportedDates.get(date);

        Boolean standard = hashMapStandardDates.get(date) == null ? false : hashMapStandardDates.get(date);

        // Only an imported day without a standard entry gets a dot. Imported true with standard
        // missing gives true, imported and standard both true gives false, and a missing imported
        // entry also gives false.
        return imported && !standard;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The dot radius is 3 dp converted to pixels for this context, so it keeps the same
        // physical size on any screen density.
        float radius = GenericUtils.getPixelFromDip(context, 3);
        view.addSpan(new DotSpan(radius, ContextCompat.getColor(context, R.color.colorBlueDotGestgare)));
    }
}
