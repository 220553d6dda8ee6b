// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** A bar; a stacked bar holds its parts and its y is their sum. */
public class BarEntry extends Entry {

    private float[] yVals;

    public BarEntry(float x, float y) { super(x, y); }
    public BarEntry(float x, float y, Drawable icon) { super(x, y, icon); }

    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    private static float sum(float[] values) {
        float sum = 0f;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }

}
