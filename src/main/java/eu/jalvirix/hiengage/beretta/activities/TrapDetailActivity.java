/*
 * Shows trap statistics for one specialty, either for the signed-in user or, when trainer extras
 * are present, for a trained shooter. onCreate binds the views, builds five platform cards and
 * every chart with zero or empty data, then calls getSpecialtyData. That call sends the current
 * ActivityFilter to BerettaAPI. specialtyCallback saves the filter on success and passes the
 * response to setReponseData, which fills the weather, overview, daily and per-platform views on
 * the UI thread. The filter can be replaced by the settings popup (onOkClick) or reloaded in
 * onResume; each replacement triggers a new request.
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

/*
* In this activity you can find the trap specialty
* */
public class TrapDetailActivity extends AbstractDrawerActivity implements CustomPopupView.OnPopupClickListener {
    /**
     * Intent extra key for the specialty id; onCreate reads it with a default of 1 when the extra
     * is absent.
     */
    public static String EXTRA_SPECIALTY_ID = "EXTRA_SPECIALTY_ID";
    private static final String TAG = "TrapDetailActivity";

    /**
     * One TrapPlatform per platform card, built in setupPlatforms and refreshed in setPlatformData
     * after each successful response.
     */
    TrapPlatform platform1, platform2, platform3, platform4, platform5;

    /**
     * Filter sent with every request; replaced by isFilterChanged and onOkClick, saved on success
     * and reset on any failed callback.
     */
    private ActivityFilter filter;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.dailyBarChart)
    BarChart dailyBarChart;
    @BindView(R.id.trapTrendTextView)
    TextView trapAvgTextView;
    @BindView(R.id.trapPercentageTextView)
    TextView trapPercentageTextView;
    @BindView(R.id.trapModeTextView)
    TextView trapModeTextView;
    @BindView(R.id.trapShotNumberTextView)
    TextView trapShotNumberTextView;
    @BindView(R.id.trapTitleTextView)
    TextView titleText;

    @BindView(R.id.pedana1Card)
    CardView pedana1Card;
    @BindView(R.id.pedana2Card)
    CardView pedana2Card;
    @BindView(R.id.pedana3Card)
    CardView pedana3Card;
    @BindView(R.id.pedana4Card)
    CardView pedana4Card;
    @BindView(R.id.pedana5Card)
    CardView pedana5Card;

    @BindView(R.id.temp1TextView)
    TextView firstShotTemp;
    @BindView(R.id.hum1TextView)
    TextView firstShotHum;
    @BindView(R.id.rain1TextView)
    TextView firstShotRain;
    @BindView(R.id.cloud1TextView)
    TextView firstShotClouds;
    @BindView(R.id.sun1TextView)
    TextView firstShotSun;

    @BindView(R.id.temp2TextView)
    TextView secondShotTemp;
    @BindView(R.id.hum2TextView)
    TextView secondShotHum;
    @BindView(R.id.rain2TextView)
    TextView secondShotRain;
    @BindView(R.id.cloud2TextView)
    TextView secondShotClouds;
    @BindView(R.id.sun2TextView)
    TextView secondShotSun;

    @BindView(R.id.temp3TextView)
    TextView missedTemp;
    @BindView(R.id.hum3TextView)
    TextView missedHum;
    @BindView(R.id.rain3TextView)
    TextView missedRain;
    @BindView(R.id.cloud3TextView)
    TextView missedClouds;
    @BindView(R.id.sun3TextView)
    TextView missedSun;

    @BindView(R.id.goLeftButton)
    RelativeLayout goLeftButton;
    @BindView(R.id.goRightButton)
    RelativeLayout goRightButton;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    @BindView(R.id.settingsButton)
    ImageView settingButton;

    @BindView(R.id.trapTrendImageView)
    ImageView trapTrendImage;

    @BindView(R.id.trapHorizontalBarChart)
    HorizontalBarChart horizontalBarChart;

    @BindView(R.id.trapBarChart1)
    BarChart barChart1;
    @BindView(R.id.trapBarChart2)
    BarChart barChart2;
    @BindView(R.id.trapBarChart3)
    BarChart barChart3;
    @BindView(R.id.trapBarChart4)
    BarChart barChart4;
    @BindView(R.id.trapBarChart5)
    BarChart barChart5;

    @BindView(R.id.trapPie1)
    PieChart pieChart1;
    @BindView(R.id.trapPie2)
    PieChart pieChart2;
    @BindView(R.id.trapPie3)
    PieChart pieChart3;
    @BindView(R.id.trapPie4)
    PieChart pieChart4;
    @BindView(R.id.trapPie5)
    PieChart pieChart5;


    /**
     * Shared API instance from BerettaAPI.getInstance, set in onCreate before the first request.
     */
    private BerettaAPI berettaAPI;

    private int specialtyId;
    /**
     * Settings popup; this activity is its click listener, so a confirmed choice arrives in
     * onOkClick.
     */
    private CustomPopupView cpv;

    /**
     * Day-by-day statistics for the daily chart, refilled on each response; handleArrowsButton
     * reads its size to decide which scroll arrows show.
     */
    private ArrayList<SpecialtyResponseModel.DailyStat> daily_stats = new ArrayList<>();

    /**
     * Both stay null unless the intent carries them; trainedId is passed to every API call and to
     * each platform even when the email is missing.
     */
    private String trainedId = null;
    private String trainedEmail = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trap_detail);

        // Must run before any bound view is touched; every @BindView field is null until then.
        ButterKnife.bind(this);

        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.TRAP_DETAIL);

        // Reads the trainer extras before setupPlatforms so each platform card can receive them.
        trainedId = getIntent().getStringExtra("EXTRA_TRAINED_ID_KEY");
        trainedEmail = getIntent().getStringExtra("EXTRA_TRAINED_EMAIL_KEY");

        //set the toolbar title string
        toolbarTitle.setText(getString(R.string.trap));

        // The email is appended only when both extras are present, e.g. "Trap - name@host".
        if(trainedId!=null && trainedEmail !=null){
            trainedActivity=true;
            toolbarTitle.setText(toolbarTitle.getText().toString().concat(" - " + trainedEmail));
        }


        berettaAPI = BerettaAPI.getInstance(this);

        // A filter is created here so the labels below and the first request have values;
        // isFilterChanged later compares against this instance.
        filter = new ActivityFilter(this);

        //Setup the custom filter
        trapModeTextView.setText(GenericUtils.getCompetitionFilterString(this, filter.getCompetitionType()));
        trapShotNumberTextView.setText(GenericUtils.getTimeFilterString(this, filter.getTimeType()));


        cpv = new CustomPopupView(this);
        cpv.setOnPopupClickListener(this);

        //get the specialty id from the intent extra
        specialtyId = getIntent().getIntExtra(EXTRA_SPECIALTY_ID, 1);

        //setup platforms
        setupPlatforms();

        setupSwipeRefresh();

        //setup all the charts
        ChartUtils.setupHorizontalBarChart(horizontalBarChart);
        // Starts the overview bar at 0/0/0 so the chart draws empty until the response arrives.
        ChartUtils.setHorizontalBarData(this, horizontalBarChart, SpecialtyType.TRAP,  0.0f, 0.0f, 0.0f);


        //setup pie charts
        setupPieCharts();

        //setup bar charts
        setupBarCharts();

        // The gesture listener is attached before the daily chart is configured, so scrolling
        // updates the arrows from the first drag.
        setupDailyChartDragListener(dailyBarChart);
        // The formatter is handed the daily_stats list present at this point, to label the x axis
        // with dates.
        ChartUtils.setupDailyBarChart(dailyBarChart, new GenericUtils.DateValueFormatter(daily_stats));
        ChartUtils.initializeDailyChart(dailyBarChart);

        // First load; the spinner shows until specialtyCallback calls setRefreshing(false).
        getSpecialtyData(specialtyId);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only when the filter stored by ActivityFilter differs from the one in memory, so
        // returning to the screen without changes sends no request.
        if(isFilterChanged()){
            getSpecialtyData(specialtyId);
        }
    }


    //listener for the settings button
    @OnClick(R.id.settingsButton)
    void onClickSettings(){
        // The popup is told the specialty first, so it can show the filter options for trap.
        cpv.setCurrentSpecialtyType(SpecialtyType.TRAP);
        cpv.showPopup(settingButton, CustomPopupView.FilterType.SPECIALTY);
    }


    /**
     * Returns true and adopts the freshly built filter when the competition type, the time filter
     * kind, or (for a NUM_PIATTELLI time filter) the piattelli count differs. A null filter counts
     * as changed. For example, moving from a NUM_PIATTELLI filter of 50 to one of 100 keeps both
     * ordinals equal, so the result comes from the equals check on the counts.
     */
    private boolean isFilterChanged() {
        if (filter == null) {
            filter = new ActivityFilter(this);
            return true;
        } else {
            // Each new ActivityFilter(this) is compared field by field with the in-memory one.
            ActivityFilter saved_filter = new ActivityFilter(this);

            CompetitionType new_competition = saved_filter.getCompetitionType();

            TimeType new_timeFilter = saved_filter.getTimeType();

            CompetitionType old_competition = filter.getCompetitionType();
            TimeType old_timeFilter = filter.getTimeType();

            //if something has changed, update the filter
            if (new_competition.ordinal() != old_competition.ordinal()
                    || new_timeFilter.getType().ordinal() != old_timeFilter.getType().ordinal()) {
                filter = saved_filter;
                LogUtils.LOGD(TAG, "filter changed");
                return true;
            }
            //if filter is the same and it is of type num_piattelli, check if the number
            //piattelli has changed

            else {
                // Only NUM_PIATTELLI has an extra value to compare, so every other kind with
                // matching ordinals counts as unchanged.
                if(old_timeFilter.getType() == TimeType.Type.NUM_PIATTELLI) {
                    // equals is called on the old count, so a null old count would throw here.
                    if (!old_timeFilter.getNumPiattelli().equals(new_timeFilter.getNumPiattelli())) {
                        LogUtils.LOGD(TAG, "filter changed");
                        filter = saved_filter;
                        return true;
                    } else {
                        LogUtils.LOGD(TAG, "filter NOT changed");
                        return false;
                    }
                }else{
                    LogUtils.LOGD(TAG, "filter NOT changed");
                    return false;
                }
            }
        }
    }

    /*
    * Helper method to set the chart data
    * */
    private void setChartData(ActivityResponseModel.SinglePlatform singlePlatform, PieChart platforPieChart, BarChart platformBarChart) {
        // The pie is cleared even when no platform data comes back, so a platform with no data
        // shows an empty pie and does not keep the previous values. The bar chart is not cleared
        // on that path.
        platforPieChart.clear();
        platforPieChart.notifyDataSetChanged();

        if (singlePlatform != null) {
            // A missing first try, second try or missed bucket counts as 0 percent; e.g. first_try
            // 60, second_try absent, missed 40 gives 60/0/40.
            float percentage1 = (singlePlatform.getTotal().getFirst_try() != null) ? singlePlatform.getTotal().getFirst_try().getPercentage() : 0;
            float percentage2 = (singlePlatform.getTotal().getSecond_try() != null) ? singlePlatform.getTotal().getSecond_try().getPercentage() : 0;
            float percentage3 = (singlePlatform.getTotal().getMissed() != null) ? singlePlatform.getTotal().getMissed().getPercentage() : 0;

            ChartUtils.setPieData(TrapDetailActivity.this, platforPieChart, SpecialtyType.TRAP, percentage1, percentage2, percentage3);
            // The bar chart gets the raw left, center and right values as returned, including
            // nulls.
            ChartUtils.setTrapBarData(this, platformBarChart, SpecialtyType.TRAP, singlePlatform.getTypes().getLeft(), singlePlatform.getTypes().getCenter(), singlePlatform.getTypes().getRight());

        }
    }

    private void setupDailyChartDragListener(final BarChart dailyBarChart) {
        // Only onChartTranslate does anything; every other gesture callback is empty.
        dailyBarChart.setOnChartGestureListener(new OnChartGestureListener() {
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
                // Recomputes the arrows from the chart's highest visible x after each drag.
                handleArrowsButton(dailyBarChart, false);
            }
        });
    }


    /**
     * Shows or hides the left and right scroll arrows from the highest visible x index. With
     * allDays true, the whole list size is used in place of the visible index. With 15 days and
     * visible max 8: left hidden, right shown, and 8 < 14 keeps it shown. With visible max 14:
     * both shown, then 14 >= 14 hides right. With 5 days and allDays: left hidden, right untouched
     * by the first block, then 5 >= 4 hides it.
     */
    private void handleArrowsButton(BarChart dailyBarChart, boolean allDays) {
        float maxVisibleX = dailyBarChart.getHighestVisibleX();
        if (allDays) {
            maxVisibleX = daily_stats.size();
        }

        if (maxVisibleX <= 9) {
            goLeftButton.setVisibility(View.INVISIBLE);
            // The right arrow is only forced visible when there are at least 10 days; with fewer
            // it keeps its earlier state until the end check below.
            if (daily_stats.size() >= 10) {
                //Show goTo right button
                goRightButton.setVisibility(View.VISIBLE);
            }
        } else {
            goRightButton.setVisibility(View.VISIBLE);
            goLeftButton.setVisibility(View.VISIBLE);
        }

        // At or past the last index there is nothing further right, so this check runs after the
        // other branches and overrides them.
        if (maxVisibleX >= daily_stats.size() - 1) {
            goRightButton.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Fills the overview bar, the average, the valid-shots percentage, the filter labels and the
     * five per-platform pie and bar charts from one discipline response. getStatuses() and
     * getPlatforms() are dereferenced without a null check.
     */
    private void setTrapOverviewData(ActivityResponseModel.DisciplineResponseModel responseModel) {
        float percentage1 = (responseModel.getStatuses().getFirst_try() != null) ? responseModel.getStatuses().getFirst_try().getPercentage() : 0;
        float percentage2 = (responseModel.getStatuses().getSecond_try() != null) ? responseModel.getStatuses().getSecond_try().getPercentage() : 0;
        float percentage3 = (responseModel.getStatuses().getMissed() != null) ? responseModel.getStatuses().getMissed().getPercentage() : 0;

        // Clears before setting data so the new percentages replace the old set instead of being
        // drawn over it.
        horizontalBarChart.clear();
        horizontalBarChart.notifyDataSetChanged();

        ChartUtils.setHorizontalBarData(this, horizontalBarChart, SpecialtyType.TRAP, percentage1, percentage2, percentage3);


        // A missing average shows "-", but a missing valid-shots percentage leaves the field
        // blank.
        String res = "-";
        String valid_per = "";
        if (responseModel.getAvg() != null) {
            res = String.valueOf(GenericUtils.df_zero_digit.format(responseModel.getAvg()));
        }
        if (responseModel.getValid_shots_percentage() !=null) {
            valid_per = GenericUtils.df_zero_digit.format(responseModel.getValid_shots_percentage()) + "%";
        }

        trapAvgTextView.setText(res);
        trapPercentageTextView.setText(valid_per);
        // Labels are rewritten from the filter in use, so they match the data just loaded.
        trapModeTextView.setText(GenericUtils.getCompetitionFilterString(this, filter.getCompetitionType()));
        trapShotNumberTextView.setText(GenericUtils.getTimeFilterString(this, filter.getTimeType()));

        // These locals share their names with the TrapPlatform fields and shadow them inside this
        // method; here they are the response's platform models.
        ActivityResponseModel.SinglePlatform platform1 = responseModel.getPlatforms().getFirst();
        ActivityResponseModel.SinglePlatform platform2 = responseModel.getPlatforms().getSecond();
        ActivityResponseModel.SinglePlatform platform3 = responseModel.getPlatforms().getThird();
        ActivityResponseModel.SinglePlatform platform4 = responseModel.getPlatforms().getFourth();
        ActivityResponseModel.SinglePlatform platform5 = responseModel.getPlatforms().getFifth();


        setChartData(platform1, pieChart1, barChart1);
        setChartData(platform2, pieChart2, barChart2);
        setChartData(platform3, pieChart3, barChart3);
        setChartData(platform4, pieChart4, barChart4);
        setChartData(platform5, pieChart5, barChart5);
    }


    /**
     * Handles the result of each specialty request. Each path stops the spinner. Only a non-null
     * success saves the filter. Every failure calls filter.reset() first, so a filter that failed
     * to load is not kept.
     */
    private BerettaAPI.ResponseCallback<SpecialtyResponseModel> specialtyCallback = new BerettaAPI.ResponseCallback<SpecialtyResponseModel>() {
        @Override
        public void onResponse(Call call, SpecialtyResponseModel reponseData) {
            setRefreshing(false);
            if (reponseData != null) {
                // Saved before rendering, so the next isFilterChanged compares against the filter
                // that actually produced this data.
                filter.save();
                setReponseData(reponseData);
            }
        }

        @Override
        public void onAuthError(Call call) {
            filter.reset();
            setRefreshing(false);
            // On an authentication failure the session is asked to log out; no message is shown
            // here.
            Session.getInstance(TrapDetailActivity.this).requestLogout(TrapDetailActivity.this);
        }

        @Override
        public void onError(Call call) {
            filter.reset();
            setRefreshing(false);
            // A canceled call also lands here; the check keeps a cancellation from showing a
            // server error message.
            if (!call.isCanceled()) {
                MessageUtils.showSnackBar(TrapDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }
        }

        @Override
        public void onNetworkError(Call call) {
            filter.reset();
            setRefreshing(false);
            // Same rule as onError, but with the no-internet message.
            if (!call.isCanceled()) {
                MessageUtils.showSnackBar(TrapDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        }
    };

    /**
     * Renders a response on the UI thread. The order matters: weather and overview first, then
     * daily_stats is refilled before handleArrowsButton reads its size, then the platform cards
     * and the trend icon. A response with a null getResponse() changes nothing.
     */
    private void setReponseData(final SpecialtyResponseModel reponseData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reponseData != null && reponseData.getResponse() != null) {
                    setWeatherData(reponseData.getResponse().getWeather());

                    setTrapOverviewData(reponseData.getResponse().getSpecialty());

                    daily_stats.clear();
                    // The list is cleared and then passed, with the days map, to
                    // GenericUtils.convertHashMapInList; the field takes whatever list it returns.
                    daily_stats = GenericUtils.convertHashMapInList(daily_stats, reponseData.getResponse().getDays());

                    dailyBarChart.clear();
                    dailyBarChart.notifyDataSetChanged();

                    // An empty day list gets the empty initial daily chart rather than an empty
                    // data set.
                    if (daily_stats.size() != 0) {
                        ChartUtils.setTrapDailyChartData(dailyBarChart, daily_stats);
                    } else {
                        ChartUtils.initializeDailyChart(dailyBarChart);
                    }
                    // allDays is true because the chart was just rebuilt, so the arrows are based
                    // on the full day count and not on a stale visible range.
                    handleArrowsButton(dailyBarChart, true);

                    // Pushes the same platform models into the TrapPlatform card objects,
                    // alongside the pie and bar charts already filled by setTrapOverviewData.
                    setPlatformData(platform1, reponseData.getResponse().getSpecialty().getPlatforms().getFirst());
                    setPlatformData(platform2, reponseData.getResponse().getSpecialty().getPlatforms().getSecond());
                    setPlatformData(platform3, reponseData.getResponse().getSpecialty().getPlatforms().getThird());
                    setPlatformData(platform4, reponseData.getResponse().getSpecialty().getPlatforms().getFourth());
                    setPlatformData(platform5, reponseData.getResponse().getSpecialty().getPlatforms().getFifth());

                    //Trend image
                    switch (reponseData.getResponse().getSpecialty().getTrendEnum()) {
                        // DEFAULT hides the trend icon; POSITIVE and NEGATIVE pick the green or
                        // red drawable and show it.
                        case DEFAULT:
                            trapTrendImage.setVisibility(View.INVISIBLE);
                            break;
                        case POSITIVE:
                            trapTrendImage.setImageDrawable(ContextCompat.getDrawable(TrapDetailActivity.this, R.drawable.ic_trend_green));
                            trapTrendImage.setVisibility(View.VISIBLE);
                            break;
                        case NEGATIVE:
                            trapTrendImage.setImageDrawable(ContextCompat.getDrawable(TrapDetailActivity.this, R.drawable.ic_trend_red));
                            trapTrendImage.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }

                }
            }
        });
    }

    /**
     * Starts a request with the current filter. The spinner is switched on only if it isn't
     * already running, since a pull-to-refresh gesture has already started it. trainedId may be
     * null, meaning the user's own data.
     */
    private void getSpecialtyData(int mSpecialtyId) {

        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        berettaAPI.getSpecialtyData(trainedId, filter, mSpecialtyId, specialtyCallback);
    }

    /*
    * Misc. functions
    * */
    private void setRefreshing(final boolean refreshing) {
        // API callbacks may arrive off the main thread, so the spinner change is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    private void setupSwipeRefresh() {
        // Pull-to-refresh reloads the current specialty with the current filter.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSpecialtyData(specialtyId);
            }
        });
    }

    /**
     * Updates one TrapPlatform card from a platform model, using 0 for any missing first-try,
     * second-try or missed bucket. A null model leaves the card showing its previous data.
     */
    private void setPlatformData(TrapPlatform trapPlatform, ActivityResponseModel.SinglePlatform singlePlatform){
        if(singlePlatform != null) {
            float platform1Value = 0.0f, platform2Value = 0.0f, platform3Value = 0.0f;
            platform1Value = (singlePlatform.getTotal().getFirst_try() != null) ? singlePlatform.getTotal().getFirst_try().getPercentage() : 0;
            platform2Value = (singlePlatform.getTotal().getSecond_try() != null) ? singlePlatform.getTotal().getSecond_try().getPercentage() : 0;
            platform3Value = (singlePlatform.getTotal().getMissed() != null) ? singlePlatform.getTotal().getMissed().getPercentage() : 0;

            trapPlatform.setPieData(platform1Value, platform2Value, platform3Value);
            trapPlatform.setHorizontalBarData(platform1Value, platform2Value, platform3Value);
            trapPlatform.setPlatformBarData(singlePlatform.getTypes().getLeft(), singlePlatform.getTypes().getCenter(), singlePlatform.getTypes().getRight());
            trapPlatform.setTableData(singlePlatform);
        }
    }


    /**
     * Creates the five cards, numbered 1 to 5, each tied to its CardView, title string, the
     * specialty id and the trainer ids. The arrows start hidden, because no day data exists yet.
     */
    private void setupPlatforms(){
        platform1 = new TrapPlatform();
        platform1.initialize(pedana1Card, getString(R.string.platform1), specialtyId, SpecialtyType.TRAP, 1);
        platform1.setTrainedShooterData(trainedId, trainedEmail);

        platform2 = new TrapPlatform();
        platform2.initialize(pedana2Card, getString(R.string.platform2), specialtyId, SpecialtyType.TRAP, 2);
        platform2.setTrainedShooterData(trainedId, trainedEmail);

        platform3 = new TrapPlatform();
        platform3.initialize(pedana3Card, getString(R.string.platform3), specialtyId, SpecialtyType.TRAP, 3);
        platform3.setTrainedShooterData(trainedId, trainedEmail);

        platform4 = new TrapPlatform();
        platform4.initialize(pedana4Card, getString(R.string.platform4), specialtyId, SpecialtyType.TRAP, 4);
        platform4.setTrainedShooterData(trainedId, trainedEmail);

        platform5 = new TrapPlatform();
        platform5.initialize(pedana5Card, getString(R.string.platform5), specialtyId, SpecialtyType.TRAP, 5);
        platform5.setTrainedShooterData(trainedId, trainedEmail);

        goLeftButton.setVisibility(View.INVISIBLE);
        goRightButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Configures the five pies and gives each a 0/0/0 data set so they draw before any response.
     */
    private void setupPieCharts(){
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
     * Same for the five platform bar charts, using null left, center and right values as the empty
     * state.
     */
    private void setupBarCharts(){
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
     * Fills the three weather rows (first shot, second shot, missed). A missing row, or missing
     * weather, leaves those text views with the text they had before.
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
     * A null value shows "-"; any other value is formatted with GenericUtils.df_zero_digit and
     * given a "%" suffix.
     */
    private void setWeatherPercentage(TextView textView, Float newPercentageValue) {
        String res = "-";
        if (newPercentageValue != null) {
            res = GenericUtils.df_zero_digit.format(newPercentageValue) + "%";
        }
        textView.setText(res);
    }


    @Override
    public void onOkClick(ActivityFilter filter) {
        this.filter = filter;
        getSpecialtyData(specialtyId);
    }

    /**
     * Cancelling the popup keeps the current filter and sends no request.
     */
    @Override
    public void onCancelClick() {

    }

}
