/*
 * Fills MPAndroidChart bar and pie charts with clay-shooting results from network response models,
 * from a Series and its pulls, or from a list of recorded shots, and also builds a row of
 * platform-number labels. Callers configure a chart once with a setup method, then call the
 * matching data method whenever results change. Each data method builds its entry list first, then
 * either swaps it into the chart's existing first data set or creates a new one. Series row charts
 * also write repetition counts into three rows of TextViews indexed by bar slot, and mode details
 * come from the RuntimeStorageManager singleton's map keyed by mode id. Stacked bars take colors
 * from a flat list where each stack segment uses the next color, so entry lists and color lists
 * must grow together.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.Attempt;
import eu.jalvirix.hiengage.beretta.models.Clay;
import eu.jalvirix.hiengage.beretta.models.ModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.Pull;
import eu.jalvirix.hiengage.beretta.models.PullType;
import eu.jalvirix.hiengage.beretta.models.Series;
import eu.jalvirix.hiengage.beretta.models.ShootingSerieShot;
import eu.jalvirix.hiengage.beretta.models.ShotResultType;
import eu.jalvirix.hiengage.beretta.models.ShotType;
import eu.jalvirix.hiengage.beretta.models.SpecialtyModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.network.SpecialtyResponseModel;
import eu.jalvirix.hiengage.beretta.ui.RoundedHorizontalBarChartRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that configure MPAndroidChart charts and fill them with shooting results. Each
 * set* method reuses the chart's first data set when one exists and only replaces its entries.
 * Styling is applied only when the data set is first created; some methods also reapply colors or
 * formatters that depend on the data.
 */
public class ChartUtils {


  /**
   * Prepares a bar chart for daily statistics that can be dragged but not zoomed, with a hidden
   * left axis pinned to 0–100. Pair it with initializeDailyChart and then setSkeetDailyChartData
   * or setTrapDailyChartData. Dragging is the only gesture left, so the user pans sideways through
   * days once the data methods fix the visible window at ten bars.
   */
  public static void setupDailyBarChart(final BarChart mChart, IAxisValueFormatter xAxisFormatter) {
    mChart.setNoDataText("");
    mChart.setNoDataTextColor(ContextCompat.getColor(mChart.getContext(), R.color.colorPrimary));
    mChart.setDragEnabled(true);
    mChart.setScaleEnabled(false);
    mChart.setPinchZoom(false);
    mChart.setDrawBarShadow(false);

    mChart.setDrawGridBackground(false);

    Legend l = mChart.getLegend();
    l.setEnabled(false);

    YAxis rightAxis = mChart.getAxisRight();
    rightAxis.setEnabled(false);

    YAxis leftAxis = mChart.getAxisLeft();
    leftAxis.setEnabled(false);

    Description desc =  mChart.getDescription();
    desc.setEnabled(false);

    // The left axis is disabled, but its fixed 0 to 100 range still sets bar heights, so a
    // percentage of 100 fills the chart and the range does not follow the data.
    leftAxis = mChart.getAxisLeft();
    leftAxis.setDrawZeroLine(true);
    leftAxis.setValueFormatter(new LargeValueFormatter());
    leftAxis.setDrawGridLines(false);
    leftAxis.setSpaceTop(35f);
    leftAxis.setAxisMinimum(0f);
    leftAxis.setAxisMaximum(100f);

    XAxis xLabels = mChart.getXAxis();
    // Labels are drawn only at explicit positions, which the daily data methods supply as one tick
    // per stat at x = 0, 1, 2 and so on.
    xLabels.setShowSpecificLabelPositions(true);
    xLabels.setDrawGridLines(false);
    xLabels.setTextSize(8);
    xLabels.setGranularity(1f);
    xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
    // Starting the axis at -1 leaves an empty slot before the first bar, which sits at x = 0.
    xLabels.setAxisMinimum(-1f);
    xLabels.setTextColor(ContextCompat.getColor(mChart.getContext(), R.color.colorTextGray));

    // A null formatter keeps the axis's current formatter, so passing null on a later call does
    // not reset the labels.
    if(xAxisFormatter != null) {
      xLabels.setValueFormatter(xAxisFormatter);
    }
  }

  /**
   * Configures a non-interactive horizontal bar chart for setHorizontalBarData: bars run along a
   * hidden 0 to 100 value axis, and each bar draws its shadow as a full-length track behind it.
   */
  public static void setupHorizontalBarChart(HorizontalBarChart mChart) {
    mChart.setNoDataText("");

    mChart.setDrawValueAboveBar(false);
    mChart.setDrawGridBackground(false);

    mChart.getDescription().setEnabled(false);
    mChart.setPinchZoom(false);
    mChart.setDrawGridBackground(false);

    Legend l = mChart.getLegend();
    l.setEnabled(false);

    YAxis rightAxis = mChart.getAxisRight();
    rightAxis.setEnabled(false);

    mChart.setTouchEnabled(false);
    // The shadow is the full track behind each bar; setHorizontalBarData colors it gray for real
    // bars and white for the skeet placeholder.
    mChart.setDrawBarShadow(true);
    mChart.setFitBars(true);

    YAxis yAxis = mChart.getAxisLeft();
    yAxis.setEnabled(false);
    yAxis.setAxisMinimum(0f);
    yAxis.setAxisMaximum(100f);

    yAxis.setDrawAxisLine(false);
    yAxis.setDrawZeroLine(false);
    yAxis.setDrawGridLines(false);
    yAxis.setInverted(false);

    XAxis xAxis = mChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.TOP);
    xAxis.setDrawGridLines(false);
    xAxis.setDrawAxisLine(false);
    xAxis.setEnabled(true);
    xAxis.setDrawLabels(true);
    xAxis.setTextColor(ContextCompat.getColor(mChart.getContext(), R.color.colorTextGray));
    // The axis spans -1 to 7 with 9 forced labels, so a label lands on every integer from -1 to 7,
    // including slots 0, 3 and 6 that setHorizontalBarData labels; changing the range or the count
    // would move labels off those slots.
    xAxis.setAxisMinimum(-1f);
    xAxis.setAxisMaximum(7f);
    xAxis.setLabelCount(9, true);
    xAxis.setTextSize(15);

    // Swaps in the project's rounded renderer, built from this chart's own animator and viewport
    // handler so it follows the chart's animation and layout; invalidate then redraws with it.
    mChart.setRenderer(new RoundedHorizontalBarChartRenderer(mChart, mChart.getAnimator(), mChart.getViewPortHandler()));
    mChart.invalidate();
  }

  /**
   * Shows up to three percentages as horizontal bars at slots 0, 3 and 6 and labels each slot with
   * its whole-number percentage. Trap and universal trap use all three slots for positive1,
   * positive2 and negative. Skeet gives slot 0 to a zero-valued placeholder in a second data set
   * and puts positive1 and negative at 3 and 6. Any other type gets no entries and only blank
   * labels.
   */
  public static void setHorizontalBarData(Context context,
                                          HorizontalBarChart chart,
                                          SpecialtyType type,
                                          final float positive1,
                                          final float positive2,
                                          final float negative) {
    XAxis xAxis = chart.getXAxis();

    // The formatter is replaced on every call and captures this call's values, so labels match the
    // latest data. Labels truncate: for trap with 72.6, 10.9 and 16.5 the slots read "72%", "10%"
    // and "16%".
    xAxis.setValueFormatter(new IAxisValueFormatter() {
      @Override
      public String getFormattedValue(float value, AxisBase axis) {
        int val = (int) value;

        // Slot 0 is labelled only for trap types; for skeet, val 0 is neither 3 nor 6, so it falls
        // through to the blank label.
        if (val == 0 && (type == SpecialtyType.TRAP || type == SpecialtyType.UNIVERSAL_TRAP))
          return (int) positive1 + "%";
        else if (val == 3) {
          if(type == SpecialtyType.TRAP || type == SpecialtyType.UNIVERSAL_TRAP)
            return (int) positive2 + "%";
          else if(type == SpecialtyType.SKEET)
            return (int) positive1 + "%";
          else
            return "";
        } else if (val == 6)
          return (int) negative + "%";
        else
          return "";
      }
    });

    ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
    ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

    if (type == SpecialtyType.TRAP || type == SpecialtyType.UNIVERSAL_TRAP) {
      yVals1.add(new BarEntry(0f, positive1));
      yVals1.add(new BarEntry(3f, positive2));
      yVals1.add(new BarEntry(6f, negative));
    } else if(type == SpecialtyType.SKEET) {
      // The placeholder keeps slot 0 filled with a zero-height bar in its own data set; that set
      // gets a white shadow below, so the slot shows no gray track.
      yVals2.add(new BarEntry(0f, 0f));
      yVals1.add(new BarEntry(3f, positive1));
      yVals1.add(new BarEntry(6f, negative));
    }

    // Reusing the set replaces only the entries; colors, shadow colors and formatters stay as
    // first created, so a chart first filled for one specialty keeps that specialty's colors.
    if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
      BarDataSet set1 = (BarDataSet)chart.getData().getDataSetByIndex(0);
      set1.setValues(yVals1);
      // the skeet placeholder entry belongs to the second data set
      if(type == SpecialtyType.SKEET && chart.getData().getDataSetCount() > 1) {
        BarDataSet set2 = (BarDataSet)chart.getData().getDataSetByIndex(1);
        set2.setValues(yVals2);
      }
      // Both calls are needed: the data object recomputes its bounds and counts, then the chart
      // recomputes axes and layout from it before invalidate redraws.
      chart.getData().notifyDataChanged();
      chart.notifyDataSetChanged();
    } else {
      BarDataSet set1 = new BarDataSet(yVals1, "DataSet 1");
      // Value text is suppressed twice, here and by a formatter that returns empty strings, so no
      // numbers appear on the bars even if value drawing is turned back on.
      set1.setDrawValues(false);
      set1.setValueFormatter(new IValueFormatter() {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
          return "";
        }
      });
      // Colors follow entry position: the three trap bars get green, yellow and red, and the two
      // skeet bars in this set get green and red.
      set1.setColors(getColors(context, type));
      // The gray shadow shows the unfilled part of each bar's track.
      set1.setBarShadowColor(ContextCompat.getColor(context, R.color.colorGray));

      ArrayList<IBarDataSet> dataSets = new ArrayList<>();

      dataSets.add(set1);

      if(type == SpecialtyType.SKEET) {
        BarDataSet set2 = new BarDataSet(yVals2, "DataSet 2");
        set2.setValueFormatter(new IValueFormatter() {
          @Override
          public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "";
          }
        });
        set2.setColors(getColors(context, type));
        set2.setDrawValues(false);
        set2.setBarShadowColor(ContextCompat.getColor(context, R.color.colorWhite));
        dataSets.add(set2);
      }

      BarData data = new BarData(dataSets);
      data.setDrawValues(false);
      data.setValueTextSize(10f);

      chart.setData(data);

    }

    // This is 0 for all-zero input and 500 ms otherwise; the animation below runs only in the
    // non-zero case, so the value actually passed is always 500.
    int animationDuration = (positive1 == 0 && positive2 == 0 && negative == 0) ? 0: 500;

    if(!(positive1 == 0 && positive2 == 0 && negative == 0))
      chart.animateY(animationDuration);

    chart.invalidate();
  }

  /**
   * Builds the result palette in value order: green for first-shot hits, yellow for second-shot
   * hits (trap types only), red for misses. Skeet and any other type get just green and red, so
   * two-value data lines up with two colors. Colors are read from resources on each call.
   */
  private static ArrayList<Integer> getColors(Context context, SpecialtyType type) {
    ArrayList<Integer> colors = new ArrayList<>();

    colors.add(ContextCompat.getColor(context, R.color.colorGreen));

    if (type == SpecialtyType.TRAP || type == SpecialtyType.UNIVERSAL_TRAP)
      colors.add(ContextCompat.getColor(context, R.color.colorYellow));

    colors.add(ContextCompat.getColor(context, R.color.colorRed));

    return colors;
  }

  /**
   * Sets up a non-interactive ring chart. A hole radius of 80 percent of the pie leaves a thin
   * ring, values become percentages of their total, and entry labels and the legend are hidden. A
   * null chart is ignored.
   */
  public static void setupPieChart(PieChart chart) {
    if (chart != null) {
      chart.setNoDataText("");

      chart.setUsePercentValues(true);
      chart.setHoleRadius(80);
      chart.getDescription().setEnabled(false);
      chart.getLegend().setEnabled(false);
      chart.setDrawEntryLabels(false);

      chart.setTouchEnabled(false);
    }
  }

  /**
   * Draws the result ring and its center label. All-zero input becomes one slice of 100 in gray,
   * so an empty result shows a full gray ring instead of nothing. Otherwise there is one slice per
   * value, and positive2 is included only for trap types. A new data set is built on every call,
   * so colors always follow the current type.
   */
  public static void setPieData(Context context,
                                PieChart chart,
                                SpecialtyType type,
                                float positive1,
                                float positive2,
                                float negative) {
    ArrayList<PieEntry> values = new ArrayList<>();

    if (positive1 == 0 && positive2 == 0 && negative == 0) {
      values.add(new PieEntry(100));
    } else {
      values.add(new PieEntry(positive1));
      if (type == SpecialtyType.TRAP || type == SpecialtyType.UNIVERSAL_TRAP)
        values.add(new PieEntry(positive2));
      values.add(new PieEntry(negative));
    }

    // Each value is truncated before the sum: 72.6 and 10.9 give 72 + 10 = "82%". For skeet,
    // positive2 is still added here even though it has no slice.
    chart.setCenterText(((int) positive1 + (int)positive2 )+"%");
    chart.setCenterTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
    chart.setCenterTextTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

    PieDataSet dataSet = new PieDataSet(values, "Results");
    dataSet.setDrawValues(false);
    dataSet.setSliceSpace(0f);
    dataSet.setSelectionShift(10f);

    if(!(positive1 == 0 && positive2 == 0 && negative == 0))
      dataSet.setColors(getColors(context, type));
    else
      dataSet.setColor(ContextCompat.getColor(context, R.color.colorGray));

    PieData data = new PieData(dataSet);
    data.setValueFormatter(new PercentFormatter());
    data.setValueTextSize(12f);
    data.setValueTextColor(Color.WHITE);
    chart.setData(data);

    // Passing null clears any slice highlight left over from earlier data.
    chart.highlightValues(null);

    int animationDuration = (positive1 == 0 && positive2 == 0 && negative == 0) ? 0 : 500;

    // The animation runs only for non-zero data, so the gray placeholder ring appears at once.
    if(!(positive1 == 0 && positive2 == 0 && negative == 0))
      chart.animateXY(animationDuration, animationDuration);

    chart.invalidate();
  }

  /**
   * Configures the 25-bar skeet platform chart that setSkeetBarData fills: touch is off, both
   * value axes and x labels are hidden, and bar shadows draw a full-height track behind each bar.
   * The hidden left axis is pinned to 0–100, so a stack summing to 100 reaches the top.
   */
  public static void setupSkeetBarChart(BarChart mChart) {
    YAxis rightAxis = mChart.getAxisRight();
    rightAxis.setEnabled(false);

    YAxis leftAxis = mChart.getAxisLeft();
    leftAxis.setEnabled(false);

    Description desc =  mChart.getDescription();
    desc.setEnabled(false);

    Legend l = mChart.getLegend();
    l.setEnabled(false);

    mChart.setTouchEnabled(false);
    mChart.setPinchZoom(false);
    mChart.setDrawBarShadow(true);
    mChart.setDrawGridBackground(false);
    mChart.setDrawValueAboveBar(true);


    leftAxis = mChart.getAxisLeft();
    leftAxis.setDrawZeroLine(false);
    leftAxis.setValueFormatter(new LargeValueFormatter());
    leftAxis.setDrawGridLines(false);
    leftAxis.setAxisMinimum(0f);
    leftAxis.setAxisMaximum(100f);

    XAxis xAxis = mChart.getXAxis();
    xAxis.setEnabled(true);

    xAxis = mChart.getXAxis();

    xAxis.setDrawAxisLine(false);
    xAxis.setDrawGridLines(false);
    xAxis.setDrawLabels(false);
  }

  /**
   * Appends one stacked bar at x equal to the list's current size, so successive calls place bars
   * at 0, 1, 2 in call order. The stack holds the first-try percentage under the missed
   * percentage, and an absent part is 0. A first try of 80 with no missed data gives {80, 0}. A
   * null type, or one with neither field, gives {0, 0}, so the slot is still filled.
   */
  private static void setSkeetValsData(ArrayList<BarEntry> yVals, ActivityResponseModel.TypeShot platformType) {
    int idx = yVals.size();
    if(platformType != null && (platformType.getFirst_try() != null || platformType.getMissed() != null)) {
      yVals.add(new BarEntry(idx, new float[] {
        (platformType.getFirst_try() != null) ? platformType.getFirst_try().getPercentage().floatValue() : 0f,
        (platformType.getMissed() != null) ? platformType.getMissed().getPercentage().floatValue() : 0
      }));
    } else {
      yVals.add(new BarEntry(idx, new float[] { 0f, 0f }));
    }
  }

  /**
   * Appends one platform's bars in a set order and count. Platforms 1 to 3 (and any lower number)
   * give high1, high2, low1. Platforms 4 and 9 give high1, low1. Platforms 5 and 6 give low1,
   * low2, high1. Platform 7 gives low1, high1, and platform 8 gives high1, low1, low2, high2. A
   * null platform still appends the same number of zero bars, so later platforms keep their x
   * positions. Numbers above 9 append nothing.
   */
  private static void setSkeetSinglePlatformData(ArrayList<BarEntry> yVals,
                                                 int platformNumber,
                                                 ActivityResponseModel.SinglePlatform platform) {
    // A non-null platform must have non-null types, since getTypes() is dereferenced without a
    // check.
    ActivityResponseModel.TypeShot high1Type = (platform != null)? platform.getTypes().getHigh1(): null;
    ActivityResponseModel.TypeShot high2Type = (platform != null)? platform.getTypes().getHigh2(): null;
    ActivityResponseModel.TypeShot low1Type = (platform != null)? platform.getTypes().getLow1(): null;
    ActivityResponseModel.TypeShot low2Type = (platform != null)? platform.getTypes().getLow2(): null;

    if (platformNumber < 4) {
      setSkeetValsData(yVals, high1Type);
      setSkeetValsData(yVals, high2Type);
      setSkeetValsData(yVals, low1Type);
    } else if (platformNumber == 4 || platformNumber == 9) {
      setSkeetValsData(yVals, high1Type);
      setSkeetValsData(yVals, low1Type);
    } else if (platformNumber == 5 || platformNumber == 6) {
      setSkeetValsData(yVals, low1Type);
      setSkeetValsData(yVals, low2Type);
      setSkeetValsData(yVals, high1Type);
    } else if (platformNumber == 7) {
      setSkeetValsData(yVals, low1Type);
      setSkeetValsData(yVals, high1Type);
    } else if (platformNumber == 8) {
      setSkeetValsData(yVals, high1Type);
      setSkeetValsData(yVals, low1Type);
      setSkeetValsData(yVals, low2Type);
      setSkeetValsData(yVals, high2Type);
    }
  }


  /**
   * Builds the skeet breakdown as 25 stacked bars: 3 each for platforms 1 to 3, 2 for platform 4,
   * 3 each for 5 and 6, 2 for 7, 4 for 8 and 2 for 9, so x runs from 0 to 24. The calls must stay
   * in platform order because each bar's x is the list size at the moment it is appended.
   * platforms itself must not be null.
   */
  public static void setSkeetBarData(Context context,
                                     BarChart chart,
                                     SpecialtyType type,
                                     ActivityResponseModel.Platforms platforms,
                                     boolean noAnimation) {

    ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

    setSkeetSinglePlatformData(yVals, 1, platforms.getFirst());
    setSkeetSinglePlatformData(yVals, 2, platforms.getSecond());
    setSkeetSinglePlatformData(yVals, 3, platforms.getThird());
    setSkeetSinglePlatformData(yVals, 4, platforms.getFourth());
    setSkeetSinglePlatformData(yVals, 5, platforms.getFifth());
    setSkeetSinglePlatformData(yVals, 6, platforms.getSixth());
    setSkeetSinglePlatformData(yVals, 7, platforms.getSeventh());
    setSkeetSinglePlatformData(yVals, 8, platforms.getEighth());
    setSkeetSinglePlatformData(yVals, 9, platforms.getNinth());

    // Reuse replaces only the entries, so the colors set when the data set was created stay.
    if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
      BarDataSet set1 = (BarDataSet)chart.getData().getDataSetByIndex(0);
      set1.setValues(yVals);
      chart.getData().notifyDataChanged();
      chart.notifyDataSetChanged();
    } else {
      BarDataSet set1 = new BarDataSet(yVals, "Results");
      set1.setColors(getColors(context, type));
      set1.setDrawValues(false);

      ArrayList<IBarDataSet> dataSets = new ArrayList<>();


      dataSets.add(set1);

      BarData data = new BarData(dataSets);
      data.setDrawValues(false);

      chart.setData(data);
    }

    // noAnimation lets callers refresh the chart without replaying the grow-in animation.
    if(!noAnimation)
      chart.animateY(500);

    chart.invalidate();
  }

  /**
   * Same setup as setupSkeetBarChart, plus a 35 percent top-space setting on the value axis, for
   * the three-bar chart that setTrapBarData fills.
   */
  public static void setupTrapBarChart(BarChart mChart) {
    YAxis rightAxis = mChart.getAxisRight();
    rightAxis.setEnabled(false);

    YAxis leftAxis = mChart.getAxisLeft();
    leftAxis.setEnabled(false);

    Description desc =  mChart.getDescription();
    desc.setEnabled(false);

    Legend l = mChart.getLegend();
    l.setEnabled(false);


    mChart.setTouchEnabled(false);
    mChart.setPinchZoom(false);
    mChart.setDrawBarShadow(true);
    mChart.setDrawGridBackground(false);
    mChart.setDrawValueAboveBar(true);

    leftAxis = mChart.getAxisLeft();
    leftAxis.setDrawZeroLine(false);
    leftAxis.setValueFormatter(new LargeValueFormatter());
    leftAxis.setDrawGridLines(false);
    leftAxis.setSpaceTop(35f);
    leftAxis.setAxisMinimum(0f);
    leftAxis.setAxisMaximum(100f);

    XAxis xAxis = mChart.getXAxis();
    xAxis.setEnabled(true);

    xAxis = mChart.getXAxis();

    xAxis.setDrawAxisLine(false);
    xAxis.setDrawGridLines(false);
    xAxis.setDrawLabels(false);
  }

  /**
   * Draws three stacked trap bars: high1 at x = 0, low1 at 1 and low2 at 2, the reverse of the
   * parameter order. Each stack is first try, second try, missed, with absent parts as 0, so the
   * segments take green, yellow and red from the trap palette in that order.
   */
  public static void setTrapBarData(Context context,
                                    BarChart chart,
                                    SpecialtyType type,
                                    ActivityResponseModel.TypeShot low2Type,
                                    ActivityResponseModel.TypeShot low1Type,
                                    ActivityResponseModel.TypeShot high1Type) {
    ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

    // A null type still adds an all-zero stack, so the other bars keep their x positions.
    if(high1Type != null) {
      yVals1.add(new BarEntry(0f, new float[]{
        (high1Type.getFirst_try() != null) ? high1Type.getFirst_try().getPercentage().floatValue() : 0f,
        (high1Type.getSecond_try() != null) ? high1Type.getSecond_try().getPercentage().floatValue() : 0,
        (high1Type.getMissed() != null) ? high1Type.getMissed().getPercentage().floatValue() : 0
      }));
    } else {
      yVals1.add(new BarEntry(0f, new float[] {0f, 0f, 0f}));
    }

    if (low1Type != null) {
      yVals1.add(new BarEntry(1f, new float[]{
        (low1Type.getFirst_try() != null) ? low1Type.getFirst_try().getPercentage().floatValue() : 0f,
        (low1Type.getSecond_try() != null) ? low1Type.getSecond_try().getPercentage().floatValue() : 0,
        (low1Type.getMissed() != null) ? low1Type.getMissed().getPercentage().floatValue() : 0
      }));
    } else {
      yVals1.add(new BarEntry(1f, new float[] {0f, 0f, 0f }));
    }

    if (low2Type != null) {
      yVals1.add(new BarEntry(2f, new float[]{
        (low2Type.getFirst_try() != null) ? low2Type.getFirst_try().getPercentage().floatValue() : 0f,
        (low2Type.getSecond_try() != null) ? low2Type.getSecond_try().getPercentage().floatValue() : 0,
        (low2Type.getMissed() != null) ? low2Type.getMissed().getPercentage().floatValue() : 0
      }));
    } else {
      yVals1.add(new BarEntry(2f, new float[] {0f, 0f, 0f}));
    }

    if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
      BarDataSet set1 = (BarDataSet)chart.getData().getDataSetByIndex(0);
      set1.setValues(yVals1);

      chart.getData().notifyDataChanged();
      chart.notifyDataSetChanged();
    } else {
      BarDataSet set1 = new BarDataSet(yVals1, "Results");
      set1.setColors(getColors(context, type));
      set1.setDrawValues(false);

      ArrayList<IBarDataSet> dataSets = new ArrayList<>();

      dataSets.add(set1);

      BarData data = new BarData(dataSets);
      data.setValueTextColor(Color.WHITE);
      data.setDrawValues(false);

      chart.setData(data);

    }

    // The animation is skipped only when all three types are null, so an empty chart does not
    // animate.
    if(!(high1Type == null && low1Type == null && low2Type == null))
      chart.animateY(500);

    chart.invalidate();
  }

  /**
   * Configures the chart that setPlatformBarData fills. Trap types span -1 to 5 with 7 forced
   * labels, one per integer, so bars at 0, 2 and 4 are labelled. Skeet spans -1 to 3 with 5
   * labels, for bars at 0 and 2. Other types keep the library's automatic range and labels.
   */
  public static void setupPlatformBarChart(BarChart mChart, SpecialtyType type) {
    YAxis rightAxis = mChart.getAxisRight();
    rightAxis.setEnabled(false);

    YAxis leftAxis = mChart.getAxisLeft();
    leftAxis.setEnabled(false);

    Description desc =  mChart.getDescription();
    desc.setEnabled(false);

    Legend l = mChart.getLegend();
    l.setEnabled(false);

    mChart.setTouchEnabled(false);
    mChart.setPinchZoom(false);
    mChart.setDrawBarShadow(false);
    mChart.setDrawGridBackground(false);
    mChart.setDrawValueAboveBar(true);


    leftAxis = mChart.getAxisLeft();
    leftAxis.setDrawZeroLine(false);
    leftAxis.setValueFormatter(new LargeValueFormatter());
    leftAxis.setDrawGridLines(false);
    leftAxis.setSpaceTop(35f);
    leftAxis.setAxisMinimum(0f);
    leftAxis.setAxisMaximum(100f);

    XAxis xAxis = mChart.getXAxis();
    xAxis.setEnabled(true);

    xAxis = mChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawAxisLine(false);
    xAxis.setDrawGridLines(false);
    xAxis.setTextColor(ContextCompat.getColor(mChart.getContext(), R.color.colorTextGray));

    if(type == SpecialtyType.TRAP || type == SpecialtyType.UNIVERSAL_TRAP) {
      xAxis.setLabelCount(7, true);
      xAxis.setAxisMaximum(5f);
      xAxis.setAxisMinimum(-1f);
    } else if(type == SpecialtyType.SKEET) {
      xAxis.setLabelCount(5, true);
      xAxis.setAxisMaximum(3f);
      xAxis.setAxisMinimum(-1f);
    }
  }

  /**
   * Resets a daily chart to ten full-height gray placeholder bars at x = 0 to 9. The reuse branch
   * recolors the set gray because the daily data methods overwrite its colors. The visible window
   * of exactly ten bars is set only when the data is first created, and it stays in place
   * afterwards.
   */
  public static void initializeDailyChart(BarChart chart) {
    chart.clearFocus();
    chart.notifyDataSetChanged();

    ArrayList<BarEntry> yVals = new ArrayList<>();

    for(int i = 0; i < 10; i++) {
      yVals.add(new BarEntry(i, 100));
    }

    // A chart that already has a data set keeps its settings; only the entries and the color are
    // reset.
    if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
      BarDataSet set1 = (BarDataSet)chart.getData().getDataSetByIndex(0);
      set1.setValues(yVals);
      set1.setColor(ContextCompat.getColor(chart.getContext(), R.color.colorGray));
      chart.getData().notifyDataChanged();
      chart.notifyDataSetChanged();
    } else {
      BarDataSet set = new BarDataSet(yVals, "Results");
      set.setColors(new int[]{ContextCompat.getColor(chart.getContext(), R.color.colorGray)});
      set.setDrawValues(false);
      set.setHighlightEnabled(false);

      ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
      dataSets.add(set);

      BarData data = new BarData(dataSets);
      data.setValueTextColor(Color.WHITE);
      chart.setData(data);
      chart.setVisibleXRangeMaximum(10);
      chart.setVisibleXRangeMinimum(10);
    }

    chart.setFitBars(true);

    chart.invalidate();
  }

  /**
   * Turns daily skeet stats into one two-part stacked bar per day, first try then missed, labelled
   * at each day's index. For each stat, GenericUtils derives repValue from that stat's count and
   * the highest count in the list. Each segment is then derived from the stat's own percentage
   * together with repValue, and an absent part stays 0. stats must not be null.
   */
  public static void setSkeetDailyChartData(BarChart chart, ArrayList<SpecialtyResponseModel.DailyStat> stats) {
    ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
    // One tick per stat, at x = 0 to n-1, feeds the specific label positions turned on in
    // setupDailyBarChart.
    float ticks[] = new float[stats.size()];

    int max = calculateMaxCount(stats);


    for (int i=0; i<stats.size(); i++) {
      float repValue = GenericUtils.getPercentage(stats.get(i).getCount(), max);
      float firstPerc = 0;
      float missedPerc = 0;

      if (stats.get(i).getFirst_try() != null) {
        firstPerc = GenericUtils.getNumberPercentage(
                stats.get(i).getFirst_try().getPercentage().floatValue(),
                repValue
        );
      }

      if (stats.get(i).getMissed()!= null) {
        missedPerc = GenericUtils.getNumberPercentage(
                stats.get(i).getMissed().getPercentage(),
                repValue
        );
      }

      yVals.add(new BarEntry(
              i,
              new float[] {firstPerc, missedPerc}
      ));

      ticks[i] = i;
    }

    XAxis xLabels = chart.getXAxis();
    xLabels.setSpecificLabelPositions(ticks);

    // Colors are set again on reuse because initializeDailyChart leaves the set gray.
    if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
      BarDataSet set = (BarDataSet)chart.getData().getDataSetByIndex(0);
      set.setValues(yVals);
      set.setColors(getColors(chart.getContext(), SpecialtyType.SKEET));
      chart.getData().notifyDataChanged();
      chart.notifyDataSetChanged();
    } else {
      BarDataSet set = new BarDataSet(yVals, "Results");
      set.setColors(getColors(chart.getContext(), SpecialtyType.SKEET));
      set.setDrawValues(false);
      set.setHighlightEnabled(false);

      ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
      dataSets.add(set);

      BarData data = new BarData(dataSets);
      data.setValueTextColor(Color.WHITE);
      chart.setData(data);
      // The window is fixed at ten bars wide, so with more than ten days the rest are reached by
      // dragging.
      chart.setVisibleXRangeMaximum(10);
      chart.setVisibleXRangeMinimum(10);
    }

    chart.setFitBars(true);
    chart.animateY(500);

    // Moving to x = stats.size() brings the most recent days into the ten-bar window after the
    // data is set.
    chart.moveViewToX(stats.size());
    chart.invalidate();
  }

  /**
   * Returns the largest count among the stats, or 0 for a null or empty list. Counts are compared
   * as objects, so a null count throws. When several stats share the maximum, the result is the
   * same number.
   */
  private static int calculateMaxCount(ArrayList<SpecialtyResponseModel.DailyStat> list) {
    if(list != null && list.size() != 0) {
      return Collections.max(list, new Comparator<SpecialtyResponseModel.DailyStat>() {
        @Override
        public int compare(SpecialtyResponseModel.DailyStat stat, SpecialtyResponseModel.DailyStat t1) {
          return stat.getCount().compareTo(t1.getCount());
        }
      }).getCount();
    } else {
      return 0;
    }
  }

  /**
   * Trap version of setSkeetDailyChartData: each day becomes a three-part stack of first try,
   * second try and missed, colored green, yellow and red from the trap palette.
   */
  public static void setTrapDailyChartData(BarChart chart, ArrayList<SpecialtyResponseModel.DailyStat> stats) {
    ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
    float ticks[] = new float[stats.size()];

    int max = calculateMaxCount(stats);

    for (int i=0; i<stats.size(); i++) {
      // repValue comes from the same count-to-maximum step as in the skeet version, and each of
      // the three parts below uses it.
      float repValue = GenericUtils.getPercentage(stats.get(i).getCount(), max);
      float firstPerc = 0;
      float second = 0;
      float missedPerc = 0;

      if (stats.get(i).getFirst_try() != null) {
        firstPerc = GenericUtils.getNumberPercentage(
          stats.get(i).getFirst_try().getPercentage().floatValue(),
          repValue
        );
      }

      if (stats.get(i).getSecond_try() != null) {
        second = GenericUtils.getNumberPercentage(
          stats.get(i).getSecond_try().getPercentage().floatValue(),
          repValue
        );
      }

      if (stats.get(i).getMissed()!= null) {
        missedPerc = GenericUtils.getNumberPercentage(
          stats.get(i).getMissed().getPercentage(),
          repValue
        );
      }

      yVals.add(new BarEntry(
              i,
              new float[] {firstPerc, second, missedPerc}
      ));

      ticks[i] = i;
    }

    XAxis xLabels = chart.getXAxis();
    xLabels.setSpecificLabelPositions(ticks);

    if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
      BarDataSet set = (BarDataSet)chart.getData().getDataSetByIndex(0);
      set.setValues(yVals);
      set.setColors(getColors(chart.getContext(), SpecialtyType.TRAP));
      chart.getData().notifyDataChanged();
      chart.notifyDataSetChanged();
    } else {
      BarDataSet set = new BarDataSet(yVals, "Results");
      set.setColors(getColors(chart.getContext(), SpecialtyType.TRAP));
      set.setDrawValues(false);
      set.setHighlightEnabled(false);

      ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
      dataSets.add(set);

      BarData data = new BarData(dataSets);
      data.setValueTextColor(Color.WHITE);
      chart.setData(data);
      chart.setVisibleXRangeMaximum(10);
      chart.setVisibleXRangeMinimum(10);
    }

    chart.setFitBars(true);
    chart.animateY(500);

    chart.moveViewToX(stats.size());
    chart.invalidate();
  }


  /**
   * Shows 0-based x positions as 1-based numbers: 0 becomes "1", and 2.7 truncates to 2 and
   * becomes "3".
   */
  public static class RegularAxisValueFormatter implements IAxisValueFormatter  {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
      return String.valueOf(((int)value)+1);
    }
  }

  /**
   * Labels x positions from a map of slot index to text supplied by the caller.
   */
  public static class RepetitionAxisValueFormatter implements IAxisValueFormatter  {

    private HashMap<Integer, String>  mValues;

    RepetitionAxisValueFormatter (HashMap<Integer, String> values) {
      // The caller's map is kept by reference, so later changes to it show up in the labels.
      this.mValues = values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
      // Positions strictly between -1 and 25 are cast to int and looked up, so -0.5 reads key 0
      // and 24.9 reads key 24. A missing key returns null, and positions outside the range read
      // "N".
      if(value > -1 && value < 25)
        return mValues.get((int) value);
      else
        return "N";
    }
  }

  /**
   * Shows platform percentages as wide single bars at even slots, with percentage labels. Trap
   * types place high1, low1 and low2 at 0, 2 and 4. Skeet places high1 at 0 and low2 at 2 and
   * ignores low1. The label formatter is replaced on every call, but the bar width of 1.5 is set
   * only when the data is first created.
   */
  public static void setPlatformBarData(Context context,
                                        BarChart chart,
                                        SpecialtyType type,
                                        final float high1,
                                        final float low1,
                                        final float low2) {

    XAxis xAxis = chart.getXAxis();

    xAxis.setValueFormatter(new IAxisValueFormatter() {
      @Override
      public String getFormattedValue(float value, AxisBase axis) {
        int val = (int) value;

        // Slot 0 shows high1 for every type; for example 45.8 reads "45%".
        if (val == 0)
          return (int) high1 + "%";
        else if (val == 2){
          if(type == SpecialtyType.TRAP || type == SpecialtyType.UNIVERSAL_TRAP)
            return (int) low1 + "%";
          else if (type == SpecialtyType.SKEET)
            return (int) low2 + "%";
          else
            return "";

        } else if (val == 4) {
          if(type == SpecialtyType.TRAP || type == SpecialtyType.UNIVERSAL_TRAP)
            return (int) low2 + "%";
          else
            return "";
        } else
          return "";
      }
    });

    ArrayList<BarEntry> values = new ArrayList<BarEntry>();

    values.add(new BarEntry(0f, high1));
    if(type == SpecialtyType.TRAP || type == SpecialtyType.UNIVERSAL_TRAP) {
      values.add(new BarEntry(2f, low1));
      values.add(new BarEntry(4f, low2));
    } else if (type == SpecialtyType.SKEET) {
      values.add(new BarEntry(2f, low2));
    }

    if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
      BarDataSet set1 = (BarDataSet)chart.getData().getDataSetByIndex(0);
      set1.setValues(values);
      chart.getData().notifyDataChanged();
      chart.notifyDataSetChanged();
    } else {
      BarDataSet set1 = new BarDataSet(values, "Results");
      set1.setColors(getColors(context, type));
      set1.setDrawValues(false);

      ArrayList<IBarDataSet> dataSets = new ArrayList<>();

      dataSets.add(set1);

      BarData data = new BarData(dataSets);
      data.setValueTextColor(Color.WHITE);

      data.setDrawValues(false);
      data.setBarWidth(1.5f);

      chart.setData(data);

    }

    // The animation is skipped when all three values are 0, even for skeet, where low1 is not
    // drawn.
    if(!(high1 == 0 && low1 == 0 && low2 == 0))
      chart.animateY(500);

    chart.invalidate();
  }

  /**
   * Configures the 25-slot series row chart: no touch, no visible axes, and a value range of 0 to
   * 120. That range leaves room above the full 100-high bars for the values and icons drawn above
   * them. Full-bar highlighting is off.
   */
  public static void setupSerieRowBarChart(BarChart barChart,
                                           SpecialtyType specialtyType) {
    Context context = barChart.getContext();

    YAxis rightAxis = barChart.getAxisRight();
    rightAxis.setEnabled(false);

    YAxis leftAxis = barChart.getAxisLeft();
    leftAxis.setEnabled(false);

    Description description =  barChart.getDescription();
    description.setEnabled(false);

    Legend legend = barChart.getLegend();
    legend.setEnabled(false);


    barChart.setTouchEnabled(false);
    barChart.setPinchZoom(false);
    barChart.setDrawBarShadow(false);
    barChart.setDrawGridBackground(false);
    barChart.setDrawValueAboveBar(true);
    barChart.setHighlightFullBarEnabled(false);


    leftAxis = barChart.getAxisLeft();
    leftAxis.setEnabled(false);
    leftAxis.setAxisMinimum(0f);
    leftAxis.setAxisMaximum(120f);

    rightAxis = barChart.getAxisRight();
    rightAxis.setEnabled(false);

    XAxis xAxis = barChart.getXAxis();
    xAxis.setEnabled(false);

    xAxis = barChart.getXAxis();

    xAxis.setDrawAxisLine(false);
    xAxis.setDrawGridLines(false);
  }

  /**
   * Appends the bar for one clay of a skeet pull and writes its repetition counts. Over the clay's
   * repetitions and no-target entries, only attempts that are not no-target are counted, as
   * first-shot hits or misses. Each count shows as "+n", or blank when zero. The bar shows the
   * final result. attempt must be non-null whenever clay is.
   */
  private static void generateSkeetBar(Context context,
                                       Clay clay,
                                       TextView fstShotTV,
                                       TextView msdShotTV,
                                       Pull pull,
                                       Attempt attempt,
                                       int index,
                                       ArrayList<BarEntry> yVals,
                                       ArrayList<Integer> colors) {
    if(clay != null) {
      int firstShotNum = 0;
      int missedShotNum = 0;

      for (Clay currentClay : clay.getClayRepetitionsAndNTs().values()) {
        if (currentClay.getAttempt().getAttemptType() != Attempt.AttemptType.NOTARGET) {
          switch (currentClay.getClayResult()) {
            case POSITIVE_FIRST_SHOT:
              firstShotNum++;
              break;
            case NEGATIVE:
              missedShotNum++;
              break;
          }
        }
      }
      fstShotTV.setText(firstShotNum > 0 ? "+" + firstShotNum : "");
      msdShotTV.setText( missedShotNum > 0 ? "+" + missedShotNum : "");

      // A pull with repetitions or no-targets gets a stacked bar {1, 99}; the row formatter turns
      // its bottom segment of value 1 into "R". Otherwise the bar is a single 100.
      boolean hasRepetitions = pull.hasRepetitions() || pull.hasNoTargets();
      // For a no-target attempt with a previous clay, the bar shows that previous clay's result.
      ShotResultType clayResult = attempt.getAttemptType().equals(Attempt.AttemptType.NOTARGET) && clay.getPreviousClay() != null ?
              clay.getPreviousClay().getClayResult() : clay.getClayResult();

      switch (clayResult) {
        case POSITIVE_FIRST_SHOT:
          if(hasRepetitions) {
            // A stacked entry uses two colors and a plain one uses one, so each branch adds one
            // color per segment; repeating the color makes the R segment match the rest of the
            // bar.
            yVals.add(new BarEntry(index, new float[] {1, 99}));
            colors.add(ContextCompat.getColor(context, R.color.colorGreen));
          } else {
            yVals.add(new BarEntry(index, 100));
          }
          colors.add(ContextCompat.getColor(context, R.color.colorGreen));
          break;
        case NEGATIVE:
          if(hasRepetitions) {
            yVals.add(new BarEntry(index, new float[]{1, 99}));
            colors.add(ContextCompat.getColor(context, R.color.colorRed));
          } else {
            yVals.add(new BarEntry(index, 100));
          }
          colors.add(ContextCompat.getColor(context, R.color.colorRed));
          break;
        // Any other result, including a second-shot hit, gives a light gray full bar with no
        // stack.
        default:
          yVals.add(new BarEntry(index, 100));
          colors.add(ContextCompat.getColor(context, R.color.colorLightGray));
          break;
      }
    } else {
      // With no clay the slot is unshot: it gets a dark gray bar and blank counts.
      yVals.add(new BarEntry(index, 100));
      colors.add(ContextCompat.getColor(context, R.color.colorGray));
      fstShotTV.setText("");
      msdShotTV.setText("");
    }
  }

  /**
   * Builds a skeet series as 25 slots that follow the series mode's description. Description entry
   * i takes pull i. A DOUBLE pull fills two slots in a row with clays 1 and 2 of its last attempt,
   * so slots run ahead of pull numbers: singles for pulls 1 to 4 and a double for pull 5 fill
   * slots 1 to 6. If the mode id is not in the modes map, no entries are produced. Each table row
   * needs one child TextView per slot.
   */
  public static void setSkeetRowBarData(BarChart chart, Series serie, LinearLayout tableContainer) {
    Context context = chart.getContext();
    ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
    ArrayList<Integer> colors = new ArrayList<>();

    boolean hasRepetitions = serie.hasRepetitions();


    LinearLayout fstRepContainer = tableContainer.findViewById(R.id.fstRepContainer);
    LinearLayout sndRepContainer = tableContainer.findViewById(R.id.sndRepContainer);
    LinearLayout msdRepContainer = tableContainer.findViewById(R.id.msdRepContainer);

    // Skeet has no second-shot row, so that row is hidden.
    sndRepContainer.setVisibility(View.GONE);

    SpecialtyModeDescriptionModel currMode = RuntimeStorageManager.getInstance().getModesForModeId()
            .get(serie.getModeId());

    if(currMode != null) {
      Map<Integer, ModeDescriptionModel> modeDescription = currMode.getModeDescription();
      Map<Integer, Pull> pulls = serie.getPulls();

      int startingIndex = 1;

      // i walks the description by 1-based key while startingIndex tracks the 1-based bar slot;
      // both advance on each pass, and a double advances startingIndex once more inside the loop.
      for (int i = 1; i <= modeDescription.size() && startingIndex <= 25; i++, startingIndex++) {
        ModeDescriptionModel currentModeDesc = modeDescription.get(i);
        Pull currentPull = pulls.get(i);

        // Row children are indexed from 0, so slot n uses child n - 1, and the bar's x is n - 1 as
        // well.
        TextView fstShotTV = ((TextView) fstRepContainer.getChildAt(startingIndex - 1));
        TextView msdShotTV = ((TextView) msdRepContainer.getChildAt(startingIndex - 1));

        // A missing description entry still advances the slot counter, which leaves no entry at
        // that x.
        if(currentModeDesc != null) {
          // If pull is not null generate bars
          if (currentPull != null && currentPull.getLastAttempt() != null) {
            Attempt lastAttempt = currentPull.getLastAttempt();

            // Clays in an attempt are keyed from 1; a double reads clay 2 for its second slot.
            Clay firstClay = lastAttempt.getClaysMap().get(1);
            generateSkeetBar(context, firstClay, fstShotTV, msdShotTV, currentPull, lastAttempt, startingIndex - 1, yVals, colors);

            if(currentModeDesc.getPullType() == PullType.DOUBLE) {
              startingIndex++;
              fstShotTV = ((TextView) fstRepContainer.getChildAt(startingIndex - 1));
              msdShotTV = ((TextView) msdRepContainer.getChildAt(startingIndex - 1));
              Clay sndClay = lastAttempt.getClaysMap().get(2);
              generateSkeetBar(context, sndClay, fstShotTV, msdShotTV, currentPull, lastAttempt, startingIndex - 1, yVals, colors);
            }
          } else {
            // A pull with no attempt yet still fills its slots with gray, including both slots of
            // a double.
            generateSkeetBar(context, null, fstShotTV, msdShotTV, currentPull, null, startingIndex - 1, yVals, colors);

            if(currentModeDesc.getPullType() == PullType.DOUBLE) {
              startingIndex++;
              fstShotTV = ((TextView) fstRepContainer.getChildAt(startingIndex - 1));
              msdShotTV = ((TextView) msdRepContainer.getChildAt(startingIndex - 1));
              generateSkeetBar(context, null, fstShotTV, msdShotTV, currentPull, null, startingIndex - 1, yVals, colors);
            }
          }
        }
      }

      // Remaining slots up to 25 get gray bars and cleared counts, so the row always spans the
      // full series width.
      for(; startingIndex <= 25; startingIndex++) {
        yVals.add(new BarEntry(startingIndex-1, 100));
        colors.add(ContextCompat.getColor(context, R.color.colorGray));
        TextView fstShotTV = ((TextView) fstRepContainer.getChildAt(startingIndex - 1));
        TextView msdShotTV = ((TextView) msdRepContainer.getChildAt(startingIndex - 1));

        fstShotTV.setText("");
        msdShotTV.setText("");
      }
    }

    // The repetition table is shown only when the series has repetitions.
    if(hasRepetitions) {
      tableContainer.setVisibility(View.VISIBLE);
    } else {
      tableContainer.setVisibility(View.GONE);
    }

    // Both extra offsets are set to 0 on every call, so offsets from an earlier use of the chart
    // do not carry over.
    float extraOffset = 0;
    chart.setExtraBottomOffset(extraOffset);
    chart.setExtraTopOffset(extraOffset);

    if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
      BarDataSet set = (BarDataSet)chart.getData().getDataSetByIndex(0);
      set.setValues(yVals);
      set.setColors(colors);
      chart.getData().notifyDataChanged();
      chart.notifyDataSetChanged();
    } else {
      BarDataSet set = new BarDataSet(yVals, "set1");
      set.setIconsOffset(new MPPointF(0, -10));
      set.setDrawValues(true);
      set.setDrawIcons(true);
      set.setColors(colors);

      // The formatter gets each stack segment's own value, so the 1-high segment of a repetition
      // bar prints "R" and clears that entry's icon; every other value prints nothing. It is
      // installed only when the data set is created.
      set.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
        if(value == 1) {
          entry.setIcon(null);

          return "R";
        } else {
          return "";
        }
      });

      ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
      dataSets.add(set);

      BarData data = new BarData(dataSets);
      data.setValueTextColor(Color.WHITE);
      data.setValueTextSize(12f);

      data.setDrawValues(true);

      chart.setData(data);
    }

    chart.getXAxis().setCenterAxisLabels(true);

    chart.invalidate();
  }

  /**
   * Builds a skeet row from recorded shots: shot numbers 1 to 25 map to x = 0 to 24. Every slot is
   * a full bar, colored green for a first-shot hit, red for a miss, light gray for any other
   * status and dark gray when that shot number is absent. No repetition table is involved.
   */
  public static void setSkeetRowBarData(BarChart chart, List<ShootingSerieShot> shots) {
    Context context = chart.getContext();
    ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
    ArrayList<Integer> colors = new ArrayList<>();

    for (int i = 0; i < 25; i++) {
      ShootingSerieShot currentShot = GenericUtils.seriesContainsShot(shots, i + 1);

      if (currentShot != null) {
        switch (currentShot.getStatusEnum()) {
          case POSITIVE_FIRST_SHOT:
            yVals.add(new BarEntry(i, 100));
            colors.add(ContextCompat.getColor(context, R.color.colorGreen));
            break;
          case NEGATIVE:
            yVals.add(new BarEntry(i, 100));
            colors.add(ContextCompat.getColor(context, R.color.colorRed));
            break;
          default:
            yVals.add(new BarEntry(i, 100));
            colors.add(ContextCompat.getColor(context, R.color.colorLightGray));
        }
      } else {
        yVals.add(new BarEntry(i, 100));
        colors.add(ContextCompat.getColor(context, R.color.colorGray));
      }
    }

    // Entries and colors are replaced together so each color stays with its slot.
    if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
      BarDataSet set = (BarDataSet)chart.getData().getDataSetByIndex(0);
      set.setValues(yVals);
      set.setColors(colors);
      chart.getData().notifyDataChanged();
      chart.notifyDataSetChanged();
    } else {
      BarDataSet set = new BarDataSet(yVals, "set1");
      set.setIconsOffset(new MPPointF(0, -10));
      set.setDrawValues(true);
      set.setDrawIcons(true);
      set.setColors(colors);

      ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
      dataSets.add(set);

      BarData data = new BarData(dataSets);
      data.setValueTextColor(Color.WHITE);
      data.setValueTextSize(15f);

      data.setDrawValues(true);

      chart.setData(data);
    }

    chart.getXAxis().setCenterAxisLabels(true);

    chart.invalidate();
  }

  /**
   * Trap version of generateSkeetBar that also counts second-shot hits into the middle row. The
   * pull is reached through the clay's own attempt, so clay.getAttempt() must be non-null. A
   * second-shot hit draws green under yellow as a 60/40 split, or 1/59/40 with repetitions so the
   * bottom unit can carry the "R" label.
   */
  private static void generateTrapBar(Context context,
                                      Clay clay,
                                      TextView fstShotTV,
                                      TextView sndShotTV,
                                      TextView msdShotTV,
                                      int index,
                                      ArrayList<BarEntry> yVals,
                                      ArrayList<Integer> colors) {
    if(clay != null) {
      int firstShotNum = 0;
      int secondShotNum = 0;
      int missedShotNum = 0;

      for (Clay currentClay : clay.getClayRepetitionsAndNTs().values()) {
        if (currentClay.getAttempt().getAttemptType() != Attempt.AttemptType.NOTARGET) {
          switch (currentClay.getClayResult()) {
            case POSITIVE_FIRST_SHOT:
              firstShotNum++;
              break;
            case POSITIVE_SECOND_SHOT:
              secondShotNum++;
              break;
            case NEGATIVE:
              missedShotNum++;
              break;
          }
        }
      }
      fstShotTV.setText(firstShotNum > 0 ? "+" + firstShotNum: "");
      sndShotTV.setText(secondShotNum > 0 ? "+"+secondShotNum : "");
      msdShotTV.setText(missedShotNum > 0 ? "+" + missedShotNum: "");

      // Repetitions or no-targets on the pull select the stacked forms below, whose bottom unit
      // the formatter marks "R".
      boolean hasRepetitions = clay.getAttempt().getPull().hasRepetitions() || clay.getAttempt().getPull().hasNoTargets();

      ShotResultType clayResult = clay.getAttempt().getAttemptType().equals(Attempt.AttemptType.NOTARGET) && clay.getPreviousClay() != null ?
              clay.getPreviousClay().getClayResult() : clay.getClayResult();

      switch (clayResult) {
        case POSITIVE_FIRST_SHOT:
          if(hasRepetitions) {
            yVals.add(new BarEntry(index, new float[] {1, 99}));
            colors.add(ContextCompat.getColor(context, R.color.colorGreen));
          } else {
            yVals.add(new BarEntry(index, 100));
          }
          colors.add(ContextCompat.getColor(context, R.color.colorGreen));
          break;
        case POSITIVE_SECOND_SHOT:
          if(hasRepetitions) {
            // Three segments need three colors: green for the R unit, green for the 59 and yellow
            // for the 40.
            yVals.add(new BarEntry(index, new float[]{1, 59, 40}));
            colors.add(ContextCompat.getColor(context, R.color.colorGreen));
          } else {
            yVals.add(new BarEntry(index, new float[] {60, 40}));
          }
          colors.add(ContextCompat.getColor(context, R.color.colorGreen));
          colors.add(ContextCompat.getColor(context, R.color.colorYellow));
          break;
        case NEGATIVE:
          if(hasRepetitions) {
            yVals.add(new BarEntry(index, new float[] {1, 99}));
            colors.add(ContextCompat.getColor(context, R.color.colorRed));
          } else {
            yVals.add(new BarEntry(index, 100));
          }
          colors.add(ContextCompat.getColor(context, R.color.colorRed));
          break;
        default:
          yVals.add(new BarEntry(index, 100));
          colors.add(ContextCompat.getColor(context, R.color.colorLightGray));
          break;
      }
    } else {
      // A null clay marks an unshot slot, so it gets a dark gray bar and blank counts in all three
      // rows.
      yVals.add(new BarEntry(index, 100));
      colors.add(ContextCompat.getColor(context, R.color.colorGray));
      fstShotTV.setText("");
      sndShotTV.setText("");
      msdShotTV.setText("");
    }
  }

  /**
   * Builds a trap series row: one slot per description entry, with pull i at slot i, padded with
   * gray bars to 25. There are no doubles and no null check on description entries, so only the
   * description's size decides how many slots are filled from pulls. This method does not change
   * the second-shot row's visibility.
   */
  public static void setTrapRowBarData(BarChart chart, Series serie, LinearLayout tableContainer) {
    Map<Integer, Pull> pulls = serie.getPulls();
    Context context = chart.getContext();
    ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
    ArrayList<Integer> colors = new ArrayList<>();

    boolean hasRepetitions = serie.hasRepetitions();

    LinearLayout fstRepContainer = tableContainer.findViewById(R.id.fstRepContainer);
    LinearLayout sndRepContainer = tableContainer.findViewById(R.id.sndRepContainer);
    LinearLayout msdRepContainer = tableContainer.findViewById(R.id.msdRepContainer);

    SpecialtyModeDescriptionModel currMode = RuntimeStorageManager.getInstance().getModesForModeId()
            .get(serie.getModeId());

    if(currMode != null) {
      Map<Integer, ModeDescriptionModel> modeDescription = currMode.getModeDescription();
      Map<Integer, Pull> pullMap = serie.getPulls();

      int startingIndex = 1;

      for (int i = 1; i <= modeDescription.size() && startingIndex <= 25; i++, startingIndex++) {
        Pull currentPull = pullMap.get(i);

        TextView fstShotTV = ((TextView) fstRepContainer.getChildAt(startingIndex - 1));
        TextView sndShotTV = ((TextView) sndRepContainer.getChildAt(startingIndex - 1));
        TextView msdShotTV = ((TextView) msdRepContainer.getChildAt(startingIndex - 1));

        // If pull is not null generate bars
        if (currentPull != null && currentPull.getLastAttempt() != null) {
          Attempt lastAttempt = currentPull.getLastAttempt();
          // Only clay 1 of the last attempt is used, since each trap pull takes a single slot.
          Clay clay = lastAttempt.getClaysMap().get(1);

          generateTrapBar(context, clay, fstShotTV, sndShotTV, msdShotTV, startingIndex - 1, yVals, colors);
        } else {
          generateTrapBar(context, null, fstShotTV, sndShotTV, msdShotTV, startingIndex - 1, yVals, colors);
        }
      }

      for(; startingIndex <= 25; startingIndex++) {
        yVals.add(new BarEntry(startingIndex-1, 100));
        colors.add(ContextCompat.getColor(context, R.color.colorGray));
        TextView fstShotTV = ((TextView) fstRepContainer.getChildAt(startingIndex - 1));
        TextView sndShotTV = ((TextView) sndRepContainer.getChildAt(startingIndex - 1));
        TextView msdShotTV = ((TextView) msdRepContainer.getChildAt(startingIndex - 1));

        fstShotTV.setText("");
        sndShotTV.setText("");
        msdShotTV.setText("");
      }
    }

    if(hasRepetitions) {
      tableContainer.setVisibility(View.VISIBLE);
    } else {
      tableContainer.setVisibility(View.GONE);
    }

    float extraOffset = 0;
    chart.setExtraBottomOffset(extraOffset);
    chart.setExtraTopOffset(extraOffset);

    // Reads each segment value as a marker. 1 is the repetition unit and prints "R". 59 or 60 is
    // the lower part of a second-shot bar and prints "2". 40, 99 or 100 is a top part: the entry's
    // icon is set to the clay's direction drawable, and nothing is printed. Because it captures
    // this call's pulls and context, it is set again in both branches.
    IValueFormatter rowFormatter = (value, entry, dataSetIndex, viewPortHandler) -> {
      if(value == 1) {
        entry.setIcon(null);

        return "R";
      } else if(value == 59 || value == 60) {
        entry.setIcon(null);

        return "2";
      } else if (value == 40 || value == 99 || value == 100) {
        // The clay is looked up with slot x + 1 as the pull number, matching how slots were filled
        // above.
        Clay trapSerieClay = GenericUtils.getTrapSeriesClay(pulls, (int) entry.getX() + 1);
        if(trapSerieClay != null && trapSerieClay.getClayResult()!= null) {
          entry.setIcon(getImageFromShotType(context, trapSerieClay.getDirection()));
        }

        return "";
      }
      return "";
    };

    if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
      BarDataSet set = (BarDataSet)chart.getData().getDataSetByIndex(0);
      set.setValues(yVals);
      set.setColors(colors);
      set.setValueFormatter(rowFormatter);
      chart.getData().notifyDataChanged();
      chart.notifyDataSetChanged();
    } else {
      BarDataSet set = new BarDataSet(yVals, "set1");
      set.setIconsOffset(new MPPointF(0, -10));
      set.setDrawValues(true);
      set.setDrawIcons(true);
      set.setColors(colors);

      set.setValueFormatter(rowFormatter);

      ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
      dataSets.add(set);

      BarData data = new BarData(dataSets);
      data.setValueTextColor(Color.WHITE);
      data.setValueTextSize(12f);

      data.setDrawValues(true);

      chart.setData(data);
    }

    chart.getXAxis().setCenterAxisLabels(true);

    chart.invalidate();
  }


  /**
   * Builds a trap row from recorded shots, with slots 0 to 24 for shot numbers 1 to 25. Hits and
   * misses are single 100 bars that carry their direction icon from construction. A second-shot
   * hit is a 60/40 stack in green and yellow. Other statuses are light gray and absent shots dark
   * gray.
   */
  public static void setTrapRowBarData(BarChart chart, List<ShootingSerieShot> shots) {
    Context context = chart.getContext();
    ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
    ArrayList<Integer> colors = new ArrayList<>();

    for (int i = 0; i < 25; i++) {
      ShootingSerieShot currentShot = GenericUtils.seriesContainsShot(shots, i + 1);
      Drawable trapImg = null;

      if (currentShot != null) {
        if(currentShot.getShotType() != null) {
          // The icon is looked up only when the shot has a type, and it is attached directly only
          // to single bars below.
          trapImg = getImageFromShotType(context, currentShot.getShotType().getShotTypeEnum());
        }
        switch (currentShot.getStatusEnum()) {
          case POSITIVE_FIRST_SHOT:
            yVals.add(new BarEntry(i, 100, trapImg));
            colors.add(ContextCompat.getColor(context, R.color.colorGreen));
            break;
          case POSITIVE_SECOND_SHOT:
            yVals.add(new BarEntry(i, new float[] {60, 40}));
            colors.add(ContextCompat.getColor(context, R.color.colorGreen));
            colors.add(ContextCompat.getColor(context, R.color.colorYellow));
            break;
          case NEGATIVE:
            yVals.add(new BarEntry(i, 100, trapImg));
            colors.add(ContextCompat.getColor(context, R.color.colorRed));
            break;
          default:
            yVals.add(new BarEntry(i, 100));
            colors.add(ContextCompat.getColor(context, R.color.colorLightGray));
        }
      } else {
        yVals.add(new BarEntry(i, 100));
        colors.add(ContextCompat.getColor(context, R.color.colorGray));
      }
    }

    // On the 60/40 stack, the 60 segment prints "2" and clears the icon, and the 40 segment sets
    // the direction icon, found again by shot number x + 1. Other values print nothing and leave
    // any icon set at construction.
    IValueFormatter rowFormatter = new IValueFormatter() {
      @Override
      public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if(value == 60) {
          entry.setIcon(null);

          return "2";
        } else if(value == 40){
          ShootingSerieShot trapSerieShot = GenericUtils.seriesContainsShot(shots, (int) entry.getX() + 1);
          if(trapSerieShot != null && trapSerieShot.getShotType() != null) {
            entry.setIcon(getImageFromShotType(context, trapSerieShot.getShotType().getShotTypeEnum()));
          }
          return "";
        }

        return "";
      }
    };

    if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
      BarDataSet set = (BarDataSet)chart.getData().getDataSetByIndex(0);
      set.setValues(yVals);
      set.setColors(colors);
      set.setValueFormatter(rowFormatter);
      chart.getData().notifyDataChanged();
      chart.notifyDataSetChanged();
    } else {
      BarDataSet set = new BarDataSet(yVals, "set1");
      set.setIconsOffset(new MPPointF(0, -10));
      set.setDrawValues(true);
      set.setDrawIcons(true);
      set.setColors(colors);

      set.setValueFormatter(rowFormatter);

      ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
      dataSets.add(set);

      BarData data = new BarData(dataSets);
      data.setValueTextColor(Color.WHITE);
      data.setValueTextSize(15f);

      data.setDrawValues(true);

      chart.setData(data);
    }

    chart.getXAxis().setCenterAxisLabels(true);

    chart.invalidate();
  }

  /**
   * Maps a shot direction to its small icon; any other direction gives null, meaning no icon.
   * shotType must be non-null, because switching on a null enum throws NullPointerException.
   */
  private static Drawable getImageFromShotType(Context context, ShotType shotType) {
    Drawable trapImg;
    switch (shotType) {
      case LEFT:
        trapImg = ContextCompat.getDrawable(context, R.drawable.ic_left_shot_small);
        break;
      case RIGHT:
        trapImg = ContextCompat.getDrawable(context, R.drawable.ic_right_shot_small);
        break;
      case CENTER:
        trapImg = ContextCompat.getDrawable(context, R.drawable.ic_center_shot_small);
        break;
      default:
        trapImg = null;
    }

    return trapImg;
  }

  /**
   * Trap types share one platform drawable, skeet picks a drawable by mode code, and other types
   * get null. type must be non-null for the same switch reason.
   */
  public static Drawable getImageFromSpecialtyMode(Context context, SpecialtyType type, Integer modeId) {
    Drawable trapImg;

    switch (type) {
      case TRAP:
      case UNIVERSAL_TRAP:
        trapImg = ContextCompat.getDrawable(context, R.drawable.trap_platf);
        break;
      case SKEET:
        trapImg = getTopGridForSkeetMode(context, modeId);
        break;
      default:
        trapImg = null;
    }

    return trapImg;
  }


  /**
   * A null id, a missing map, an unknown id or a null code falls back to the unknown-code
   * drawable, and so does any code not listed below.
   */
  private static Drawable getTopGridForSkeetMode(Context context, Integer modeId) {
    RuntimeStorageManager manager = RuntimeStorageManager.getInstance();

    if(modeId == null ||
            manager.getModesForModeId() == null ||
            manager.getModesForModeId().get(modeId) == null ||
            manager.getModesForModeId().get(modeId).getModeCode() == null)
      return ContextCompat.getDrawable(context, R.drawable.unknown_code);

    switch (manager.getModesForModeId().get(modeId).getModeCode()) {
      case "SK_code_1":
        return ContextCompat.getDrawable(context, R.drawable.sk_code_1);
      case "SK_code_4":
        return ContextCompat.getDrawable(context, R.drawable.sk_code_4);
      case "SK_code_25":
        return ContextCompat.getDrawable(context, R.drawable.sk_code_25);
      case "SK_code_14_playoff":
        return ContextCompat.getDrawable(context, R.drawable.sk_code_14_playoff);
      case "SK_code_14_final_20":
        return ContextCompat.getDrawable(context, R.drawable.sk_code_14_final_20);
      case "SK_code_14_final_10_odd":
        return ContextCompat.getDrawable(context, R.drawable.sk_code_14_final_10_odd);
      case "SK_code_14_final_10_even":
        return ContextCompat.getDrawable(context, R.drawable.sk_code_14_final_10_even);
      case "SK_code_14_final_playoff":
        return ContextCompat.getDrawable(context, R.drawable.sk_code_14_final_playoff);
      default:
        return ContextCompat.getDrawable(context, R.drawable.unknown_code);
    }
  }




  /**
   * Fills layout with 25 centered TextViews of equal weight, each 15 dp high, showing platform
   * numbers, and returns them keyed by position 1 to 25. Numbering starts at the mode's first
   * platform and wraps from 5 to 1: starting at 4 gives 4, 5, 1, 2, 3, 4 and so on. The wrap
   * happens only when the counter reaches exactly 6, so a start above 5 keeps counting up. All
   * views share one LayoutParams instance.
   */
  public static Map<Integer, TextView> initializeGridLayout(Context context, LinearLayout layout, Integer modeId) {
    Map<Integer, TextView> idMap = new HashMap<>();

    // GenericUtils converts 15 dp to pixels for the device, and the cast truncates the result.
    int height = (int) GenericUtils.getPixelFromDip(context, 15);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            height,
            1.0f
    );

    int startingPlatform = getStartingPlatform(modeId);

    for (int i = 1; i <= 25; i++, startingPlatform++) {
      if (startingPlatform == 6)
        startingPlatform = 1;
      TextView textView = new TextView(context);
      textView.setLayoutParams(params);
      textView.setText(String.valueOf(startingPlatform));
      textView.setGravity(Gravity.CENTER);
      textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
      textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
      textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

      layout.addView(textView);
      idMap.put(i, textView);
    }

    return idMap;
  }

  /**
   * Returns the platform number of description entry 1 for the mode, or 1 when the mode id, the
   * modes map, the mode, its description, that entry or its platform number is missing.
   */
  private static int getStartingPlatform(Integer modeId) {
    int startingPlatform = 1;
    Map<Integer, SpecialtyModeDescriptionModel> models = RuntimeStorageManager.getInstance()
            .getModesForModeId();

    if(modeId != null && models != null && models.get(modeId) != null) {
      SpecialtyModeDescriptionModel currentModel = models.get(modeId);

      if(currentModel != null && currentModel.getModeDescription() != null) {
        Map<Integer, ModeDescriptionModel> modeDescriptionModels = currentModel.getModeDescription();

        ModeDescriptionModel currMode = modeDescriptionModels.get(1);

        if(currMode == null)
          return 1;

        if (currMode.getPlatformNumber() != null)
          startingPlatform = currMode.getPlatformNumber();
      }
    }

    return startingPlatform;
  }

}
