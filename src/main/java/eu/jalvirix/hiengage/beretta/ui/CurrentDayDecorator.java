package eu.jalvirix.hiengage.beretta.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.Date;

/**
 * Writes today's number in bold and in the primary color. Today is taken at each check, so a
 * calendar left open over midnight moves the mark on the next invalidateDecorators.
 */
public class CurrentDayDecorator implements DayViewDecorator {

    private Context context;

    public CurrentDayDecorator(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return GenericUtils.equalsDateByDayMonthYear(day.getDate(), new Date());
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)));
    }
}
