package eu.jalvirix.hiengage.beretta.utils.chart.trajectory;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.network.trajectories.Trajectories;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryCoordinate;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryPerformance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the trajectory plots. It keeps the LineChart, lets the subclass set up the empty plot
 * (setupPlot, called from this constructor) and builds the kinds of data set the plots are made
 * of: dashed lines, invisible points that only carry a label, and icons.
 * <p>
 * Trajectory coordinates are in metres from the shooter: x forward, z to the side and y up, the
 * way SeriesDetailTrajectoryChart plots them seen from above (z across, x ahead).
 */
public abstract class AbstractTrajectoryChart {

    /**
     * Metres cut from the bottom of the plots seen from above, where no clay is shot at: arcs are
     * drawn shifted down by this much and the axis labels add it back. A shot farther than this
     * plus the 40 metres of the plot lies outside it.
     */
    public static final float TRAJECTORY_PLOT_OFFSET = 15f;

    /**
     * Seconds of flight drawn by default, the value kept when the server sends no time limit.
     */
    public static final float DURATION_LIMIT = 2.7f;

    protected final LineChart lineChart;

    public AbstractTrajectoryChart(LineChart lineChart) {
        this.lineChart = lineChart;
        lineChart.setNoDataText("");
        setupPlot();
    }

    /**
     * Sets up axes, legend and gestures, and draws what the plot shows before any data.
     */
    protected abstract void setupPlot();

    /**
     * A dashed line through the points in the given color, without dots or values.
     */
    protected LineDataSet addColoredDashedLine(List<Entry> entries, int color) {
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(color);
        dataSet.setLineWidth(1f);
        dataSet.enableDashedLine(10f, 5f, 0f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setHighlightEnabled(false);
        return dataSet;
    }

    /**
     * Points that draw nothing but the text each entry carries as data, e.g. the distance label of
     * an arc.
     */
    protected LineDataSet addTransparentPoints(List<Entry> entries) {
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(Color.TRANSPARENT);
        dataSet.setLineWidth(0f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(9f);
        dataSet.setValueTextColor(ContextCompat.getColor(lineChart.getContext(), R.color.colorDarkGray));
        dataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) ->
                entry.getData() != null ? entry.getData().toString() : "");
        dataSet.setHighlightEnabled(false);
        return dataSet;
    }

    /**
     * Each entry drawn as its own icon, with no line between them.
     */
    protected LineDataSet addIcons(List<Entry> entries) {
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(Color.TRANSPARENT);
        dataSet.setLineWidth(0f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(true);
        return dataSet;
    }

    /**
     * Whether the point, seen from above, lies within radius metres of the shooter. A missing
     * coordinate is outside.
     */
    protected boolean isPointInsideCircle(Number z, Number x, float radius) {
        if (z == null || x == null) {
            return false;
        }
        double distance = Math.sqrt(Math.pow(z.doubleValue(), 2) + Math.pow(x.doubleValue(), 2));
        return distance <= radius;
    }

    /**
     * Metres from the shooter to the point seen from above, rounded to the nearest metre.
     */
    protected int computeDistance(TrajectoryCoordinate coordinate) {
        double x = coordinate.x != null ? coordinate.x.doubleValue() : 0;
        double z = coordinate.z != null ? coordinate.z.doubleValue() : 0;
        return (int) Math.round(Math.sqrt(x * x + z * z));
    }

    /**
     * A solid line through the points, for a clay's path.
     */
    protected LineDataSet addSolidLine(List<Entry> entries, int color) {
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(color);
        dataSet.setLineWidth(2f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setHighlightEnabled(false);
        return dataSet;
    }

    /**
     * Filled dots in the given color, each with the text its entry carries as data written above
     * it.
     */
    protected LineDataSet addLabelledPoints(List<Entry> entries, int color) {
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(Color.TRANSPARENT);
        dataSet.setLineWidth(0f);
        dataSet.setDrawCircles(true);
        dataSet.setCircleColor(color);
        dataSet.setCircleRadius(4f);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(9f);
        dataSet.setValueTextColor(color);
        dataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) ->
                entry.getData() != null ? entry.getData().toString() : "");
        dataSet.setHighlightEnabled(false);
        return dataSet;
    }

    /**
     * The points of a trajectory in flight order. The map is keyed by the time in seconds written
     * as text ("0.00", "0.01", ...); keys that are not numbers and empty points are left out.
     */
    protected List<TrajectoryCoordinate> pointsInTimeOrder(Trajectories trajectories) {
        List<TrajectoryCoordinate> points = new ArrayList<>();
        if (trajectories == null || trajectories.trajectory == null) {
            return points;
        }
        TreeMap<Float, TrajectoryCoordinate> byTime = new TreeMap<>();
        for (Map.Entry<String, TrajectoryCoordinate> entry : trajectories.trajectory.entrySet()) {
            try {
                if (entry.getValue() != null) {
                    byTime.put(Float.parseFloat(entry.getKey()), entry.getValue());
                }
            } catch (NumberFormatException e) {
                // not a time key
            }
        }
        points.addAll(byTime.values());
        return points;
    }

    /**
     * Line charts need their entries in increasing x order.
     */
    protected static List<Entry> sortedByX(List<Entry> entries) {
        Collections.sort(entries, (first, second) -> Float.compare(first.getX(), second.getX()));
        return entries;
    }

    /**
     * The data of a performance plot: the clay's path as a dashed line, then the points where a
     * quarter, half and three quarters of the hits (green) and of the misses (red) were shot,
     * each labelled with its percentile. Percentiles that are missing (the universal trench
     * screen clears them all) are not drawn, and the path alone remains.
     */
    protected LineData buildPerformanceData(TrajectoryPerformance performance, Projection projection) {
        LineData data = new LineData();
        if (performance == null) {
            return data;
        }

        List<Entry> path = new ArrayList<>();
        for (TrajectoryCoordinate point : pointsInTimeOrder(performance.getTrajectory())) {
            Entry entry = projection.project(point, null);
            if (entry != null) {
                path.add(entry);
            }
        }
        if (path.size() > 1) {
            data.addDataSet(addColoredDashedLine(sortedByX(path),
                    ContextCompat.getColor(lineChart.getContext(), R.color.colorDarkGray)));
        }

        List<Entry> hits = percentileEntries(projection, performance.getHit_25_percentile(),
                performance.getHit_50_percentile(), performance.getHit_75_percentile());
        if (!hits.isEmpty()) {
            data.addDataSet(addLabelledPoints(sortedByX(hits),
                    ContextCompat.getColor(lineChart.getContext(), R.color.colorGreenPA)));
        }

        List<Entry> misses = percentileEntries(projection, performance.getMissed_25_percentile(),
                performance.getMissed_50_percentile(), performance.getMissed_75_percentile());
        if (!misses.isEmpty()) {
            data.addDataSet(addLabelledPoints(sortedByX(misses),
                    ContextCompat.getColor(lineChart.getContext(), R.color.colorRedPA)));
        }
        return data;
    }

    private static List<Entry> percentileEntries(Projection projection, TrajectoryCoordinate p25,
                                                 TrajectoryCoordinate p50, TrajectoryCoordinate p75) {
        List<Entry> entries = new ArrayList<>();
        TrajectoryCoordinate[] points = {p25, p50, p75};
        String[] labels = {"25%", "50%", "75%"};
        for (int i = 0; i < points.length; i++) {
            if (points[i] != null) {
                Entry entry = projection.project(points[i], labels[i]);
                if (entry != null) {
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    /**
     * Turns a trajectory point into a chart entry carrying the given data, or null when the point
     * lacks a coordinate the plot needs.
     */
    protected interface Projection {
        Entry project(TrajectoryCoordinate point, Object data);
    }
}
