package eu.jalvirix.hiengage.beretta.utils.chart.trajectory;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryPerformance;

/**
 * The clay's path and the performance percentiles seen from above, with the shooter on the left:
 * the distance in front of the shooter (x) runs left to right, 0 to 60 metres, and the sideways
 * offset (z) runs bottom to top, -30 to 30 metres.
 */
public class PerspectiveTrajectoryPlotSeenFromAboveShooterLeftChart extends AbstractTrajectoryChart {

    private static final float MAX_DISTANCE = 60f;
    private static final float MAX_SIDE = 30f;

    public PerspectiveTrajectoryPlotSeenFromAboveShooterLeftChart(LineChart lineChart) {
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

        lineChart.getAxisLeft().setAxisMinimum(-MAX_SIDE);
        lineChart.getAxisLeft().setAxisMaximum(MAX_SIDE);
        // Both sides of the shooter's line are labelled as positive distances.
        lineChart.getAxisLeft().setValueFormatter((value, axis) -> Math.abs((int) value) + "m");

        lineChart.setData(new LineData());
        lineChart.invalidate();
    }

    public void drawPerformanceAssistance(TrajectoryPerformance trajectoryPerformance) {
        LineData data = buildPerformanceData(trajectoryPerformance, (point, label) ->
                point.x == null || point.z == null ? null
                        : new Entry(point.x.floatValue(), point.z.floatValue(), label));
        lineChart.setData(data);
        lineChart.invalidate();
    }
}
