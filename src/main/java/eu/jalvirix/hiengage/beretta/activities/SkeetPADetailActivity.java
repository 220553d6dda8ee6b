/*
 * Shows a skeet performance summary for one specialty, optionally for a trainee whose id arrives
 * in the intent. onCreate draws an empty model at once, then getSpecialtyPAData sends four backend
 * requests in parallel and zips their results. Only the specialty data and its config are passed
 * on to setResponseData, which rebuilds every section on the UI thread. The ActivityFilter held in
 * memory drives the requests, the filter labels and isFilterChanged. It is saved only after a load
 * with no cached parts, and onResume compares the stored copy against it. Table sections are
 * emptied before they are refilled, so each load replaces rows instead of adding to them.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.snackbar.Snackbar;
import com.tooltip.Tooltip;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.factories.PASpecialtyConfigFactory;
import eu.jalvirix.hiengage.beretta.factories.PASpecialtyFactory;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.PASpecialtyModel;
import eu.jalvirix.hiengage.beretta.models.SkeetPASpecialty;
import eu.jalvirix.hiengage.beretta.models.SkeetPASpecialtyConfig;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TimeType;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.PASpecialtyConfigResponseModel;
import eu.jalvirix.hiengage.beretta.network.PerformanceAssistantResponseModel;
import eu.jalvirix.hiengage.beretta.network.SchemaLocationsResponseModel;
import eu.jalvirix.hiengage.beretta.network.ShootingConfigurationsResponseModel;
import eu.jalvirix.hiengage.beretta.network.SpecialtyPAResponseModel;
import eu.jalvirix.hiengage.beretta.ui.CustomPopupView;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.chart.DailyStatsChart;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also listens to its own filter popup: OK adopts the chosen filter and reloads, while Cancel
 * leaves everything as it is.
 */
public class SkeetPADetailActivity extends AbstractDrawerActivity implements CustomPopupView.OnPopupClickListener {

    private static final String TAG = SkeetPADetailActivity.class.getSimpleName();
    /**
     * Intent extra key for the specialty id. When the extra is absent, onCreate falls back to id
     * 1.
     */
    public static String EXTRA_SPECIALTY_ID = "EXTRA_SPECIALTY_ID";

    /**
     * Filter popup created in onCreate with this activity as its listener. The settings button
     * opens it after telling it the current specialty type.
     */
    private CustomPopupView cpv;
    /**
     * API client obtained in onCreate and used for all four requests of every load.
     */
    private BerettaAPI berettaAPI;

    /**
     * Parent view for the network and server error snackbars shown by the load callbacks.
     */
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.specialtyTitleTextView)
    TextView specialtyTitleTextView;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    /**
     * Filled, together with the total-plates view below, by SkeetPASpecialty.setOverviewData on
     * each render.
     */
    @BindView(R.id.OverviewFilterPlatesTextView)
    TextView OverviewFilterPlatesTextView;

    @BindView(R.id.OverviewTotalPlatesTextView)
    TextView OverviewTotalPlatesTextView;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.settingsButton)
    ImageView settingButton;

    @BindView(R.id.skeetCategoryTopLayout)
    RelativeLayout skeetCategoryTopLayout;

    @BindView(R.id.skeetCategoryTopPCTextView)
    TextView skeetCategoryTopPCTextView;

    @BindView(R.id.VirtualCategoryContentTextView)
    TextView VirtualCategoryContentTextView;

    /**
     * Shows the model's filter plates with the thousand-dot format. A value of zero also raises
     * the no-data overlay.
     */
    @BindView(R.id.filterPlates)
    TextView filterPlates;
    /**
     * Undefined-score section; its three text views are rewritten on every render by
     * setUndefinedBestScores.
     */
    @BindView(R.id.undefinedDivisorLayout)
    LinearLayout undefinedDivisorLayout;
    @BindView(R.id.undefinedTableLayout)
    TableLayout undefinedTableLayout;
    /**
     * Divider above the finals sections. It is visible when either finals best scores or finals
     * top-missed entries exist.
     */
    @BindView(R.id.finalDivisorLayout)
    LinearLayout finalDivisorLayout;

    @BindView(R.id.skeetModeTextView)
    TextView skeetModeTextView;
    @BindView(R.id.skeetShotNumberTextView)
    TextView skeetShotNumberTextView;

    /**
     * Set to the green (hit) share in whole percent by both progress-bar methods.
     */
    @BindView(R.id.progress_bar)
    ProgressBar ProgressBar;

    /**
     * Visible only when there are hits and at least one best-score map, regular or finals, is
     * non-empty.
     */
    @BindView(R.id.ProgressBarArrowGreen)
    ImageView ProgressBarArrowGreen;

    /**
     * Visible only when there are misses and at least one top-missed list, regular or finals, is
     * non-empty.
     */
    @BindView(R.id.ProgressBarArrowRed)
    ImageView ProgressBarArrowRed;

    @BindView(R.id.progressBarBottomRealizationRateHitTextView)
    TextView progressBarBottomRealizationRateHitTextView;

    @BindView(R.id.progressBarBottomRealizationRateMissTextView)
    TextView progressBarBottomRealizationRateMissTextView;

    @BindView(R.id.progressBarBottomRealizationHitTextView)
    TextView progressBarBottomRealizationHitTextView;

    @BindView(R.id.progressBarBottomRealizationMissTextView)
    TextView progressBarBottomRealizationMissTextView;

    @BindView(R.id.progressBarRealizationRateHitTextView)
    TextView progressBarRealizationRateHitTextView;

    @BindView(R.id.progressBarRealizationRateMissTextView)
    TextView progressBarRealizationRateMissTextView;

    @BindView(R.id.bestScoreTableLayout)
    TableLayout bestScoreTableLayout;

    @BindView(R.id.bestScoreFinalTableLayout)
    TableLayout bestScoreFinalTableLayout;

    @BindView(R.id.bestScoreRowUndefined)
    TableRow bestScoreRowUndefined;

    @BindView(R.id.bestScoreRowUndefinedTotPlatesTextView)
    TextView bestScoreRowUndefinedTotPlatesTextView;

    @BindView(R.id.bestScoreRowUndefinedHitPlatesTextView)
    TextView bestScoreRowUndefinedHitPlatesTextView;

    @BindView(R.id.bestScoreRowUndefinedPercentageTextView)
    TextView bestScoreRowUndefinedPercentageTextView;

    @BindView(R.id.skeetTopMissedLinearLayout)
    ConstraintLayout skeetTopMissedLinearLayout;

    @BindView(R.id.skeetFinalTopMissedLinearLayout)
    ConstraintLayout skeetFinalTopMissedLinearLayout;

    @BindView(R.id.topMissedTableLayout)
    TableLayout topMissedTableLayout;

    @BindView(R.id.topMissedFinalTableLayout)
    TableLayout topMissedFinalTableLayout;

    @BindView(R.id.finalContainer)
    RelativeLayout finalContainer;

    /**
     * Covers the screen when a real response reports zero filter plates. The empty placeholder
     * render hides it.
     */
    @BindView(R.id.NoDataOverlay)
    LinearLayout NoDataOverlay;

    @BindView(R.id.helpButtonOverview)
    ImageView helpButtonOverview;

    @BindView(R.id.helpButtonCategory)
    ImageView helpButtonCategory;

    @BindView(R.id.helpButtonTopCategory)
    ImageView helpButtonTopCategory;

    @BindView(R.id.helpButtonTopMissed)
    ImageView helpButtonTopMissed;

    @BindView(R.id.helpButtonTopMissedFinals)
    ImageView helpButtonTopMissedFinals;



    /**
     * Filter in memory. isFilterChanged and onOkClick replace it, a load with no cached parts
     * saves it, and a failed load resets it.
     */
    private ActivityFilter filter;
    /**
     * Read once from the intent and reused by every reload: resume, swipe, and popup OK.
     */
    private int specialtyId;

    /**
     * Wraps the combined chart; it must exist before the first render because
     * setResponseDisciplineData feeds it the daily stats.
     */
    DailyStatsChart dailyStatsChart;

    @BindView(R.id.daily_stats_combined_chart)
    CombinedChart daily_stats_combined_chart;
    /**
     * Trainee id from the intent, passed as-is, possibly null, to the specialty data and config
     * requests.
     */
    private String trainedId = null;

    /**
     * Subscription of the latest zipped load. It is disposed before a new load starts and in
     * onPause, so at most one load can deliver a result.
     */
    private Disposable backendCallDisposable;
    /**
     * Set by onPause when a load was still pending and consumed by the next onResume.
     */
    private boolean loadInterrupted = false;

    @Override
    protected void onPause() {
        // Pending backend results are dropped when the screen leaves the foreground. onResume
        // reloads when the stored filter differs from the one in memory or a load was dropped here.
        if (backendCallDisposable != null) {
            // Only a subscription that is still live counts as interrupted, so a load that already
            // delivered its result is not repeated.
            if (!backendCallDisposable.isDisposed()) {
                loadInterrupted = true;
            }
            backendCallDisposable.dispose();
        }

        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skeet_pa_detail);

        // Must follow setContentView so every @BindView field and @OnClick handler can be resolved
        // against the inflated layout.
        ButterKnife.bind(this);

        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.SKEET_DETAIL);

		// Trainee mode needs both extras. The id alone is still sent with the requests even when
		// the email is missing.
		trainedId = getIntent().getStringExtra("EXTRA_TRAINED_ID_KEY");
        String trainedEmail = getIntent().getStringExtra("EXTRA_TRAINED_EMAIL_KEY");
        if(trainedId != null && trainedEmail != null) {
            trainedActivity = true;

            toolbarTitle.setText(toolbarTitle.getText().toString().concat(" - "+trainedEmail));
        }

        berettaAPI = BerettaAPI.getInstance(this);
        filter = new ActivityFilter(this);
        cpv = new CustomPopupView(this);
        cpv.setOnPopupClickListener(this);


        // Defaults to 1 when the extra is missing. The same id gives the displayed title and the
        // specialty type sent to the popup.
        specialtyId = getIntent().getIntExtra(EXTRA_SPECIALTY_ID, 1);
        String specialtyTitle = SpecialtyType.getDisplayName(this, specialtyId);
        specialtyTitleTextView.setText(specialtyTitle);
        toolbarTitle.setText(specialtyTitle);

        dailyStatsChart = new DailyStatsChart(daily_stats_combined_chart);

        // Null arguments take the empty-model branch of setResponseData, so every section shows
        // its zero or hidden state while the first load runs.
        setResponseData(null, null);
        // First real load, using the filter just read from storage.
        getSpecialtyPAData(specialtyId);

        // The listener is attached after the first load has started, so a swipe simply disposes
        // that load and starts a new one.
        setupSwipeRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is read and cleared before the check, so one dropped load causes exactly one
        // reload. After onCreate's own load, onResume adds another only if the stored filter
        // differs or a load was dropped.
        boolean interrupted = loadInterrupted;
        loadInterrupted = false;
        if (isFilterChanged() || interrupted) {
            getSpecialtyPAData(specialtyId);
        }
    }

    @OnClick(R.id.settingsButton)
    void onClickSettings() {
        cpv.setCurrentSpecialtyType(SpecialtyType.fromInteger(specialtyId));
        cpv.showPopup(settingButton, CustomPopupView.FilterType.SPECIALTY);
    }

    /**
     * Returns true, and adopts the stored filter, when it differs from the one in memory.
     * Competition type and time-type kind are compared by ordinal. For example, both filters being
     * NUM_PIATTELLI with different counts returns true, while matching kinds of any other type
     * return false.
     */
    private boolean isFilterChanged() {
        // With no filter in memory, one is built from stored values and reported as changed so the
        // caller reloads.
        if (filter == null) {
            filter = new ActivityFilter(this);
            return true;
        }

        ActivityFilter loadedFilter = new ActivityFilter(this);
        CompetitionType loadedCompetitionFilter = loadedFilter.getCompetitionType();
        TimeType loadedTimeFilter = loadedFilter.getTimeType();

        CompetitionType currentCompetitionFilter = filter.getCompetitionType();
        TimeType currentTimeFilter = filter.getTimeType();
        if (loadedCompetitionFilter.ordinal() != currentCompetitionFilter.ordinal() ||
                loadedTimeFilter.getType().ordinal() != currentTimeFilter.getType().ordinal()) {
            filter = loadedFilter;
            LogUtils.LOGD(TAG, "filter changed");
            return true;
        }else if(currentTimeFilter.getType() == TimeType.Type.NUM_PIATTELLI && !currentTimeFilter.getNumPiattelli().equals(loadedTimeFilter.getNumPiattelli())){
            filter = loadedFilter;
            LogUtils.LOGD(TAG, "filter changed");
            return true;
        }
        LogUtils.LOGD(TAG, "filter NOT changed");
        return false;
    }

    /**
     * Fills every section from one model in this order: overview, virtual category, top category,
     * chart, both progress bars, then the cleared tables. With a null config the best-score tables
     * stay hidden from the reset, while top-missed and undefined rows still render.
     */
    private void setResponseDisciplineData(SkeetPASpecialty skeetPASpecialty, SkeetPASpecialtyConfig specialtyConfig){
        skeetPASpecialty.setOverviewData(OverviewFilterPlatesTextView, OverviewTotalPlatesTextView);
        filterPlates.setText(GenericUtils.df_thousand_dot.format(skeetPASpecialty.getFilterPlates()));

        skeetPASpecialty.setupVirtualCategory(this, VirtualCategoryContentTextView);

        skeetPASpecialty.setupTopCategory(skeetCategoryTopLayout, skeetCategoryTopPCTextView);

        dailyStatsChart.updateData(skeetPASpecialty.getDailyStats());
        setProgressBarData(skeetPASpecialty);
        setProgressBarBottomData(skeetPASpecialty);

        // Must precede the table fills, because they only add rows and would otherwise pile onto
        // the previous load's rows.
        resetBestScoresAndTopMissed();

        if(specialtyConfig != null) {
            setBestScores(skeetPASpecialty.getBestScores(), specialtyConfig.getDefaultConfig());
            setBestFinalScores(skeetPASpecialty.getBestScoresFinals(), specialtyConfig.getFinalsConfig());
        }
        setTopMissed(skeetPASpecialty.getTopMissed());
        setTopFinalMissed(skeetPASpecialty.getTopMissedFinals());

        setUndefinedBestScores(skeetPASpecialty.getUndefinedScores());
    }


    /**
     * Posts the visibility change to the UI thread, so callers on any thread can use it.
     */
    public void showNoDataOverlay(boolean show){
        runOnUiThread(() -> {

            if (show) {
                NoDataOverlay.setVisibility(View.VISIBLE);
            }else{
                NoDataOverlay.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Runs its body on the UI thread because it is called from the background subscriber. Real
     * data is used only when both responses are non-null and the specialty response has a payload.
     * Otherwise an empty PerformanceAssistantResponseModel is rendered and the overlay is hidden.
     */
    private void setResponseData(@Nullable SpecialtyPAResponseModel specialtyPAResponseModel, @Nullable PASpecialtyConfigResponseModel specialtyConfigPAResponseModel) {
        runOnUiThread(() -> {
            SkeetPASpecialtyConfig skeetPASpecialtyConfig = null;
            SkeetPASpecialty skeetPASpecialty;
            boolean showOverlay = false;

            if (specialtyPAResponseModel != null && specialtyPAResponseModel.getResponse() != null && specialtyConfigPAResponseModel != null) {
                skeetPASpecialty = PASpecialtyFactory.createSkeet(specialtyPAResponseModel.getResponse().getSpecialty().getPerformanceAssistant());
                // Zero filter plates keeps the filled sections but covers them with the no-data
                // overlay.
                if(skeetPASpecialty.getFilterPlates()==0){
                    showOverlay=true;
                }

                // The config payload can be missing while the data is present. The config then
                // stays null and the best-score tables are skipped.
                if (specialtyConfigPAResponseModel.getResponse() != null) {

                    skeetPASpecialtyConfig = PASpecialtyConfigFactory.createSkeet(specialtyConfigPAResponseModel.getResponse().getSpecialty());
                }

            } else {
                skeetPASpecialty = PASpecialtyFactory.createSkeet(new PerformanceAssistantResponseModel());
            }

            // Labels are read from the filter at render time, so they reflect the filter currently
            // held in memory.
            setFilterData();
            setResponseDisciplineData(skeetPASpecialty, skeetPASpecialtyConfig);

            showNoDataOverlay(showOverlay);

        });
    }

    /**
     * Starts a full reload for the given specialty with the current filter and trainee id. The
     * result arrives on a background thread and is handed to setResponseData; errors map to logout
     * or a snackbar.
     */
    private void getSpecialtyPAData(int specialtyId) {
        // A swipe gesture already shows the spinner. Loads started from code switch it on
        // themselves.
        if (!swipeRefreshLayout.isRefreshing()) {
            setRefreshing(true);
        }

        // Disposing the previous load first means a slower, stale response can never overwrite the
        // screen after a newer request.
        if (backendCallDisposable != null) {
            backendCallDisposable.dispose();
        }

        // Each request is converted to an Observable so the four can be combined with zip.
        Observable<SpecialtyPAResponseModel> specialtyPAResponseObservable = berettaAPI.getSpecialtyPADataRxJava(trainedId, filter, specialtyId).subscribeOn(Schedulers.newThread()).toObservable();
        Observable<ShootingConfigurationsResponseModel> shootingConfigurationsResponseObservable = berettaAPI.getShootingConfigurationsData(specialtyId).subscribeOn(Schedulers.newThread()).toObservable();
        Observable<PASpecialtyConfigResponseModel> specialtyConfigPAResponseModelObservable = berettaAPI.getSpecialtyConfigsPADataRxJava(trainedId, filter, specialtyId).subscribeOn(Schedulers.newThread()).toObservable();
        Observable<SchemaLocationsResponseModel> schemaLocationsResponseModelObservable = berettaAPI.getSchemaLocationsData(specialtyId).subscribeOn(Schedulers.newThread()).toObservable();
        // zip emits once, after all four requests have emitted. If any request fails, the error
        // block runs instead and no partial result is rendered.
        backendCallDisposable = Observable.zip(
                specialtyPAResponseObservable.subscribeOn(Schedulers.io()),
                shootingConfigurationsResponseObservable.subscribeOn(Schedulers.io()),
                specialtyConfigPAResponseModelObservable.subscribeOn(Schedulers.io()),
                schemaLocationsResponseModelObservable.subscribeOn(Schedulers.io()),

                (specialtyPAResponse, shootingConfigurationsResponse, specialtyConfigPAResponseModel, schemaLocationsResponseModel) -> {
                    // Results are packed under string keys and cast back by the same keys in the
                    // subscriber. Renaming a key on only one side would yield null there.
                    Map<String, Object> response = new HashMap<>();
                    response.put("specialtyPAResponse", specialtyPAResponse);
                    response.put("shootingConfigurationsResponse", shootingConfigurationsResponse);
                    response.put("specialtyConfigPAResponseModel", specialtyConfigPAResponseModel);
                    response.put("schemaLocationsResponseModel", schemaLocationsResponseModel);
                    return response;
                })
                .observeOn(Schedulers.newThread()).subscribe(
                        response -> {
                            SpecialtyPAResponseModel specialtyPAResponse = (SpecialtyPAResponseModel) response.get("specialtyPAResponse");
                            ShootingConfigurationsResponseModel shootingConfigurationsResponse = (ShootingConfigurationsResponseModel) response.get("shootingConfigurationsResponse");
                            PASpecialtyConfigResponseModel specialtyConfigPAResponseModel = (PASpecialtyConfigResponseModel) response.get("specialtyConfigPAResponseModel");
                            SchemaLocationsResponseModel schemaLocationsResponseModel = (SchemaLocationsResponseModel) response.get("schemaLocationsResponseModel");

                            setRefreshing(false);
                            // The shooting-configuration and schema-location responses are used
                            // here only for their cached flags. If any response is cached, a
                            // connection warning is shown and the filter is not saved, so a
                            // differing in-memory filter triggers another load on the next
                            // onResume.
                            if (shootingConfigurationsResponse.cached || specialtyPAResponse.cached || specialtyConfigPAResponseModel.cached || schemaLocationsResponseModel.cached) {
                                MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                            } else {
                                filter.save();
                            }
                            // Renders even when parts came from cache, so stale data replaces the
                            // empty or previous view rather than leaving it.
                            setResponseData(specialtyPAResponse, specialtyConfigPAResponseModel);
                        },

                        // onError code block
                        error -> {
                            // On failure the filter is reset and the spinner stopped. An auth
                            // error requests logout; network and other errors show different
                            // snackbar texts, and the previous content stays on screen.
                            filter.reset();
                            setRefreshing(false);
                            if (error instanceof AuthException) {
                                Session.getInstance(this).requestLogout(this);
                            } else if (error instanceof NetworkException) {
                                MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                            } else {
                                MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                            }
                        });
    }

    /**
     * Posts to the UI thread because the load callbacks call it from a background thread.
     */
    private void setRefreshing(boolean b) {
        runOnUiThread(() -> {
            swipeRefreshLayout.setRefreshing(b);
        });
    }

    private void setupSwipeRefresh() {
        // A swipe reloads with the filter already in memory; it does not re-read the stored one.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getSpecialtyPAData(specialtyId);
        });
    }

    private void setFilterData() {
        skeetModeTextView.setText(GenericUtils.getCompetitionFilterString(this, filter.getCompetitionType()));
        skeetShotNumberTextView.setText(GenericUtils.getTimeFilterString(this, filter.getTimeType()));
    }

    /**
     * Sets the bar to the hit share rounded down to whole percent. For example, 2 hits and 1 miss
     * gives 66.67, so green is 66 and red is 34. A share of 0.5 is shown as 1, and 99.5 as 99, so
     * a small minority is never displayed as 0% or 100%.
     */
    private void setProgressBarData(PASpecialtyModel pASpecialty) {
        // With no hits and no misses this is 0/0, which is NaN. NaN fails both range tests and
        // (int)NaN is 0, so green is 0 and red is 100; both labels stay hidden because the counts
        // are zero.
        float per = (100.0f*pASpecialty.getRealization()) / (pASpecialty.getRealization()+pASpecialty.getMissed());

        int green;

        // small non-zero shares are shown as 1% / 99% instead of being rounded away
        if(per>0 && per <1){
            green = 1;
        }else if(per>99 && per <100) {
            green =99;
        }else{
            green = (int)per;
        }

        // Red is the complement of the adjusted green, so the two labels always add up to 100.
        int red = 100-green;

        ProgressBar.setProgress(green);

        // Each percentage label is shown only for a non-zero count. A rate of 100% therefore shows
        // no red label, rather than showing 0%.
        if(pASpecialty.getRealization() > 0) {
            progressBarRealizationRateHitTextView.setText(green + "%");
            progressBarRealizationRateHitTextView.setVisibility(View.VISIBLE);
        }else{
            progressBarRealizationRateHitTextView.setVisibility(View.GONE);
        }

        if(pASpecialty.getMissed() > 0) {
            progressBarRealizationRateMissTextView.setText(red + "%");
            progressBarRealizationRateMissTextView.setVisibility(View.VISIBLE);
        }else{
            progressBarRealizationRateMissTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the share computation and setProgress of setProgressBarData on the same bar, then
     * fills the counts below it. The green arrow depends on best-score data and the red arrow on
     * top-missed data.
     */
    private void setProgressBarBottomData(SkeetPASpecialty skeetPASpecialty) {
        float per = (100.0f*skeetPASpecialty.getRealization()) / (skeetPASpecialty.getRealization()+skeetPASpecialty.getMissed());

        int green;
        int red;
        boolean bestScoreData = false;
        boolean topMissedData = false;
        boolean realizationData = false;
        boolean topMissedDataAllSimple = false;

        if(per>0 && per <1){
            green = 1;
        }else if(per>99 && per <100) {
            green = 99;
        }else{
            green = (int)per;
        }

        red = 100-green;

        ProgressBar.setProgress(green);

        // Either the regular or the finals best-score map being non-empty enables the green arrow.
        if ((skeetPASpecialty.getBestScores() != null && skeetPASpecialty.getBestScores().size() > 0) || (skeetPASpecialty.getBestScoresFinals() != null && skeetPASpecialty.getBestScoresFinals().size() > 0)) {
            bestScoreData = true;
        }
        // Either the regular or the finals top-missed list being non-empty enables the red arrow.
        if ((skeetPASpecialty.getTopMissed() != null && skeetPASpecialty.getTopMissed().size() > 0) || (skeetPASpecialty.getTopMissedFinals() != null && skeetPASpecialty.getTopMissedFinals().size() > 0)) {
            topMissedData = true;
        }
        if(skeetPASpecialty.getRealization() > 0) {
            realizationData = true;
        }

        if(skeetPASpecialty.getMissed() > 0) {
            topMissedDataAllSimple = true;
        }

        // With hits, items lacking data become INVISIBLE and keep their space. With no hits, the
        // whole hit column becomes GONE and collapses.
        if (realizationData) {
            if(green>0) {
                progressBarBottomRealizationRateHitTextView.setText(green + "%");
                progressBarBottomRealizationRateHitTextView.setVisibility(View.VISIBLE);
            } else {
                progressBarBottomRealizationRateHitTextView.setVisibility(View.INVISIBLE);
            }

            if(skeetPASpecialty.getRealization() > 0) {
                progressBarBottomRealizationHitTextView.setText(GenericUtils.df_thousand_dot.format(skeetPASpecialty.getRealization()));
                progressBarBottomRealizationHitTextView.setVisibility(View.VISIBLE);
            }else{
                progressBarBottomRealizationHitTextView.setVisibility(View.INVISIBLE);
            }
            if (bestScoreData) {
                ProgressBarArrowGreen.setVisibility(View.VISIBLE);
            } else {
                ProgressBarArrowGreen.setVisibility(View.INVISIBLE);
            }
        } else {
            progressBarBottomRealizationRateHitTextView.setVisibility(View.GONE);
            progressBarBottomRealizationHitTextView.setVisibility(View.GONE);
            ProgressBarArrowGreen.setVisibility(View.GONE);
        }

        // Same rule for the miss column: INVISIBLE for missing parts when misses exist, GONE for
        // all of it when there are none.
        if (topMissedDataAllSimple) {
            if(red>0) {
                progressBarBottomRealizationRateMissTextView.setText(red + "%");
                progressBarBottomRealizationRateMissTextView.setVisibility(View.VISIBLE);
            }else{
                progressBarBottomRealizationRateMissTextView.setVisibility(View.INVISIBLE);
            }
            if(skeetPASpecialty.getMissed() > 0) {
                progressBarBottomRealizationMissTextView.setVisibility(View.VISIBLE);
                progressBarBottomRealizationMissTextView.setText(GenericUtils.df_thousand_dot.format(skeetPASpecialty.getMissed()));
            }else{
                progressBarBottomRealizationMissTextView.setVisibility(View.INVISIBLE);
            }
            if (topMissedData) {
                ProgressBarArrowRed.setVisibility(View.VISIBLE);
            } else {
                ProgressBarArrowRed.setVisibility(View.INVISIBLE);
            }
        } else {
            progressBarBottomRealizationRateMissTextView.setVisibility(View.GONE);
            progressBarBottomRealizationMissTextView.setVisibility(View.GONE);
            ProgressBarArrowRed.setVisibility(View.GONE);
        }

    }

    /**
     * Hides and empties the regular and finals tables before each render. The finals top-missed
     * container becomes INVISIBLE, keeping its layout space, while the others become GONE. The
     * undefined row is not touched here because setUndefinedBestScores overwrites it.
     */
    private void resetBestScoresAndTopMissed(){
        bestScoreTableLayout.setVisibility(View.GONE);
        bestScoreTableLayout.removeAllViews();
        skeetTopMissedLinearLayout.setVisibility(View.GONE);
        topMissedTableLayout.removeAllViews();

        finalDivisorLayout.setVisibility(View.GONE);
        bestScoreFinalTableLayout.setVisibility(View.GONE);
        bestScoreFinalTableLayout.removeAllViews();
        skeetFinalTopMissedLinearLayout.setVisibility(View.INVISIBLE);
        topMissedFinalTableLayout.removeAllViews();
    }

    /**
     * Builds one best-score row: a platform label, a green percentage badge, and a column holding
     * one line per pull configuration of the platform's config. Each line shows the configuration
     * characters and the matching pull percentage from the best score.
     */
    private TableRow createBestScoresTableRow(String platform, SkeetPASpecialty.SkeetBestScore skeetBestScore, SkeetPASpecialtyConfig.SkeetPAConfigModel skeetPAConfigModel) {
        TableLayout.LayoutParams paramsTable;
        TableRow.LayoutParams params;
        TableRow.LayoutParams params2;
        TableRow tableRow = new TableRow(getApplicationContext());
        paramsTable = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        // A 12dp bottom margin keeps consecutive platform rows apart.
        paramsTable.setMargins(0, 0, 0, (int) GenericUtils.getPixelFromDip(getApplicationContext(), 12));
        tableRow.setLayoutParams(paramsTable);

        TextView platformTextView = new TextView(getApplicationContext());
        tableRow.addView(platformTextView);

        platformTextView.setGravity(Gravity.CENTER);
        platformTextView.setWidth((int) GenericUtils.getPixelFromDip(getApplicationContext(), 30));
        platformTextView.setHeight((int) GenericUtils.getPixelFromDip(getApplicationContext(), 30));
        platformTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        int paddingInPixel = (int) GenericUtils.getPixelFromDip(getApplicationContext(), 5);
        platformTextView.setPadding(paddingInPixel, 0, paddingInPixel, 0);
        platformTextView.setText(SkeetPASpecialty.getSkeetPlatform(platform));
        platformTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        platformTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);

        TextView percentageTextView = new TextView(getApplicationContext());
        tableRow.addView(percentageTextView);
        percentageTextView.setGravity(Gravity.CENTER);
        percentageTextView.setHeight((int) GenericUtils.getPixelFromDip(getApplicationContext(), 40));
        params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10dp left margin separates the percentage badge from the platform label.
        params.setMargins((int) GenericUtils.getPixelFromDip(getApplicationContext(), 10), 0, 0, 0);
        percentageTextView.setLayoutParams(params);
        String percentageString;
        // A platform without a best score gets "-" in the badge, and every pull percentage on its
        // lines is "-" as well.
        if (skeetBestScore == null)
            percentageString = "-";
        else
            percentageString = skeetBestScore.getPercent() + "%";
        percentageTextView.setText(percentageString);
        percentageTextView.setPadding(paddingInPixel, 0, paddingInPixel, 0);
        percentageTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
        percentageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        percentageTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rounded_gray_button));
        ViewCompat.setBackgroundTintList(percentageTextView, ColorStateList.valueOf(ContextCompat.getColor(percentageTextView.getContext(), R.color.colorGreenPA)));
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        params2 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins((int) GenericUtils.getPixelFromDip(getApplicationContext(), 20), 0, 0, 0);
        linearLayout.setLayoutParams(params2);
        tableRow.addView(linearLayout);

        String previousConfiguration = null;
        for(Map.Entry<String, SkeetPASpecialtyConfig.SkeetPullConfigurationModel> item : skeetPAConfigModel.getConfigurations().entrySet()){
            String configuration = item.getValue().getConfiguration();

            // A black 1px divider goes between consecutive entries whose configuration strings
            // differ, in the map's iteration order. Adjacent entries with the same string are
            // grouped without a divider.
            if(previousConfiguration != null && !previousConfiguration.equals(configuration)){
                View dividerView = new View(getApplicationContext());
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                dividerView.setLayoutParams(dividerParams);
                dividerView.setBackgroundColor(Color.BLACK);

                linearLayout.addView(dividerView);
            }

            LinearLayout linearInnerLayout = new LinearLayout(getApplicationContext());
            linearInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.addView(linearInnerLayout);

            // Each configuration character is drawn as its own view, coloured by the character at
            // the same index of the result summary: black for '1', red for anything else.
            char[] configArr = configuration.toCharArray();
            char[] resultArr = item.getValue().getResultSummary().toCharArray();

            // Only the shorter length is drawn. For example, a 4-character configuration with
            // result "101" draws 3 characters coloured black, red, black, and the fourth is
            // dropped.
            int limit;
            if (configArr.length < resultArr.length)
                limit = configArr.length;
            else
                limit = resultArr.length;

            for (int i = 0; i < limit; i++) {
                TextView configTextView = new TextView(getApplicationContext());
                configTextView.setText(String.valueOf(configArr[i]));
                linearInnerLayout.addView(configTextView);
                configTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), resultArr[i] == '1' ? R.color.colorBlack : R.color.colorRedPA));
            }

            TextView percentageHitTextView = new TextView(getApplicationContext());
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params3.setMargins((int) GenericUtils.getPixelFromDip(getApplicationContext(), 10), 0, 0, 0);
            percentageHitTextView.setLayoutParams(params3);
            linearInnerLayout.addView(percentageHitTextView);

            String pullPercentage;
            SkeetPASpecialty.PullConfigModel skeetHitPullConfigModel;
            if(skeetBestScore == null){
                skeetHitPullConfigModel = null;
            }else {
                // The pull data is looked up by the same key as the config entry. A key missing
                // from the best score shows "-".
                skeetHitPullConfigModel = (SkeetPASpecialty.PullConfigModel) skeetBestScore.getPullConf().get(item.getKey());
            }
            if(skeetHitPullConfigModel == null){
                pullPercentage = "-";
            }else{
                pullPercentage = skeetHitPullConfigModel.getPercentage()+"%";
            }

            percentageHitTextView.setText(pullPercentage);
            percentageHitTextView.setGravity(Gravity.END);
            // The pull percentage is green only when its type is "single", and black otherwise or
            // when absent.
            percentageHitTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), (skeetHitPullConfigModel!=null && skeetHitPullConfigModel.getType().equals("single"))? R.color.colorGreenPA : R.color.colorBlack));

            previousConfiguration = configuration;
        }
        return tableRow;
    }


    /**
     * Rows follow the config map's iteration order. Platforms in the config without a best score
     * still get a row showing "-", and entries with null configurations are skipped. Nothing is
     * drawn when the best-score map is null or empty, even if the config lists platforms.
     */
    private void setBestScores(Map<String, SkeetPASpecialty.SkeetBestScore> bestScores, Map<String, SkeetPASpecialtyConfig.SkeetPAConfigModel> skeetPAConfigModelList) {
        if (bestScores != null && bestScores.size() > 0) {
            bestScoreTableLayout.setVisibility(View.VISIBLE);
            for (Map.Entry<String, SkeetPASpecialtyConfig.SkeetPAConfigModel> skeetPAConfigModel : skeetPAConfigModelList.entrySet()) {
                String platform = String.valueOf(skeetPAConfigModel.getKey());
                SkeetPASpecialty.SkeetBestScore skeetBestScore = bestScores.get(platform);
                if(skeetPAConfigModel.getValue().getConfigurations() != null) {
                    bestScoreTableLayout.addView(createBestScoresTableRow(platform,skeetBestScore, skeetPAConfigModel.getValue()));
                }
            }

        }
    }

    /**
     * Finals rows use the fixed platform order 3, 8, 5, whatever the map order. Platforms missing
     * from the config, or lacking configurations, are skipped, but the divider and table are shown
     * whenever finals scores exist.
     */
    private void setBestFinalScores(Map<String, SkeetPASpecialty.SkeetBestScore> bestScores, Map<String, SkeetPASpecialtyConfig.SkeetPAConfigModel> skeetPAConfigModelMap) {

        if (bestScores != null && bestScores.size() > 0) {
            finalDivisorLayout.setVisibility(View.VISIBLE);
            bestScoreFinalTableLayout.setVisibility(View.VISIBLE);
            List<String> skeetPlatformsFinalList = new ArrayList<>(Arrays.asList("3", "8", "5"));
            for (String platform: skeetPlatformsFinalList) {
                SkeetPASpecialtyConfig.SkeetPAConfigModel skeetPAConfigModel = skeetPAConfigModelMap.get(platform);
                SkeetPASpecialty.SkeetBestScore skeetBestScore = bestScores.get(platform);
                if(skeetPAConfigModel != null  && skeetPAConfigModel.getConfigurations() != null) {
                    bestScoreFinalTableLayout.addView(createBestScoresTableRow(platform, skeetBestScore, skeetPAConfigModel));
                }
            }
        }
    }

    /**
     * Shows total, hit count and percent when the model has a positive total. A null model or a
     * total of 0 shows "0", "0" and "0%".
     */
    private void setUndefinedBestScores(PASpecialtyModel.BestScoreModel bestScoreModel){

        if(bestScoreModel != null && bestScoreModel.getTotal() > 0) {
            bestScoreRowUndefinedTotPlatesTextView.setText(GenericUtils.df_thousand_dot.format(bestScoreModel.getTotal()));
            bestScoreRowUndefinedHitPlatesTextView.setText(GenericUtils.df_thousand_dot.format(bestScoreModel.getPlates()));
            bestScoreRowUndefinedPercentageTextView.setText(bestScoreModel.getPercent() + "%");
        }else{
            bestScoreRowUndefinedTotPlatesTextView.setText("0");
            bestScoreRowUndefinedHitPlatesTextView.setText("0");
            bestScoreRowUndefinedPercentageTextView.setText("0%");
        }
    }

    /**
     * Builds one red-bordered row: a red platform label followed by the pull characters, each
     * coloured by the result summary under the same shorter-length rule as the best-score rows.
     */
    private TableRow createTopMissedTableRow(SkeetPASpecialty.SkeetTopMissed skeetTopMissed) {
        TableRow tableRow = new TableRow(getApplicationContext());
        TableLayout.LayoutParams paramsTable = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
        paramsTable.setMargins(0, 0, 0, (int) GenericUtils.getPixelFromDip(getApplicationContext(), 12));
        tableRow.setLayoutParams(paramsTable);
        tableRow.setGravity(Gravity.CENTER);
        tableRow.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.rounded_red_border));

        LinearLayout linearInnerLayout = new LinearLayout(getApplicationContext());
        linearInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
        TableRow.LayoutParams params3 = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) GenericUtils.getPixelFromDip(getApplicationContext(), 40));
        params3.setMargins((int) GenericUtils.getPixelFromDip(getApplicationContext(), 2), 0, 0, 0);
        linearInnerLayout.setLayoutParams(params3);
        tableRow.addView(linearInnerLayout);
        linearInnerLayout.setGravity(Gravity.CENTER);

        TextView platformTextView = new TextView(getApplicationContext());
        linearInnerLayout.addView(platformTextView);
        platformTextView.setText(SkeetPASpecialty.getSkeetPlatform(String.valueOf(skeetTopMissed.getPlatform())));
        platformTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorRedPA));



        char[] configArr = skeetTopMissed.getPullConfiguration().toCharArray();
        char[] resultArr = skeetTopMissed.getResultSummary().toCharArray();

        int limit;
        if (configArr.length < resultArr.length)
            limit = configArr.length;
        else
            limit = resultArr.length;

        for (int i = 0; i < limit; i++) {
            TextView configTextView = new TextView(getApplicationContext());
            configTextView.setText(String.valueOf(configArr[i]));
            linearInnerLayout.addView(configTextView);
            configTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), resultArr[i] == '1' ? R.color.colorBlack : R.color.colorRedPA));
        }

        return tableRow;
    }

    /**
     * Appends one row per entry and reveals the section. It relies on resetBestScoresAndTopMissed
     * having emptied the table first.
     */
    private void setTopMissed(List<SkeetPASpecialty.SkeetTopMissed> listSkeetTopMissed) {
        if (listSkeetTopMissed != null && listSkeetTopMissed.size() > 0) {
            skeetTopMissedLinearLayout.setVisibility(View.VISIBLE);
            for (SkeetPASpecialty.SkeetTopMissed skeetTopMissed : listSkeetTopMissed) {
                topMissedTableLayout.addView(createTopMissedTableRow(skeetTopMissed));
            }
        }
    }

    /**
     * Also reveals the finals divider, so the divider appears when either finals scores or finals
     * top-missed entries exist.
     */
    private void setTopFinalMissed(List<SkeetPASpecialty.SkeetTopMissed> listSkeetTopMissed) {
        if (listSkeetTopMissed != null && listSkeetTopMissed.size() > 0) {
            finalDivisorLayout.setVisibility(View.VISIBLE);
            skeetFinalTopMissedLinearLayout.setVisibility(View.VISIBLE);

            for (SkeetPASpecialty.SkeetTopMissed skeetTopMissed : listSkeetTopMissed) {
                topMissedFinalTableLayout.addView(createTopMissedTableRow(skeetTopMissed));
            }
        }
    }

    @Override
    public void onCancelClick() {}

    @Override
    public void onOkClick(ActivityFilter filter) {
        this.filter = filter;
        getSpecialtyPAData(specialtyId);
    }

    /**
     * Tooltip opens below its button and closes on tap or outside touch; the category and
     * top-category help buttons behave the same way with their own texts.
     */
    @OnClick(R.id.helpButtonOverview)
    void onClickOverviewHelp(){
        new Tooltip
                .Builder(helpButtonOverview)
                .setText(getString(R.string.pa_overview_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    @OnClick(R.id.helpButtonCategory)
    void onClickCategoryHelp(){
        new Tooltip
                .Builder(helpButtonCategory)
                .setText(getString(R.string.pa_category_beta_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    @OnClick(R.id.helpButtonTopCategory)
    void onClickTopCategoryHelp(){
        new Tooltip
                .Builder(helpButtonTopCategory)
                .setText(getString(R.string.pa_topcategory_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    /**
     * Both top-hit help buttons open the same external document instead of a tooltip.
     */
    @OnClick(R.id.helpButtonTopHit)
    void onClickTopHitHelp(){
        openInfoWebPage();
    }

    @OnClick(R.id.helpButtonTopHitFinals)
    void onClickTopHitHelpFinals(){
        openInfoWebPage();
    }

    /**
     * Hands a VIEW intent for the help document to whichever app the system resolves for it.
     */
    private void openInfoWebPage(){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/help/pa_skeet_performance.pdf"));
        startActivity(browserIntent);
    }

    /**
     * This tooltip and the finals one open above their buttons, unlike the other help tooltips.
     */
    @OnClick(R.id.helpButtonTopMissed)
    void onClickTopMissedHelp(){
        new Tooltip
                .Builder(helpButtonTopMissed)
                .setText(getString(R.string.pa_topmissed_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10)
                .setGravity(Gravity.TOP)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    /**
     * Reuses the regular top-missed explanation text for the finals section.
     */
    @OnClick(R.id.helpButtonTopMissedFinals)
    void onClickTopMissedHelpFinals(){
        new Tooltip
                .Builder(helpButtonTopMissedFinals)
                .setText(getString(R.string.pa_topmissed_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10)
                .setGravity(Gravity.TOP)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }
}
