// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

/**
 * A chart with an x axis and two y axes. It shows a window of the x range (at most
 * setVisibleXRangeMaximum wide), which moveViewToX and drags move.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Transformer leftTransformer = new Transformer(this, axisLeft);
    private final Transformer rightTransformer = new Transformer(this, axisRight);
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom = false;
    private boolean drawGridBackground = false;
    private boolean highlightPerDragEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float visibleXRangeMinimum = 0f;
    private float lowestVisibleX = -Float.MAX_VALUE;

    public BarLineChartBase(Context context) { this(context, null); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? leftTransformer : rightTransformer;
    }

    /** Room added on both sides of the x range (half a bar for bar charts that fit their bars). */
    protected float getXPadding() { return 0f; }

    @Override
    protected void calcMinMax() {
        xAxis.calculate(mData.getXMin() - getXPadding(), mData.getXMax() + getXPadding());
        calculate(axisLeft, YAxis.AxisDependency.LEFT);
        calculate(axisRight, YAxis.AxisDependency.RIGHT);
        lowestVisibleX = clampLowestVisibleX(lowestVisibleX);
    }

    /** A y axis takes the bounds of its own data sets, or of all of them when it has none. */
    private void calculate(YAxis axis, YAxis.AxisDependency dependency) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getAxisDependency() == dependency && set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
                max = Math.max(max, set.getYMax());
            }
        }
        if (min > max) {
            min = mData.getYMin();
            max = mData.getYMax();
        }
        axis.calculate(min, max);
    }

    public float getYChartMin() { return axisLeft.getAxisMinimum(); }
    public float getYChartMax() { return axisLeft.getAxisMaximum(); }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDragEnabled = enabled; }

    /** At most this much of the x range is shown at once. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        lowestVisibleX = clampLowestVisibleX(lowestVisibleX);
    }

    public void setVisibleXRangeMinimum(float range) { visibleXRangeMinimum = range; }

    /** The width of the x window shown. */
    public float getVisibleXRange() {
        return Math.min(visibleXRangeMaximum, xAxis.getAxisMaximum() - xAxis.getAxisMinimum());
    }

    public float getLowestVisibleX() { return lowestVisibleX; }
    public float getHighestVisibleX() { return Math.min(xAxis.getAxisMaximum(), lowestVisibleX + getVisibleXRange()); }

    /** Moves the window so that it starts at xValue (as far as the x range allows). */
    public void moveViewToX(float xValue) {
        lowestVisibleX = clampLowestVisibleX(xValue);
        invalidate();
    }

    private float clampLowestVisibleX(float x) {
        return Math.max(xAxis.getAxisMinimum(), Math.min(x, xAxis.getAxisMaximum() - getVisibleXRange()));
    }

    @Override
    public boolean translate(float distanceX) {
        RectF content = mViewPortHandler.getContentRect();
        if (!dragEnabled || content.width() <= 0
                || getVisibleXRange() >= xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) {
            return false;
        }
        lowestVisibleX = clampLowestVisibleX(lowestVisibleX + distanceX / content.width() * getVisibleXRange());
        invalidate();
        return true;
    }

    /** The entry whose x is nearest the touched x, among the data sets that can be highlighted. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF content = mViewPortHandler.getContentRect();
        if (content.width() <= 0) {
            return null;
        }
        float xValue = lowestVisibleX + (x - content.left) / content.width() * getVisibleXRange();
        Highlight nearest = null;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            for (int j = 0; set.isHighlightEnabled() && j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                if (Math.abs(entry.getX() - xValue) < distance) {
                    distance = Math.abs(entry.getX() - xValue);
                    nearest = new Highlight(entry.getX(), entry.getY(), i);
                }
            }
        }
        return nearest;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight highlight) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        return getTransformer(set.getAxisDependency()).getPixelForValues(highlight.getX(), highlight.getY());
    }
}
