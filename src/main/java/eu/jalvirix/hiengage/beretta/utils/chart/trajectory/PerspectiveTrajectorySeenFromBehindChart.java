package eu.jalvirix.hiengage.beretta.utils.chart.trajectory;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.network.trajectories.Trajectories;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * Clay paths as the shooter sees them, from behind: the sideways offset (z) runs left to right,
 * -40 to 40 metres, and the height (y) bottom to top from the ground.
 */
public class PerspectiveTrajectorySeenFromBehindChart extends AbstractTrajectoryChart {

    private static final float MAX_SIDE = 40f;

    public PerspectiveTrajectorySeenFromBehindChart(LineChart lineChart) {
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

        lineChart.getXAxis().setAxisMinimum(-MAX_SIDE);
        lineChart.getXAxis().setAxisMaximum(MAX_SIDE);
        // Both sides are labelled as positive distances.
        lineChart.getXAxis().setValueFormatter((value, axis) -> Math.abs((int) value) + "m");

        lineChart.getAxisLeft().setAxisMinimum(0f);
        lineChart.getAxisLeft().setValueFormatter((value, axis) -> (int) value + "m");

        lineChart.setData(new LineData());
        lineChart.invalidate();
    }

    /**
     * Draws one clay path, replacing what the chart showed.
     */
    public void plotTrajectoryLineChart(Trajectories trajectory) {
        LineData data = new LineData();
        List<Entry> entries = toEntries(trajectory);
        if (!entries.isEmpty()) {
            data.addDataSet(addSolidLine(entries, ContextCompat.getColor(lineChart.getContext(), R.color.colorPrimary)));
        }
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * Draws several clay paths together, replacing what the chart showed: red for those marked
     * lost (isLost), green for the others.
     */
    public void plotTrajectories(List<Trajectories> trajectories) {
        LineData data = new LineData();
        if (trajectories != null) {
            for (Trajectories trajectory : trajectories) {
                List<Entry> entries = toEntries(trajectory);
                if (entries.isEmpty()) {
                    continue;
                }
                int color = ContextCompat.getColor(lineChart.getContext(),
                        trajectory.isLost ? R.color.colorRedPA : R.color.colorGreenPA);
                data.addDataSet(addSolidLine(entries, color));
            }
        }
        lineChart.setData(data);
        lineChart.invalidate();
    }

    private List<Entry> toEntries(Trajectories trajectory) {
        List<Entry> entries = new ArrayList<>();
        for (TrajectoryCoordinate point : pointsInTimeOrder(trajectory)) {
            if (point.z != null && point.y != null) {
                entries.add(new Entry(point.z.floatValue(), point.y.floatValue()));
            }
        }
        return sortedByX(entries);
    }
}
