/*
 * Drives one skeet platform card. It binds the card's charts, labels and collapsible table, fills
 * them with zeros, and then lets callers push miss percentages into a pie, a horizontal bar chart
 * and up to four per-position bar charts. initialize must run first: the other setters either
 * check card or use the view fields it fills, setPlatformNumber aside. The stored platform number
 * decides, in setPlatformBarData, how many bar containers are shown, their high or low labels and
 * which input feeds each chart. It also shapes the detail table in setTableData. That table sits
 * in an expandable section whose header button toggles it, rotates an arrow and switches its show
 * or hide label.
 */
package eu.jalvirix.hiengage.beretta;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.github.aakira.expandablelayout.ExpandableLayoutListener;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;

import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.ChartUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.TableHelper;

/**
 * Has no constructor arguments and is usable only after initialize has bound its view fields to a
 * card.
 */
public class SkeetPlatform {
    /**
     * Last title passed to setTitle, kept even when no card is bound yet.
     */
    String title;
    CardView card;
    /**
     * The view references below are filled once in initialize by id lookup inside the card and
     * then reused by the setters.
     */
    HorizontalBarChart horizontalBarChart;
    BarChart bar1Chart;
    BarChart bar2Chart;
    BarChart bar3Chart;
    BarChart bar4Chart;
    PieChart platformPie;
    RelativeLayout buttonLayout;
    TableLayout tableLayout;
    ExpandableLinearLayout expandableLinearLayout;
    TextView bar1TexView;
    TextView bar2TexView;
    TextView bar3TexView;
    TextView bar4TexView;
    RelativeLayout bar1Container;
    RelativeLayout bar2Container;
    RelativeLayout bar3Container;
    RelativeLayout bar4Container;
    View bar2Divider;
    View bar3Divider;
    View bar4Divider;
    TextView modeTextView;
    TextView shotNumberTextView;
    ImageView skeetIconImageView;
    /**
     * Context of the card, read by the expand and collapse callbacks to load the table label
     * strings.
     */
    Context context;
    /**
     * Selects the bar layout in setPlatformBarData and is passed to TableHelper for the table.
     * Values 4 to 9 have their own cases, any value below 4 shares one layout, and values above 9
     * leave the bar views untouched.
     */
    int platformNumber;

    /**
     * Initialize the views contained in this object.
     * @param card The container of the model.
     * @param title The title of the platform.
     * @param platformNumber The platform number. Used to display the bars in the correct way.
     */
    public void initialize(CardView card, String title, int platformNumber){
        // card is assigned before anything else because setTitle and setPlatformBarData, called
        // further down, do nothing while it is null.
        this.card = card;
        horizontalBarChart = card.findViewById(R.id.horizontalBarChart);
        bar1Chart = card.findViewById(R.id.bar1Chart);
        bar2Chart = card.findViewById(R.id.bar2Chart);
        bar3Chart = card.findViewById(R.id.bar3Chart);
        bar4Chart = card.findViewById(R.id.bar4Chart);
        platformPie = card.findViewById(R.id.platformPie);
        buttonLayout = card.findViewById(R.id.buttonLayout);
        tableLayout = card.findViewById(R.id.tableLayout);
        expandableLinearLayout = card.findViewById(R.id.expandableLayout);
        bar1TexView = card.findViewById(R.id.bar1TextView);
        bar2TexView = card.findViewById(R.id.bar2TextView);
        bar3TexView = card.findViewById(R.id.bar3TextView);
        bar4TexView = card.findViewById(R.id.bar4TextView);
        bar1Container = card.findViewById(R.id.bar1Container);
        bar2Container = card.findViewById(R.id.bar2Container);
        bar3Container = card.findViewById(R.id.bar3Container);
        bar4Container = card.findViewById(R.id.bar4Container);
        bar2Divider = card.findViewById(R.id.bar2Divider);
        bar3Divider = card.findViewById(R.id.bar3Divider);
        bar4Divider = card.findViewById(R.id.bar4Divider);
        modeTextView = card.findViewById(R.id.modeTextView);
        shotNumberTextView = card.findViewById(R.id.shotNumberTextView);
        context = card.getContext();

        // The number must be stored before setPlatformBarData runs below, so the switch there
        // picks this platform's layout rather than the one for 0.
        setTitle(title);
        setPlatformNumber(platformNumber);

        // Initialize charts so they'll be not empty.
        ChartUtils.setupHorizontalBarChart(horizontalBarChart);
        // Each chart gets its one-time setup followed by zero data; the public setters later only
        // replace the data.
        ChartUtils.setHorizontalBarData(card.getContext(), horizontalBarChart, SpecialtyType.SKEET, 0f, 0f, 0f);
        ChartUtils.setupPlatformBarChart(bar1Chart, SpecialtyType.SKEET);
        ChartUtils.setPlatformBarData(card.getContext(), bar1Chart, SpecialtyType.SKEET, 0f, 0f, 0f);
        ChartUtils.setupPlatformBarChart(bar2Chart, SpecialtyType.SKEET);
        ChartUtils.setPlatformBarData(card.getContext(), bar2Chart, SpecialtyType.SKEET, 0f, 0f, 0f);
        ChartUtils.setupPlatformBarChart(bar3Chart, SpecialtyType.SKEET);
        ChartUtils.setPlatformBarData(card.getContext(), bar3Chart, SpecialtyType.SKEET, 0f, 0f, 0f);
        ChartUtils.setupPlatformBarChart(bar4Chart, SpecialtyType.SKEET);
        ChartUtils.setPlatformBarData(card.getContext(), bar4Chart, SpecialtyType.SKEET, 0f, 0f, 0f);
        ChartUtils.setupPieChart(platformPie);
        ChartUtils.setPieData(card.getContext(),platformPie, SpecialtyType.SKEET, 0f, 0f, 0f);
        // With null inputs every percentage falls back to 0, so this call only applies the
        // platform's bar visibility, labels, divider colour and the current filter texts.
        setPlatformBarData(null, null, null, null);

        // Applied after the pie's setup and zero data, so a center text size set by that setup is
        // replaced by this one.
        platformPie.setCenterTextSize(25f);

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle opens a closed section and closes an open one; the listener below reacts
                // to each direction before its animation runs.
                expandableLinearLayout.toggle();
            }
        });

        expandableLinearLayout.setListener(new ExpandableLayoutListener() {
            @Override
            public void onAnimationStart() {}

            @Override
            public void onAnimationEnd() {}

            @Override
            public void onPreOpen() {
                // The arrow turns from 0 to 180 degrees as the table opens, and the header label
                // changes to its hide text.
                createRotateAnimator(card.findViewById(R.id.toggleButton), 0f, 180f).start();
                ((TextView)card.findViewById(R.id.tableTextView)).setText(context.getString(R.string.hide_table));
            }

            @Override
            public void onPreClose() {
                // Mirror of onPreOpen: the arrow goes from 180 back to 0 and the label returns to
                // the show text, the same state restoreExpandableLayout sets.
                createRotateAnimator(card.findViewById(R.id.toggleButton), 180f, 0f).start();
                ((TextView)card.findViewById(R.id.tableTextView)).setText(context.getString(R.string.show_table));
            }

            @Override
            public void onOpened() {}

            @Override
            public void onClosed() {}
        });
    }

    /**
     * Set the platform number, which decides how the bars are displayed.
     * @param platformNumber The platform number.
     */
    public void setPlatformNumber(int platformNumber) {
        // Only stores the number; setPlatformBarData or setTableData must be called afterwards for
        // the views to follow the new layout.
        this.platformNumber = platformNumber;
    }

    /**
     * Set the title of this model.
     * @param title The title of the platform.
     */
    public void setTitle(String title) {
        // The title is stored even before initialize; the view is updated only once card exists,
        // and initialize calls this again so the stored title appears.
        this.title = title;
        if (card != null) {
            ((TextView)card.findViewById(R.id.pedanaTitleTextView)).setText(title);
        }
    }

    /**
     * This is used to set data of the Pie Chart.
     * @param firstMiss The value to be displayed in the 1st slice of the Pie.
     * @param secondMiss The value to be displayed in the 2nd slice of the Pie.
     * @param thirdMiss The value to be displayed in the 3rd slice of the Pie.
     */
    public void setPieData(float firstMiss, float secondMiss, float thirdMiss) {
        // check if object has been initialized
        if (card != null) {
            // The pie is looked up by id on each call rather than through the platformPie field;
            // after initialize both refer to the same view.
            ChartUtils.setPieData(card.getContext(),
                    (PieChart)card.findViewById(R.id.platformPie), SpecialtyType.SKEET,
                    firstMiss, secondMiss, thirdMiss);
        }
    }

    /**
     * This is used to set data of the Horizontal barchart.
     * @param firstMiss The 1st value of the horizontal bar chart.
     * @param secondMiss The 2nd value of the horizontal bar chart.
     * @param thirdMiss The 3rd value of the horizontal bar chart.
     */
    public void setHorizontalBarData(float firstMiss, float secondMiss, float thirdMiss) {
        // check if object has been initialized
        if (card != null) {
            // Old entries are cleared and the chart is told its data changed before the three new
            // values are set, so the redraw starts from an empty chart.
            horizontalBarChart.clear();
            horizontalBarChart.notifyDataSetChanged();
            ChartUtils.setHorizontalBarData(card.getContext(),
                    horizontalBarChart, SpecialtyType.SKEET, firstMiss, secondMiss, thirdMiss);
        }
    }

    /**
     * Set data for the platform bar charts and the filter labels.
     */
    public void setPlatformBarData(ActivityResponseModel.TypeShot bar1,
                                   ActivityResponseModel.TypeShot bar2,
                                   ActivityResponseModel.TypeShot bar3,
                                   ActivityResponseModel.TypeShot bar4) {
        // check if object has been initialized
        if (card != null) {
            // The High and Low labels are loaded once here and reused across the switch cases.
            Context context = card.getContext();
            String highOption = context.getString(R.string.high);
            String lowOption = context.getString(R.string.low);
            // A new ActivityFilter is built on every call, and its current competition and time
            // filters become the mode and shot-count texts.
            ActivityFilter activityFilter = new ActivityFilter(card.getContext());

            modeTextView.setText(GenericUtils.
                    getCompetitionFilterString(card.getContext(), activityFilter.getCompetitionType()));
            shotNumberTextView.setText(GenericUtils.getTimeFilterString(card.getContext(), activityFilter.getTimeType()));

            // For each input, the first_try percentage becomes the first value and the missed
            // percentage the third. A null input or a null part leaves the value at 0; for
            // example, bar1 with first_try 40 and missed null gives 40 and 0.
            float bar1FirstMiss = 0f;
            float bar1SecondMiss = 0f;
            if (bar1 != null && bar1.getFirst_try() != null) {
                bar1FirstMiss = bar1.getFirst_try().getPercentage();
            }

            if (bar1 != null && bar1.getMissed() != null) {
                bar1SecondMiss = bar1.getMissed().getPercentage();
            }

            float bar2FirstMiss = 0f;
            float bar2SecondMiss = 0f;
            if (bar2 != null && bar2.getFirst_try() != null) {
                bar2FirstMiss = bar2.getFirst_try().getPercentage();
            }

            if (bar2 != null && bar2.getMissed() != null) {
                bar2SecondMiss = bar2.getMissed().getPercentage();
            }

            float bar3FirstMiss = 0f;
            float bar3SecondMiss = 0f;
            if (bar3 != null && bar3.getFirst_try() != null) {
                bar3FirstMiss = bar3.getFirst_try().getPercentage();
            }

            if (bar3 != null && bar3.getMissed() != null) {
                bar3SecondMiss = bar3.getMissed().getPercentage();
            }

            float bar4FirstMiss = 0f;
            float bar4SecondMiss = 0f;
            if (bar4 != null && bar4.getFirst_try() != null) {
                bar4FirstMiss = bar4.getFirst_try().getPercentage();
            }

            if (bar4 != null && bar4.getMissed() != null) {
                bar4SecondMiss = bar4.getMissed().getPercentage();
            }

            // Black is used for the divider that separates the groups in the chosen layout.
            int defaultColor = ContextCompat.getColor(card.getContext(), R.color.colorBlack);

            // The number and labels of the visible bars depend on the platform number.
            switch (platformNumber) {
                // Platforms 4 and 9 show two bars: High fed from input bar1 and Low from input
                // bar3. Inputs bar2 and bar4 are not drawn, and in every case the middle value
                // passed to a chart is 0.
                case 9:
                case 4:
                    bar1Container.setVisibility(View.VISIBLE);
                    bar2Container.setVisibility(View.VISIBLE);
                    bar3Container.setVisibility(View.GONE);
                    bar4Container.setVisibility(View.GONE);

                    bar1TexView.setText(highOption);
                    bar2TexView.setText(lowOption);

                    bar2Divider.setBackgroundColor(defaultColor);

                    // High
                    ChartUtils.setPlatformBarData(card.getContext(), bar1Chart, SpecialtyType.SKEET,
                            bar1FirstMiss, 0f, bar1SecondMiss);
                    // Low
                    ChartUtils.setPlatformBarData(card.getContext(), bar2Chart, SpecialtyType.SKEET,
                            bar3FirstMiss, 0f, bar3SecondMiss);
                    break;
                // Platforms 5 and 6 show three bars: two Low fed from inputs bar3 and bar4, then
                // High from input bar1.
                case 5:
                case 6:
                    bar1Container.setVisibility(View.VISIBLE);
                    bar2Container.setVisibility(View.VISIBLE);
                    bar3Container.setVisibility(View.VISIBLE);
                    bar4Container.setVisibility(View.GONE);

                    bar1TexView.setText(lowOption);
                    bar2TexView.setText(lowOption);
                    bar3TexView.setText(highOption);

                    bar2Divider.setBackgroundColor(defaultColor);

                    // Low
                    ChartUtils.setPlatformBarData(card.getContext(), bar1Chart, SpecialtyType.SKEET,
                            bar3FirstMiss, 0f, bar3SecondMiss);
                    // Low
                    ChartUtils.setPlatformBarData(card.getContext(), bar2Chart, SpecialtyType.SKEET,
                            bar4FirstMiss, 0f, bar4SecondMiss);
                    // High
                    ChartUtils.setPlatformBarData(card.getContext(), bar3Chart, SpecialtyType.SKEET,
                            bar1FirstMiss, 0f, bar1SecondMiss);
                    break;
                // Platform 7 shows Low from input bar3, then High from input bar1. No divider
                // colour is set in this case, so the dividers keep whatever colour they already
                // had.
                case 7:
                    bar1Container.setVisibility(View.VISIBLE);
                    bar2Container.setVisibility(View.VISIBLE);
                    bar3Container.setVisibility(View.GONE);
                    bar4Container.setVisibility(View.GONE);

                    bar1TexView.setText(lowOption);
                    bar2TexView.setText(highOption);

                    // Low
                    ChartUtils.setPlatformBarData(card.getContext(), bar1Chart, SpecialtyType.SKEET,
                            bar3FirstMiss, 0f, bar3SecondMiss);
                    // High
                    ChartUtils.setPlatformBarData(card.getContext(), bar2Chart, SpecialtyType.SKEET,
                            bar1FirstMiss, 0f, bar1SecondMiss);
                    break;
                // Platform 8 shows all four bars, with inputs bar2 and bar3 swapped between the
                // second and third charts. For example, bar2 with first_try 40 ends up in
                // bar3Chart under a Low label.
                case 8:
                    bar1Container.setVisibility(View.VISIBLE);
                    bar2Container.setVisibility(View.VISIBLE);
                    bar3Container.setVisibility(View.VISIBLE);
                    bar4Container.setVisibility(View.VISIBLE);

                    bar1TexView.setText(highOption);
                    bar2TexView.setText(lowOption);
                    bar3TexView.setText(lowOption);
                    bar4TexView.setText(highOption);

                    bar3Divider.setBackgroundColor(defaultColor);

                    // High
                    ChartUtils.setPlatformBarData(card.getContext(), bar1Chart, SpecialtyType.SKEET,
                            bar1FirstMiss, 0f, bar1SecondMiss);

                    // Low
                    ChartUtils.setPlatformBarData(card.getContext(), bar2Chart, SpecialtyType.SKEET,
                            bar3FirstMiss, 0f, bar3SecondMiss);

                    // Low
                    ChartUtils.setPlatformBarData(card.getContext(), bar3Chart, SpecialtyType.SKEET,
                            bar2FirstMiss, 0f, bar2SecondMiss);

                    // High
                    ChartUtils.setPlatformBarData(card.getContext(), bar4Chart, SpecialtyType.SKEET,
                            bar4FirstMiss, 0f, bar4SecondMiss);
                    break;
                default:
                    // Any number below 4, including 0 or a negative value, gets the three-bar
                    // High, High, Low layout fed in input order. Numbers above 9 also reach this
                    // branch but change nothing.
                    if (platformNumber < 4) {
                        bar1Container.setVisibility(View.VISIBLE);
                        bar2Container.setVisibility(View.VISIBLE);
                        bar3Container.setVisibility(View.VISIBLE);
                        bar4Container.setVisibility(View.GONE);

                        bar1TexView.setText(highOption);
                        bar2TexView.setText(highOption);
                        bar3TexView.setText(lowOption);

                        bar2Divider.setBackgroundColor(defaultColor);

                        // High
                        ChartUtils.setPlatformBarData(card.getContext(), bar1Chart, SpecialtyType.SKEET,
                                bar1FirstMiss, 0f, bar1SecondMiss);
                        // High
                        ChartUtils.setPlatformBarData(card.getContext(), bar2Chart, SpecialtyType.SKEET,
                                bar2FirstMiss, 0f, bar2SecondMiss);
                        // Low
                        ChartUtils.setPlatformBarData(card.getContext(), bar3Chart, SpecialtyType.SKEET,
                                bar3FirstMiss, 0f, bar3SecondMiss);
                    }
                    break;
            }
        }
    }

    /**
     * This is used to add data to the Detail Table
     * @param singlePlatform A SinglePlatform object with the data of the table
     */
    public void setTableData(ActivityResponseModel.SinglePlatform singlePlatform) {
        // When the platform, its types or its total is missing, the method returns early and the
        // table and toggle keep their previous state.
        if (singlePlatform == null || singlePlatform.getTypes() == null || singlePlatform.getTotal() == null){
            return;
        }

        // restoreExpandableLayout runs only after the new rows are filled, and it returns the
        // section to its collapsed look.
        TableHelper.setSkeetTableData(tableLayout, singlePlatform, platformNumber);
        restoreExpandableLayout();

        // A zero count disables the toggle so the empty table cannot be opened. A positive count
        // enables it again.
        if (singlePlatform.getCount() == 0){
            buttonLayout.setEnabled(false);
        } else {
            buttonLayout.setEnabled(true);
        }
    }

    /**
     * Puts the section back to its closed look after new data. If it was open, the arrow rotates
     * back from 180 to 0; then the layout is re-initialised and the label reset to the show text.
     * The rotation uses AnimationUtils rather than this class's createRotateAnimator.
     */
    private void restoreExpandableLayout() {
        if(expandableLinearLayout.isExpanded()){
            AnimationUtils.createRotateAnimator(card.findViewById(R.id.toggleButton), 180f, 0f).start();
        }
        expandableLinearLayout.initLayout();
        ((TextView)card.findViewById(R.id.tableTextView)).setText(card.getContext().getString(R.string.show_table));
    }

    /**
     * Return an Animator object that can be used to set a rotation animation for a view.
     * @param target The the View object that's supposed to be rotated
     * @param start Starting value of the Rotation
     * @param end Final value of the Rotation
     * @return An Animator
     */
    public ObjectAnimator createRotateAnimator(final View target, final float start, final float end) {
        // Animates the view's rotation property between the two angles in degrees over 300 ms; the
        // caller must call start on the returned animator.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", start, end);
        animator.setDuration(300);
        // The interpolator is built by the expandable-layout library's Utils with type code 8, the
        // same call used for both the open and close arrow animations.
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }
}
