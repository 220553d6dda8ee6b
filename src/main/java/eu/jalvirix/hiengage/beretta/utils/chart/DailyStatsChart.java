/*
 * Draws a per-day tally of clays on a CombinedChart: for each day, a bar with two stacked parts
 * and a hit-percentage line over the bars. The constructor sets up the axes once. updateData then
 * replaces the list of days, sorts it by date and rebuilds both data sets. The x-axis label
 * formatter reads the same days list to turn each bar's x position back into its day, so entry x
 * values must stay equal to list positions.
 */
package eu.jalvirix.hiengage.beretta.utils.chart;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.DailyStatsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The performance assistant's day-by-day chart: one bar per day, the hit clays (green) stacked
 * under the missed ones (red), counted on the left axis, and a line of the day's hit percentage on
 * the right axis (0 to 100). Days are shown oldest first, labelled day/month.
 */
public class DailyStatsChart {

    private final CombinedChart chart;
    /**
     * A sorted copy of the last days given, with null elements left out. The index of a day here
     * is the x value of its bar and of its rate point.
     */
    private final List<DailyStatsModel> days = new ArrayList<>();
    /**
     * Labels a day without padding on the month, so 5 March reads "05/3".
     */
    private final SimpleDateFormat dayAndMonthFormatter = new SimpleDateFormat("dd/M", Locale.getDefault());

    public DailyStatsChart(CombinedChart chart) {
        this.chart = chart;
        setupChart();
    }

    private void setupChart() {
        Context context = chart.getContext();
        // With an empty no-data text, a cleared chart shows nothing at all.
        chart.setNoDataText("");
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        // Bars are drawn first so the percentage line stays on top of them.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        // Fixed at 0 to 100 so the rate line keeps its scale whatever the day's counts are.
        rightAxis.setAxisMaximum(100f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray));
        // The cast truncates, so 87.9 is labelled "87%".
        rightAxis.setValueFormatter((value, axis) -> (int) value + "%");

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextSize(8);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray));
        // The value is the index of the day in the list shown; positions between days are blank.
        xAxis.setValueFormatter((value, axis) -> {
            // Only values within 0.01 of a day's index get a label. For example, 2.0 gives day 2,
            // while 2.5 rounds to 3 but is 0.5 away and stays blank. Indexes past either end and
            // days without a date are blank too.
            int index = Math.round(value);
            if (index < 0 || index >= days.size() || Math.abs(value - index) > 0.01f
                    || days.get(index).getDate() == null) {
                return "";
            }
            return dayAndMonthFormatter.format(days.get(index).getDate());
        });
    }

    /**
     * Replaces the days shown. A null or empty list empties the chart.
     */
    public void updateData(List<DailyStatsModel> dailyStats) {
        days.clear();
        if (dailyStats != null) {
            for (DailyStatsModel day : dailyStats) {
                if (day != null) {
                    days.add(day);
                }
            }
        }
        // Days without a date sort before all dated days and tie with each other; the rest go
        // oldest first.
        Collections.sort(days, (first, second) -> {
            if (first.getDate() == null || second.getDate() == null) {
                return first.getDate() == null ? (second.getDate() == null ? 0 : -1) : 1;
            }
            return first.getDate().compareTo(second.getDate());
        });

        if (days.isEmpty()) {
            chart.clear();
            return;
        }

        Context context = chart.getContext();
        List<BarEntry> bars = new ArrayList<>();
        List<Entry> rates = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            DailyStatsModel day = days.get(i);
            // A missing count is taken as zero.
            int hit = day.getRealization() != null ? day.getRealization() : 0;
            int missed = day.getMissed() != null ? day.getMissed() : 0;
            // The stack order, hit then missed, matches the order of the two colors set on the
            // data set below.
            bars.add(new BarEntry(i, new float[]{hit, missed}));
            // A day with no clays still gets its empty bar but no rate point, so the line joins
            // its neighbours across it. For example, 18 hit and 7 missed give 72%.
            if (hit + missed > 0) {
                rates.add(new Entry(i, 100f * hit / (hit + missed)));
            }
        }

        BarDataSet barDataSet = new BarDataSet(bars, "");
        barDataSet.setColors(ContextCompat.getColor(context, R.color.colorGreenPA),
                ContextCompat.getColor(context, R.color.colorRedPA));
        barDataSet.setDrawValues(false);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        BarData barData = new BarData(barDataSet);
        // Bars take 0.6 of the one-unit space each day has, leaving a gap between days.
        barData.setBarWidth(0.6f);

        LineDataSet lineDataSet = new LineDataSet(rates, "");
        lineDataSet.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        lineDataSet.setCircleColor(ContextCompat.getColor(context, R.color.colorPrimary));
        lineDataSet.setCircleRadius(2.5f);
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setDrawValues(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        LineData lineData = new LineData(lineDataSet);

        CombinedData data = new CombinedData();
        data.setData(barData);
        data.setData(lineData);

        XAxis xAxis = chart.getXAxis();
        // Half a unit of margin at each end keeps the first and last bars whole: seven days give a
        // range of -0.5 to 6.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(days.size() - 0.5f);

        chart.setData(data);
        chart.invalidate();
    }
}
