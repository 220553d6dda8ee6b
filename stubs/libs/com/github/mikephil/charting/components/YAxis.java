// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Which y axis a data set is drawn against. */
    public enum AxisDependency { LEFT, RIGHT }

    private boolean drawZeroLine = false;
    private boolean inverted = false;
    /** Room left above the highest value, in percent of the range. */
    private float spaceTop = 10f;

    public void setDrawZeroLine(boolean enabled) { drawZeroLine = enabled; }
    public void setInverted(boolean enabled) { inverted = enabled; }
    public boolean isInverted() { return inverted; }
    public void setSpaceTop(float percent) { spaceTop = percent; }

    @Override
    public void calculate(float dataMin, float dataMax) {
        super.calculate(dataMin, dataMax);
        if (!hasCustomMaximum()) {
            axisMaximum += (axisMaximum - axisMinimum) * spaceTop / 100f;
        }
    }
}
