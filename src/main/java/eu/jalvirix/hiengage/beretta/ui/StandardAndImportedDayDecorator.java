package eu.jalvirix.hiengage.beretta.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.HashMap;

/**
 * Marks the days that have both standard and imported sessions with two dots side by side: the
 * standard color on the left and the imported color on the right, the two colors the single-kind
 * decorators use. Both maps belong to the caller and are read on every check, not copied.
 */
public class StandardAndImportedDayDecorator implements DayViewDecorator {

    private HashMap<String, Boolean> hashMapStandardDates;
    private HashMap<String, Boolean> hashMapImportedDates;
    private Context context;

    public StandardAndImportedDayDecorator(Context context, HashMap<String, Boolean> hashMapStandardDates, HashMap<String, Boolean> hashMapImportedDates) {
        this.hashMapStandardDates = hashMapStandardDates;
        this.hashMapImportedDates = hashMapImportedDates;
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        String date = GenericUtils.server_date_format.format(day.getDate());
        boolean standard = Boolean.TRUE.equals(hashMapStandardDates.get(date));
        boolean imported = Boolean.TRUE.equals(hashMapImportedDates.get(date));
        return standard && imported;
    }

    @Override
    public void decorate(DayViewFacade view) {
        float radius = GenericUtils.getPixelFromDip(context, 3);
        view.addSpan(new TwoDotsSpan(radius,
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorBlueDotGestgare)));
    }

    /**
     * Two dots under the day number, drawn the way a single DotSpan is but one diameter apart.
     */
    private static class TwoDotsSpan implements LineBackgroundSpan {

        private final float radius;
        private final int leftColor;
        private final int rightColor;

        TwoDotsSpan(float radius, int leftColor, int rightColor) {
            this.radius = radius;
            this.leftColor = leftColor;
            this.rightColor = rightColor;
        }

        @Override
        public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top,
                                   int baseline, int bottom, CharSequence charSequence,
                                   int start, int end, int lineNum) {
            int oldColor = paint.getColor();
            float centerX = (left + right) / 2f;
            float centerY = bottom + radius;
            paint.setColor(leftColor);
            canvas.drawCircle(centerX - radius * 1.5f, centerY, radius, paint);
            paint.setColor(rightColor);
            canvas.drawCircle(centerX + radius * 1.5f, centerY, radius, paint);
            paint.setColor(oldColor);
        }
    }
}
