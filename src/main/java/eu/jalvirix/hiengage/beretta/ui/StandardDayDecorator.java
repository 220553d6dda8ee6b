package eu.jalvirix.hiengage.beretta.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.HashMap;

/**
 * Dots the days that have standard sessions and no imported ones, in the primary color. The days
 * with both kinds are left to StandardAndImportedDayDecorator and the imported-only days to
 * ImportedDayDecorator. Both maps belong to the caller and are read on every check, not copied.
 */
public class StandardDayDecorator implements DayViewDecorator {

    private HashMap<String, Boolean> hashMapStandardDates;
    private HashMap<String, Boolean> hashMapImportedDates;
    private Context context;

    public StandardDayDecorator(Context context, HashMap<String, Boolean> hashMapStandardDates, HashMap<String, Boolean> hashMapImportedDates) {
        this.hashMapStandardDates = hashMapStandardDates;
        this.hashMapImportedDates = hashMapImportedDates;
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Keys are written with the shared server_date_format, as ImportedDayDecorator reads them.
        String date = GenericUtils.server_date_format.format(day.getDate());
        boolean standard = Boolean.TRUE.equals(hashMapStandardDates.get(date));
        boolean imported = Boolean.TRUE.equals(hashMapImportedDates.get(date));
        return standard && !imported;
    }

    @Override
    public void decorate(DayViewFacade view) {
        float radius = GenericUtils.getPixelFromDip(context, 3);
        view.addSpan(new DotSpan(radius, ContextCompat.getColor(context, R.color.colorPrimary)));
    }
}
