/*
 * Draws a top-down trajectory plot on an MPAndroidChart LineChart. The background is a fixed set
 * of dashed half-circle arcs with numeric labels. When drawShotStats is called, it adds a dashed
 * line across the recorded flight path and plus-sign icons for shot points. The constructor stores
 * the tap flag and applies it to the chart, and setupPlot configures the axes and draws the empty
 * background. drawShotStats replaces the chart's whole LineData, so the arcs and labels are
 * rebuilt before the shot data sets are added; arc and label y values are shifted down by
 * TRAJECTORY_PLOT_OFFSET, and both y-axis formatters add it back.
 */
package eu.jalvirix.hiengage.beretta.utils.chart.trajectory;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import eu.jalvirix.hiengage.beretta.CustomMarkerView;
import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryCoordinate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SeriesDetailTrajectoryChart extends AbstractTrajectoryChart {
    /**
     * Applied to the chart's highlight-per-tap setting, which takes a primitive boolean, so a null
     * argument fails when it is unboxed.
     */
    private final Boolean enableTap;

    public SeriesDetailTrajectoryChart(LineChart lineChart, Boolean enableTap) {
        super(lineChart);
        this.enableTap = enableTap;
        // Must follow the assignment above, because additionalSetup reads enableTap, which is
        // still null before that line.
        additionalSetup();
    }

    /**
     * Fixes the view to x from -40 to 40 and y from 0 to 40 in plotted units, with zooming off and
     * dragging on. It then draws only the background arcs and labels, with no shot data.
     */
    @Override protected void setupPlot() {
        lineChart.getDescription().setEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);

        lineChart.getXAxis().setDrawAxisLine(true);

        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);

        lineChart.getXAxis().setAxisMinimum(-40);
        lineChart.getXAxis().setAxisMaximum(40);
        // Labels distance from the centre line without its sign, so -30 and 30 both read as 30.
        lineChart.getXAxis().setValueFormatter((value, axis) -> String.valueOf(Math.abs((int) value)));

        // Adds the offset back so the axes show unshifted values, and the int cast truncates
        // toward zero.
        IAxisValueFormatter yAxisFormatter = (value, axis) -> String.valueOf((int) (value + TRAJECTORY_PLOT_OFFSET));

        lineChart.getAxisRight().setValueFormatter(yAxisFormatter);
        lineChart.getAxisLeft().setValueFormatter(yAxisFormatter);

        lineChart.getAxisRight().setAxisMinimum(0);
        lineChart.getAxisRight().setAxisMaximum(40);
        lineChart.getAxisLeft().setAxisMinimum(0);
        lineChart.getAxisLeft().setAxisMaximum(40);

        // MPAndroidChart draws values and icons only while the visible entry count stays below
        // this limit, so it is raised to keep labels and icons visible.
        lineChart.setMaxVisibleValueCount(1000);

        LineData chartData = new LineData();

        // Radii and label entries are kept in matching order, and each label point lies on its own
        // arc inside the x window. For radius 55, x -36.7 gives sqrt(3025 - 1346.89) ≈ 41, which
        // is that label's y before the offset.
        List<Float> circleRadiusList = new ArrayList<>();
        List<Entry> labels = new ArrayList<>();

        circleRadiusList.add((float) 55);
        labels.add(new Entry(-36.7f, 41 - TRAJECTORY_PLOT_OFFSET, "55"));
        circleRadiusList.add((float) 50);
        labels.add(new Entry(-33.5f, 37.2f - TRAJECTORY_PLOT_OFFSET, "50"));
        circleRadiusList.add((float) 45);
        labels.add(new Entry(-30.3f, 33.3f - TRAJECTORY_PLOT_OFFSET, "45"));
        circleRadiusList.add((float) 40);
        labels.add(new Entry(-27.1f, 29.5f - TRAJECTORY_PLOT_OFFSET, "40"));
        circleRadiusList.add((float) 35);
        labels.add(new Entry(-23.8f, 25.6f - TRAJECTORY_PLOT_OFFSET, "35"));
        circleRadiusList.add((float) 30);
        labels.add(new Entry(-20.6f, 21.8f - TRAJECTORY_PLOT_OFFSET, "30"));
        circleRadiusList.add((float) 25);
        labels.add(new Entry(-17.4f, 17.9f - TRAJECTORY_PLOT_OFFSET, "25"));

        for (Float circleRadius : circleRadiusList) {
            chartData.addDataSet(drawTopHalfCircle(circleRadius));
        }

        // The label entries go into one set after the arcs, and each entry's data holds its radius
        // text.
        chartData.addDataSet(addTransparentPoints(labels));

        lineChart.setData(chartData);
        lineChart.invalidate();
    }

    private void additionalSetup() {
        lineChart.setHighlightPerTapEnabled(enableTap);
    }

    /**
     * Samples the upper half of a circle centred at the origin at whole-number x steps from
     * -radius to radius. Only x within the -40..40 window is kept, and the samples are returned as
     * a dark-gray dashed set. For radius 25 at x 7, y is sqrt(625 - 49) = 24 before the offset is
     * subtracted; for radius 55 the kept samples start at x -40 with y ≈ 37.75.
     */
    private LineDataSet drawTopHalfCircle(float radius) {
        List<Entry> coordinateList = new ArrayList<>();
        // For these whole-number radii, starting at -radius and adding 1 stays on exact whole
        // numbers, so x² never exceeds radius² under the square root.
        for (float currentX = -radius; currentX <= radius; currentX += 1) {
            if (currentX >= -40 && currentX <= 40) {
                float positiveY = (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(currentX, 2));
                if(positiveY >= -20)
                    coordinateList.add(new Entry(currentX, positiveY - TRAJECTORY_PLOT_OFFSET));
            }
        }
        return addColoredDashedLine(coordinateList,
                ContextCompat.getColor(lineChart.getContext(), R.color.colorDarkGray));
    }

    /**
     * Rebuilds the chart from the background arcs and labels, an optional dashed trajectory line,
     * and icon sets for plotPointsBest and plotPoints; each icon set is skipped when its list is
     * null. Only the icon sets allow highlighting, so a tap selects a shot point and the marker
     * view shows it. trajectoryCoordinateMap must not be null, because its size is read.
     */
    public void drawShotStats(List<TrajectoryCoordinate> plotPointsBest,
                              List<TrajectoryCoordinate> plotPoints,
                              Map<String, TrajectoryCoordinate> trajectoryCoordinateMap) {
        LineData chartData = new LineData();

        List<Float> circleRadiusList = new ArrayList<>();
        List<Entry> labels = new ArrayList<>();

        circleRadiusList.add((float) 55);
        labels.add(new Entry(-36.7f, 41 - TRAJECTORY_PLOT_OFFSET, "55"));
        circleRadiusList.add((float) 50);
        labels.add(new Entry(-33.5f, 37.2f - TRAJECTORY_PLOT_OFFSET, "50"));
        circleRadiusList.add((float) 45);
        labels.add(new Entry(-30.3f, 33.3f - TRAJECTORY_PLOT_OFFSET, "45"));
        circleRadiusList.add((float) 40);
        labels.add(new Entry(-27.1f, 29.5f - TRAJECTORY_PLOT_OFFSET, "40"));
        circleRadiusList.add((float) 35);
        labels.add(new Entry(-23.8f, 25.6f - TRAJECTORY_PLOT_OFFSET, "35"));
        circleRadiusList.add((float) 30);
        labels.add(new Entry(-20.6f, 21.8f - TRAJECTORY_PLOT_OFFSET, "30"));
        circleRadiusList.add((float) 25);
        labels.add(new Entry(-17.4f, 17.9f - TRAJECTORY_PLOT_OFFSET, "25"));

        // Highlighting is turned off on the background sets so that taps cannot select arc samples
        // or labels.
        for (Float circleRadius : circleRadiusList) {
            LineDataSet circleSet = drawTopHalfCircle(circleRadius);
            circleSet.setHighlightEnabled(false);
            circleSet.setDrawHighlightIndicators(false);
            chartData.addDataSet(circleSet);
        }

        LineDataSet transparentPoints = addTransparentPoints(labels);
        transparentPoints.setHighlightEnabled(false);
        transparentPoints.setDrawHighlightIndicators(false);
        chartData.addDataSet(transparentPoints);

        LineDataSet whiteLines = addTrajectorySeenFromAboveShooterBottom(trajectoryCoordinateMap,
                ContextCompat.getColor(lineChart.getContext(), R.color.colorBlack));
        // No trajectory line when the map holds fewer than two points
        if (whiteLines != null) {
            whiteLines.setHighlightEnabled(false);
            whiteLines.setDrawHighlightIndicators(false);
            chartData.addDataSet(whiteLines);
        }

        // plotPointsBest are drawn with ic_plus and plotPoints with ic_plus_red.
        Drawable plusRedDrawable = ContextCompat.getDrawable(lineChart.getContext(), R.drawable.ic_plus_red);
        Drawable plusDrawable = ContextCompat.getDrawable(lineChart.getContext(), R.drawable.ic_plus);

        if (plotPointsBest != null) {
            LineDataSet greenPlus = addIconsFromAboveShooterBottom(plotPointsBest, plusDrawable);
            greenPlus.setHighlightEnabled(true);
            greenPlus.setDrawHighlightIndicators(true);
            chartData.addDataSet(greenPlus);
        }

        if (plotPoints != null) {
            LineDataSet redPlus = addIconsFromAboveShooterBottom(plotPoints, plusRedDrawable);
            redPlus.setHighlightEnabled(true);
            redPlus.setDrawHighlightIndicators(true);
            chartData.addDataSet(redPlus);
        }

        lineChart.setTouchEnabled(true);
        // A new marker view is attached on every call, replacing the previous one.
        CustomMarkerView mv = new CustomMarkerView(lineChart.getContext(), R.layout.custom_marker_view_layout);
        lineChart.setMarkerView(mv);

        lineChart.setData(chartData);
        lineChart.invalidate();
    }

    /**
     * Builds a dashed line joining the first and last samples that fall inside a circle of radius
     * TRAJECTORY_PLOT_OFFSET + 40. It uses z as the horizontal and x as the vertical coordinate,
     * without the offset subtraction applied to the arcs. Returns null when the map has fewer than
     * two entries.
     */
    private LineDataSet addTrajectorySeenFromAboveShooterBottom(Map<String,
                                                                TrajectoryCoordinate> trajectoryCoordinateMap,
                                                                Integer whiteLine) {

        if(trajectoryCoordinateMap.size() < 2)
            return null;

        List<Entry> trajectoryPoints = new ArrayList<>();

        // Keys are read in 0.01 s steps from zero, up to the map's size. With 150 entries this
        // reads keys 0.00 through 1.49, or fewer if DURATION_LIMIT is reached first.
        float plotStartValue = 0.01f * trajectoryCoordinateMap.size();

        TrajectoryCoordinate previousTrajectoryPoint = null;

        int counter = 0;
        while (true) {
            float currentTime = counter / 100f;
            if (!(currentTime < plotStartValue && currentTime < DURATION_LIMIT))
                break;

            // Formats with two decimals in Locale.ENGLISH, so keys use a dot and float error is
            // rounded away; for example, 29/100f prints as 0.29.
            String timeString = String.format(Locale.ENGLISH, "%.2f", currentTime);
            TrajectoryCoordinate trajectoryCoordinate = trajectoryCoordinateMap.get(timeString);

            boolean insideCircle = false;
            if(trajectoryCoordinate != null)
                insideCircle = isPointInsideCircle(trajectoryCoordinate.z, trajectoryCoordinate.x,
                                             TRAJECTORY_PLOT_OFFSET + 40);

            // Only the first inside point is added here, and later inside points just update
            // previousTrajectoryPoint. Missing keys and points outside the circle are skipped
            // without ending the scan.
            if (trajectoryCoordinate != null  && insideCircle) {
                if (trajectoryPoints.size() == 0)
                    trajectoryPoints.add(new Entry(trajectoryCoordinate.z.floatValue(),
                            trajectoryCoordinate.x.floatValue()));

                previousTrajectoryPoint = trajectoryCoordinate;
            }

            counter++;
        }

        // Appends the last inside point as the line's end. With one inside point the line holds
        // that point twice, and with none the list passed on is empty.
        if(previousTrajectoryPoint != null)
            trajectoryPoints.add(new Entry(previousTrajectoryPoint.z.floatValue(),
                    previousTrajectoryPoint.x.floatValue()));

        return addColoredDashedLine(trajectoryPoints, whiteLine);
    }

    /**
     * Turns each point that passes the same radius check into an icon entry at (z, x), whose data
     * is the computed distance followed by "m". Points outside the circle are dropped, and the
     * list must not be null.
     */
    private LineDataSet addIconsFromAboveShooterBottom(List<TrajectoryCoordinate> plotPointsBest,
                                                       Drawable plusIcon) {
        List<Entry> trajectoryPoints = new ArrayList<>();
        for (TrajectoryCoordinate point : plotPointsBest) {
            if(isPointInsideCircle(point.z, point.x, TRAJECTORY_PLOT_OFFSET + 40))
                trajectoryPoints.add(new Entry(point.z.floatValue(), point.x.floatValue(), plusIcon,
                        computeDistance(point) + "m"));
        }

        return addIcons(trajectoryPoints);
    }
}
