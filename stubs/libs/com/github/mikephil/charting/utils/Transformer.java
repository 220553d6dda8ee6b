// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;

/** Turns values into pixels of a chart's content area, for one of its y axes. */
public class Transformer {

    private final BarLineChartBase<?> chart;
    private final YAxis axis;

    public Transformer(BarLineChartBase<?> chart, YAxis axis) {
        this.chart = chart;
        this.axis = axis;
    }

    /** The pixel, along the y-value direction, of a y value (0 at the start of that direction). */
    private float yFraction(float y) {
        float fraction = (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum());
        return axis.isInverted() ? 1f - fraction : fraction;
    }

    private float xFraction(float x) {
        return (x - chart.getLowestVisibleX()) / chart.getVisibleXRange();
    }

    /** The pixel position of a value pair in a vertical chart. */
    public MPPointF getPixelForValues(float x, float y) {
        RectF content = chart.getViewPortHandler().getContentRect();
        return new MPPointF(content.left + xFraction(x) * content.width(), content.bottom - yFraction(y) * content.height());
    }

    /**
     * For a horizontal bar chart: the rect holds y values in left/right and x values in top/bottom;
     * the y values (scaled by phaseY) run left to right, the x values top to bottom.
     */
    public void rectToPixelPhaseHorizontal(RectF rect, float phaseY) {
        RectF content = chart.getViewPortHandler().getContentRect();
        rect.set(content.left + yFraction(rect.left * phaseY) * content.width(),
                content.top + xFraction(rect.top) * content.height(),
                content.left + yFraction(rect.right * phaseY) * content.width(),
                content.top + xFraction(rect.bottom) * content.height());
    }
}
