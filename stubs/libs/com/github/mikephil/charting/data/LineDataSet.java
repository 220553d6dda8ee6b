// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.data;

import java.util.List;

/** Points joined by a line; holds how the line and its circles are to be shown. */
public class LineDataSet extends DataSet<Entry> {

    private float lineWidth = 1f;
    private float[] dash;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private int circleColor = 0xFF8CEAFF;
    private float circleRadius = 4f;
    private boolean drawHighlightIndicators = true;

    public LineDataSet(List<Entry> values, String label) { super(values, label); }
    public void setLineWidth(float width) { lineWidth = width; }

    /** Dashes of lineLength with spaceLength gaps, starting at phase. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    public void setCircleColor(int color) { circleColor = color; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setDrawHighlightIndicators(boolean enabled) { drawHighlightIndicators = enabled; }
}
