/*
 * Drives one trap platform card: initialize looks up the card's charts, table, buttons and labels,
 * fills every chart with zeros, and wires the table toggle, the schema button and the help
 * tooltip. The data setters later replace those zero values with per-platform results, and
 * setTableData fills the table and enables or disables the buttons by shot count. initialize must
 * run first: most setters skip their work while card is null, but setTableData and
 * restoreExpandableLayout have no such check. setTrainedShooterData stores the shooter identity
 * that the schema button forwards when it is clicked.
 */
package eu.jalvirix.hiengage.beretta;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.github.aakira.expandablelayout.ExpandableLayoutListener;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.tooltip.Tooltip;

import eu.jalvirix.hiengage.beretta.activities.SchemaDetailActivity;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.ChartUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.TableHelper;

public class TrapPlatform {

    private CardView card;
    private HorizontalBarChart horizontalBarChart;
    private BarChart barChart1;
    private BarChart barChart2;
    private BarChart barChart3;
    private PieChart platformPie;
    private RelativeLayout buttonLayout;
    private TableLayout tableLayout;
    private ExpandableLinearLayout expandableLinearLayout;
    private RelativeLayout schemaButtonLayout;
    private ImageView helpButton;

    private int specialtyId;
    private SpecialtyType specialtyType;
    private int platformNumber;
    private String title;
    /**
     * Stay null until setTrainedShooterData runs; the schema button adds them to its Intent only
     * when both are non-null.
     */
    private String trainedId = null;
    private String trainedEmail = null;

    private TextView modeTextView;
    private TextView shotNumberTextView;

    private ImageView trapIconImageView;

    /**
     * Every view field stays null until initialize is called.
     */
    public TrapPlatform(){}

    /**
     * Within this method and its listeners, the parameters specialtyId, specialtyType and
     * platformNumber shadow the fields, so the schema button sends the values given here, not
     * later setter values.
     */
    public void initialize(final CardView card, String title, int specialtyId, SpecialtyType specialtyType, int platformNumber) {

        this.card = card;
        horizontalBarChart = card.findViewById(R.id.horizontalBarChart);
        barChart1 = card.findViewById(R.id.BarChart1);
        barChart2 = card.findViewById(R.id.BarChart2);
        barChart3 = card.findViewById(R.id.BarChart3);
        platformPie = card.findViewById(R.id.platformPie);
        buttonLayout = card.findViewById(R.id.buttonLayout);
        tableLayout = card.findViewById(R.id.tableLayout);
        expandableLinearLayout = card.findViewById(R.id.expandableLayout);
        schemaButtonLayout = card.findViewById(R.id.schemaButtonLayout);
        helpButton = card.findViewById(R.id.helpButton);

        modeTextView = card.findViewById(R.id.modeTextView);
        shotNumberTextView = card.findViewById(R.id.shotNumberTextView);

        this.specialtyId = specialtyId;
        this.specialtyType = specialtyType;
        this.platformNumber = platformNumber;

        // Each chart gets zero for all three values so it has data to draw before real results
        // arrive.
        ChartUtils.setupHorizontalBarChart(horizontalBarChart);
        ChartUtils.setHorizontalBarData(card.getContext(), horizontalBarChart, SpecialtyType.TRAP, 0.0f, 0.0f, 0.0f);

        ChartUtils.setupPlatformBarChart(barChart1, SpecialtyType.TRAP);
        ChartUtils.setPlatformBarData(card.getContext(), barChart1, SpecialtyType.TRAP, 0.0f, 0.0f, 0.0f);

        ChartUtils.setupPlatformBarChart(barChart2, SpecialtyType.TRAP);
        ChartUtils.setPlatformBarData(card.getContext(), barChart2, SpecialtyType.TRAP, 0.0f, 0.0f, 0.0f);

        ChartUtils.setupPlatformBarChart(barChart3, SpecialtyType.TRAP);
        ChartUtils.setPlatformBarData(card.getContext(), barChart3, SpecialtyType.TRAP, 0.0f, 0.0f, 0.0f);

        ChartUtils.setupPieChart(platformPie);
        ChartUtils.setPieData(card.getContext(), platformPie, SpecialtyType.TRAP, 0.0f, 0.0f, 0.0f);


        // Runs after card is assigned, so setTitle's null check passes and the title TextView is
        // written, not just the field.
        setTitle(title);
        setPlatformNumber(platformNumber);
        platformPie.setCenterTextSize(25);

        // Tapping the header only toggles the table; the arrow and label change in the listener
        // below.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandableLinearLayout.toggle();
            }
        });

        expandableLinearLayout.setListener(new ExpandableLayoutListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {

            }

            // The arrow turns 0 to 180 on open and back on close, with the label switching to
            // match; restoreExpandableLayout uses the same 180 to 0 turn to stay consistent.
            @Override
            public void onPreOpen() {

                AnimationUtils.createRotateAnimator(card.findViewById(R.id.toggleButton), 0f, 180f).start();
                TextView textView = card.findViewById(R.id.tableTextView);
                textView.setText(card.getContext().getString(R.string.hide_table));
            }

            @Override
            public void onPreClose() {

                AnimationUtils.createRotateAnimator(card.findViewById(R.id.toggleButton), 180f, 0f).start();
                TextView textView = card.findViewById(R.id.tableTextView);
                textView.setText(card.getContext().getString(R.string.show_table));
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {

            }
        });

        schemaButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new Intent, so the trained shooter fields are read as they
                // are at click time.
                Intent intent = new Intent(card.getContext(), SchemaDetailActivity.class);
                intent.putExtra("key_specialty_id", specialtyId);
                intent.putExtra("key_specialty_type", specialtyType.getName());
                intent.putExtra("key_platform_num", platformNumber);
                // If only one of the two is set, neither is added.
                if (trainedId != null && trainedEmail != null) {
                    intent.putExtra("EXTRA_TRAINED_ID_KEY", trainedId);
                    intent.putExtra("EXTRA_TRAINED_EMAIL_KEY", trainedEmail);
                }
                card.getContext().startActivity(intent);
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new dismissible tooltip above the help icon on each tap.
                new Tooltip.Builder(helpButton)
                        .setText(card.getContext().getString(R.string.missing_directions_info)).setCancelable(true)
                        .setDismissOnClick(true)
                        .setCornerRadius(10f)
                        .setGravity(Gravity.TOP)
                        .setTextColor(ContextCompat.getColor(card.getContext(), R.color.colorWhite))
                        .setBackgroundColor(ContextCompat.getColor(card.getContext(), R.color.colorPrimary))
                        .show();
            }
        });
    }

    /**
     * Only stores the number; no view shows it.
     */
    public void setPlatformNumber(int platformNumber){
        this.platformNumber = platformNumber;
    }

    public void setTrainedShooterData(String trainedId, String trainedEmail) {
        this.trainedId = trainedId;
        this.trainedEmail = trainedEmail;
    }

    /**
     * Before initialize only the field changes; the view is not updated later from it.
     */
    public void setTitle(String title){
        this.title = title;
        if(card != null)
            ((TextView)card.findViewById(R.id.pedanaTitleTextView)).setText(title);
    }

    /**
     * Looks the pie up by id, the same view held in platformPie; does nothing before initialize.
     */
    public void setPieData(float first, float second, float third){
        if(card != null)
            ChartUtils.setPieData(card.getContext(), (PieChart)card.findViewById(R.id.platformPie), SpecialtyType.TRAP, first, second, third);
    }

    /**
     * Clears the old dataset and notifies the chart before ChartUtils sets the three new values.
     */
    public void setHorizontalBarData(float first, float second, float third){
        if(card != null) {
            horizontalBarChart.clear();
            horizontalBarChart.notifyDataSetChanged();
            ChartUtils.setHorizontalBarData(card.getContext(), horizontalBarChart, SpecialtyType.TRAP, first, second, third);
        }
    }

    /**
     * Arguments map in reverse: shot3 feeds BarChart1, shot2 BarChart2 and shot1 BarChart3. A null
     * shot or a missing try gives 0; for example shot3 with first_try at 60 and no missed entry
     * yields first bar 60 and missed bar 0 on BarChart1.
     */
    public void setPlatformBarData(ActivityResponseModel.TypeShot shot1, ActivityResponseModel.TypeShot shot2, ActivityResponseModel.TypeShot shot3){
        if(card != null) {
            float firstTry = shot3 != null && shot3.getFirst_try()!= null ? shot3.getFirst_try().getPercentage().floatValue() : 0F;
            float secondTry = shot3 != null && shot3.getSecond_try()!= null ? shot3.getSecond_try().getPercentage().floatValue() : 0F;
            float missedTry = shot3 != null && shot3.getMissed()!= null ? shot3.getMissed().getPercentage().floatValue() : 0F;

            ChartUtils.setPlatformBarData(card.getContext(), (BarChart) card.findViewById(R.id.BarChart1), SpecialtyType.TRAP, firstTry, secondTry, missedTry);

            float firstTry2 = shot2 != null && shot2.getFirst_try()!= null ? shot2.getFirst_try().getPercentage().floatValue() : 0F;
            float secondTry2 = shot2 != null && shot2.getSecond_try()!= null ? shot2.getSecond_try().getPercentage().floatValue() : 0F;
            float missedTry2 = shot2 != null && shot2.getMissed()!= null ? shot2.getMissed().getPercentage().floatValue() : 0F;

            ChartUtils.setPlatformBarData(card.getContext(), (BarChart)card.findViewById(R.id.BarChart2), SpecialtyType.TRAP, firstTry2, secondTry2, missedTry2);

            float firstTry3 = shot1 != null && shot1.getFirst_try()!= null ? shot1.getFirst_try().getPercentage().floatValue() : 0F;
            float secondTry3 = shot1 != null && shot1.getSecond_try()!= null ? shot1.getSecond_try().getPercentage().floatValue() : 0F;
            float missedTry3 = shot1 != null && shot1.getMissed()!= null ? shot1.getMissed().getPercentage().floatValue() : 0F;

            ChartUtils.setPlatformBarData(card.getContext(), (BarChart)card.findViewById(R.id.BarChart3), SpecialtyType.TRAP, firstTry3, secondTry3, missedTry3);

            // After the bars, the mode and shot-number labels are refreshed from the filter state
            // that ActivityFilter reads through the context.
            ActivityFilter filter = new ActivityFilter(card.getContext());
            modeTextView.setText(GenericUtils.getCompetitionFilterString(card.getContext(), filter.getCompetitionType()));
            shotNumberTextView.setText(GenericUtils.getTimeFilterString(card.getContext(), filter.getTimeType()));
        }
    }

    /**
     * Needs initialize to have run and singlePlatform to be non-null, since getCount is called on
     * it.
     */
    public void setTableData(ActivityResponseModel.SinglePlatform singlePlatform){
        TableHelper.setTrapTableData(tableLayout, singlePlatform);

        //reset expandable layout
        restoreExpandableLayout();

        // Both buttons are enabled first, then disabled again for a count of 0, so each call
        // leaves them matching the current data.
        schemaButtonLayout.setEnabled(true);
        buttonLayout.setEnabled(true);

        if(singlePlatform.getCount()==0){
            schemaButtonLayout.setEnabled(false);
            buttonLayout.setEnabled(false);
        }
    }

    /**
     * If the table is open, the arrow is turned back from 180 to 0 before initLayout runs, and the
     * label is reset to the show text, so arrow and label match a closed table.
     */
    private void restoreExpandableLayout(){
        if(expandableLinearLayout.isExpanded()){
            AnimationUtils.createRotateAnimator(card.findViewById(R.id.toggleButton), 180f, 0f).start();
        }
        expandableLinearLayout.initLayout();
        TextView textView = card.findViewById(R.id.tableTextView);
        textView.setText(card.getContext().getString(R.string.show_table));
    }



}
