// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {

    private boolean drawBarShadow = false;
    private boolean drawValueAboveBar = true;
    private boolean fitBars = false;
    private boolean highlightFullBarEnabled = false;

    public BarChart(Context context) { this(context, null); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    @Override public BarData getBarData() { return mData; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    @Override public boolean isDrawBarShadowEnabled() { return drawBarShadow; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }

    /** Widens the x range by half a bar on each side, so the first and last bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        notifyDataSetChanged();
    }

    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBarEnabled = enabled; }

    @Override
    protected float getXPadding() {
        return fitBars ? mData.getBarWidth() / 2f : 0f;
    }
}
