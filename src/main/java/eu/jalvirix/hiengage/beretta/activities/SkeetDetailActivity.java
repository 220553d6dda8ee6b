/*
 * Shows skeet shooting statistics for one specialty, either for the signed-in user or for a
 * trained user whose id and email arrive as intent extras. onCreate binds the views, builds the
 * filter, draws every chart with zero or empty data and then requests the statistics.
 * specialtyCallback stops the refresh spinner, then saves the filter on a usable response or
 * resets it on any failure. A usable response is applied on the UI thread by setReponseData, which
 * fills the overview bar chart, nine pie charts, the platform bar chart, the weather text, the
 * daily chart and the nine SkeetPlatform cards. The settings popup and pull-to-refresh both send
 * the request again through getSpecialtyData.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import eu.jalvirix.hiengage.beretta.SkeetPlatform;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.SpecialtyResponseModel;
import eu.jalvirix.hiengage.beretta.ui.CustomPopupView;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.ChartUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.ArrayList;

import okhttp3.Call;

import static eu.jalvirix.hiengage.beretta.utils.GenericUtils.convertHashMapInList;
import static eu.jalvirix.hiengage.beretta.utils.GenericUtils.df_zero_digit;
import static eu.jalvirix.hiengage.beretta.utils.GenericUtils.getCompetitionFilterString;
import static eu.jalvirix.hiengage.beretta.utils.GenericUtils.getTimeFilterString;
import static eu.jalvirix.hiengage.beretta.utils.LogUtils.LOGD;
import static eu.jalvirix.hiengage.beretta.utils.MessageUtils.showSnackBar;

public class SkeetDetailActivity extends AbstractDrawerActivity implements CustomPopupView.OnPopupClickListener {

  /**
   * Intent key for the specialty id; onCreate falls back to 2 when the extra is absent.
   */
  public static String EXTRA_SPECIALTY_ID = "EXTRA_SPECIALTY_ID";

  @BindView(R.id.goLeftButton) RelativeLayout goLeftButton;
  @BindView(R.id.goRightButton) RelativeLayout goRightButton;

  @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;

  @BindView(R.id.skeetPie1) PieChart skeetPieChart1;
  @BindView(R.id.skeetPie2) PieChart skeetPieChart2;
  @BindView(R.id.skeetPie3) PieChart skeetPieChart3;
  /**
   * The 4s and 4d charts are the left and right sides of platform 4, so nine charts cover eight
   * platform labels; setSkeetOverviewData draws the response's eighth platform on 4d and its ninth
   * on skeetPie8.
   */
  @BindView(R.id.skeetPie4s) PieChart skeetPieChart4s;
  @BindView(R.id.skeetPie4d) PieChart skeetPieChart4d;
  @BindView(R.id.skeetPie5) PieChart skeetPieChart5;
  @BindView(R.id.skeetPie6) PieChart skeetPieChart6;
  @BindView(R.id.skeetPie7) PieChart skeetPieChart7;
  @BindView(R.id.skeetPie8) PieChart skeetPieChart8;

  @BindView(R.id.skeetHorizontalBarChart)
  HorizontalBarChart skeetHorizontalBarChart;

  @BindView(R.id.skeetBarChart) BarChart skeetBarChart;

  @BindView(R.id.toolbarTitle) TextView toolbarTitle;
  @BindView(R.id.settingsButton) ImageView settingsButton;
  @BindView(R.id.skeetModeTextView) TextView skeetModeTextView;
  @BindView(R.id.skeetShotNumberTextView) TextView skeetShotNumberTextView;
  @BindView(R.id.skeetPercentageTextView) TextView skeetPercentageTextView;
  @BindView(R.id.skeetTrendTextView) TextView skeetTrendTextView;
  @BindView(R.id.skeetTrendImageView) ImageView skeetTrendImage;
  @BindView(R.id.skeetTitleTextView) TextView titleText;

  /**
   * Each card is wrapped by one of p1..p9 in setupPlatforms, in the same order.
   */
  @BindView(R.id.pedana1Card) CardView pedana1Card;
  @BindView(R.id.pedana2Card) CardView pedana2Card;
  @BindView(R.id.pedana3Card) CardView pedana3Card;
  @BindView(R.id.pedana4Card) CardView pedana4Card;
  @BindView(R.id.pedana5Card) CardView pedana5Card;
  @BindView(R.id.pedana6Card) CardView pedana6Card;
  @BindView(R.id.pedana7Card) CardView pedana7Card;
  @BindView(R.id.pedana8Card) CardView pedana8Card;
  @BindView(R.id.pedana9Card) CardView pedana9Card;

  // Popup
  private CustomPopupView cpv;

  // API
  private BerettaAPI berettaAPI;
  private int specialtyId;

  // Filter
  private ActivityFilter filter;

  // Dailychart
  @BindView(R.id.dailyBarChart) BarChart dailyBarChart;
  /**
   * Daily entries shown in dailyBarChart; handleArrowsButton reads its size to decide which scroll
   * arrows to show. The same list object is handed to the date formatter in onCreate, and
   * setReponseData replaces the field with the list returned by convertHashMapInList.
   */
  private ArrayList<SpecialtyResponseModel.DailyStat> daily_stats = new ArrayList<>();

  // Weather views
  @BindView(R.id.secondTryContainer) LinearLayout weatherSecondTryContainer;
  @BindView(R.id.sun1TextView) TextView firstShotSun;
  @BindView(R.id.rain1TextView) TextView firstShotRain;
  @BindView(R.id.cloud1TextView) TextView firstShotClouds;
  @BindView(R.id.temp1TextView) TextView firstShotTemp;
  @BindView(R.id.hum1TextView) TextView firstShotHum;
  @BindView(R.id.sun3TextView) TextView missedSun;
  @BindView(R.id.rain3TextView) TextView missedRain;
  @BindView(R.id.cloud3TextView) TextView missedClouds;
  @BindView(R.id.temp3TextView) TextView missedTemp;
  @BindView(R.id.hum3TextView) TextView missedHum;

  // No data overlay
  @BindView(R.id.NoDataOverlay) LinearLayout NoDataOverlay;

  /**
   * Placeholders only; setupPlatforms replaces all nine with initialized instances before any data
   * arrives.
   */
  SkeetPlatform p1 = new SkeetPlatform();
  SkeetPlatform p2 = new SkeetPlatform();
  SkeetPlatform p3 = new SkeetPlatform();
  SkeetPlatform p4 = new SkeetPlatform();
  SkeetPlatform p5 = new SkeetPlatform();
  SkeetPlatform p6 = new SkeetPlatform();
  SkeetPlatform p7 = new SkeetPlatform();
  SkeetPlatform p8 = new SkeetPlatform();
  SkeetPlatform p9 = new SkeetPlatform();

  /**
   * Both stay null unless the launching intent supplies them; trainedId is passed to every API
   * request.
   */
  private String trainedId = null;
  private String trainedEmail = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_skeet_detail);

    // Must run after setContentView and before any bound view is touched, or the @BindView fields
    // are still null.
    ButterKnife.bind(this);

    AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.SKEET_DETAIL);

    trainedId = getIntent().getStringExtra("EXTRA_TRAINED_ID_KEY");
    trainedEmail = getIntent().getStringExtra("EXTRA_TRAINED_EMAIL_KEY");

    berettaAPI = BerettaAPI.getInstance(this);
    cpv = new CustomPopupView(this);
    cpv.setOnPopupClickListener(this);

    toolbarTitle.setText(getString(R.string.skeet));

    if (trainedId != null && trainedEmail != null) {
      trainedActivity = true;
      toolbarTitle.setText(toolbarTitle.getText().toString().concat(" - " + trainedEmail));
    }

    specialtyId = getIntent().getIntExtra(EXTRA_SPECIALTY_ID, 2);

    // The filter loads its competition and time settings when built; the labels below show them
    // before the first response.
    weatherSecondTryContainer.setVisibility(View.GONE);

    filter = new ActivityFilter(this);

    skeetModeTextView.setText(getCompetitionFilterString(this, filter.getCompetitionType()));
    skeetShotNumberTextView.setText(getTimeFilterString(this, filter.getTimeType()));

    // Must run before getSpecialtyData, because setReponseData writes into p1..p9.
    setupPlatforms();

    setupSwipeRefresh();

    // Zero values give the screen empty charts while the first request is pending.
    ChartUtils.setupHorizontalBarChart(skeetHorizontalBarChart);
    ChartUtils.setHorizontalBarData(this,
        skeetHorizontalBarChart,
        SpecialtyType.SKEET,
        0,
        0,
        0);

    ChartUtils.setupSkeetBarChart(skeetBarChart);
    ChartUtils.setSkeetBarData(this,
        skeetBarChart,
        SpecialtyType.SKEET,
        new ActivityResponseModel.Platforms(),
        true);

    setupPieCharts();

    // Registered before any data, so dragging the daily chart refreshes the arrow buttons from the
    // start.
    setupDailyChartDragListener(dailyBarChart);

    ChartUtils.setupDailyBarChart(dailyBarChart, new GenericUtils.DateValueFormatter(daily_stats));
    ChartUtils.initializeDailyChart(dailyBarChart);

    // Asynchronous; the result arrives in specialtyCallback, and the spinner is shown until then.
    getSpecialtyData(specialtyId);
  }

  /**
   * Opens the filter popup for skeet; a confirmed choice comes back through onOkClick.
   */
  @OnClick(R.id.settingsButton) void onClickSettings() {
    cpv.setCurrentSpecialtyType(SpecialtyType.SKEET);
    cpv.showPopup(settingsButton, CustomPopupView.FilterType.SPECIALTY);
  }

  /**
   * Clears the chart first, so a null platform leaves it blank instead of redrawn with zeros. A
   * null first_try or missed status counts as 0, and second try is always 0.
   */
  private void setChartData(ActivityResponseModel.SinglePlatform platform, PieChart chart) {
    chart.clear();
    chart.notifyDataSetChanged();
    if (platform != null) {
      float percentageFirst =
          (platform.getTotal().getFirst_try() != null) ?
              platform.getTotal().getFirst_try().getPercentage() :
              0;
      float percentageSecond = 0;
      float percentageMissed =
          (platform.getTotal().getMissed() != null) ?
              platform.getTotal().getMissed().getPercentage() :
              0;
      ChartUtils.setPieData(this,
          chart,
          SpecialtyType.SKEET,
          percentageFirst,
          percentageSecond,
          percentageMissed);
    }
  }

  /**
   * Shows or hides the daily chart's scroll arrows from the highest visible x index, or from the
   * entry count when forceDrawAll is set. Example with 15 entries: at visibleX 9, left is hidden
   * and right shown because there are at least 10 entries; after dragging to visibleX 14, both are
   * shown and then right is hidden, since 14 >= 15 - 1.
   */
  private void handleArrowsButton(BarChart barChart, boolean forceDrawAll) {
    float visibleX = barChart.getHighestVisibleX();

    if (forceDrawAll) {
      visibleX = daily_stats.size();
    }

    LOGD("VISIBLE", "visiblex: " + visibleX);

    // Above index 9 the user has scrolled past the first screen, so both directions are offered.
    if (visibleX > 9.0F) {
      goRightButton.setVisibility(View.VISIBLE);
      goLeftButton.setVisibility(View.VISIBLE);
    } else {
      goLeftButton.setVisibility(View.INVISIBLE);
      // With fewer than 10 entries the right arrow is left as it was; the check below then hides
      // it.
      if (daily_stats.size() >= 10) {
        goRightButton.setVisibility(View.VISIBLE);
      }
    }

    // Hides the right arrow at the last entry. With an empty list visibleX is 0 and 0 >= -1, so
    // both arrows end hidden; with 5 entries and forceDrawAll, 5 >= 4 hides it as well.
    if (visibleX >= (daily_stats.size() - 1)) {
      goRightButton.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Only onChartTranslate does anything; a drag moves the visible range, so the arrows are
   * re-evaluated there. The other gestures are ignored.
   */
  private void setupDailyChartDragListener(final BarChart dailyBarChart) {
    dailyBarChart.setOnChartGestureListener(new OnChartGestureListener() {
      @Override public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

      }

      @Override public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

      }

      @Override public void onChartLongPressed(MotionEvent me) {

      }

      @Override public void onChartDoubleTapped(MotionEvent me) {

      }

      @Override public void onChartSingleTapped(MotionEvent me) {

      }

      @Override public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

      }

      @Override public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

      }

      @Override public void onChartTranslate(MotionEvent me, float dX, float dY) {
        handleArrowsButton(dailyBarChart, false);
      }
    });
  }

  /**
   * Fills the overview widgets from one discipline result: the horizontal bar gets the first-try
   * and missed percentages, with null statuses as 0, and the text views get the average and the
   * valid-shot share. The pie charts and the per-platform bar chart are redrawn after that.
   */
  private void setSkeetOverviewData(ActivityResponseModel.DisciplineResponseModel specialty) {

    float percentageFirst =
        (specialty.getStatuses().getFirst_try() != null) ?
            specialty.getStatuses().getFirst_try().getPercentage() :
            0;
    float percentageSecond = 0;
    float percentageMissed =
        (specialty.getStatuses().getMissed() != null) ?
            specialty.getStatuses().getMissed().getPercentage() :
            0;

    skeetHorizontalBarChart.clear();
    skeetHorizontalBarChart.notifyDataSetChanged();

    ChartUtils.setHorizontalBarData(this,
        skeetHorizontalBarChart,
        SpecialtyType.SKEET,
        percentageFirst,
        percentageSecond,
        percentageMissed);

    // A null average shows "-" while a null valid-shot percentage shows an empty string.
    String trendString = "-";
    String percentageString = "";

    if (specialty.getAvg() != null) {
      trendString = String.valueOf(df_zero_digit.format(specialty.getAvg()));
    }

    if (specialty.getValid_shots_percentage() != null) {
      percentageString = df_zero_digit.format(specialty.getValid_shots_percentage()) + "%";
    }

    skeetTrendTextView.setText(trendString);
    skeetPercentageTextView.setText(percentageString);
    // The labels are refreshed too, because onOkClick may have replaced the filter since onCreate.
    skeetModeTextView.setText(getCompetitionFilterString(this, filter.getCompetitionType()));
    skeetShotNumberTextView.setText(getTimeFilterString(this, filter.getTimeType()));

    ActivityResponseModel.SinglePlatform platform1 = specialty.getPlatforms().getFirst();
    ActivityResponseModel.SinglePlatform platform2 = specialty.getPlatforms().getSecond();
    ActivityResponseModel.SinglePlatform platform3 = specialty.getPlatforms().getThird();
    ActivityResponseModel.SinglePlatform platform4S = specialty.getPlatforms().getFourth();
    ActivityResponseModel.SinglePlatform platform5 = specialty.getPlatforms().getFifth();
    ActivityResponseModel.SinglePlatform platform6 = specialty.getPlatforms().getSixth();
    ActivityResponseModel.SinglePlatform platform7 = specialty.getPlatforms().getSeventh();
    ActivityResponseModel.SinglePlatform platform8 = specialty.getPlatforms().getEighth();
    ActivityResponseModel.SinglePlatform platform9 = specialty.getPlatforms().getNinth();

    setChartData(platform1, skeetPieChart1);
    setChartData(platform2, skeetPieChart2);
    setChartData(platform3, skeetPieChart3);
    setChartData(platform4S, skeetPieChart4s);
    setChartData(platform5, skeetPieChart5);
    // The eighth platform belongs on the 4d chart and the ninth on skeetPie8, matching the labels
    // set in setupPlatforms.
    setChartData(platform8, skeetPieChart4d);
    setChartData(platform6, skeetPieChart6);
    setChartData(platform7, skeetPieChart7);
    setChartData(platform9, skeetPieChart8);

    skeetBarChart.clear();
    skeetBarChart.notifyDataSetChanged();

    ChartUtils.setSkeetBarData(this, skeetBarChart, SpecialtyType.SKEET, specialty.getPlatforms(), false);
  }

  /**
   * Posts through runOnUiThread so the view changes happen on the main thread whichever thread
   * delivers the callback.
   */
  private void setReponseData(final SpecialtyResponseModel reponseData) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        // Starts true, so a null response or a null inner response hides the overlay; only a
        // specialty count of 0 shows it.
        Boolean isDataPresent = true;

        if (reponseData != null) {
          if (reponseData.getResponse() != null) {

            setSkeetOverviewData(reponseData.getResponse().getSpecialty());
            setWeatherData(reponseData.getResponse().getWeather());

            isDataPresent = reponseData.getResponse().getSpecialty().getCount() > 0;

            // convertHashMapInList fills the cleared list from the days map, and its return value
            // becomes the new daily_stats.
            daily_stats.clear();
            daily_stats =
                convertHashMapInList(daily_stats, reponseData.getResponse().getDays());

            dailyBarChart.clear();
            dailyBarChart.notifyDataSetChanged();

            // With no days the chart is reset to its initial empty state rather than given an
            // empty data set.
            if (daily_stats.size() != 0) {
              ChartUtils.setSkeetDailyChartData(dailyBarChart, daily_stats);
            } else {
              ChartUtils.initializeDailyChart(dailyBarChart);
            }
            // forceDrawAll makes the arrows follow the new entry count instead of the chart's
            // current visible index.
            handleArrowsButton(dailyBarChart, true);

            /** Skeet Platforms stats **/
            setPlatformData(p1,
                reponseData.getResponse().getSpecialty().getPlatforms().getFirst());
            setPlatformData(p2,
                reponseData.getResponse().getSpecialty().getPlatforms().getSecond());
            setPlatformData(p3,
                reponseData.getResponse().getSpecialty().getPlatforms().getThird());
            setPlatformData(p4,
                reponseData.getResponse().getSpecialty().getPlatforms().getFourth());
            setPlatformData(p5,
                reponseData.getResponse().getSpecialty().getPlatforms().getFifth());
            setPlatformData(p6,
                reponseData.getResponse().getSpecialty().getPlatforms().getSixth());
            setPlatformData(p7,
                reponseData.getResponse().getSpecialty().getPlatforms().getSeventh());
            setPlatformData(p8,
                reponseData.getResponse().getSpecialty().getPlatforms().getEighth());
            setPlatformData(p9,
                reponseData.getResponse().getSpecialty().getPlatforms().getNinth());

            // NEGATIVE and POSITIVE show a red or green trend icon and DEFAULT hides it; any other
            // value leaves the icon unchanged.
            switch (reponseData.getResponse().getSpecialty().getTrendEnum()) {
              case NEGATIVE:
                skeetTrendImage.setImageDrawable(ContextCompat.getDrawable(SkeetDetailActivity.this,
                    R.drawable.ic_trend_red));
                skeetTrendImage.setVisibility(View.VISIBLE);
                break;
              case POSITIVE:
                skeetTrendImage.setImageDrawable(ContextCompat.getDrawable(SkeetDetailActivity.this,
                    R.drawable.ic_trend_green));
                skeetTrendImage.setVisibility(View.VISIBLE);
                break;
              case DEFAULT:
                skeetTrendImage.setVisibility(View.INVISIBLE);
                break;
              default:
                break;
            }
          }
        }
        showNoDataOverlay(!isDataPresent);
      }
    });
  }

  /**
   * Pull-to-refresh has already turned the spinner on, so it is set only when the request starts
   * another way, such as onCreate or onOkClick.
   */
  private void getSpecialtyData(int specialtyId) {
    if (!swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(true);
    }
    berettaAPI.getSpecialtyData(trainedId, filter, specialtyId, specialtyCallback);
  }

  /**
   * Every path calls setRefreshing(false). The filter is saved only after a response that is
   * non-null and not cancelled, and reset() runs on every failure path. An auth error also asks
   * Session to log out.
   */
  private BerettaAPI.ResponseCallback<SpecialtyResponseModel> specialtyCallback =
      new BerettaAPI.ResponseCallback<SpecialtyResponseModel>() {
        @Override public void onResponse(Call call, SpecialtyResponseModel response) {
          setRefreshing(false);
          if (!call.isCanceled() && response != null) {
            filter.save();
            setReponseData(response);
          }
        }

        @Override public void onAuthError(Call call) {
          filter.reset();
          setRefreshing(false);
          Session.getInstance(SkeetDetailActivity.this).requestLogout(SkeetDetailActivity.this);
        }

        @Override public void onError(Call call) {
          filter.reset();
          setRefreshing(false);
          // A cancelled call fails silently; only real failures show the snackbar.
          if (!call.isCanceled())
            showSnackBar(SkeetDetailActivity.this,
                coordinatorLayout,
                getString(R.string.error_server),
                Snackbar.LENGTH_LONG);
        }

        @Override public void onNetworkError(Call call) {
          filter.reset();
          setRefreshing(false);
          if (!call.isCanceled())
            showSnackBar(SkeetDetailActivity.this,
                coordinatorLayout,
                getString(R.string.error_internet),
                Snackbar.LENGTH_LONG);
        }
      };

  /**
   * Callbacks may run off the main thread, so the spinner change is posted to the UI thread.
   */
  private void setRefreshing(final boolean isRefreshing) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        swipeRefreshLayout.setRefreshing(isRefreshing);
      }
    });
  }

  /**
   * A pull repeats the request with the current filter and specialty id.
   */
  private void setupSwipeRefresh() {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        getSpecialtyData(specialtyId);
      }
    });
  }

  /**
   * Pushes one platform's percentages, its high and low type values and its table into a
   * SkeetPlatform card. A null response leaves the card with its previous values, unlike
   * setChartData, which clears the chart. Second try is always 0.
   */
  private void setPlatformData(SkeetPlatform platform, ActivityResponseModel.SinglePlatform platformResponse) {

    if (platformResponse != null) {

      float percentageFirst =
          (platformResponse.getTotal().getFirst_try() != null) ?
              platformResponse.getTotal().getFirst_try().getPercentage() :
              0;
      float percentageSecond = 0;
      float percentageMissed =
          (platformResponse.getTotal().getMissed() != null) ?
              platformResponse.getTotal().getMissed().getPercentage() :
              0;

      platform.setPieData(percentageFirst, percentageSecond, percentageMissed);
      platform.setHorizontalBarData(percentageFirst, percentageSecond, percentageMissed);
      platform.setPlatformBarData(platformResponse.getTypes().getHigh1(),
          platformResponse.getTypes().getHigh2(),
          platformResponse.getTypes().getLow1(),
          platformResponse.getTypes().getLow2());
      platform.setTableData(platformResponse);
    }
  }

  /**
   * Binds each card to its label and index 1 to 9; index 4 is the left side of platform 4, index 8
   * the right side and index 9 carries the platform-8 label.
   */
  private void setupPlatforms() {
    p1 = new SkeetPlatform();
    p1.initialize(pedana1Card, getString(R.string.platform1), 1);
    p2 = new SkeetPlatform();
    p2.initialize(pedana2Card, getString(R.string.platform2), 2);
    p3 = new SkeetPlatform();
    p3.initialize(pedana3Card, getString(R.string.platform3), 3);

    // Platform 4 (left)
    p4 = new SkeetPlatform();
    p4.initialize(pedana4Card, getString(R.string.platform4s), 4);
    p5 = new SkeetPlatform();
    p5.initialize(pedana5Card, getString(R.string.platform5), 5);
    p6 = new SkeetPlatform();
    p6.initialize(pedana6Card, getString(R.string.platform6), 6);

    p7 = new SkeetPlatform();
    p7.initialize(pedana7Card, getString(R.string.platform7), 7);

    // Platform 4 (right)
    p8 = new SkeetPlatform();
    p8.initialize(pedana8Card, getString(R.string.platform4d), 8);
    // Platform 8
    p9 = new SkeetPlatform();
    p9.initialize(pedana9Card, getString(R.string.platform8), 9);
  }

  /**
   * Applies the shared pie setup to all nine charts, then gives each zeroed data until a response
   * arrives.
   */
  private void setupPieCharts() {
    ChartUtils.setupPieChart(skeetPieChart1);
    ChartUtils.setupPieChart(skeetPieChart2);
    ChartUtils.setupPieChart(skeetPieChart3);
    ChartUtils.setupPieChart(skeetPieChart4s);
    ChartUtils.setupPieChart(skeetPieChart5);
    ChartUtils.setupPieChart(skeetPieChart6);
    ChartUtils.setupPieChart(skeetPieChart7);
    ChartUtils.setupPieChart(skeetPieChart8);
    ChartUtils.setupPieChart(skeetPieChart4d);
    ChartUtils.setPieData(this, skeetPieChart1, SpecialtyType.SKEET, 0, 0, 0);
    ChartUtils.setPieData(this, skeetPieChart2, SpecialtyType.SKEET, 0, 0, 0);
    ChartUtils.setPieData(this, skeetPieChart3, SpecialtyType.SKEET, 0, 0, 0);
    ChartUtils.setPieData(this, skeetPieChart4s, SpecialtyType.SKEET, 0, 0, 0);
    ChartUtils.setPieData(this, skeetPieChart4d, SpecialtyType.SKEET, 0, 0, 0);
    ChartUtils.setPieData(this, skeetPieChart5, SpecialtyType.SKEET, 0, 0, 0);
    ChartUtils.setPieData(this, skeetPieChart6, SpecialtyType.SKEET, 0, 0, 0);
    ChartUtils.setPieData(this, skeetPieChart7, SpecialtyType.SKEET, 0, 0, 0);
    ChartUtils.setPieData(this, skeetPieChart8, SpecialtyType.SKEET, 0, 0, 0);
  }

  /**
   * A null weather object or a null first_try or missed section leaves the matching text views as
   * they were.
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
   * A null value shows "-"; otherwise the value is formatted with df_zero_digit and gets a "%"
   * appended.
   */
  private void setWeatherPercentage(TextView tv, Float percent) {
    String percentString = "-";

    if (percent != null) {
      percentString = df_zero_digit.format(percent) + "%";
    }
    tv.setText(percentString);
  }

  /**
   * Posts to the UI thread; a hidden overlay is GONE, so it takes no layout space.
   */
  public void showNoDataOverlay(final boolean isVisible) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (isVisible) {
          NoDataOverlay.setVisibility(View.VISIBLE);
        } else {
          NoDataOverlay.setVisibility(View.GONE);
        }
      }
    });
  }

  /**
   * Replaces the filter with the popup's instance and requests again; the callback saves the new
   * filter on success and resets it on failure.
   */
  @Override public void onOkClick(ActivityFilter filter) {
    this.filter = filter;
    getSpecialtyData(specialtyId);
  }

  /**
   * Cancelling keeps the current filter and sends no request.
   */
  @Override public void onCancelClick() {

  }
}
