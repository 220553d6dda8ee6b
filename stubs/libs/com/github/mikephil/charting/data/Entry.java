// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One point: an x and a y value, with an optional icon and an optional object the caller attaches. */
public class Entry {

    private float x;
    private float y;
    private Object data;
    private Drawable icon;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public Entry(float x, float y, Drawable icon) {
        this(x, y);
        this.icon = icon;
    }

    public Entry(float x, float y, Drawable icon, Object data) {
        this(x, y, data);
        this.icon = icon;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    void setY(float y) { this.y = y; }
    public Object getData() { return data; }
    public void setIcon(Drawable icon) { this.icon = icon; }
}
