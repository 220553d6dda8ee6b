/*
 * Shows one trap specialty's performance for the current filter: totals, hit and miss bars, best
 * scores per direction, up to five most missed targets, a daily chart, and a direction-by-height
 * table whose statistic depends on the selected tab. onCreate binds the views, fills them from an
 * empty model and calls getSpecialtyPAData. That method zips four API requests and passes their
 * results to setResponseData, setDetailedData and the two dialog launchers. Results arrive on a
 * background thread, so view updates are posted with runOnUiThread. The disposable,
 * loadInterrupted and filter fields link reloading across onPause, onResume, swipe refresh and the
 * filter popup.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tooltip.Tooltip;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.factories.PASpecialtyConfigFactory;
import eu.jalvirix.hiengage.beretta.factories.PASpecialtyFactory;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.PurchasableFeature;
import eu.jalvirix.hiengage.beretta.models.ShotInfo;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TimeType;
import eu.jalvirix.hiengage.beretta.models.TrapPASpecialtyConfig;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.BestScoreResponseModel;
import eu.jalvirix.hiengage.beretta.network.PASpecialtyConfigResponseModel;
import eu.jalvirix.hiengage.beretta.network.PerformanceAssistantResponseModel;
import eu.jalvirix.hiengage.beretta.network.SchemaLocationsResponseModel;
import eu.jalvirix.hiengage.beretta.network.ShootingConfigurationsResponseModel;
import eu.jalvirix.hiengage.beretta.network.SpecialtyPAResponseModel;
import eu.jalvirix.hiengage.beretta.network.TopMissedResponseModel;
import eu.jalvirix.hiengage.beretta.ui.CustomPopupView;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.PerformanceAssistantUtils;
import eu.jalvirix.hiengage.beretta.utils.PurchaseProvider;
import eu.jalvirix.hiengage.beretta.utils.chart.DailyStatsChart;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnPopupClickListener so the filter popup opened from the settings button reports back
 * through onOkClick and onCancelClick.
 */
public class TrapPADetailActivity extends AbstractDrawerActivity implements CustomPopupView.OnPopupClickListener {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.progress_bar)
    ProgressBar ProgressBar;
    @BindView(R.id.settingsButton)
    ImageView settingButton;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.specialtyTitleTextView)
    TextView specialtyTitleTextView;
    @BindView(R.id.helpButtonOverview)
    ImageView helpButtonOverview;
    @BindView(R.id.helpButtonCategory)
    ImageView helpButtonCategory;
    @BindView(R.id.helpButtonTopCategory)
    ImageView helpButtonTopCategory;
    @BindView(R.id.helpButtonDetails)
    ImageView helpButtonDetails;
    @BindView(R.id.helpButtonTopMissed)
    ImageView helpButtonTopMissed;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Not drawn to directly; onCreate wraps it in dailyStatsChart, which receives the daily stats
     * list on each response.
     */
    @BindView(R.id.daily_stats_combined_chart)
    CombinedChart daily_stats_combined_chart;

    @BindView(R.id.trapModeTextView)
    TextView trapModeTextView;
    @BindView(R.id.trapShotNumberTextView)
    TextView trapShotNumberTextView;
    @BindView(R.id.filterPlates)
    TextView filterPlates;
    @BindView(R.id.OverviewTotalPlatesTextView)
    TextView OverviewTotalPlatesTextView;
    @BindView(R.id.OverviewFilterPlatesTextView)
    TextView OverviewFilterPlatesTextView;
    @BindView(R.id.VirtualCategoryContentTextView)
    TextView VirtualCategoryContentTextView;
    @BindView(R.id.trapCategoryTopLayout)
    RelativeLayout trapCategoryTopLayout;
    @BindView(R.id.trapCategoryTopPCTextView)
    TextView trapCategoryTopPCTextView;
    @BindView(R.id.progressBarRealizationRateHitTextView)
    TextView progressBarRealizationRateHitTextView;
    @BindView(R.id.progressBarRealizationRateMissTextView)
    TextView progressBarRealizationRateMissTextView;
    @BindView(R.id.progressBarBottomRealizationRateHitTextView)
    TextView progressBarBottomRealizationRateHitTextView;
    @BindView(R.id.progressBarBottomRealizationHitTextView)
    TextView progressBarBottomRealizationHitTextView;
    @BindView(R.id.progressBarBottomRealizationRateMissTextView)
    TextView progressBarBottomRealizationRateMissTextView;
    @BindView(R.id.progressBarBottomRealizationMissTextView)
    TextView progressBarBottomRealizationMissTextView;
    @BindView(R.id.ProgressBarArrowRed)
    ImageView ProgressBarArrowRed;
    @BindView(R.id.ProgressBarArrowGreen)
    ImageView ProgressBarArrowGreen;

    @BindView(R.id.bestScoreTableLayout)
    TableLayout bestScoreTableLayout;
    @BindView(R.id.bestScoreRowLeft)
    TableRow bestScoreRowLeft;
    @BindView(R.id.bestScoreRowLeftHitPlatesTextView)
    TextView bestScoreRowLeftHitPlatesTextView;
    @BindView(R.id.bestScoreRowLeftTotPlatesTextView)
    TextView bestScoreRowLeftTotPlatesTextView;
    @BindView(R.id.bestScoreRowLeftPercentageTextView)
    TextView bestScoreRowLeftPercentageTextView;
    @BindView(R.id.bestScoreRowCenter)
    TableRow bestScoreRowCenter;
    @BindView(R.id.bestScoreRowCenterHitPlatesTextView)
    TextView bestScoreRowCenterHitPlatesTextView;
    @BindView(R.id.bestScoreRowCenterTotPlatesTextView)
    TextView bestScoreRowCenterTotPlatesTextView;
    @BindView(R.id.bestScoreRowCenterPercentageTextView)
    TextView bestScoreRowCenterPercentageTextView;
    @BindView(R.id.bestScoreRowRight)
    TableRow bestScoreRowRight;
    @BindView(R.id.bestScoreRowRightHitPlatesTextView)
    TextView bestScoreRowRightHitPlatesTextView;
    @BindView(R.id.bestScoreRowRightTotPlatesTextView)
    TextView bestScoreRowRightTotPlatesTextView;
    @BindView(R.id.bestScoreRowRightPercentageTextView)
    TextView bestScoreRowRightPercentageTextView;
    @BindView(R.id.bestScoreRowUndefined)
    TableRow bestScoreRowUndefined;
    @BindView(R.id.bestScoreRowUndefinedHitPlatesTextView)
    TextView bestScoreRowUndefinedHitPlatesTextView;
    @BindView(R.id.bestScoreRowUndefinedTotPlatesTextView)
    TextView bestScoreRowUndefinedTotPlatesTextView;
    @BindView(R.id.bestScoreRowUndefinedPercentageTextView)
    TextView bestScoreRowUndefinedPercentageTextView;

    @BindView(R.id.topMissedTableLayout)
    TableLayout topMissedTableLayout;
    @BindView(R.id.trapTopMissedLinearLayout)
    LinearLayout trapTopMissedLinearLayout;
    @BindView(R.id.topMissedRow0)
    TableRow topMissedRow0;
    @BindView(R.id.topMissedRow1)
    TableRow topMissedRow1;
    @BindView(R.id.topMissedRow2)
    TableRow topMissedRow2;
    @BindView(R.id.topMissedRow3)
    TableRow topMissedRow3;
    @BindView(R.id.topMissedRow4)
    TableRow topMissedRow4;
    @BindView(R.id.showTopLostSwitch)
    Switch showTopLostSwitch;
    @BindView(R.id.schemeBriefing)
    TextView schemeBriefing;
    @BindView(R.id.topMissedDegreeTextView0)
    TextView topMissedDegreeTextView0;
    @BindView(R.id.topMissedDegreeTextView1)
    TextView topMissedDegreeTextView1;
    @BindView(R.id.topMissedDegreeTextView2)
    TextView topMissedDegreeTextView2;
    @BindView(R.id.topMissedDegreeTextView3)
    TextView topMissedDegreeTextView3;
    @BindView(R.id.topMissedDegreeTextView4)
    TextView topMissedDegreeTextView4;
    @BindView(R.id.topMissedDegreeTextViewOther)
    TextView topMissedDegreeTextViewOther;
    @BindView(R.id.topMissedHeightTextView0)
    TextView topMissedHeightTextView0;
    @BindView(R.id.topMissedHeightTextView1)
    TextView topMissedHeightTextView1;
    @BindView(R.id.topMissedHeightTextView2)
    TextView topMissedHeightTextView2;
    @BindView(R.id.topMissedHeightTextView3)
    TextView topMissedHeightTextView3;
    @BindView(R.id.topMissedHeightTextView4)
    TextView topMissedHeightTextView4;
    @BindView(R.id.topMissedLengthTextView0)
    TextView topMissedLengthTextView0;
    @BindView(R.id.topMissedLengthTextView1)
    TextView topMissedLengthTextView1;
    @BindView(R.id.topMissedLengthTextView2)
    TextView topMissedLengthTextView2;
    @BindView(R.id.topMissedLengthTextView3)
    TextView topMissedLengthTextView3;
    @BindView(R.id.topMissedLengthTextView4)
    TextView topMissedLengthTextView4;
    @BindView(R.id.topMissedTypeImageView0)
    ImageView topMissedTypeImageView0;
    @BindView(R.id.topMissedTypeImageView1)
    ImageView topMissedTypeImageView1;
    @BindView(R.id.topMissedTypeImageView2)
    ImageView topMissedTypeImageView2;
    @BindView(R.id.topMissedTypeImageView3)
    ImageView topMissedTypeImageView3;
    @BindView(R.id.topMissedTypeImageView4)
    ImageView topMissedTypeImageView4;
    /**
     * Made visible only when a real response reports zero filter plates; the empty model shown
     * before the first response keeps it hidden.
     */
    @BindView(R.id.NoDataOverlay)
    LinearLayout NoDataOverlay;

    /**
     * Built in code on each config response: header row at index 0, one row per direction and
     * degree entry at 1 to n, and the column totals row at n + 1.
     */
    @BindView(R.id.scrollableTableLayout)
    TableLayout scrollableTableLayout;

    /**
     * Holds one cell per direction and degree entry, each with an arrow icon and the degrees, in
     * the same order as the table rows.
     */
    @BindView(R.id.firstColumn)
    LinearLayout firstColumn;
    /**
     * Holds one row total per direction and degree entry, followed by the grand total; it uses the
     * same separator margins as the table rows.
     */
    @BindView(R.id.lastColumn)
    LinearLayout lastColumn;

    /**
     * The selected tab position picks the statistic that getValueFromConfig writes into every
     * table cell.
     */
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.title_pa_details)
    TextView title_pa_details;
    /**
     * Intent key for the int specialty id; startKpiActivity reuses it when it opens KpiActivity.
     */
    public static String EXTRA_SPECIALTY_ID = "EXTRA_SPECIALTY_ID";

    /**
     * These views are passed to PurchaseProvider, which manages them for the USER_KPI feature; the
     * click handler checks the feature before opening KpiActivity.
     */
    @BindView(R.id.kpi_button_lock)
    RelativeLayout kpiButtonLock;
    @BindView(R.id.kpi_btn_container)
    RelativeLayout kpi_btn_container;
    @BindView(R.id.kpi_pro_label)
    ImageView kpiProLabel;
    @BindView(R.id.kpi_beta_label)
    TextView kpiBetaLabel;


    /**
     * Read from the intent in onCreate, with 1 when the extra is missing. It is used for every
     * request and every screen opened from here.
     */
    private int specialtyId;
    private BerettaAPI berettaAPI;
    /**
     * Filter popup for the settings button; its results arrive in onOkClick.
     */
    private CustomPopupView cpv;
    /**
     * TextView.setTextSize(float) reads this as scaled pixels, so every generated cell uses 11sp
     * text.
     */
    private final float TEXT_SIZE = 11f;
    /**
     * Sized in setDetailedData, filled by generateFirstColumn, and read by generateTable and
     * generateLastColumn to add the same top margin to the matching row.
     */
    private boolean[] separators; // true where there is a separator after that row

    /**
     * Maps each height and direction pair to its table cell. generateTable fills it; populateTable
     * reads it. It stays null until the first config response builds the table, and the tab
     * listener checks for that.
     */
    HashMap<TrapPASpecialtyConfig.ConfigKey, TextView> cellMap;

    /**
     * Latest config from PASpecialtyConfigFactory; it supplies cell colours, row and column
     * totals, the grand total and the per-cell stats read on each tab change.
     */
    TrapPASpecialtyConfig detailsPA;
    DailyStatsChart dailyStatsChart;
    /**
     * Competition and time filter used for requests; isFilterChanged compares it with a freshly
     * built ActivityFilter to decide whether onResume reloads.
     */
    private ActivityFilter filter;
    /**
     * Order matches tab positions, so tabTitles[position] is the heading for the tab that
     * getValueFromConfig switches on.
     */
    String[] tabTitles;

    /**
     * Null unless the intent carries both trained extras; it is passed to every API and purchase
     * call, and with trainedEmail it is forwarded to each activity opened from here.
     */
    private String trainedId = null;
    private String trainedEmail = null;
    /**
     * Shared by the data load in getSpecialtyPAData and the KPI check in onClickKpiButton;
     * starting either one disposes whatever the field held before.
     */
    private Disposable disposable;
    /**
     * Set by onPause when the subscription held in disposable had not finished. onResume reads and
     * clears it to restart the load.
     */
    private boolean loadInterrupted = false;
    /**
     * Created at the end of onCreate. onPause disposes it, and onResume and the KPI button use it
     * to check the USER_KPI feature.
     */
    private PurchaseProvider purchaseProvider;
    private static final String TAG = TrapPADetailActivity.class.getSimpleName();

    public TrapPADetailActivity() {}

    /**
     * Cancelling here stops late callbacks from touching views after the activity is paused. A
     * load cancelled here while still in flight is restarted by onResume.
     */
    @Override
    protected void onPause() {

        // The first load starts in onCreate, but the null check keeps this safe when no
        // subscription was ever stored.
        if(!(disposable == null)) {
            // Only a subscription still running counts as interrupted; one that already delivered
            // its result needs no reload on return.
            if (!disposable.isDisposed()) {
                loadInterrupted = true;
            }
            disposable.dispose();
        }

        // Runs on every pause, since onCreate always creates purchaseProvider before the activity
        // can pause.
        purchaseProvider.dispose();

        super.onPause();
    }

    /**
     * Sets up views, trained-user mode and helpers, shows an empty state, and starts the first
     * load. The order matters: the filter must exist before setTrapFilterData and the first
     * request, and the tabs are added after cellMap can be checked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trap_pa_detail);
        ButterKnife.bind(this);

        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.TRAP_DETAIL);
        // Both extras must be present to enter trained-user mode; with only one, the screen shows
        // the signed-in user's data and forwards neither extra.
        trainedId = getIntent().getStringExtra("EXTRA_TRAINED_ID_KEY");
        trainedEmail = getIntent().getStringExtra("EXTRA_TRAINED_EMAIL_KEY");

        if(trainedId != null && trainedEmail != null){
            // showing the data of a trained user
            trainedActivity = true;
            toolbarTitle.setText(toolbarTitle.getText().toString().concat(" - " + trainedEmail));
        }

        // These helpers must exist before getSpecialtyPAData runs below, because the request reads
        // berettaAPI and filter.
        berettaAPI = BerettaAPI.getInstance(this);
        filter = new ActivityFilter(this);
        cpv = new CustomPopupView(this);
        cpv.setOnPopupClickListener(this);
        specialtyId = getIntent().getIntExtra(EXTRA_SPECIALTY_ID, 1);

        // The tab labels are read before setListeners adds the tabs, because the tab listener
        // indexes this array by position.
        tabTitles = getResources().getStringArray(R.array.pa_details_tab_titles_array);
        // The specialty name replaces the toolbar text, which is why the earlier trained-email
        // suffix does not remain.
        String currentSpecialtyName = SpecialtyType.getDisplayName(this, specialtyId);
        specialtyTitleTextView.setText(currentSpecialtyName);
        toolbarTitle.setText(currentSpecialtyName);

        dailyStatsChart = new DailyStatsChart(daily_stats_combined_chart);
        // Shows the filter labels immediately from the filter just built, before any response
        // arrives.
        setTrapFilterData();

        // A null argument makes setResponseData render an empty PerformanceAssistantResponseModel
        // with the overlay hidden, so the views have defined content while the request runs.
        setResponseData(null);
        getSpecialtyPAData(specialtyId);

        setupSwipeRefresh();
        setListeners();


        purchaseProvider = new PurchaseProvider(this, kpiButtonLock, kpiProLabel, kpiBetaLabel, PurchasableFeature.USER_KPI);
    }

    /**
     * Registers the tab listener before adding tabs. Adding the first tab to an empty TabLayout
     * selects it, so onTabSelected sets the heading to tabTitles[0]. At that point cellMap is
     * still null, so the table is not filled.
     */
    private void setListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position indexes tabTitles directly, so the number of tabs added below always
                // equals the array length.
                title_pa_details.setText(tabTitles[tab.getPosition()]);

                // On a tab change, only the text of the existing cells is rewritten; the table
                // layout, colours and totals stay the same because they do not depend on the tab.
                runOnUiThread(() -> {
                    if (cellMap != null) {
                        populateTable();
                    }
                });
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // Unselected tabs keep their current default text colour and the selected tab uses the
        // primary colour, matching the indicator set above.
        tabLayout.setTabTextColors(tabLayout.getTabTextColors().getDefaultColor(), ContextCompat.getColor(this, R.color.colorPrimary));
    }

    /**
     * Reloads when the saved filter now differs from the one in use, or when onPause cancelled a
     * load in flight. Then it rechecks the KPI feature.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The flag is copied and cleared before the check so that a reload started here is not
        // treated as interrupted again later.
        boolean interrupted = loadInterrupted;
        loadInterrupted = false;
        if (isFilterChanged() || interrupted) {
            getSpecialtyPAData(specialtyId);
        }

        // Success and failure are both ignored, and the subscription is not stored, so onPause
        // cannot cancel this check through the disposable field.
        purchaseProvider .checkFeatureValidity(trainedId, PurchasableFeature.USER_KPI)
                .subscribe(() -> { }, error -> { });

    }

    /**
     * Opens the filter popup anchored to the settings icon, preset to this specialty; confirming
     * it triggers onOkClick.
     */
    @OnClick(R.id.settingsButton)
    void onClickSettings() {
        cpv.setCurrentSpecialtyType(SpecialtyType.fromInteger(specialtyId));
        cpv.showPopup(settingButton, CustomPopupView.FilterType.SPECIALTY);
    }

    /**
     * Returns true and adopts the new filter when a freshly built ActivityFilter differs from the
     * current one. It compares competition type, time type and, for NUM_PIATTELLI time filters,
     * the count. A null filter counts as changed.
     */
    private boolean isFilterChanged() {
        if (this.filter == null) {
            this.filter = new ActivityFilter(this);
            return true;
        } else {
            ActivityFilter newFilter = new ActivityFilter(this);
            CompetitionType newCompetition = newFilter.getCompetitionType();
            TimeType newTime = newFilter.getTimeType();
            CompetitionType oldCompetition = this.filter.getCompetitionType();
            TimeType oldTime = this.filter.getTimeType();
            // Enum ordinals are compared, so any change of competition or time type is enough to
            // trigger a reload.
            if (newCompetition.ordinal() != oldCompetition.ordinal() || newTime.getType().ordinal() != oldTime.getType().ordinal()) {
                this.filter = newFilter;
                LogUtils.LOGD(TAG, "filter changed");
                return true;
            } else if (oldTime.getType() == TimeType.Type.NUM_PIATTELLI && !oldTime.getNumPiattelli().equals(newTime.getNumPiattelli())) {
                LogUtils.LOGD(TAG, "filter changed");
                this.filter = newFilter;
                return true;
            } else {
                LogUtils.LOGD(TAG, "filter NOT changed");
                return false;
            }
        }
    }

    /**
     * Fills every non-table section from one performance model: overview, virtual and top
     * category, chart, both progress bars, best scores and top missed. Callers must be on the UI
     * thread, because setResponseData posts this call there.
     */
    private void setResponseDisciplineData(PerformanceAssistantResponseModel performanceAssistantResponseData) {
        PerformanceAssistantUtils.setOverviewData(performanceAssistantResponseData, OverviewFilterPlatesTextView, OverviewTotalPlatesTextView);
        filterPlates.setText(GenericUtils.df_thousand_dot.format(performanceAssistantResponseData.getFilterPlates()));
        PerformanceAssistantUtils.setupVirtualCategory(this, performanceAssistantResponseData, VirtualCategoryContentTextView);
        PerformanceAssistantUtils.setupTopCategory(performanceAssistantResponseData, trapCategoryTopLayout, trapCategoryTopPCTextView);

        // The factory turns the raw daily stats into the list format that
        // DailyStatsChart.updateData accepts.
        dailyStatsChart.updateData(PASpecialtyFactory.createDailyStatsList(performanceAssistantResponseData.getDailyStats()));

        setTrapProgressBarData(performanceAssistantResponseData);
        setTrapProgressBarBottomData(performanceAssistantResponseData);
        setBestScores(performanceAssistantResponseData.getBestScores());
        setTopMissed(performanceAssistantResponseData.getTopMissed());
    }

    /**
     * Posts the visibility change to the UI thread, so it can be called from any thread; on the UI
     * thread it runs immediately.
     */
    public void showNoDataOverlay(boolean isOverlayVisible) {
        runOnUiThread(() -> {
            if (isOverlayVisible) {
                NoDataOverlay.setVisibility(View.VISIBLE);
            } else {
                NoDataOverlay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Turns the config response into detailsPA and rebuilds the whole table on the UI thread. It
     * runs on the background thread that delivers the zipped result.
     */
    public void setDetailedData(PASpecialtyConfigResponseModel PASpecialtyConfigResponseModel) {
        detailsPA = PASpecialtyConfigFactory.createTrap(PASpecialtyConfigResponseModel.getResponse().getSpecialty());

        // When the factory returns null, the previous table, cellMap and detailsPA content stay on
        // screen.
        if (detailsPA == null) {
            return;
        }
        // Uses one flag per gap between consecutive entries. With five direction and degree
        // entries there are four flags; the array is replaced on every response before the table
        // reads it.
        separators = new boolean[TrapPASpecialtyConfig.getDirectionAndDegrees().size() - 1];
        // The old views are cleared before createTable appends new ones; otherwise each response
        // would add a second set of rows and column cells.
        runOnUiThread(() -> {
            clearTable();
            createTable();
            populateTable();
        });
    }

    private void clearTable() {
        firstColumn.removeAllViews();
        scrollableTableLayout.removeAllViews();
        lastColumn.removeAllViews();
    }

    /**
     * generateFirstColumn must run first because it fills separators, which generateTable and
     * generateLastColumn read. cellMap is recreated before generateTable puts the new cells in it,
     * and the header row goes in before the data rows use indexes i + 1.
     */
    private void createTable() {
        generateFirstColumn();
        cellMap = new HashMap<>();
        generateFirstRow();
        generateTable();
        generateLastRow();
        generateLastColumn();
    }

    /**
     * Builds the header row: one square cell per height, showing the height value above a small
     * trajectory icon, inserted at index 0 of the table.
     */
    private void generateFirstRow() {
        TableRow tr_head = new TableRow(getApplication());
        tr_head.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(getApplication());
        row.setOrientation(LinearLayout.HORIZONTAL);
        tr_head.addView(row);
        tr_head.setGravity(Gravity.CENTER_HORIZONTAL);

        row.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Header cells follow the order of getHeights, which generateTable and populateTable also
        // use for column j, so each header sits above its column.
        for (double h : TrapPASpecialtyConfig.getHeights()) {
            LinearLayout cell = new LinearLayout(getApplication());
            row.addView(cell);
            cell.setOrientation(LinearLayout.VERTICAL);
            // getLayoutParams is read only after addView, because the parent assigns default
            // layout params when the view is added; before that the call returns null.
            cell.getLayoutParams().height = (int) getResources().getDimension(R.dimen.pa_details_squared_cell_size);
            cell.getLayoutParams().width = (int) getResources().getDimension(R.dimen.pa_details_squared_cell_size);
            int p = (int) GenericUtils.getPixelFromDip(getApplication(), 2);
            cell.setPadding(p, p, p, p);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView tv = new TextView(getApplication());
            cell.addView(tv);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(layoutParams);
            tv.setGravity(android.view.Gravity.TOP);
            tv.setPadding(0, 0, p, 0);
            tv.setTextSize(TEXT_SIZE);
            tv.setTextColor(ContextCompat.getColor(getApplication(), R.color.colorTextGray));
            // The height prints as a double, so 2.5 shows "2.5" and 3 shows "3.0".
            tv.setText(String.valueOf(h));

            ImageView iv = new ImageView(getApplication());
            cell.addView(iv);
            iv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.getLayoutParams().height = (int) GenericUtils.getPixelFromDip(getApplication(), 10);
            iv.getLayoutParams().width = (int) GenericUtils.getPixelFromDip(getApplication(), 10);
            iv.setImageResource(R.drawable.ic_trajectory_height);
        }

        scrollableTableLayout.addView(tr_head, 0);
    }

    /**
     * Builds the left column: one fixed-size cell per direction and degree entry, with an arrow
     * for the direction and the absolute degrees. It also sets the separator flags that the other
     * builders reuse.
     */
    private void generateFirstColumn() {
        for (int i = 0; i < TrapPASpecialtyConfig.getDirectionAndDegrees().size(); i++) {
            LinearLayout cell = new LinearLayout(getApplication());
            // A flag is true where the direction changes. For example, left, left, center, center,
            // right gives separators false, true, false, true, so the cells at indexes 2 and 4 get
            // an 11dp top margin.
            if (i > 0) { // create separation between left, center and right
                separators[i - 1] = !TrapPASpecialtyConfig.getDirectionAndDegrees().get(i).getDirection().equals(
                        TrapPASpecialtyConfig.getDirectionAndDegrees().get(i - 1).getDirection());
                if (separators[i - 1]) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int userPadding = (int) GenericUtils.getPixelFromDip(getApplication(), 11);
                    params.setMargins(0, userPadding, 0, 0);
                    cell.setLayoutParams(params);
                }
            }
            // Non-separator cells get their params from addView, so the height and width set next
            // apply to both kinds of cell.
            firstColumn.addView(cell);
            cell.setOrientation(LinearLayout.HORIZONTAL);
            cell.getLayoutParams().height = (int) getResources().getDimension(R.dimen.pa_details_squared_cell_size);
            cell.getLayoutParams().width = (int) getResources().getDimension(R.dimen.pa_details_squared_cell_size);
            cell.setGravity(Gravity.CENTER_VERTICAL);

            ImageView iv = new ImageView(getApplication());
            cell.addView(iv);
            // The cast works because cell is a LinearLayout, so addView gave the image
            // LinearLayout params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            iv.setLayoutParams(layoutParams);
            int p = (int) GenericUtils.getPixelFromDip(getApplication(), 2);
            iv.setPadding(0, 0, p, 0);
            iv.getLayoutParams().height = (int) GenericUtils.getPixelFromDip(getApplication(), 10);
            iv.getLayoutParams().width = (int) GenericUtils.getPixelFromDip(getApplication(), 10);
            String direction = TrapPASpecialtyConfig.getDirectionAndDegrees().get(i).getDirection();
            // Only "right", "center" and "left" get an icon; any other direction string leaves the
            // image empty, but the degrees are still shown.
            switch(direction) {
                case "right":
                    iv.setImageResource(R.drawable.ic_arrow_up_right_blue);
                    break;
                case "center":
                    iv.setImageResource(R.drawable.ic_arrow_up_blue);
                    break;
                case "left":
                    iv.setImageResource(R.drawable.ic_arrow_up_left_blue);
                    break;
            }

            TextView tv = new TextView(getApplication());
            cell.addView(tv);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.START);
            tv.setTextColor(ContextCompat.getColor(getApplication(), R.color.colorTextGray));
            // intValue drops the fraction and abs removes the sign, so -15.7 is shown as "15°".
            // The arrow alone shows the side.
            tv.setText(Math.abs(TrapPASpecialtyConfig.getDirectionAndDegrees().get(i).getDegrees().intValue()) + "°");
            tv.setTextSize(TEXT_SIZE);
            tv.setPadding(p, 0, 0, 0);
        }
    }

    /**
     * Adds one row per direction and degree entry, with one white-text cell per height. Each cell
     * is registered in cellMap and gets a border background chosen by its colour code.
     */
    private void generateTable() {

        for (int i = 0; i < TrapPASpecialtyConfig.getDirectionAndDegrees().size(); i++) {

            TableRow tr_head = new TableRow(getApplication());
            tr_head.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout row = new LinearLayout(getApplication());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            tr_head.addView(row);
            tr_head.setGravity(Gravity.CENTER_HORIZONTAL);

            row.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Row i and column j follow the same static lists as generateFirstColumn and
            // generateFirstRow, so colours[i][j] lines up with the left labels and header.
            for (int j = 0; j < TrapPASpecialtyConfig.getHeights().size(); j++) {

                TextView tv = new TextView(getApplication());
                // The key is the same height and direction pair that populateTable builds later to
                // find this cell.
                cellMap.put(new TrapPASpecialtyConfig.ConfigKey(TrapPASpecialtyConfig.getHeights().get(j), TrapPASpecialtyConfig.getDirectionAndDegrees().get(i)), tv);
                tv.setWidth((int) getResources().getDimension(R.dimen.pa_details_squared_cell_size));
                tv.setHeight((int) getResources().getDimension(R.dimen.pa_details_squared_cell_size));
                tv.setTextSize(TEXT_SIZE);
                tv.setTextColor(ContextCompat.getColor(getApplication(), R.color.colorWhite));
                row.addView(tv);
                tv.setGravity(Gravity.CENTER);
                // Only the exact Color constants GREEN, RED, YELLOW and GRAY map to their borders;
                // any other value falls to the white border below.
                switch (detailsPA.getColors()[i][j]){
                    case Color.GREEN:
                        tv.setBackground(ContextCompat.getDrawable(getApplication(), R.drawable.table_border_green));
                        break;
                    case Color.RED:
                        tv.setBackground(ContextCompat.getDrawable(getApplication(), R.drawable.table_border_red));
                        break;
                    case Color.YELLOW:
                        tv.setBackground(ContextCompat.getDrawable(getApplication(), R.drawable.table_border_yellow));
                        break;
                    case Color.GRAY:
                        tv.setBackground(ContextCompat.getDrawable(getApplication(), R.drawable.table_border_gray));
                        break;
                    default:
                        tv.setBackground(ContextCompat.getDrawable(getApplication(), R.drawable.table_border_white));
                        break;
                }
            }

            // Index i + 1 keeps the header at index 0 and puts the rows in list order after it.
            scrollableTableLayout.addView(tr_head, i + 1);

            // The margin is applied after the row is added, and uses the same 11dp as the left and
            // right columns, so all three stay vertically aligned at direction changes.
            if (i > 0 && separators[i - 1]) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int userPadding = (int) GenericUtils.getPixelFromDip(getApplication(), 11);
                params.setMargins(0, userPadding, 0, 0);
                tr_head.setLayoutParams(params);
            }
        }
    }

    /**
     * Rewrites the text of every cell for the selected tab without rebuilding views. Cells that
     * cellMap cannot find are skipped.
     */
    final void populateTable() {
        for (int i = 0; i < TrapPASpecialtyConfig.getDirectionAndDegrees().size(); i++) {
            for (int j = 0; j < TrapPASpecialtyConfig.getHeights().size(); j++) {
                // The lookup finds a cell only when ConfigKey matches equal height and direction
                // pairs; otherwise cell is null and is left unchanged.
                TextView cell = cellMap.get(new TrapPASpecialtyConfig.ConfigKey(TrapPASpecialtyConfig.getHeights().get(j), TrapPASpecialtyConfig.getDirectionAndDegrees().get(i)));
                if (cell != null) {
                    cell.setText(getValueFromConfig(TrapPASpecialtyConfig.getDirectionAndDegrees().get(i), TrapPASpecialtyConfig.getHeights().get(j)));
                }
            }
        }
    }

    /**
     * Returns an empty string when there are no stats for the cell. When getTargetsHit is 0 it
     * returns "-" on every tab except the missed count and missed time tabs. Tab positions 0 to 7 must follow
     * the order of pa_details_tab_titles_array.
     */
    private String getValueFromConfig(TrapPASpecialtyConfig.DirectionKeys direction, double height) {
        TrapPASpecialtyConfig.ConfigStats configStats = detailsPA.getValuesMap().get(new TrapPASpecialtyConfig.ConfigKey(height, direction));
        if (configStats == null) {
            return "";
        } else if (configStats.getTargetsHit() == 0 && tabLayout.getSelectedTabPosition() != 4 && tabLayout.getSelectedTabPosition() != 7) {
            return "-";
        }
        int tabPosition = tabLayout.getSelectedTabPosition();
        switch (tabPosition) {
            case 0:
                return configStats.getHitPercentage() + "%";
            case 1:
                return String.valueOf(configStats.getTargetsHit());
            case 2:
                return String.valueOf(configStats.getFirstTryHit());
            case 3:
                return String.valueOf(configStats.getSecondTryHit());
            case 4:
                return String.valueOf(configStats.getMissed());
            case 5:
                // Tab 5 always shows a second line of "-", so its cells have the same two-line
                // shape as tabs 6 and 7.
                return getFormattedTime(configStats.getFirstTryAvgForFirstTry()) + "\n" + "-";
            case 6:
                // Tabs 6 and 7 put the first-try average on the first line and the second-try
                // average on the second line.
                return getFormattedTime(configStats.getFirstTryAvgForSecondTry()) + "\n" + getFormattedTime(configStats.getSecondTryAvgForSecondTry());
            case 7:
                return getFormattedTime(configStats.getFirstTryAvgForMissed()) + "\n" + getFormattedTime(configStats.getSecondTryAvgForMissed());
            default:
                return "";
        }
    }

    /**
     * Zero means no time recorded and is shown as "-"; any other value uses the double's default
     * text, so 1.25 shows "1.25".
     */
    private static String getFormattedTime(double time) {
        return time == 0 ? "-" : time + "";
    }

    /**
     * Builds the totals row: one cell per entry of detailsPA.getColTot, formatted by
     * GenericUtils.formatThousandsOfMagnitude and placed after every direction row.
     */
    private void generateLastRow() {

        TableRow tr_head = new TableRow(getApplication());
        tr_head.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(getApplication());
        row.setOrientation(LinearLayout.HORIZONTAL);
        tr_head.addView(row);
        tr_head.setGravity(Gravity.CENTER_HORIZONTAL);

        row.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The totals come from detailsPA, not from the static height list, so the row length
        // follows the config response.
        for (int j : detailsPA.getColTot()) {
            TextView tv = new TextView(getApplication());
            tv.setWidth((int) getResources().getDimension(R.dimen.pa_details_squared_cell_size));
            tv.setHeight((int) getResources().getDimension(R.dimen.pa_details_squared_cell_size));
            tv.setTextSize(TEXT_SIZE);
            row.addView(tv);
            tv.setTextColor(ContextCompat.getColor(getApplication(), R.color.colorTextGray));
            tv.setText(GenericUtils.formatThousandsOfMagnitude(j));
            tv.setGravity(Gravity.CENTER);
        }

        // With n direction entries, the header is at 0 and the rows are at 1 to n, so n + 1 is the
        // position right after them.
        scrollableTableLayout.addView(tr_head, TrapPASpecialtyConfig.getDirectionAndDegrees().size() + 1);
    }

    /**
     * Fills the right column with one total per row from detailsPA.getRowTot, then the grand
     * total. Separator margins are read by the same index as the table rows.
     */
    private void generateLastColumn() {
        for (int i = 0; i < detailsPA.getRowTot().length; i++) {
            TextView tv = new TextView(getApplication());
            if (i > 0 && separators[i - 1]) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int userPadding = (int) GenericUtils.getPixelFromDip(getApplication(), 11);
                params.setMargins(0, userPadding, 0, 0);
                tv.setLayoutParams(params);
            }
            tv.setHeight((int) getResources().getDimension(R.dimen.pa_details_squared_cell_size));
            tv.setWidth((int) getResources().getDimension(R.dimen.pa_details_squared_cell_size));
            tv.setTextColor(ContextCompat.getColor(getApplication(), R.color.colorTextGray));
            tv.setTextSize(TEXT_SIZE);
            lastColumn.addView(tv);
            tv.setText(GenericUtils.formatThousandsOfMagnitude(detailsPA.getRowTot()[i]));
            tv.setGravity(Gravity.CENTER);
        }

        // The grand total ends the column, in bold and underlined, after the row totals.
        TextView tv = new TextView(getApplication());
        tv.setHeight((int) getResources().getDimension(R.dimen.pa_details_squared_cell_size));
        tv.setTextSize(TEXT_SIZE);
        lastColumn.addView(tv);
        tv.setTextColor(ContextCompat.getColor(getApplication(), R.color.colorTextGray));
        tv.setText(GenericUtils.formatThousandsOfMagnitude(detailsPA.getTot()));
        GenericUtils.makeUnderline(tv);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
    }

    /**
     * Posts the whole top-section refresh to the UI thread. A null model, or one without a
     * response, renders a default model with the overlay hidden. A real response shows the overlay
     * when its filter plate count is zero.
     */
    private void setResponseData(SpecialtyPAResponseModel temp) {
        runOnUiThread(() -> {
            PerformanceAssistantResponseModel responseMapResponseModel;
            boolean dataAvailable;
            if (temp != null && temp.getResponse() != null) {
                responseMapResponseModel = temp.getResponse().getSpecialty().getPerformanceAssistant();
                // For example, a response with filterPlates 0 still fills every section, and then
                // the no-data overlay covers them.
                dataAvailable = responseMapResponseModel.getFilterPlates() != 0;
            } else {
                responseMapResponseModel = new PerformanceAssistantResponseModel();
                dataAvailable = true;
            }

            // The filter labels are redrawn here because onOkClick may have replaced filter before
            // this response.
            setTrapFilterData();
            setResponseDisciplineData(responseMapResponseModel);

            // Runs inside the posted block, so the overlay change happens after the sections are
            // filled.
            showNoDataOverlay(!dataAvailable);
        });
    }

    /**
     * Shows the refresh spinner, cancels any earlier subscription, and runs the four requests
     * together. One result map then updates the views; any failure ends in the error branch.
     */
    private void getSpecialtyPAData(int specialtyId) {
        // The check avoids calling setRefreshing again while a swipe gesture has already started
        // the spinner.
        if (!swipeRefreshLayout.isRefreshing()) {
            setRefreshing(true);
        }

        // Disposing the previous subscription makes sure only the newest request can update the
        // views or save the filter.
        if (disposable != null) {
            disposable.dispose();
        }


        // In RxJava the subscribeOn closest to the source decides the thread, so each request runs
        // on its own new thread and the later io calls do not move it.
        Observable<SpecialtyPAResponseModel> paObservable = berettaAPI.getSpecialtyPADataRxJava(trainedId, filter, specialtyId).subscribeOn(Schedulers.newThread()).toObservable();
        Observable<ShootingConfigurationsResponseModel> shootingConfigurationsObservable =
                berettaAPI.getShootingConfigurationsData(specialtyId).subscribeOn(Schedulers.newThread()).toObservable();
        Observable<PASpecialtyConfigResponseModel> paSpecialtyConfigObservable = berettaAPI.getSpecialtyConfigsPADataRxJava(trainedId, filter, specialtyId).subscribeOn(Schedulers.newThread()).toObservable();
        Observable<SchemaLocationsResponseModel> schemaLocationsResponseModelObservable = berettaAPI.getSchemaLocationsData(specialtyId).subscribeOn(Schedulers.newThread()).toObservable();

        // zip waits for one item from each of the four sources before emitting the map. If any
        // source fails, the zip fails and the error handler below runs.
        disposable = Observable
                .zip(paObservable.subscribeOn(Schedulers.io()),
                        shootingConfigurationsObservable.subscribeOn(Schedulers.io()),
                        paSpecialtyConfigObservable.subscribeOn(Schedulers.io()),
                        schemaLocationsResponseModelObservable.subscribeOn(Schedulers.io()),
                        (specialtyPAResponseModel, shootingConfigurationsResponseModel, PASpecialtyConfigResponseModel, schemaLocationsResponseModel) -> {
                            // The keys written here must match the ones read back in the success
                            // handler, which casts each value to its model type.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("specialtyPAResponse", specialtyPAResponseModel);
                            map.put("shootingConfigurationsResponse", shootingConfigurationsResponseModel);
                            map.put("PASpecialtyConfigResponseModel", PASpecialtyConfigResponseModel);
                            map.put("schemaLocationsResponseModel", schemaLocationsResponseModel);
                            return map;
                        })
                .observeOn(Schedulers.newThread())
                .subscribe((map) -> {

                    // This handler runs on a new background thread because of observeOn, which is
                    // why every view update it triggers goes through runOnUiThread.
                    SpecialtyPAResponseModel specialtyPAResponse = (SpecialtyPAResponseModel) map.get("specialtyPAResponse");
                    ShootingConfigurationsResponseModel shootingConfigurationsResponse = (ShootingConfigurationsResponseModel) map.get("shootingConfigurationsResponse");
                    PASpecialtyConfigResponseModel PASpecialtyConfigResponseModel = (PASpecialtyConfigResponseModel) map.get("PASpecialtyConfigResponseModel");
                    SchemaLocationsResponseModel schemaLocationsResponseModel = (SchemaLocationsResponseModel) map.get("schemaLocationsResponseModel");

                    setRefreshing(false);

                    // The filter is saved only when all four responses are fresh. If any one is
                    // cached, the cached data is still shown, the internet error snackbar appears,
                    // and the filter is not saved.
                    if (!shootingConfigurationsResponse.cached && !specialtyPAResponse.cached && !PASpecialtyConfigResponseModel.cached && !schemaLocationsResponseModel.cached) {
                        this.filter.save();
                    } else {
                        MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                    }

                    // The top sections are rendered before the table and the two dialog launchers
                    // are attached; each of these posts its own work to the UI thread.
                    setResponseData(specialtyPAResponse);
                    setDetailedData(PASpecialtyConfigResponseModel);
                    setupSelectShotConfigurationDialogLauncher(topMissedDegreeTextViewOther, specialtyId, schemaLocationsResponseModel, shootingConfigurationsResponse);
                    // The schema briefing gets the top missed list from the same response that
                    // filled the top missed rows.
                    setupSchemasBriefingDialog(schemeBriefing, specialtyId, schemaLocationsResponseModel, specialtyPAResponse.getResponse().getSpecialty().getPerformanceAssistant().getTopMissed());
                }, exception -> {
                    // The failure path calls filter.reset and stops the spinner before choosing
                    // the message, so every exception type gets both steps.
                    this.filter.reset();

                    setRefreshing(false);

                    // An auth failure asks the session to log out instead of showing a snackbar;
                    // network errors and all other errors each get their own message.
                    if (exception instanceof AuthException) {
                        Session.getInstance(this).requestLogout(this);
                    } else if (exception instanceof NetworkException) {
                        MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                    } else {
                        MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                    }
                });
    }

    /**
     * Posts the change so it can be called from the request threads.
     */
    private void setRefreshing(boolean isRefreshing) {
        runOnUiThread(() -> swipeRefreshLayout.setRefreshing(isRefreshing));
    }

    /**
     * A pull gesture reloads with the current filter; getSpecialtyPAData cancels any request still
     * running.
     */
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(() -> getSpecialtyPAData(specialtyId));
    }

    /**
     * Shows the competition and time filter labels from the current filter field.
     */
    private void setTrapFilterData() {
        trapModeTextView.setText(GenericUtils.getCompetitionFilterString(this, filter.getCompetitionType()));
        trapShotNumberTextView.setText(GenericUtils.getTimeFilterString(this, filter.getTimeType()));
    }

    /**
     * Computes the hit share as a rounded-down percent. It moves values strictly between 0 and 1
     * up to 1 and values strictly between 99 and 100 down to 99, so a non-zero share never shows
     * as 0% or 100%. The miss label shows the rest of 100.
     */
    private void setTrapProgressBarData(PerformanceAssistantResponseModel performanceAssistantResponseData) {
        // With realization 150 and missed 50 this gives 75.0. When both are 0, 0f/0f is NaN: the
        // range checks fail, the cast gives 0, and both labels are hidden below.
        float progressBarPC = (100f * performanceAssistantResponseData.getRealization()) / Float.valueOf(performanceAssistantResponseData.getRealization() + performanceAssistantResponseData.getMissed());
        final int realizationPC;
        // For example, 1 hit and 199 misses give 0.5, shown as 1% hit and 99% miss; 995 hits and 5
        // misses give 99.5, shown as 99% and 1%.
        if ((progressBarPC > 0) && (progressBarPC < 1)) {
            realizationPC = 1;
        } else if ((progressBarPC > 99) && (progressBarPC < 100)) {
            realizationPC = 99;
        } else {
            realizationPC = (int) progressBarPC;
        }
        final int missedPC = 100 - realizationPC;


        // The same ProgressBar is set again with the same value by setTrapProgressBarBottomData.
        ProgressBar.setProgress(realizationPC);

        if (performanceAssistantResponseData.getRealization() > 0) {
            progressBarRealizationRateHitTextView.setText(realizationPC + "%");
            progressBarRealizationRateHitTextView.setVisibility(View.VISIBLE);
        } else {
            progressBarRealizationRateHitTextView.setVisibility(View.GONE);
        }

        if (performanceAssistantResponseData.getMissed() > 0) {
            progressBarRealizationRateMissTextView.setText(missedPC + "%");
            progressBarRealizationRateMissTextView.setVisibility(View.VISIBLE);
        } else {
            progressBarRealizationRateMissTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the percent calculation above for the labels under the bar, and adds the raw counts
     * and the two arrows. A side with no data uses GONE; a hidden item on a side with data uses
     * INVISIBLE, which keeps its space.
     */
    private void setTrapProgressBarBottomData(PerformanceAssistantResponseModel performanceAssistantResponseData) {
        float progressBarPC = (100f * performanceAssistantResponseData.getRealization()) / Float.valueOf(performanceAssistantResponseData.getRealization() + performanceAssistantResponseData.getMissed());
        final int realizationPC;
        if ((progressBarPC > 0) && (progressBarPC < 1)) {
            realizationPC = 1;
        } else if ((progressBarPC > 99) && (progressBarPC < 100)) {
            realizationPC = 99;
        } else {
            realizationPC = (int) progressBarPC;
        }
        final int missedPC = 100 - realizationPC;

        ProgressBar.setProgress(realizationPC);

        // Null and empty lists both count as no data, so an arrow is shown only when its side has
        // counts and the matching list below has entries.
        boolean totalBestScoresHaveData = performanceAssistantResponseData.getBestScores() != null && performanceAssistantResponseData.getBestScores().size() > 0;
        boolean totalTopMissedHaveData = performanceAssistantResponseData.getTopMissed() != null && performanceAssistantResponseData.getTopMissed().size() > 0;
        boolean totalRealizationsHaveData = performanceAssistantResponseData.getRealization() > 0;
        boolean totalMisseObjectsHaveData = performanceAssistantResponseData.getMissed() > 0;

        // With no hits, the percent, the count and the green arrow all collapse with GONE.
        if (totalRealizationsHaveData) {
            if (realizationPC > 0) {
                progressBarBottomRealizationRateHitTextView.setText(realizationPC + "%");
                progressBarBottomRealizationRateHitTextView.setVisibility(View.VISIBLE);
            } else {
                progressBarBottomRealizationRateHitTextView.setVisibility(View.INVISIBLE);
            }

            if (performanceAssistantResponseData.getRealization() > 0) {
                progressBarBottomRealizationHitTextView.setText(GenericUtils.df_thousand_dot.format(performanceAssistantResponseData.getRealization()));
                progressBarBottomRealizationHitTextView.setVisibility(View.VISIBLE);
            } else {
                progressBarBottomRealizationHitTextView.setVisibility(View.INVISIBLE);
            }

            // The green arrow appears only when best score rows will also be shown by
            // setBestScores.
            if (totalBestScoresHaveData) {
                ProgressBarArrowGreen.setVisibility(View.VISIBLE);
            } else {
                ProgressBarArrowGreen.setVisibility(View.INVISIBLE);
            }
        } else {
            progressBarBottomRealizationRateHitTextView.setVisibility(View.GONE);
            progressBarBottomRealizationHitTextView.setVisibility(View.GONE);
            ProgressBarArrowGreen.setVisibility(View.GONE);
        }

        // This mirrors the hit branch for misses: percent, count and red arrow, all driven by
        // getMissed.
        if (totalMisseObjectsHaveData) {
            if (missedPC > 0) {
                progressBarBottomRealizationRateMissTextView.setText(missedPC + "%");
                progressBarBottomRealizationRateMissTextView.setVisibility(View.VISIBLE);
            } else {
                progressBarBottomRealizationRateMissTextView.setVisibility(View.INVISIBLE);
            }

            if (performanceAssistantResponseData.getMissed() > 0) {
                progressBarBottomRealizationMissTextView.setVisibility(View.VISIBLE);
                progressBarBottomRealizationMissTextView.setText(GenericUtils.df_thousand_dot.format(performanceAssistantResponseData.getMissed()));
            } else {
                progressBarBottomRealizationMissTextView.setVisibility(View.INVISIBLE);
            }

            // The red arrow appears only when setTopMissed will show at least one row.
            if (totalTopMissedHaveData) {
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
     * Every row is hidden first, so types absent from this response do not keep old values.
     * Unknown types are skipped and a repeated type overwrites the earlier one.
     */
    private void setBestScores(List<BestScoreResponseModel> bestScoresList) {
        bestScoreTableLayout.setVisibility(View.GONE);
        bestScoreRowUndefined.setVisibility(View.GONE);
        bestScoreRowRight.setVisibility(View.GONE);
        bestScoreRowCenter.setVisibility(View.GONE);
        bestScoreRowLeft.setVisibility(View.GONE);

        if (bestScoresList != null && bestScoresList.size() > 0) {
            bestScoreTableLayout.setVisibility(View.VISIBLE);
            for (BestScoreResponseModel bestScoreResponseModel : bestScoresList) {
                // The percent is joined as it comes from the model, while the hit and total plate
                // counts use the thousand-dot format.
                String percentageText = bestScoreResponseModel.getPercent() + "%";
                switch (bestScoreResponseModel.getType()) {
                    case "left":
                        bestScoreRowLeft.setVisibility(View.VISIBLE);
                        bestScoreRowLeftTotPlatesTextView.setText(GenericUtils.df_thousand_dot.format(bestScoreResponseModel.getTotal()));
                        bestScoreRowLeftHitPlatesTextView.setText(GenericUtils.df_thousand_dot.format(bestScoreResponseModel.getPlates()));
                        bestScoreRowLeftPercentageTextView.setText(percentageText);
                        break;
                    case "center":
                        bestScoreRowCenter.setVisibility(View.VISIBLE);
                        bestScoreRowCenterTotPlatesTextView.setText(GenericUtils.df_thousand_dot.format(bestScoreResponseModel.getTotal()));
                        bestScoreRowCenterHitPlatesTextView.setText(GenericUtils.df_thousand_dot.format(bestScoreResponseModel.getPlates()));
                        bestScoreRowCenterPercentageTextView.setText(percentageText);
                        break;
                    case "right":
                        bestScoreRowRight.setVisibility(View.VISIBLE);
                        bestScoreRowRightTotPlatesTextView.setText(GenericUtils.df_thousand_dot.format(bestScoreResponseModel.getTotal()));
                        bestScoreRowRightHitPlatesTextView.setText(GenericUtils.df_thousand_dot.format(bestScoreResponseModel.getPlates()));
                        bestScoreRowRightPercentageTextView.setText(percentageText);
                        break;
                    case "undefined":
                        bestScoreRowUndefined.setVisibility(View.VISIBLE);
                        bestScoreRowUndefinedTotPlatesTextView.setText(GenericUtils.df_thousand_dot.format(bestScoreResponseModel.getTotal()));
                        bestScoreRowUndefinedHitPlatesTextView.setText(GenericUtils.df_thousand_dot.format(bestScoreResponseModel.getPlates()));
                        bestScoreRowUndefinedPercentageTextView.setText(percentageText);
                        break;
                }
            }
        }
    }

    /**
     * Hides the section and all five rows, then fills rows in list order for at most the first
     * five entries. A null or empty list leaves the whole section hidden.
     */
    private void setTopMissed(List<TopMissedResponseModel> temp) {
        trapTopMissedLinearLayout.setVisibility(View.GONE);
        topMissedRow0.setVisibility(View.GONE);
        topMissedRow1.setVisibility(View.GONE);
        topMissedRow2.setVisibility(View.GONE);
        topMissedRow3.setVisibility(View.GONE);
        topMissedRow4.setVisibility(View.GONE);

        if (temp != null && temp.size() > 0) {
            trapTopMissedLinearLayout.setVisibility(View.VISIBLE);
            // For example, a list of 3 fills rows 0 to 2, and rows 3 and 4 stay hidden from the
            // reset above; a list of 8 fills all five rows.
            int loopCount = Math.min(5, temp.size());
            for (int i = 0; i < loopCount; i++) {
                TopMissedResponseModel item = temp.get(i);
                // Each index maps to its own set of bound views, so the row count is fixed at five
                // by these cases.
                switch (i) {
                    case 0:
                        setTopMissedRow(item, topMissedRow0, topMissedTypeImageView0, topMissedDegreeTextView0, topMissedHeightTextView0, topMissedLengthTextView0);
                        break;
                    case 1:
                        setTopMissedRow(item, topMissedRow1, topMissedTypeImageView1, topMissedDegreeTextView1, topMissedHeightTextView1, topMissedLengthTextView1);
                        break;
                    case 2:
                        setTopMissedRow(item, topMissedRow2, topMissedTypeImageView2, topMissedDegreeTextView2, topMissedHeightTextView2, topMissedLengthTextView2);
                        break;
                    case 3:
                        setTopMissedRow(item, topMissedRow3, topMissedTypeImageView3, topMissedDegreeTextView3, topMissedHeightTextView3, topMissedLengthTextView3);
                        break;
                    case 4:
                        setTopMissedRow(item, topMissedRow4, topMissedTypeImageView4, topMissedDegreeTextView4, topMissedHeightTextView4, topMissedLengthTextView4);
                        break;
                }
            }
        }
    }

    /**
     * After each response, binds a click listener on the given view that opens the shot
     * configuration dialog. Choosing a shot starts ShotAnalysisActivity with the chosen ShotInfo
     * serialised to JSON by Gson.
     */
    private void setupSelectShotConfigurationDialogLauncher(final View view, final int specialtyId, final SchemaLocationsResponseModel schemaLocationsResponseModel, final ShootingConfigurationsResponseModel shootingConfigurationsResponseModel) {
        final TrapPADetailActivity activity = this;
        // The listener is set on the UI thread because this runs on the request thread. Each
        // response replaces the previous listener with one that holds the new models.
        runOnUiThread(() -> view.setOnClickListener(v -> MessageUtils.createSelectShotConfigurationDialog(view.getContext(), 0, 0, 0, schemaLocationsResponseModel, shootingConfigurationsResponseModel, specialtyId, (info, dialog) -> {
            Intent intent = new Intent(activity, ShotAnalysisActivity.class);
            intent.putExtra(ShotAnalysisActivity.EXTRA_SPECIALTY_ID, specialtyId);
            intent.putExtra(ShotAnalysisActivity.EXTRA_SHOT_INFO, new Gson().toJson(info));
            // The trained extras are forwarded only as a pair, matching the check in onCreate.
            if(trainedId != null && trainedEmail != null){
                intent.putExtra("EXTRA_TRAINED_ID_KEY", trainedId);
                intent.putExtra("EXTRA_TRAINED_EMAIL_KEY", trainedEmail);
            }
            startActivity(intent);
        })));
    }

    /**
     * After each response, binds a click listener that opens the schema briefing dialog with the
     * top missed list from that response.
     */
    private void setupSchemasBriefingDialog(final View view, final int specialtyId, final SchemaLocationsResponseModel schemaLocationsResponseModel, final List<TopMissedResponseModel> topMissed) {
        runOnUiThread(() -> view.setOnClickListener(v -> {
            // The switch is read at click time, so toggling it changes the next dialog without a
            // reload; when it is off, an empty list is passed instead of the top missed entries.
            List<TopMissedResponseModel> filteredMissed = !showTopLostSwitch.isChecked()
                    ? new ArrayList<TopMissedResponseModel>()
                    : topMissed;
            MessageUtils.createSchemasBriefingDialog(view.getContext(), specialtyId, schemaLocationsResponseModel, filteredMissed);
        }));
    }

    /**
     * Shows one top missed entry in its row and makes the row open ShotAnalysisActivity for that
     * shot.
     */
    private void setTopMissedRow(final TopMissedResponseModel topMissedObject, TableRow row, ImageView imageView, TextView degreeTextView, TextView heightTextView, TextView lengthTextView) {
        // Math.round on a float rounds half up, so -12.6 becomes -13 and shows "13°", while -12.5
        // becomes -12. The length is rounded the same way.
        final int roundedDegrees = Math.round(topMissedObject.getDegree().floatValue());
        final int roundedLength = Math.round(topMissedObject.getLength().floatValue());

        // The ShotInfo is built once, when the row is filled, so a later click sends the values
        // from this response.
        final ShotInfo info = topMissedObject.toShotInfo();

        PerformanceAssistantUtils.setBlueArrow(this, topMissedObject.getType(), imageView);

        row.setVisibility(View.VISIBLE);
        degreeTextView.setText(Math.abs(roundedDegrees) + "°");
        // Unlike degrees and length, the height is shown as returned, without rounding.
        heightTextView.setText(String.valueOf(topMissedObject.getHeight()));
        lengthTextView.setText(String.valueOf(roundedLength));

        final TrapPADetailActivity activity = this;
        // Each new response replaces this listener, so a click always opens the shot from the most
        // recent data.
        row.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ShotAnalysisActivity.class);
            intent.putExtra(ShotAnalysisActivity.EXTRA_SPECIALTY_ID, specialtyId);
            intent.putExtra(ShotAnalysisActivity.EXTRA_SHOT_INFO, new Gson().toJson(info));
            if(trainedId != null && trainedEmail != null){
                intent.putExtra("EXTRA_TRAINED_ID_KEY", trainedId);
                intent.putExtra("EXTRA_TRAINED_EMAIL_KEY", trainedEmail);
            }
            startActivity(intent);
        });
    }

    /**
     * Adopts the filter chosen in the popup and reloads. The filter is saved only if the reload
     * gets fresh data for all four requests.
     */
    @Override
    public void onOkClick(ActivityFilter activityFilter) {
        filter = activityFilter;
        getSpecialtyPAData(specialtyId);
    }

    /**
     * Cancelling keeps the current filter and data, and starts no reload.
     */
    @Override
    public void onCancelClick() {
    }

    /**
     * Each help button shows a dismissable tooltip with its explanation string, anchored to the
     * button and styled in the primary colour.
     */
    @OnClick(R.id.helpButtonOverview)
    void onClickOverviewHelp() {
        new Tooltip.Builder(helpButtonOverview)
                .setText(getString(R.string.pa_overview_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10f)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    @OnClick(R.id.helpButtonCategory)
    void onClickCategoryHelp() {
        new Tooltip.Builder(helpButtonCategory)
                .setText(getString(R.string.pa_category_beta_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10f)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    @OnClick(R.id.helpButtonTopCategory)
    void onClickTopCategoryHelp() {
        new Tooltip.Builder(helpButtonTopCategory)
                .setText(getString(R.string.pa_topcategory_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10f)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    /**
     * This tooltip opens above its button; the other help tooltips open below theirs.
     */
    @OnClick(R.id.helpButtonTopMissed)
    void onClickTopMissedHelp() {
        new Tooltip.Builder(helpButtonTopMissed)
                .setText(getString(R.string.pa_topmissed_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10f)
                .setGravity(Gravity.TOP)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    @OnClick(R.id.helpButtonDetails)
    void onClickDetailsHelp() {
        new Tooltip.Builder(helpButtonDetails)
                .setText(getString(R.string.pa_details_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10f)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    /**
     * Checks the KPI feature and opens KpiActivity when it is valid; on failure it shows the
     * purchase popup.
     */
    @OnClick(R.id.kpi_button_lock)
    void onClickKpiButton(){
        // The shared disposable is disposed first, which also cancels a data load still running.
        if(!(disposable == null)) {
            disposable.dispose();
        }

        // Storing the check in the shared field means onPause will cancel a pending check and mark
        // it as interrupted, which makes onResume reload the data.
        disposable = purchaseProvider .checkFeatureValidity(trainedId, PurchasableFeature.USER_KPI)
                .subscribe(this::startKpiActivity, (error) -> {
                    purchaseProvider.showPurchasePopup(trainedId);
                });


    }

    /**
     * Opens KpiActivity for this specialty and forwards the trained extras only when both are set.
     */
    void startKpiActivity(){
        Intent intent = new Intent(TrapPADetailActivity.this, KpiActivity.class);
        intent.putExtra(EXTRA_SPECIALTY_ID, specialtyId);
        if(trainedId != null && trainedEmail != null){
            intent.putExtra("EXTRA_TRAINED_ID_KEY", trainedId);
            intent.putExtra("EXTRA_TRAINED_EMAIL_KEY", trainedEmail);
        }
        startActivity(intent);
    }

}
