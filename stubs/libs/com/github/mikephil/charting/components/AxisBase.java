// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis: its range (fixed by the caller or taken from the data) and how its labels are made. */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean centerAxisLabels = false;
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private boolean showSpecificLabelPositions = false;
    private float[] specificLabelPositions = new float[0];
    private Float customMinimum;
    private Float customMaximum;
    protected float axisMinimum = 0f;
    protected float axisMaximum = 0f;

    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public void setCenterAxisLabels(boolean enabled) { centerAxisLabels = enabled; }
    public void setGranularity(float granularity) { this.granularity = granularity; }

    /** The number of labels; force puts exactly that many, evenly spaced. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    /** Labels only at the positions given with setSpecificLabelPositions. */
    public void setShowSpecificLabelPositions(boolean enabled) { showSpecificLabelPositions = enabled; }
    public void setSpecificLabelPositions(float[] positions) { specificLabelPositions = positions; }

    public void setAxisMinimum(float min) {
        customMinimum = min;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = max;
        axisMaximum = max;
    }

    public float getAxisMinimum() { return axisMinimum; }
    public float getAxisMaximum() { return axisMaximum; }

    /** Sets the range from the data, except the ends the caller fixed. */
    public void calculate(float dataMin, float dataMax) {
        axisMinimum = customMinimum != null ? customMinimum : dataMin;
        axisMaximum = customMaximum != null ? customMaximum : dataMax;
        if (axisMaximum == axisMinimum) {
            axisMaximum += 1f;
            axisMinimum -= 1f;
        }
    }

    boolean hasCustomMaximum() { return customMaximum != null; }
}
