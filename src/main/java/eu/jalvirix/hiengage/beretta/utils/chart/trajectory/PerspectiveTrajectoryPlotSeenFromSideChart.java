/*
 * Plots a clay's path and its hit and miss percentiles seen from the side, with distance ahead
 * running across and height running up. setupPlot, run from the base constructor, fixes the axes
 * and shows an empty plot. drawPerformanceAssistance then swaps in the data that
 * buildPerformanceData assembles through a projection onto x and y.
 */
package eu.jalvirix.hiengage.beretta.utils.chart.trajectory;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryPerformance;

/**
 * The clay's path and the performance percentiles seen from the side: the distance in front of
 * the shooter (x) runs left to right, 0 to 60 metres, and the height (y) bottom to top from the
 * ground.
 */
public class PerspectiveTrajectoryPlotSeenFromSideChart extends AbstractTrajectoryChart {

    private static final float MAX_DISTANCE = 60f;

    /**
     * setupPlot runs inside super, before any instance field of this class is assigned, which is
     * why it only uses the static limit.
     */
    public PerspectiveTrajectoryPlotSeenFromSideChart(LineChart lineChart) {
        super(lineChart);
    }

    @Override
    protected void setupPlot() {
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDrawGridBackground(false);

        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        lineChart.getAxisRight().setEnabled(false);

        lineChart.getXAxis().setAxisMinimum(0f);
        lineChart.getXAxis().setAxisMaximum(MAX_DISTANCE);
        lineChart.getXAxis().setValueFormatter((value, axis) -> (int) value + "m");

        // Only the floor is fixed; the top of the height axis follows the data.
        lineChart.getAxisLeft().setAxisMinimum(0f);
        lineChart.getAxisLeft().setValueFormatter((value, axis) -> (int) value + "m");

        lineChart.setData(new LineData());
        lineChart.invalidate();
    }

    public void drawPerformanceAssistance(TrajectoryPerformance trajectoryPerformance) {
        // A point lacking x or y projects to null and is left out of both the path and the
        // percentiles.
        LineData data = buildPerformanceData(trajectoryPerformance, (point, label) ->
                point.x == null || point.y == null ? null
                        : new Entry(point.x.floatValue(), point.y.floatValue(), label));
        lineChart.setData(data);
        lineChart.invalidate();
    }
}
