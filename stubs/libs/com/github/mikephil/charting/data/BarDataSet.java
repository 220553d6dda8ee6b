// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private int barShadowColor = 0xFFD7D7D7;

    public BarDataSet(List<BarEntry> values, String label) { super(values, label); }
    public void setBarShadowColor(int color) { barShadowColor = color; }
    @Override public int getBarShadowColor() { return barShadowColor; }
}
