// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Makes the label of an axis value. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
