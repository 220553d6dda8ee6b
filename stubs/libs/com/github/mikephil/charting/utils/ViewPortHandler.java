// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The area of the chart view where the data goes: the view minus its offsets. */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public void setChartDimens(float width, float height, float offsetTop, float offsetBottom) {
        contentRect.set(0f, offsetTop, width, height - offsetBottom);
    }

    public RectF getContentRect() { return contentRect; }
}
