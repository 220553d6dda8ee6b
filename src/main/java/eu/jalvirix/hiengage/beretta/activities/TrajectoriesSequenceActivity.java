/*
 * Shows one shooting series in detail. It reads the series id, specialty, series number and an
 * optional trained user from the intent, fetches the series summary and its trajectory data
 * together, and fills the header, weather, repetition counts, bar chart, grid and trajectory list
 * from the results. onCreate binds the views, sets up the chart, the refresh gesture and the list,
 * then starts the first load; pulling to refresh repeats that load. updateData stores series,
 * trajectoriesList and total_stat, and setSeriesData, setBarData and setRecyclerViewData read them
 * afterwards, so those fields must be set first. The share button captures the screenshot
 * container as an image and passes it to a share action.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.TrajectoryAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.factories.SerieFactory;
import eu.jalvirix.hiengage.beretta.factories.TrajectoryFactory;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.SerieCategoryType;
import eu.jalvirix.hiengage.beretta.models.Series;
import eu.jalvirix.hiengage.beretta.models.ShootingSerieMeteo;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TotStat;
import eu.jalvirix.hiengage.beretta.models.trajectory.ShotTrajectoryHitsLossesViewsModel;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.TrapSerieResponseModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoriesSeriesResponseModel;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.CapturePhotoUtils;
import eu.jalvirix.hiengage.beretta.utils.ChartUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.PermissionHandler;
import eu.jalvirix.hiengage.beretta.utils.TemperatureConverter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrajectoriesSequenceActivity extends AbstractDrawerActivity {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.screenShotContainer)
    LinearLayout screenShotContainer;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;
    @BindView(R.id.shareParent)
    RelativeLayout shareParent;

    @BindView(R.id.seriesNumTextView)
    TextView seriesNumTextView;
    @BindView(R.id.seriesAvgTextView)
    TextView seriesAvgTextView;
    @BindView(R.id.disciplineTextView)
    TextView disciplineTextView;
    @BindView(R.id.dateSeriesTextView)
    TextView dateSeriesTextView;
    @BindView(R.id.fieldNumTextView)
    TextView fieldNumTextView;
    @BindView(R.id.seriesModeTextView)
    TextView seriesModeTextView;
    @BindView(R.id.seriesIdTextView)
    TextView seriesIdTextView;

    @BindView(R.id.seriesTypeTextView)
    TextView seriesTypeTextView;
    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.repContainer)
    LinearLayout repContainer;

    @BindView(R.id.gridImageView)
    ImageView gridImageView;
    @BindView(R.id.gridLayout)
    LinearLayout gridLayout;


    @BindView(R.id.weatherImageView)
    ImageView weatherImageView;
    @BindView(R.id.weatherDivider)
    View weatherDivider;
    @BindView(R.id.temperatureTextView)
    TextView temperatureTextView;
    @BindView(R.id.humidityTextView)
    TextView humidityTextView;
    @BindView(R.id.hourTextView)
    TextView hourTextView;

    @BindView(R.id.repetitionsBadgeTextView)
    TextView repetitionsBadgeTextView;
    @BindView(R.id.repetitionsBadgeValueTextView)
    TextView repetitionsBadgeValueTextView;

    @BindView(R.id.repetitionsSummaryLayout)
    LinearLayout repetitionsSummaryLayout;
    @BindView(R.id.totValueTextView)
    TextView totValueTextView;
    @BindView(R.id.repetitionsValueTextView)
    TextView repetitionsValueTextView;
    @BindView(R.id.ntValueTextView)
    TextView ntValueTextView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private TrajectoryAdapter trajectoryAdapter;

    /**
     * Shown only while a share image is being produced; it is dismissed in both share callbacks
     * and again in onDestroy.
     */
    ProgressDialog progressDialog;

    /**
     * Defaults to 0 when the intent carries no series id, and is passed unchanged to both
     * requests.
     */
    Long seriesId;
    private SpecialtyType specialtyType;
    private int seriesNum;
    /**
     * The trained-user title needs both values; trainedId alone is sent with both requests and may
     * be null.
     */
    private String trainedId, trainedEmail;
    /**
     * Holds the running zipped request, so that a new load or onDestroy can cancel it.
     */
    Disposable disposable;

    /**
     * Rebuilt from the summary response on every load; setSeriesData and setBarData read it.
     */
    private Series series;

    /**
     * Starts empty and is handed to the adapter at setup. It becomes null when the server returns
     * no graph points, and in that case the list keeps showing its earlier rows.
     */
    private List<ShotTrajectoryHitsLossesViewsModel> trajectoriesList = new ArrayList<>();

    /**
     * Totals from the summary response; setSeriesData reads the valid count and the repetition
     * figures from it.
     */
    private TotStat total_stat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectories_sequence);
        // Must run before any bound view is touched below, because every view field is null until
        // then.
        ButterKnife.bind(this);
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.SERIES_TRAJECTORIES_DETAIL);

        progressDialog = GenericUtils.setupProgressDialog(this);
        Intent intent = getIntent();
        seriesId = intent.getLongExtra("EXTRA_SERIES_KEY", 0L);
        // The specialty arrives as an enum ordinal. A missing extra gives index 0, the first
        // constant, and an index outside values() throws ArrayIndexOutOfBoundsException.
        specialtyType = SpecialtyType.values()[intent.getIntExtra(
                "EXTRA_SERIE_TYPE_KEY", 0)];
        trainedId = getIntent().getStringExtra("EXTRA_TRAINED_ID_KEY");
        trainedEmail = getIntent().getStringExtra("EXTRA_TRAINED_EMAIL_KEY");
        seriesNum = intent.getIntExtra("EXTRA_SERIE_NUMBER_KEY", 0);
        toolbarTitle.setText(getString(R.string.series));
        // Trained mode needs both trained extras. The title then becomes the series label followed
        // by " - " and the email.
        if (trainedId != null && trainedEmail != null) {
            trainedActivity = true;
            toolbarTitle.setText(toolbarTitle.getText().toString().concat(" - " + trainedEmail));
        }

        // The chart is set up with the specialty from the intent, but setBarData later uses the
        // specialty stored in the loaded series.
        ChartUtils.setupSerieRowBarChart(barChart, specialtyType);

        settingsParent.setVisibility(View.GONE);
        enableShareButton();
        setupSwipeRefresh();
        // Must run before the first load, because updateData pushes the list into the adapter
        // created here.
        setupRecyclerView();
        getSeriesDetailFromServer();
    }

    private void setupSwipeRefresh() {
        // A swipe reruns the full load, which disposes the previous request first.
        swipeRefreshLayout.setOnRefreshListener(() -> getSeriesDetailFromServer());
    }

    private void setRefreshing(boolean refreshing) {
        // Posts to the UI thread, so the spinner can be toggled from any thread, including the
        // subscriber callbacks.
        runOnUiThread(() -> swipeRefreshLayout.setRefreshing(refreshing));
    }

    /**
     * Both requests run in parallel, and zip emits once both have answered, so the screen is never
     * filled from only one response. If either call fails, only the error handler runs: nothing is
     * updated and the server error message is shown. Each call disposes and replaces the stored
     * disposable.
     */
    private void getSeriesDetailFromServer() {
        if (disposable != null) disposable.dispose();
        setRefreshing(true);
        // Each single-response source is turned into an Observable so zip can pair them. The zip
        // function packs both results into a map under fixed string keys, and the subscriber below
        // must read them back with the same keys and the matching casts.
        disposable = Observable.zip(BerettaAPI.getInstance(this).getTrapSerieData(trainedId, seriesId)
                .subscribeOn(Schedulers.newThread()).toObservable().subscribeOn(Schedulers.io()),
                BerettaAPI.getInstance(this).getTrajectorySeriesData(trainedId, seriesId)
                .subscribeOn(Schedulers.newThread()).toObservable().subscribeOn(Schedulers.io()),
                (getTrapDataResponseModel, getTrajectorySeriesData) -> {
                    HashMap<String, Object> responses = new HashMap<>();
                    responses.put("getTrapDataResponseModel", getTrapDataResponseModel);
                    responses
                            .put("getTrajectorySeriesData", getTrajectorySeriesData);
                    return responses;
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(responses -> {
                    TrapSerieResponseModel getTrapDataResponseModel = (TrapSerieResponseModel) responses
                            .get("getTrapDataResponseModel");
                    TrajectoriesSeriesResponseModel getTrajectorySeriesData = (TrajectoriesSeriesResponseModel) responses
                            .get("getTrajectorySeriesData");

                    // A cached flag on either response shows the connection warning, but the
                    // screen is still filled from that data.
                    if (getTrapDataResponseModel.cached || getTrajectorySeriesData.cached) {
                        MessageUtils.showSnackBar(TrajectoriesSequenceActivity.this,
                                coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                    }

                    updateData(getTrapDataResponseModel, getTrajectorySeriesData);
                    setRefreshing(false);

                }, responseError -> {
                    setRefreshing(false);
                    MessageUtils
                            .showSnackBar(TrajectoriesSequenceActivity.this, coordinatorLayout,
                                    getString(R.string.error_server), Snackbar.LENGTH_LONG);

                });
    }

    private void updateData(TrapSerieResponseModel response,
                            TrajectoriesSeriesResponseModel trajectorySeriesData) {

        // The series is rebuilt on every load, before anything that reads it runs.
        series = SerieFactory.createSeries(response.getResponse());

        // A missing response, a missing graph or an empty graph all give null. The adapter update
        // is then skipped, so the list keeps its previous rows.
        if (trajectorySeriesData.getResponse() == null ||
                trajectorySeriesData.getResponse().getGraph() == null
                || trajectorySeriesData.getResponse().getGraph().size() == 0) {
            trajectoriesList = null;
        } else {
            trajectoriesList = TrajectoryFactory.createTrajectoryList(trajectorySeriesData.getResponse());
            // universal trap shows no hits or losses
            if (specialtyType.getId() == SpecialtyType.UNIVERSAL_TRAP.getId()) {
                for (ShotTrajectoryHitsLossesViewsModel model : trajectoriesList) {
                    if (model != null) {
                        model.setHits(null);
                        model.setLosses(null);
                    }
                }
            }
        }

        // total_stat is taken from the same summary response as series.
        total_stat = response.getResponse().getTot_stat();

        // Runs only after series and total_stat are assigned, since setSeriesData dereferences
        // both.
        runOnUiThread(() -> {
            setSeriesData();
            setBarData(series.getSpecialty());

            if (trajectoriesList != null)
                setRecyclerViewData(trajectoriesList);
        });

    }

    /**
     * The parameter hides the specialtyType field. The chart is cleared first so a refresh does
     * not stack old bars. Trap and universal trap share one fill, skeet has its own, and any other
     * specialty leaves the chart empty.
     */
    private void setBarData(SpecialtyType specialtyType) {

        barChart.clear();
        barChart.notifyDataSetChanged();

        if (specialtyType == SpecialtyType.TRAP || specialtyType == SpecialtyType.UNIVERSAL_TRAP) {
            ChartUtils.setTrapRowBarData(barChart, series, repContainer);
        } else if (specialtyType == SpecialtyType.SKEET) {
            ChartUtils.setSkeetRowBarData(barChart, series,
                    repContainer);
        }

    }

    private void setupRecyclerView() {
        // Vertical scrolling is turned off, so the list itself never scrolls. With
        // setHasFixedSize, the RecyclerView treats adapter changes as not altering its own size.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutmanager);
        trajectoryAdapter = new TrajectoryAdapter(this, trajectoriesList);
        recyclerView.setAdapter(trajectoryAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
    }

    private void setRecyclerViewData(List<ShotTrajectoryHitsLossesViewsModel> trajectoriesList) {

        // Wrapped in runOnUiThread like setRefreshing, so it can be called from any thread; the
        // adapter receives the same list object the activity holds.
        runOnUiThread(() -> trajectoryAdapter.updateData(trajectoriesList));
    }

    private void setSeriesData() {

        //SET WEATHER DATA

        ShootingSerieMeteo weather = series.getWeather();
        // When there is no weather object, the weather views keep whatever they already show.
        if (weather != null) {

            // With no weather id, both the icon and its divider are hidden.
            if (weather.getOpenWeatherId() != null)
                weatherImageView
                        .setImageDrawable(GenericUtils.getWeatherImage(this, weather.getOpenWeatherId()));
            else {
                weatherImageView.setVisibility(View.GONE);
                weatherDivider.setVisibility(View.GONE);
            }


            // The temperature is converted to the user's unit, printed with no decimals and
            // followed by that unit's symbol; a missing value shows " - ". Humidity below follows
            // the same pattern with a percent sign.
            if (weather.getTemperature() != null)
                temperatureTextView.setText(
                        getString(R.string.temperature, GenericUtils.df_zero_digit
                                        .format(TemperatureConverter.getInstance()
                                                .convertTemperatureForUI(weather.getTemperature().floatValue())),
                                TemperatureConverter.getInstance().getTemperatureSymbol(this)));
            else
                temperatureTextView.setText(" - ");

            if (weather.getHumidity() != null)
                humidityTextView.setText(
                        getString(R.string.percentage, GenericUtils.df_zero_digit.format(weather
                                .getHumidity()), getString(R.string.percent)
                        ));
            else
                humidityTextView.setText(" - ");

        }

        //SET Data View
        seriesIdTextView.setText(
                getString(R.string.id, String.valueOf(series.getSessionId()))
        );
        // This view shows the valid count from total_stat.
        seriesAvgTextView.setText(String.valueOf(total_stat.getValidCount()));

        // Frequent repetitions count only when the session setting enables them; otherwise they
        // add 0.
        int frequentRep = !Session.getInstance(this).isFrequentRepetitionsEnabled() ? 0 :
                series.getFrequentRepetitionsCount();

        // Worked case: repetitions 2, no-target 1 and frequent 3 give a badge and a repetitions
        // value of 5, the total from getTotCount, and no-target 1. With repetitions 0, no-target 1
        // and frequent 0, the badge hides but the summary stays. When repetitions and no-target
        // are both 0, the whole block hides even if frequent repetitions are above 0.
        if (total_stat.getRepetitionsCount() > 0 || total_stat.getNoTargetCount() > 0) {

            if (total_stat.getRepetitionsCount() + frequentRep > 0) {
                repetitionsBadgeTextView.setVisibility(View.VISIBLE);
                repetitionsBadgeValueTextView.setVisibility(View.VISIBLE);
                repetitionsBadgeValueTextView.setText(String.valueOf(
                        total_stat.getRepetitionsCount() + frequentRep));
            } else {
                repetitionsBadgeTextView.setVisibility(View.GONE);
                repetitionsBadgeValueTextView.setVisibility(View.GONE);
            }
            repetitionsSummaryLayout.setVisibility(View.VISIBLE);
            totValueTextView
                    .setText(String.format(getString(R.string.equals_integer), total_stat.getTotCount()));
            repetitionsValueTextView.setText(String
                    .format(getString(R.string.equals_integer),
                            total_stat.getRepetitionsCount() + frequentRep));
            ntValueTextView
                    .setText(String.format(getString(R.string.equals_integer),
                            total_stat.getNoTargetCount()));
        } else {
            repetitionsBadgeTextView.setVisibility(View.GONE);
            repetitionsBadgeValueTextView.setVisibility(View.GONE);
            repetitionsSummaryLayout.setVisibility(View.GONE);
        }

        hourTextView.setText(getString(R.string.hours,
                GenericUtils.getHourFormat(series.getCreatedAt().getTime())));

        dateSeriesTextView.setText(GenericUtils.getVerboseDateFormat(series.getCreatedAt().getTime()));

        // Without a category, the label falls back to the IOT_MADE display name, still using the
        // series number from the intent.
        if (series.getCategory() != null) {
            seriesNumTextView.setText(
                    SerieCategoryType.getDisplayName(this, series.getCategory(), String
                            .valueOf(seriesNum)));
        } else {
            seriesNumTextView.setText(SerieCategoryType
                    .getDisplayName(this, SerieCategoryType.IOT_MADE, String
                            .valueOf(seriesNum)));
        }

        disciplineTextView.setText(SpecialtyType.getDisplayName(this, series.getSpecialty()));

        // The scheme is shown only when the specialty is also known; every other case blanks the
        // view.
        if (series.getSpecialty() == null) {
            seriesTypeTextView.setText("");
        } else if (series.getScheme() != null) {
            String scheme = series.getScheme();
            seriesTypeTextView.setText(scheme);
        } else {
            seriesTypeTextView.setText("");
        }

        seriesModeTextView.setText(CompetitionType.getDisplayName(this, series.getCompetition()));

        // String.valueOf runs only on a non-null field, so the emptiness test checks the field's
        // real text; otherwise the field view is hidden.
        if (series.getField() != null &&
                GenericUtils.stringIsNotEmpty(String.valueOf(series.getField()))) {
            fieldNumTextView.setText(getString(R.string.field, String.valueOf(series.getField())));
        } else {
            fieldNumTextView.setVisibility(View.GONE);
        }

        // Cleared on every load so a refresh does not add a second grid; only trap and universal
        // trap rebuild it from the mode id.
        gridLayout.removeAllViews();
        if (series.getSpecialty() == SpecialtyType.TRAP || series.getSpecialty() == SpecialtyType.UNIVERSAL_TRAP)
            ChartUtils.initializeGridLayout(this, gridLayout, series.getModeId());

        // The grid image is set for every specialty, including ones that get no grid rows.
        gridImageView.setImageDrawable(ChartUtils.getImageFromSpecialtyMode(this,
                series.getSpecialty(), series.getModeId()));

    }

    @Override
    protected void onDestroy() {
        // Disposing the pending load keeps its callbacks from running after the activity is gone.
        if (disposable != null) disposable.dispose();
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void enableShareButton() {
        shareParent.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.shareParent)
    void onClickShare() {
        // Nothing happens unless the write-permission check passes.
        if (PermissionHandler.writePermissionChecker(this)) {
            progressDialog.show();
            // Both callbacks dismiss the dialog shown just before, so it does not stay up after a
            // finished or failed capture.
            new CapturePhotoUtils(new CapturePhotoUtils.ShareListener() {
                @Override
                public void onImageShared(String imagePath) {
                    progressDialog.dismiss();
                    GenericUtils.shareImage(TrajectoriesSequenceActivity.this, imagePath);
                }

                @Override
                public void onError() {
                    progressDialog.dismiss();
                    MessageUtils.showSnackBar(TrajectoriesSequenceActivity.this, coordinatorLayout,
                            getString(R.string.error_share),
                            Snackbar.LENGTH_LONG);
                }
            }).execute(screenShotContainer);
        }
    }
}
