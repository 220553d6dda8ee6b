// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** The renderer of a horizontal bar chart; subclasses draw a data set in drawDataSet. */
public class HorizontalBarChartRenderer extends DataRenderer {

    protected final BarDataProvider mChart;
    protected final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /** Draws nothing here: the stand-in charts draw a placeholder instead of their data. */
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) { }
}
