/*
 * Displays Universal Trap statistics fetched from the server for one specialty, either for the
 * signed-in user or for a trained shooter named in the launching intent. onCreate binds the views,
 * reads the intent extras, builds the filter, puts zero-value placeholders in every chart and then
 * requests data. The shared callback stops the refresh spinner, saves or resets the filter and
 * hands a response to setReponseData. That method fills the weather rows, the overview, the daily
 * chart, the platform cards and the trend icon on the UI thread. The filter field is shared by
 * onResume, the settings popup and the callback, and it decides whether and how data is reloaded.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.TrapPlatform;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TimeType;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.SpecialtyResponseModel;
import eu.jalvirix.hiengage.beretta.ui.CustomPopupView;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.ChartUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Shows the Universal Trap statistics: overview, platforms, weather and daily evolution.
 */
public class UniversalTrapDetailActivity extends AbstractDrawerActivity implements CustomPopupView.OnPopupClickListener {
    /**
     * Log tag used by isFilterChanged to report whether the stored filter differs from the current
     * one.
     */
    private static final String TAG = UniversalTrapDetailActivity.class.getSimpleName();
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    //UI ELEMENTS
    @BindView(R.id.toolbarTitle) TextView toolbarTitle;
    @BindView(R.id.trapModeTextView) TextView trapModeTextView;
    @BindView(R.id.trapShotNumberTextView) TextView trapShotNumberTextView;
    @BindView(R.id.settingsButton) ImageView settingButton;
    @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;

    //OVERVIEW ELEMENTS
    @BindView(R.id.trapTrendImageView) ImageView trapTrendImage;
    @BindView(R.id.trapPercentageTextView) TextView trapPercentageTextView;
    @BindView(R.id.trapTrendTextView) TextView trapAvgTextView;
    @BindView(R.id.trapHorizontalBarChart) HorizontalBarChart horizontalBarChart;

    //PLATFORM CARDVIEW ELEMENTS
    @BindView(R.id.pedana1Card) CardView pedana1Card;
    @BindView(R.id.pedana2Card) CardView pedana2Card;
    @BindView(R.id.pedana3Card) CardView pedana3Card;
    @BindView(R.id.pedana4Card) CardView pedana4Card;
    @BindView(R.id.pedana5Card) CardView pedana5Card;
    @BindView(R.id.trapPie1) PieChart pieChart1;
    @BindView(R.id.trapPie2) PieChart pieChart2;
    @BindView(R.id.trapPie3) PieChart pieChart3;
    @BindView(R.id.trapPie4) PieChart pieChart4;
    @BindView(R.id.trapPie5) PieChart pieChart5;
    @BindView(R.id.trapBarChart1) BarChart barChart1;
    @BindView(R.id.trapBarChart2) BarChart barChart2;
    @BindView(R.id.trapBarChart3) BarChart barChart3;
    @BindView(R.id.trapBarChart4) BarChart barChart4;
    @BindView(R.id.trapBarChart5) BarChart barChart5;

    //WEATHER ELEMENTS
    @BindView(R.id.sun1TextView) TextView firstShotSun;
    @BindView(R.id.rain1TextView) TextView firstShotRain;
    @BindView(R.id.cloud1TextView) TextView firstShotClouds;
    @BindView(R.id.temp1TextView) TextView firstShotTemp;
    @BindView(R.id.hum1TextView) TextView firstShotHum;

    @BindView(R.id.sun2TextView) TextView secondShotSun;
    @BindView(R.id.rain2TextView) TextView secondShotRain;
    @BindView(R.id.cloud2TextView) TextView secondShotClouds;
    @BindView(R.id.temp2TextView) TextView secondShotTemp;
    @BindView(R.id.hum2TextView) TextView secondShotHum;

    @BindView(R.id.sun3TextView) TextView missedSun;
    @BindView(R.id.rain3TextView) TextView missedRain;
    @BindView(R.id.cloud3TextView) TextView missedClouds;
    @BindView(R.id.temp3TextView) TextView missedTemp;
    @BindView(R.id.hum3TextView) TextView missedHum;

    //DAILY EVOLUTION ELEMENTS
    @BindView(R.id.dailyBarChart) BarChart dailyBarChart;
    @BindView(R.id.goLeftButton) RelativeLayout goLeftButton;
    @BindView(R.id.goRightButton) RelativeLayout goRightButton;

    @BindView(R.id.trapTitleTextView) TextView titleText;

    /**
     * Wrappers for the five platform cards; they are created in setupPlatforms and filled by
     * setPlatformData after each successful response.
     */
    TrapPlatform p1, p2, p3, p4, p5;

    private BerettaAPI berettaAPI;
    private ActivityFilter filter;
    /**
     * Per-day entries taken from the latest response. The list is cleared and rebuilt on every
     * response, and its size drives the arrow visibility in handleArrowsButton.
     */
    private ArrayList<SpecialtyResponseModel.DailyStat> daily_stats = new ArrayList<>();
    /**
     * Stays null unless the intent carries the extra. It is passed to every API request and to
     * each platform.
     */
    private String trainedId = null;
    /**
     * Only when both this and trainedId are present is the activity treated as showing a trained
     * shooter, and the email is appended to the toolbar title.
     */
    private String trainedEmail = null;
    /**
     * Filter popup opened from the settings button. This activity is its listener, so onOkClick
     * receives the chosen filter.
     */
    private CustomPopupView cpv;
    //report data
    private int specialtyId; // set from the launching intent


    /**
     * Intent key for the specialty id; when the extra is missing, onCreate falls back to 1.
     */
    public static String EXTRA_SPECIALTY_ID = "EXTRA_SPECIALTY_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the intent extras and specialtyId must be read before
        // setupPlatforms, because each platform is initialised with them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_trap_detail);
        ButterKnife.bind(this);
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.UNIVERSAL_TRAP_DETAIL);

        trainedId = getIntent().getStringExtra("EXTRA_TRAINED_ID_KEY");
        trainedEmail = getIntent().getStringExtra("EXTRA_TRAINED_EMAIL_KEY");

        toolbarTitle.setText(getString(R.string.universal_trap));
        // For example, with both extras present the title reads as the Universal Trap label
        // followed by " - " and the email.
        if (trainedId != null && trainedEmail != null) {
            trainedActivity = true;
            toolbarTitle.setText(toolbarTitle.getText().toString().concat(" - " + trainedEmail));
        }

        berettaAPI = BerettaAPI.getInstance(this);

        // Builds the filter the first request will use and shows its competition and time labels
        // before any data arrives.
        filter = new ActivityFilter(this);
        trapModeTextView.setText(GenericUtils.getCompetitionFilterString(this, filter.getCompetitionType()));
        trapShotNumberTextView.setText(GenericUtils.getTimeFilterString(this, filter.getTimeType()));

        cpv = new CustomPopupView(this);
        cpv.setOnPopupClickListener(this);

        // Read before setupPlatforms and getSpecialtyData, which both use this value.
        specialtyId = getIntent().getIntExtra(EXTRA_SPECIALTY_ID, 1); // SpecialtyId, default 1 for Universal Trap


        setupPlatforms();
        setupSwipeRefresh();

        ChartUtils.setupHorizontalBarChart(horizontalBarChart);
        // Draws the overview bar with all three percentages at zero until the first response
        // replaces them.
        ChartUtils.setHorizontalBarData(this, horizontalBarChart, SpecialtyType.UNIVERSAL_TRAP, 0.0f, 0.0f, 0.0f);

        setupPieCharts();
        setupBarCharts();

        // The drag listener is attached before the chart is configured, so scrolling updates the
        // arrows as soon as data is present.
        setupDailyChartDragListener(dailyBarChart);

        // The formatter is handed the list that daily_stats holds at this moment, to label the x
        // axis by date.
        ChartUtils.setupDailyBarChart(dailyBarChart, new GenericUtils.DateValueFormatter(daily_stats));
        ChartUtils.initializeDailyChart(dailyBarChart);

        getSpecialtyData(specialtyId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate, the comparison is against the filter just built
        // there. A second request is sent only if the two differ, so the onCreate fetch is not
        // repeated needlessly.
        if (isFilterChanged()) {
            getSpecialtyData(specialtyId);
        }
    }

    @OnClick(R.id.settingsButton)
    void onClickSettings() {
        // Tells the popup which specialty it is filtering before it is shown, anchored to the
        // settings icon.
        cpv.setCurrentSpecialtyType(SpecialtyType.UNIVERSAL_TRAP);
        cpv.showPopup(settingButton, CustomPopupView.FilterType.SPECIALTY);
    }

    /**
     * Builds a fresh ActivityFilter and compares it with the held one: first competition type,
     * then time-type kind, then, for NUM_PIATTELLI only, the count via equals. On any difference
     * the fresh filter replaces the held one and true is returned. Example: both NUM_PIATTELLI
     * with counts 50 and 100 gives true; the same competition and a non-count time type gives
     * false. A null filter is simply created and reported as changed.
     */
    private boolean isFilterChanged() {
        if (filter == null) {
            filter = new ActivityFilter(this);
            return true;
        } else {
            ActivityFilter newFilter = new ActivityFilter(this);
            CompetitionType competitionType = newFilter.getCompetitionType();
            TimeType timeType = newFilter.getTimeType();
            CompetitionType currentCompetitionType = filter.getCompetitionType();
            TimeType currentTimeType = filter.getTimeType();

            //if competition is different apply
            if (competitionType.ordinal() != currentCompetitionType.ordinal()) {
                filter = newFilter;
                LogUtils.LOGD(TAG, "filter changed");
                return true;
            } else if (timeType.getType().ordinal() != currentTimeType.getType().ordinal()) {
                filter = newFilter;
                LogUtils.LOGD(TAG, "filter changed");
                return true;
            } else if (currentTimeType.getType() == TimeType.Type.NUM_PIATTELLI) {
                if (currentTimeType.getNumPiattelli().equals(timeType.getNumPiattelli())) {
                    LogUtils.LOGD(TAG, "filter NOT changed");
                    return false;
                } else {
                    filter = newFilter;
                    LogUtils.LOGD(TAG, "filter changed");
                    return true;
                }
            } else {
                LogUtils.LOGD(TAG, "filter NOT changed");
                return false;
            }
        }
    }

    /**
     * Fills one activity-level platform pie and bar chart. The pie is cleared first, so a null
     * platform leaves it empty while the bar chart keeps its previous data. Each missing result
     * group counts as 0%, for example first try 60, no second try, missed 40 gives 60/0/40.
     */
    private void setChartData(ActivityResponseModel.SinglePlatform p, PieChart pc, BarChart bc) {
        float first_percentage = 0.0f, second_percentage = 0.0f, missed_percentage = 0.0f;

        pc.clear();
        pc.notifyDataSetChanged();

        if (p != null) {
            if (p.getTotal().getFirst_try() != null) {
                first_percentage = p.getTotal().getFirst_try().getPercentage();
            }
            if (p.getTotal().getSecond_try() != null) {
                second_percentage = p.getTotal().getSecond_try().getPercentage();
            }
            if (p.getTotal().getMissed() != null) {
                missed_percentage = p.getTotal().getMissed().getPercentage();
            }
            ChartUtils.setPieData(this, pc, SpecialtyType.UNIVERSAL_TRAP, first_percentage, second_percentage, missed_percentage);
            // The left, centre and right values are passed through as they are; no defaults are
            // applied here.
            ChartUtils.setTrapBarData(this, bc, SpecialtyType.UNIVERSAL_TRAP, p.getTypes().getLeft(), p.getTypes().getCenter(), p.getTypes().getRight());
        }
    }

    private void setupDailyChartDragListener(final BarChart chart) {
        // Only the translate callback does anything: while the user drags the daily chart, the
        // arrow buttons are re-evaluated from the visible range.
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                handleArrowsButton(chart, false);
            }
        });
    }

    /**
     * Shows or hides the scroll arrows from the highest visible x value, or from
     * daily_stats.size() when forceMax is true. Example with 15 days and forceMax: chartMax is 15,
     * which is above 9, so both arrows are shown; then 15 >= 14 hides the right one. With 5 days
     * and forceMax, the left arrow is hidden, the right is never shown in the first branch, and 5
     * >= 4 hides it.
     */
    private void handleArrowsButton(BarChart chart, boolean forceMax) {
        float chartMax = chart.getHighestVisibleX();
        if (forceMax) chartMax = daily_stats.size();
        if (chartMax <= 9) {
            goLeftButton.setVisibility(View.INVISIBLE);
            if (daily_stats.size() >= 10) goRightButton.setVisibility(View.VISIBLE);
        } else {
            goRightButton.setVisibility(View.VISIBLE);
            goLeftButton.setVisibility(View.VISIBLE);
        }
        // Runs after either branch, so reaching the last day always hides the right arrow, even
        // when the branch above just showed it.
        if (chartMax >= daily_stats.size() - 1) goRightButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Takes percentages that default to 0 when a status group is absent. It redraws the overview
     * bar, sets the average ("-" when absent) and the valid-shot percentage (empty when absent),
     * and then feeds the five platforms to the activity-level charts.
     */
    private void setTrapOverviewData(ActivityResponseModel.DisciplineResponseModel responseModel) {
        float first_percentage = 0.0f, second_percentage = 0.0f, missed_percentage = 0.0f;
        if (responseModel.getStatuses().getFirst_try() != null) {
            first_percentage = responseModel.getStatuses().getFirst_try().getPercentage();
        }
        if (responseModel.getStatuses().getSecond_try() != null) {
            second_percentage = responseModel.getStatuses().getSecond_try().getPercentage();
        }
        if (responseModel.getStatuses().getMissed() != null) {
            missed_percentage = responseModel.getStatuses().getMissed().getPercentage();
        }

        // The chart is cleared before new data so that nothing from the previous response stays on
        // screen.
        horizontalBarChart.clear();
        horizontalBarChart.notifyDataSetChanged();

        ChartUtils.setHorizontalBarData(this, horizontalBarChart, SpecialtyType.UNIVERSAL_TRAP, first_percentage, second_percentage, missed_percentage);

        String trapAvgText = "-";
        String trapPercentage = "";
        if (responseModel.getAvg() != null) {
            trapAvgText = String.valueOf(GenericUtils.df_zero_digit.format(responseModel.getAvg()));
        }
        if (responseModel.getValid_shots_percentage() != null) {
            trapPercentage = GenericUtils.df_zero_digit.format(responseModel.getValid_shots_percentage()) + "%";
        }
        trapAvgTextView.setText(trapAvgText);
        trapPercentageTextView.setText(trapPercentage);
        // The labels are refreshed from the filter used for this response, which may have been
        // replaced by the popup since onCreate.
        trapModeTextView.setText(GenericUtils.getCompetitionFilterString(this, filter.getCompetitionType()));
        trapShotNumberTextView.setText(GenericUtils.getTimeFilterString(this, filter.getTimeType()));

        ActivityResponseModel.SinglePlatform p1Response, p2Response, p3Response, p4Response, p5Response;
        p1Response = responseModel.getPlatforms().getFirst();
        p2Response = responseModel.getPlatforms().getSecond();
        p3Response = responseModel.getPlatforms().getThird();
        p4Response = responseModel.getPlatforms().getFourth();
        p5Response = responseModel.getPlatforms().getFifth();

        setChartData(p1Response, pieChart1, barChart1);
        setChartData(p2Response, pieChart2, barChart2);
        setChartData(p3Response, pieChart3, barChart3);
        setChartData(p4Response, pieChart4, barChart4);
        setChartData(p5Response, pieChart5, barChart5);
    }

    private void setReponseData(final SpecialtyResponseModel reponseData) {
        // View updates are posted to the UI thread, whatever thread the callback arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing response or inner payload leaves every view exactly as it was.
                if (reponseData == null || reponseData.getResponse() == null) return;

                setWeatherData(reponseData.getResponse().getWeather());

                setTrapOverviewData(reponseData.getResponse().getSpecialty());

                // The list is emptied before conversion so that days from an earlier response
                // cannot mix with the new ones.
                daily_stats.clear();
                daily_stats = GenericUtils.convertHashMapInList(daily_stats, reponseData.getResponse().getDays());

                dailyBarChart.clear();
                dailyBarChart.notifyDataSetChanged();

                // With no days, the chart falls back to the same initial state set up in onCreate
                // instead of drawing an empty data set.
                if (daily_stats.size() != 0) {
                    ChartUtils.setTrapDailyChartData(dailyBarChart, daily_stats);
                } else {
                    ChartUtils.initializeDailyChart(dailyBarChart);

                }
                // forceMax is used because the visible range of the freshly drawn chart has not
                // been measured yet.
                handleArrowsButton(dailyBarChart, true);

                setPlatformData(p1, reponseData.getResponse().getSpecialty().getPlatforms().getFirst());
                setPlatformData(p2, reponseData.getResponse().getSpecialty().getPlatforms().getSecond());
                setPlatformData(p3, reponseData.getResponse().getSpecialty().getPlatforms().getThird());
                setPlatformData(p4, reponseData.getResponse().getSpecialty().getPlatforms().getFourth());
                setPlatformData(p5, reponseData.getResponse().getSpecialty().getPlatforms().getFifth());

                // DEFAULT hides the icon, POSITIVE and NEGATIVE show the green or red icon, and
                // any other value leaves the icon as it was.
                switch (reponseData.getResponse().getSpecialty().getTrendEnum()) {
                    case DEFAULT:
                        trapTrendImage.setVisibility(View.INVISIBLE);
                        break;

                    case POSITIVE:
                        trapTrendImage.setImageDrawable(ContextCompat.getDrawable(UniversalTrapDetailActivity.this, R.drawable.ic_trend_green));
                        trapTrendImage.setVisibility(View.VISIBLE);
                        break;

                    case NEGATIVE:
                        trapTrendImage.setImageDrawable(ContextCompat.getDrawable(UniversalTrapDetailActivity.this, R.drawable.ic_trend_red));
                        trapTrendImage.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void getSpecialtyData(int specialtyId) {
        // A swipe gesture has already turned the spinner on, so it is only switched on here for
        // programmatic reloads.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // Every request, whatever triggered it, reports to the single specialtyCallback below.
        berettaAPI.getSpecialtyData(trainedId, filter, specialtyId, specialtyCallback);
    }

    /**
     * Shared by all requests. Every outcome turns the spinner off. A non-null response saves the
     * filter before displaying, while every failure resets it, so a filter that failed to load is
     * not kept. A null response turns the spinner off and does nothing else.
     */
    private BerettaAPI.ResponseCallback<SpecialtyResponseModel> specialtyCallback = new BerettaAPI.ResponseCallback<SpecialtyResponseModel>() {
        @Override
        public void onResponse(Call call, SpecialtyResponseModel response) {
            setRefreshing(false);
            if (response != null) {
                filter.save();
                setReponseData(response);
            }
        }

        @Override
        public void onAuthError(Call call) {
            filter.reset();
            setRefreshing(false);
            // An auth error ends the session through Session instead of showing a message.
            Session.getInstance(UniversalTrapDetailActivity.this).requestLogout(UniversalTrapDetailActivity.this);
        }

        @Override
        public void onError(Call call) {
            filter.reset();
            setRefreshing(false);
            // A cancelled call gets no snackbar, so only real server failures are reported to the
            // user.
            if (!call.isCanceled()) {
                MessageUtils.showSnackBar(UniversalTrapDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }
        }

        @Override
        public void onNetworkError(Call call) {
            filter.reset();
            setRefreshing(false);
            if (!call.isCanceled()) {
                MessageUtils.showSnackBar(UniversalTrapDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        }
    };

    /**
     * Posted to the UI thread because the callbacks above may run off it.
     */
    private void setRefreshing(final boolean refreshing) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads with the current filter and specialty; the spinner is already showing
                // from the gesture.
                getSpecialtyData(specialtyId);
            }
        });
    }

    /**
     * Passes a platform's results to its TrapPlatform: pie, horizontal bar, left/centre/right bars
     * and table. Absent result groups become 0. A null platform leaves the card as it was, unlike
     * setChartData, which clears its pie.
     */
    private void setPlatformData(TrapPlatform platform, ActivityResponseModel.SinglePlatform singlePlatform) {
        float firstTry = 0;
        float secondTry = 0;
        float missed = 0;

        if (singlePlatform != null) {
            if (singlePlatform.getTotal().getFirst_try() != null) {
                firstTry = singlePlatform.getTotal().getFirst_try().getPercentage();
            }
            if (singlePlatform.getTotal().getSecond_try() != null) {
                secondTry = singlePlatform.getTotal().getSecond_try().getPercentage();
            }
            if (singlePlatform.getTotal().getMissed() != null) {
                missed = singlePlatform.getTotal().getMissed().getPercentage();
            }
            platform.setPieData(firstTry, secondTry, missed);
            platform.setHorizontalBarData(firstTry, secondTry, missed);
            platform.setPlatformBarData(singlePlatform.getTypes().getLeft(), singlePlatform.getTypes().getCenter(), singlePlatform.getTypes().getRight());
            platform.setTableData(singlePlatform);
        }
    }

    /**
     * Each card gets its view, a label, the specialty, the type and a position from 1 to 5, plus
     * the trained shooter ids. The ids are null when the activity shows the user's own data.
     */
    private void setupPlatforms() {
        p1 = new TrapPlatform();
        p1.initialize(pedana1Card, getString(R.string.platform1), specialtyId, SpecialtyType.UNIVERSAL_TRAP, 1);
        p1.setTrainedShooterData(trainedId, trainedEmail);

        p2 = new TrapPlatform();
        p2.initialize(pedana2Card, getString(R.string.platform2), specialtyId, SpecialtyType.UNIVERSAL_TRAP, 2);
        p2.setTrainedShooterData(trainedId, trainedEmail);

        p3 = new TrapPlatform();
        p3.initialize(pedana3Card, getString(R.string.platform3), specialtyId, SpecialtyType.UNIVERSAL_TRAP, 3);
        p3.setTrainedShooterData(trainedId, trainedEmail);

        p4 = new TrapPlatform();
        p4.initialize(pedana4Card, getString(R.string.platform4), specialtyId, SpecialtyType.UNIVERSAL_TRAP, 4);
        p4.setTrainedShooterData(trainedId, trainedEmail);

        p5 = new TrapPlatform();
        p5.initialize(pedana5Card, getString(R.string.platform5), specialtyId, SpecialtyType.UNIVERSAL_TRAP, 5);
        p5.setTrainedShooterData(trainedId, trainedEmail);

        // Both arrows start hidden; handleArrowsButton shows them only once daily data exists.
        goLeftButton.setVisibility(View.INVISIBLE);
        goRightButton.setVisibility(View.INVISIBLE);
    }


    /**
     * Configures the five platform pies and shows them at zero so they have content before the
     * first response.
     */
    private void setupPieCharts() {
        ChartUtils.setupPieChart(pieChart1);
        ChartUtils.setupPieChart(pieChart2);
        ChartUtils.setupPieChart(pieChart3);
        ChartUtils.setupPieChart(pieChart4);
        ChartUtils.setupPieChart(pieChart5);

        ChartUtils.setPieData(this, pieChart1, SpecialtyType.TRAP, 0.0f, 0.0f, 0.0f);
        ChartUtils.setPieData(this, pieChart2, SpecialtyType.TRAP, 0.0f, 0.0f, 0.0f);
        ChartUtils.setPieData(this, pieChart3, SpecialtyType.TRAP, 0.0f, 0.0f, 0.0f);
        ChartUtils.setPieData(this, pieChart4, SpecialtyType.TRAP, 0.0f, 0.0f, 0.0f);
        ChartUtils.setPieData(this, pieChart5, SpecialtyType.TRAP, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Configures the five platform bar charts and passes null for left, centre and right as the
     * empty starting state.
     */
    private void setupBarCharts() {
        ChartUtils.setupTrapBarChart(barChart1);
        ChartUtils.setupTrapBarChart(barChart2);
        ChartUtils.setupTrapBarChart(barChart3);
        ChartUtils.setupTrapBarChart(barChart4);
        ChartUtils.setupTrapBarChart(barChart5);

        ChartUtils.setTrapBarData(this, barChart1, SpecialtyType.TRAP, null, null, null);
        ChartUtils.setTrapBarData(this, barChart2, SpecialtyType.TRAP, null, null, null);
        ChartUtils.setTrapBarData(this, barChart3, SpecialtyType.TRAP, null, null, null);
        ChartUtils.setTrapBarData(this, barChart4, SpecialtyType.TRAP, null, null, null);
        ChartUtils.setTrapBarData(this, barChart5, SpecialtyType.TRAP, null, null, null);
    }

    /**
     * Fills three rows (first try, second try, missed), each with sun, rain, clouds, temperature
     * and humidity. A missing row, or missing weather, leaves the texts from the previous response
     * unchanged.
     */
    private void setWeatherData(SpecialtyResponseModel.Weather weather) {
        if (weather != null) {
            if (weather.getFirst_try() != null) {
                setWeatherPercentage(firstShotSun, weather.getFirst_try().getClear());
                setWeatherPercentage(firstShotRain, weather.getFirst_try().getRain());
                setWeatherPercentage(firstShotClouds, weather.getFirst_try().getClouds());
                setWeatherPercentage(firstShotTemp, weather.getFirst_try().getTemperature());
                setWeatherPercentage(firstShotHum, weather.getFirst_try().getHumidity());
            }
            if (weather.getSecond_try() != null) {
                setWeatherPercentage(secondShotSun, weather.getSecond_try().getClear());
                setWeatherPercentage(secondShotRain, weather.getSecond_try().getRain());
                setWeatherPercentage(secondShotClouds, weather.getSecond_try().getClouds());
                setWeatherPercentage(secondShotTemp, weather.getSecond_try().getTemperature());
                setWeatherPercentage(secondShotHum, weather.getSecond_try().getHumidity());
            }
            if (weather.getMissed() != null) {
                setWeatherPercentage(missedSun, weather.getMissed().getClear());
                setWeatherPercentage(missedRain, weather.getMissed().getRain());
                setWeatherPercentage(missedClouds, weather.getMissed().getClouds());
                setWeatherPercentage(missedTemp, weather.getMissed().getTemperature());
                setWeatherPercentage(missedHum, weather.getMissed().getHumidity());
            }
        }
    }

    /**
     * Shows "-" for a missing value, otherwise the formatted value with a "%" suffix, for example
     * 42 becomes "42%".
     */
    private void setWeatherPercentage(TextView tv, Float percentage) {
        String percentageText = "-";
        if (percentage != null) {
            percentageText = GenericUtils.df_zero_digit.format(percentage) + "%";
        }
        tv.setText(percentageText);
    }

    @Override
    public void onOkClick(ActivityFilter activityFilter) {
        filter = activityFilter;
        getSpecialtyData(specialtyId);
    }

    @Override
    public void onCancelClick() {

    }
}
