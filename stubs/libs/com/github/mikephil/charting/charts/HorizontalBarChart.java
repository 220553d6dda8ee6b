// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;

/** A bar chart whose bars run from left to right. */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) { this(context, null); }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRenderer(new HorizontalBarChartRenderer(this, mAnimator, mViewPortHandler));
    }
}
