// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.data;

/** A slice; its value is the y. */
public class PieEntry extends Entry {

    public PieEntry(float value) { super(0f, value); }

}
