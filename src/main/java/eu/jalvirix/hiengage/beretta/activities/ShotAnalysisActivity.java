/*
 * Shows a shooter's shot analysis for one specialty. onCreate reads the specialty, an optional
 * trained-user identity and a JSON shot configuration from the intent, fills the views with zero
 * placeholders, then starts a load. getShotAnalysisData runs four API calls together; once all
 * succeed, setShotAnalysisResponseData fills the filter labels, overview counts, daily chart,
 * hit/miss bars, per-schema table and two trajectory charts. The shared filter, shotInfo and
 * specialtyId fields feed every request, and a change through the settings popup, the shot
 * configuration dialog, swipe-to-refresh or a changed filter on resume starts a new load.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.tooltip.Tooltip;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.ShotAnalysisTableAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.factories.PASpecialtyFactory;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.SchemaPlatformsRates;
import eu.jalvirix.hiengage.beretta.models.ShotInfo;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TimeType;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.PerformanceAssistantResponseModel;
import eu.jalvirix.hiengage.beretta.network.SchemaLocationsResponseModel;
import eu.jalvirix.hiengage.beretta.network.ShootingConfigurationsResponseModel;
import eu.jalvirix.hiengage.beretta.network.ShotAnalysisResponseModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryPerformance;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryPerformanceResponseModel;
import eu.jalvirix.hiengage.beretta.ui.CustomPopupView;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.PerformanceAssistantUtils;
import eu.jalvirix.hiengage.beretta.utils.chart.DailyStatsChart;
import eu.jalvirix.hiengage.beretta.utils.chart.trajectory.PerspectiveTrajectoryPlotSeenFromAboveShooterLeftChart;
import eu.jalvirix.hiengage.beretta.utils.chart.trajectory.PerspectiveTrajectoryPlotSeenFromSideChart;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedList;

public class ShotAnalysisActivity extends AbstractDrawerActivity implements CustomPopupView.OnPopupClickListener {

    /**
     * Intent extra keys. The specialty id is read with a default of 1, and the shot info arrives
     * as a JSON string parsed with Gson into ShotInfo.
     */
    public static String EXTRA_SPECIALTY_ID = "EXTRA_SPECIALTY_ID";
    public static String EXTRA_SHOT_INFO = "EXTRA_SHOT_INFO";
    private static final String TAG = "ShotAnalysisActivity";

    @BindView(R.id.settingsButton) ImageView settingButton;

    // SPECIALTY INFORMATION
    @BindView(R.id.specialtyTitleTextView)
    TextView specialtyTitleTextView;

    @BindView(R.id.shotInfoTypeImageView) ImageView shotInfoTypeImageView;
    @BindView(R.id.shotInfoDegreeTextView) TextView shotInfoDegreeTextView;
    @BindView(R.id.shotInfoHeightTextView) TextView shotInfoHeightTextView;
    @BindView(R.id.shotInfoLengthTextView) TextView shotInfoLengthTextView;
    @BindView(R.id.shotInfoView) View shotInfoView;

    @BindView(R.id.shooterIcon1) ImageView shooterIcon1;
    @BindView(R.id.shooterIcon2) ImageView shooterIcon2;
    @BindView(R.id.trapModeTextView)
    TextView trapModeTextView;
    @BindView(R.id.trapShotNumberTextView)
    TextView trapShotNumberTextView;
    /**
     * The one progress bar whose level is set by both setProgressBarData and
     * setProgressBarBottomData.
     */
    @BindView(R.id.progress_bar)
    ProgressBar ProgressBar;
    @BindView(R.id.progressBarRealizationRateHitTextView)
    TextView progressBarRealizationRateHitTextView;
    @BindView(R.id.progressBarRealizationRateMissTextView)
    TextView progressBarRealizationRateMissTextView;
    @BindView(R.id.progressBarBottomRealizationRateHitTextView)
    TextView progressBarBottomRealizationRateHitTextView;
    @BindView(R.id.progressBarBottomRealizationRateMissTextView)
    TextView progressBarBottomRealizationRateMissTextView;
    @BindView(R.id.progressBarBottomRealizationHitTextView) TextView progressBarBottomRealizationHitTextView;
    @BindView(R.id.progressBarBottomRealizationMissTextView) TextView progressBarBottomRealizationMissTextView;
    @BindView(R.id.filterPlates) TextView filterPlates;
    @BindView(R.id.plateSchemesRecyclerView) RecyclerView plateSchemesRecyclerView;
    @BindView(R.id.OverviewFilterPlatesTextView) TextView OverviewFilterPlatesTextView;
    @BindView(R.id.OverviewTotalPlatesTextView) TextView OverviewTotalPlatesTextView;

    @BindView(R.id.trajectoriesContainer) ConstraintLayout trajectoriesContainer;
    @BindView(R.id.showTrajectoriesSwitch) Switch showTrajectoriesSwitch;
    @BindView(R.id.showTrajectoriesTitle) TextView showTrajectoriesTitle;
    @BindView(R.id.showTrajectoriesSubTitle) TextView showTrajectoriesSubTitle;

    // OVERVIEW - DAILY STATS CHART
    @BindView(R.id.daily_stats_combined_chart) CombinedChart daily_stats_combined_chart;

    @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.NoDataOverlay) LinearLayout NoDataOverlay;
    @BindView(R.id.toolbarTitle) TextView toolbarTitle;
    @BindView(R.id.helpButtonOverview) ImageView helpButtonOverview;
    @BindView(R.id.helpButtonShotAnalysisTrajectory) ImageView helpButtonShotAnalysisTrajectory;
    @BindView(R.id.helpButtonTrajectories) ImageView helpButtonTrajectories;

    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;

    private BerettaAPI berettaAPI;
    private ShotAnalysisTableAdapter shotAnalysisTableAdapter;

    /**
     * Wraps the combined chart and is fed the daily stats list after each successful load.
     */
    DailyStatsChart dailyStatsChart;
    private String specialtyTitle;
    private int specialtyId;

    @BindView(R.id.trajectoryChart1)
    LineChart trajectoryChart1;

    @BindView(R.id.trajectoryChart2)
    LineChart trajectoryChart2;

    @BindView(R.id.helpTextShotAnalysisTrajectoryText)
    TextView helpTextShotAnalysisTrajectoryText;

    /**
     * Two trajectory views over the two line charts. Both receive the same TrajectoryPerformance
     * in setTrajectoryCharts.
     */
    PerspectiveTrajectoryPlotSeenFromAboveShooterLeftChart perspectiveTrajectoryPlotSeenFromAboveShooterLeftChart;
    PerspectiveTrajectoryPlotSeenFromSideChart perspectiveTrajectoryPlotSeenFromSideChart;

    /**
     * Both stay null for the user's own data. When both extras are present, the screen switches to
     * trained mode, and trainedId is passed to the shot analysis and trajectory requests.
     */
    private String trainedId = null;
    private String trainedEmail = null;

    /**
     * Starts empty and is handed to the adapter at setup. checkForEmptyCardsList decides the
     * table's visibility from this field's size.
     */
    private LinkedList<SchemaPlatformsRates> plateSchemes = new LinkedList<>();

    /**
     * The competition and time filter sent with requests. It is replaced by the popup choice or by
     * a changed filter found on resume, saved after a load with no cached response, and reset
     * after any failed load.
     */
    private ActivityFilter filter;

    /**
     * Current shot configuration sent with the shot analysis and trajectory requests. Its type
     * also picks the shooter icon in setTrajectoryCharts.
     */
    private ShotInfo shotInfo = new ShotInfo();

    private CustomPopupView cpv;

    /**
     * Holds each zipped load subscription so that onDestroy can clear them and no result reaches
     * views of a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot_analysis);
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this);

        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.SHOT_ANALYSIS);

        // get PA Specialty passed by the caller
        specialtyId = getIntent().getIntExtra(EXTRA_SPECIALTY_ID, 1);
        trainedId = getIntent().getStringExtra("EXTRA_TRAINED_ID_KEY");
        trainedEmail = getIntent().getStringExtra("EXTRA_TRAINED_EMAIL_KEY");
        // Any extras bundle replaces the default ShotInfo with the one parsed from the
        // EXTRA_SHOT_INFO JSON.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Gson gson = new Gson();
            String json = bundle.getString(ShotAnalysisActivity.EXTRA_SHOT_INFO);
            shotInfo = gson.fromJson(json, ShotInfo.class);
        }
        berettaAPI = BerettaAPI.getInstance(this);

        filter = new ActivityFilter(this);
        cpv = new CustomPopupView(this);
        cpv.setOnPopupClickListener(this);

        toolbarTitle.setText(getString(R.string.shot_analysis_title));

        // trainedActivity is set only when both id and email came in. The title then reads, for
        // example, the shot analysis title followed by " - " and the email.
        if ((trainedId != null) && (trainedEmail != null)) {
            trainedActivity = true;
            toolbarTitle.setText(toolbarTitle.getText().toString()
                    .concat(" - " + trainedEmail));
        }

        specialtyTitle = SpecialtyType.getDisplayName(this, specialtyId);

        // setup specialty title textview
        specialtyTitleTextView.setText(specialtyTitle);

        // Trap and universal trap each get their own trajectory help text. Other specialties keep
        // the layout's default.
        if (specialtyId == SpecialtyType.TRAP.getId()) {
            helpTextShotAnalysisTrajectoryText.setText(R.string.shot_analysis_trajectory_info_trap);
        }

        if (specialtyId == SpecialtyType.UNIVERSAL_TRAP.getId()) {
            helpTextShotAnalysisTrajectoryText.setText(R.string.shot_analysis_trajectory_info_trench);
        }

        specialtyTitleTextView.setText(specialtyTitle);

        // first filter settings
        setFilterData();

        // mock data, just to avoid null in method
        PerformanceAssistantResponseModel indoorModel = new PerformanceAssistantResponseModel();
        PerformanceAssistantUtils.setOverviewData(indoorModel, OverviewFilterPlatesTextView, OverviewTotalPlatesTextView);
        filterPlates.setText(GenericUtils.df_thousand_dot.format(indoorModel.getFilterPlates()));

        PerformanceAssistantUtils.setupShotInfoView(this, shotInfo, shotInfoView, shotInfoTypeImageView, shotInfoDegreeTextView, shotInfoHeightTextView,
                shotInfoLengthTextView);

        // Overview - Daily stats chart
        dailyStatsChart = new DailyStatsChart(daily_stats_combined_chart);

        // The saved preference sets both the switch and the collapsed or expanded state of the
        // trajectory container, so the screen matches the user's last choice.
        boolean areTrajectoriesShown = Session.getInstance(this).areTrajectoriesShown();
        showTrajectoriesSwitch.setChecked(areTrajectoriesShown);
        hideTrajectories(!areTrajectoriesShown);
        perspectiveTrajectoryPlotSeenFromAboveShooterLeftChart = new PerspectiveTrajectoryPlotSeenFromAboveShooterLeftChart(trajectoryChart1);
        perspectiveTrajectoryPlotSeenFromSideChart = new PerspectiveTrajectoryPlotSeenFromSideChart(trajectoryChart2);

        //mock value
        setProgressBarData(0, 0);
        setProgressBarBottomData(0, 0);

        // setup recycler view and relative adapter to show pieces data in schemes
        setupPlateSchemesRecyclerView(plateSchemes, SpecialtyType.fromInteger(specialtyId));
        plateSchemesRecyclerView.setNestedScrollingEnabled(false);

        // make service call
        getShotAnalysisData(specialtyId);

        setupSwipeRefresh();
    }

    /**
     * Animates the trajectory container closed or open and swaps the switch title. The subtitle
     * shows only while the charts are expanded.
     */
    private void hideTrajectories(boolean hide) {
        if (hide) {
            AnimationUtils.collapse(trajectoriesContainer);
            showTrajectoriesTitle.setText(R.string.show_charts);
            showTrajectoriesSubTitle.setVisibility(View.GONE);
        } else {
            AnimationUtils.expand(trajectoriesContainer);
            showTrajectoriesTitle.setText(R.string.too_much_info_title);
            showTrajectoriesSubTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter is already set in onCreate, so a resume reloads only when a freshly built
        // ActivityFilter differs from the one in use.
        if (isFilterChanged()) {
            getShotAnalysisData(specialtyId);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes pending loads so that their success or error callbacks no longer touch this
        // activity's views.
        disposables.clear();
        super.onDestroy();
    }

    @OnClick(R.id.settingsButton)
    void onClickSettings() {
        // The popup is told the current specialty before it opens. Its OK button returns a filter
        // through onOkClick.
        cpv.setCurrentSpecialtyType(SpecialtyType.fromInteger(specialtyId));
        cpv.showPopup(settingButton, CustomPopupView.FilterType.SPECIALTY);

    }

    /**
     * Returns true and adopts the new filter when the competition type or time type kind differs,
     * compared by enum ordinal. When both match and the kind is NUM_PIATTELLI, it also compares
     * the plate counts with equals, so going from 50 to 100 plates counts as a change. this.filter
     * is replaced only when a change is reported.
     */
    private boolean isFilterChanged() {
        ActivityFilter newFilter;
        // A null filter is created on the spot and always counts as changed, so the caller loads
        // data.
        if (this.filter == null) {
            this.filter = new ActivityFilter(this);
            return true;
        } else {
            newFilter = new ActivityFilter(this);
            CompetitionType newCompetition = newFilter.getCompetitionType();
            TimeType newTimeType = newFilter.getTimeType();

            CompetitionType oldCompetition = this.filter.getCompetitionType();
            TimeType oldTimeType = this.filter.getTimeType();

            if (newCompetition.ordinal() != oldCompetition.ordinal() || newTimeType.getType().ordinal() != oldTimeType.getType().ordinal()) {
                this.filter = newFilter;
                LogUtils.LOGD(TAG, "filter changed");
                return true;
            } else if (oldTimeType.getType() == TimeType.Type.NUM_PIATTELLI) {
                if (!oldTimeType.getNumPiattelli().equals(newTimeType.getNumPiattelli())) {
                    LogUtils.LOGD(TAG, "filter changed");
                    this.filter = newFilter;
                    return true;
                }
            }

            LogUtils.LOGD(TAG, "filter NOT changed");
            return false;
        }
    }

    // ==================================== START SERVICE METHODS ===========================================
    private void setShotAnalysisData(ShotAnalysisResponseModel.PlateAnalysis plateAnalysis, SchemaLocationsResponseModel loc) {
        OverviewFilterPlatesTextView.setText(GenericUtils.df_thousand_dot.format(plateAnalysis.getFilterPlates()));
        OverviewTotalPlatesTextView.setText(GenericUtils.df_thousand_dot.format(plateAnalysis.getTotPlates()));

        filterPlates.setText(GenericUtils.df_thousand_dot.format(plateAnalysis.getConfigPlates()));

        dailyStatsChart.updateData(PASpecialtyFactory.createDailyStatsList(plateAnalysis.getDailyStats()));

        // Set value to ProgressBar
        setProgressBarData(plateAnalysis.getRealization(), plateAnalysis.getMissed());
        setProgressBarBottomData(plateAnalysis.getRealization(), plateAnalysis.getMissed());
        setPlateSchemesRecyclerViewData(getShotAnalysisTable(
                SpecialtyType.fromInteger(specialtyId), plateAnalysis,
                loc));
    }

    /**
     * Builds one row per schema location, in ascending schema order, attaching the realization
     * rate of the matching heat map entry when there is one.
     **/
    public LinkedList<SchemaPlatformsRates> getShotAnalysisTable(SpecialtyType specialtyType, ShotAnalysisResponseModel.PlateAnalysis plateAnalysis,
                                                                 SchemaLocationsResponseModel schemaLocations) {
        LinkedList<SchemaPlatformsRates> list = new LinkedList<>();
        HashMap<Integer, SchemaLocationsResponseModel.SchemaLocation> schemaHashMap = new HashMap<>();
        for (SchemaLocationsResponseModel.SchemaLocation loc : schemaLocations.getResponse().getSchemaLocations()) {
            schemaHashMap.put(loc.getSchema(), loc);
        }
        HashMap<Integer, ShotAnalysisResponseModel.HeatMapEntry> plateHashMap = new HashMap<>();
        for (ShotAnalysisResponseModel.HeatMapEntry entry : plateAnalysis.getMap()) {
            plateHashMap.put(entry.getSchema(), entry);
        }

        // i counts the rows built, and j walks schema keys upward from 0. A missing key undoes the
        // i++ through i--, so the loop ends after one row per stored location. For example, with
        // schemas 1, 2 and 4, j tries 0 (skipped), 1, 2, 3 (skipped) and 4, giving three rows in
        // that order.
        for (int i = 0, j = 0; i < schemaHashMap.size(); i++) {
            SchemaLocationsResponseModel.SchemaLocation loc = schemaHashMap.get(j);
            ShotAnalysisResponseModel.HeatMapEntry entry = plateHashMap.get(j);

            // Every location gets a row. Platform and realization rate are added only when a heat
            // map entry shares its schema number. Otherwise the row keeps its null fields.
            if (null != loc) {
                SchemaPlatformsRates object = new SchemaPlatformsRates(loc, null, null,
                        null, null, null);
                if (null != entry) {
                    object.setPlatform(entry.getPlatform(), new SchemaPlatformsRates.PlatformRate(
                            entry.getRealization(), true));
                }
                list.add(object);
            } else {
                i--;
            }
            j++;
        }
        return list;
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. True shows the no-data overlay,
     * false hides it.
     */
    public void showNoDataOverlay(final boolean flag) {
        runOnUiThread(() -> {
            if (flag) {
                NoDataOverlay.setVisibility(View.VISIBLE);
            } else {
                NoDataOverlay.setVisibility(View.GONE);
            }
        });
    }

    private void setShotAnalysisResponseData(ShotAnalysisResponseModel shotAnalysisResponseModel, SchemaLocationsResponseModel schemaLocations,
                                             ShootingConfigurationsResponseModel shootingConfigurations,
                                             TrajectoryPerformanceResponseModel trajectoryPerformanceResponseModel) {
        runOnUiThread(() -> {
            // isData stays true when the shot analysis response is missing. The response then
            // falls back to an empty PlateAnalysis, and the overlay is decided only from a real
            // response's filterPlates count.
            boolean isData = true;
            ShotAnalysisResponseModel.PlateAnalysis plateAnalysis;
            if (shotAnalysisResponseModel != null && shotAnalysisResponseModel.getResponse() != null) {
                plateAnalysis = shotAnalysisResponseModel.getResponse().getPlate_analysis();
                // Zero filtered plates counts as no data and shows the overlay, even though the
                // other sections are still filled below.
                isData = plateAnalysis.getFilterPlates() != 0;
            } else {
                plateAnalysis = new ShotAnalysisResponseModel.PlateAnalysis();
            }

            // Labels are refreshed from the current filter, which may have changed through the
            // popup or on resume since the last load.
            setFilterData();

            // The click listener is rebuilt on each response, so the dialog always offers the
            // schema locations and configurations of the latest load.
            setupSelectShotConfigurationDialogLauncher(shotInfoView, specialtyId, schemaLocations, shootingConfigurations);
            setShotAnalysisData(plateAnalysis, schemaLocations);
            setTrajectoryCharts(trajectoryPerformanceResponseModel.getResponse());

            showNoDataOverlay(!isData);
        });
    }

    /**
     * Clicking the shot info header opens the configuration dialog. A selection replaces the
     * shotInfo field, redraws the header from it and reloads all data with the new configuration.
     */
    private void setupSelectShotConfigurationDialogLauncher(View shotInfoView, int specialtyId, SchemaLocationsResponseModel schemaLocations,
                                                            ShootingConfigurationsResponseModel shootingConfigurations) {
        shotInfoView.setOnClickListener(v -> MessageUtils.createSelectShotConfigurationDialog(v.getContext(), 0, 0, 0, schemaLocations,
                shootingConfigurations, specialtyId, (shotInfo, alertDialog) -> {
                    this.shotInfo = shotInfo;
                    PerformanceAssistantUtils.setupShotInfoView(this.getBaseContext(), ShotAnalysisActivity.this.shotInfo, ShotAnalysisActivity.this.shotInfoView,
                            ShotAnalysisActivity.this.shotInfoTypeImageView, ShotAnalysisActivity.this.shotInfoDegreeTextView,
                            ShotAnalysisActivity.this.shotInfoHeightTextView, ShotAnalysisActivity.this.shotInfoLengthTextView);
                    ShotAnalysisActivity.this.getShotAnalysisData(specialtyId);
                }));
    }

    /**
     * Runs the four service calls in parallel and combines their results.
     **/
    private void getShotAnalysisData(int specialtyTypeId) {
        // Trajectories stay hidden during the load. The success path shows them again only if the
        // saved preference allows it.
        trajectoriesContainer.setVisibility(View.GONE);
        // A swipe has already turned on the spinner, so it is started here only for loads
        // triggered in other ways.
        if (!swipeRefreshLayout.isRefreshing()) {
            setRefreshing(true);
        }

        Observable<ShotAnalysisResponseModel> shotAnalysisResponseModelObservable =
                berettaAPI.getShotAnalysisData(trainedId, filter, specialtyTypeId, shotInfo)
                        .subscribeOn(Schedulers.newThread())
                        .toObservable();

        Observable<SchemaLocationsResponseModel> schemaLocationsResponseModelObservable = berettaAPI
                .getSchemaLocationsData(specialtyTypeId)
                .subscribeOn(Schedulers.newThread())
                .toObservable();

        Observable<ShootingConfigurationsResponseModel> shootingConfigurationsResponseModelObservable = berettaAPI.
                getShootingConfigurationsData(specialtyTypeId)
                .subscribeOn(Schedulers.newThread())
                .toObservable();

        Observable<TrajectoryPerformanceResponseModel> getTrajectoryChartsResponseModelObservable = berettaAPI
                .getTrajectoryPerformance(trainedId, filter, specialtyTypeId, shotInfo)
                .subscribeOn(Schedulers.newThread())
                .toObservable();

        // zip emits once, after all four calls have produced a value. If any call fails, the error
        // callback runs and nothing is drawn. The four results travel in a map keyed by string and
        // are cast back on the main thread.
        disposables.add(Observable.zip(
                shotAnalysisResponseModelObservable.subscribeOn(Schedulers.io()),
                schemaLocationsResponseModelObservable.subscribeOn((Schedulers.io())),
                shootingConfigurationsResponseModelObservable.subscribeOn((Schedulers.io())),
                getTrajectoryChartsResponseModelObservable.subscribeOn(Schedulers.io()),
                (shotAnalysisResponseModel, schemaLocationsResponseModel,
                 shootingConfigurationsResponseModel, trajectoryPerformanceResponseModel) -> {
                    HashMap<String, Object> responseMap = new HashMap<>();
                    responseMap.put("shotAnalysisResponse", shotAnalysisResponseModel);
                    responseMap.put("schemaLocationsResponse", schemaLocationsResponseModel);
                    responseMap.put("shootingConfigurationsResponse", shootingConfigurationsResponseModel);
                    responseMap.put("trajectoryResponse", trajectoryPerformanceResponseModel);
                    return responseMap;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseMap -> {
                    ShotAnalysisResponseModel shotAnalysisResponse = (ShotAnalysisResponseModel) responseMap.get("shotAnalysisResponse");
                    SchemaLocationsResponseModel schemaLocationsResponse = (SchemaLocationsResponseModel) responseMap.get("schemaLocationsResponse");
                    ShootingConfigurationsResponseModel shootingConfigurationsResponse =
                            (ShootingConfigurationsResponseModel) responseMap.get("shootingConfigurationsResponse");
                    TrajectoryPerformanceResponseModel trajectoryPerformanceResponseModel = (TrajectoryPerformanceResponseModel)
                            responseMap.get("trajectoryResponse");

                    setRefreshing(false);
                    // A response flagged as cached means fresh data could not be fetched, so the
                    // internet error is shown and the filter is not saved. The filter is saved
                    // only when every response is fresh.
                    if (shotAnalysisResponse.cached || schemaLocationsResponse.cached || shootingConfigurationsResponse.cached
                            || trajectoryPerformanceResponseModel.cached) {
                        MessageUtils.showSnackBar(ShotAnalysisActivity.this, coordinatorLayout, this.getString(R.string.error_internet),
                                Snackbar.LENGTH_LONG);
                    } else {
                        filter.save();
                    }

                    if (Session.getInstance(this).areTrajectoriesShown()) {
                        trajectoriesContainer.setVisibility(View.VISIBLE);
                    }

                    setShotAnalysisResponseData(shotAnalysisResponse, schemaLocationsResponse,
                            shootingConfigurationsResponse, trajectoryPerformanceResponseModel);

                }, throwable -> {
                    setRefreshing(false);
                    throwable.printStackTrace();
                    if (throwable instanceof AuthException) {
                        filter.reset();
                        setRefreshing(false);
                        Session.getInstance(getBaseContext()).requestLogout(ShotAnalysisActivity.this);
                    } else if (throwable instanceof NetworkException) {
                        filter.reset();
                        setRefreshing(false);
                        MessageUtils.showSnackBar(ShotAnalysisActivity.this, coordinatorLayout, this.getString(R.string.error_internet),
                                Snackbar.LENGTH_LONG);
                    } else {
                        filter.reset();
                        setRefreshing(false);
                        MessageUtils.showSnackBar(ShotAnalysisActivity.this, coordinatorLayout, this.getString(R.string.error_server),
                                Snackbar.LENGTH_LONG);
                    }
                }));

    }

    /**
     * Posts the spinner change to the UI thread, so callers on any thread can use it.
     */
    private void setRefreshing(boolean value) {
        runOnUiThread(() -> swipeRefreshLayout.setRefreshing(value));
    }

    private void setupSwipeRefresh() {
        // A pull reloads with the current specialty, filter and shotInfo.
        swipeRefreshLayout.setOnRefreshListener(() -> getShotAnalysisData(specialtyId));
    }

    // ===================================== END SERVICE METHODS =====================================================

    // ===================================== START SETUP VIEW METHODS ====================================================
    private void setFilterData() {
        trapModeTextView.setText(GenericUtils.getCompetitionFilterString(this.getBaseContext(), filter.getCompetitionType()));
        trapShotNumberTextView.setText(GenericUtils.getTimeFilterString(this.getBaseContext(), filter.getTimeType()));
    }

    /**
     * Turns hits and misses into a whole percent on the top bar and its two labels. Tiny shares
     * are kept visible: 3 hits and 397 misses give 0.75, shown as 1% against 99%. Near-complete
     * shares stay below full: 995 hits and 5 misses give 99.5, shown as 99% against 1%. Otherwise
     * the value is truncated.
     */
    private void setProgressBarData(int realized, int total) {
        float value = realized * 100.0F / (realized + total);
        int positiveProgress;
        int negativeProgress;

        if (value > 0 && value < 1) {
            positiveProgress = 1;
        } else if (value > 99 && value < 100) {
            positiveProgress = 99;
        } else {
            positiveProgress = (int) value;
        }

        negativeProgress = 100 - positiveProgress;
        ProgressBar.setProgress(positiveProgress);

        // Each rate label appears only when its count is positive, so a run of all hits shows no
        // miss percentage.
        if (realized > 0) {
            progressBarRealizationRateHitTextView.setText(positiveProgress + "%");
            progressBarRealizationRateHitTextView.setVisibility(View.VISIBLE);
        } else {
            progressBarRealizationRateHitTextView.setVisibility(View.GONE);
        }

        if (total > 0) {
            progressBarRealizationRateMissTextView.setText(negativeProgress + "%");
            progressBarRealizationRateMissTextView.setVisibility(View.VISIBLE);
        } else {
            progressBarRealizationRateMissTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same percent rounding as setProgressBarData and also sets the shared bar. Its
     * labels show rates and thousand-separated counts. A side with a zero count is GONE. A
     * positive side whose rounded rate is 0 is kept as INVISIBLE, so it still holds its space.
     */
    private void setProgressBarBottomData(int realized, int total) {
        float value = realized * 100.0F / (realized + total);
        int positiveProgress;
        int negativeProgress;
        if (value > 0 && value < 1) {
            positiveProgress = 1;
        } else if (value > 99 && value < 100) {
            positiveProgress = 99;
        } else {
            positiveProgress = (int) value;
        }

        negativeProgress = 100 - positiveProgress;
        ProgressBar.setProgress(positiveProgress);
        boolean isShowRatesHit = (realized > 0);
        boolean isShowRatesMiss = (total > 0);
        if (isShowRatesHit) {
            if (positiveProgress > 0) {
                progressBarBottomRealizationRateHitTextView.setText(positiveProgress + "%");
                progressBarBottomRealizationRateHitTextView.setVisibility(View.VISIBLE);
            } else {
                progressBarBottomRealizationRateHitTextView.setVisibility(View.INVISIBLE);
            }
            if (realized > 0) {
                progressBarBottomRealizationHitTextView.setText(GenericUtils.df_thousand_dot.format(realized));
                progressBarBottomRealizationHitTextView.setVisibility(View.VISIBLE);
            } else {
                progressBarBottomRealizationHitTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            progressBarBottomRealizationRateHitTextView.setVisibility(View.GONE);
            progressBarBottomRealizationHitTextView.setVisibility(View.GONE);
        }

        if (isShowRatesMiss) {
            if (negativeProgress > 0) {
                progressBarBottomRealizationRateMissTextView.setText(negativeProgress + "%");
                progressBarBottomRealizationRateMissTextView.setVisibility(View.VISIBLE);
            } else {
                progressBarBottomRealizationRateMissTextView.setVisibility(View.INVISIBLE);
            }

            if (total > 0) {
                progressBarBottomRealizationMissTextView.setVisibility(View.VISIBLE);
                progressBarBottomRealizationMissTextView.setText(GenericUtils.df_thousand_dot.format(total));
            } else {
                progressBarBottomRealizationMissTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            progressBarBottomRealizationRateMissTextView.setVisibility(View.GONE);
            progressBarBottomRealizationMissTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Vertical list for the per-schema table. Nested scrolling is turned off in onCreate so the
     * list scrolls with the page.
     */
    private void setupPlateSchemesRecyclerView(LinkedList<SchemaPlatformsRates> plateSchemes, SpecialtyType specialtyType) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        plateSchemesRecyclerView.setLayoutManager(layoutManager);
        shotAnalysisTableAdapter = new ShotAnalysisTableAdapter(plateSchemes, specialtyType);
        plateSchemesRecyclerView.setAdapter(shotAnalysisTableAdapter);
        plateSchemesRecyclerView.setHasFixedSize(true);
    }

    /**
     * Hands the new rows to the adapter on the UI thread, then updates the list's visibility.
     */
    private void setPlateSchemesRecyclerViewData(LinkedList<SchemaPlatformsRates> plateSchemes) {
        runOnUiThread(() -> {
            shotAnalysisTableAdapter.updateData(plateSchemes);
            checkForEmptyCardsList();
        });
    }

    private void checkForEmptyCardsList() {
        if (plateSchemes.size() == 0) {
            plateSchemesRecyclerView.setVisibility(View.GONE);
        } else {
            plateSchemesRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both charts are cleared before drawing, so the last load's lines never remain. The shooter
     * icon is chosen from shotInfo's type, "left", "center" or "right". Any other value leaves the
     * previous icon in place.
     */
    private void setTrajectoryCharts(TrajectoryPerformance trajectoryPerformance) {
        trajectoryChart1.clear();
        trajectoryChart2.clear();

        switch (shotInfo.getType()) {
            case "left":
                shooterIcon1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shooter_top_left_left));
                break;
            case "center":
                shooterIcon1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shooter_top_left_center));
                break;
            case "right":
                shooterIcon1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shooter_top_left_right));
                break;
        }

        // For universal trap, all six hit and missed percentile series are set to null before
        // drawing, so neither chart receives them.
        if (specialtyId == SpecialtyType.UNIVERSAL_TRAP.getId()) {
            trajectoryPerformance.setHit_25_percentile(null);
            trajectoryPerformance.setHit_50_percentile(null);
            trajectoryPerformance.setHit_75_percentile(null);

            trajectoryPerformance.setMissed_25_percentile(null);
            trajectoryPerformance.setMissed_50_percentile(null);
            trajectoryPerformance.setMissed_75_percentile(null);
        }

        perspectiveTrajectoryPlotSeenFromAboveShooterLeftChart.drawPerformanceAssistance(trajectoryPerformance);
        perspectiveTrajectoryPlotSeenFromSideChart.drawPerformanceAssistance(trajectoryPerformance);
    }

    /**
     * Adopts the popup's filter and reloads at once. The filter is saved only if that load returns
     * no cached response.
     */
    @Override
    public void onOkClick(ActivityFilter filter) {
        this.filter = filter;
        getShotAnalysisData(specialtyId);
    }

    @Override
    public void onCancelClick() {
    }

    /**
     * Shows a dismissable tooltip below the overview help icon. The trajectory help tooltip below
     * uses the same styling.
     */
    @OnClick(R.id.helpButtonOverview)
    void onClickOverviewHelp() {
        new Tooltip.Builder(helpButtonOverview).setText(getString(R.string.pa_overview_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10f)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    @OnClick(R.id.helpButtonShotAnalysisTrajectory)
    void onClickShotAnalysisTrajectoriesHelp() {
        new Tooltip.Builder(helpButtonShotAnalysisTrajectory).setText(getString(R.string.shot_analysis_trajectory_info_msg))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10f)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    /**
     * Opens a dialog holding the trajectory legend layout, with no buttons.
     */
    @OnClick(R.id.helpButtonTrajectories)
    void onClickTrajectoriesHelp() {
        // Custom Dialog
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView;
        dialogView = inflater.inflate(R.layout.dialog_show_trajectories_legend, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();
    }

    @OnClick(R.id.helpButtonShotAnalysisTable)
    void onClickHelpButtonShotAnalysisTable() {
        MessageUtils.createSimpleDialog(this, getString(R.string.message_title_information),
                getString(R.string.shot_analysis_table_info_msg)).show();
    }

    /**
     * Persists the switch state in Session, where onCreate and each completed load read it, then
     * collapses or expands the charts to match.
     */
    @OnClick(R.id.showTrajectoriesSwitch)
    void showTrajectoriesSwitchClick() {
        boolean checked = showTrajectoriesSwitch.isChecked();
        Session.getInstance(this).setTrajectoriesShown(checked);
        hideTrajectories(!checked);
    }

}
