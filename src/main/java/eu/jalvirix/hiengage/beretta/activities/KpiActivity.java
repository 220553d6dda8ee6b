/*
 * Shows four KPI sections about targets, hits and lost shots for one discipline, each comparing
 * the current period with the previous one, and reloads them every time the screen resumes.
 * onCreate reads the intent extras, binds every view, and creates the RecyclerView adapters and
 * the KPI 4 key maps; all of this must finish before onResume, which calls getActivityData. That
 * method blanks every section, sends four BerettaAPI requests and zips their answers into one map.
 * On the main thread it then passes each response to its setKpiN method. Each setKpiN clears its
 * own section first, so any field missing from the response keeps its "-" placeholder, and onPause
 * disposes the pending request.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.kpi.KpiDividerItemDecorator;
import eu.jalvirix.hiengage.beretta.adapter.kpi.KpiLostBarsAdapter;
import eu.jalvirix.hiengage.beretta.adapter.kpi.KpiLostPercentageAdapter;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.kpi.KpiDetails;
import eu.jalvirix.hiengage.beretta.models.kpi.KpiPercentLost;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiAttemptResponseModel;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiDateRange;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiOverallPerformanceResponseModel;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiRotationResponseModel;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiZeroDistributionOnMovementsResponseModel;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiZeroDistributionOnPlatformResponseModel;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiZeroDistributionOnShotResponseModel;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen made of four KPI sections, each a group of views filled from one BerettaAPI response; the
 * drawer and the trainedActivity flag come from AbstractDrawerActivity.
 */
public class KpiActivity extends AbstractDrawerActivity {

    TextView toolbarTitle;

    RelativeLayout settingsParent;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * KPI 1
     */
    CoordinatorLayout coordinatorLayout;

    TextView description1;

    TextView disciplineName;

    TextView currentPeriodText;

    TextView pastPeriodText;

    TextView currentTargetsText;

    TextView pastTargetsText;

    TextView currentAvgText;

    TextView pastAvgText;

    TextView currentHitText;

    TextView pastHitText;

    TextView currentLostPercentText;

    TextView pastLostPercentText;

    TextView currentLostText;

    TextView pastLostText;

    /**
     * Current-period bar: its primary progress is the first-hit share and its secondary progress
     * the total hit share; the three TextViews below are weighted labels for first hit, second hit
     * and miss, set by setProgressBarData.
     */
    ProgressBar progressBar;
    TextView progressBarRealizationRateHitTextView;
    TextView progressBarRealizationRateHit2TextView;
    TextView progressBarRealizationRateMissTextView;

    /**
     * Same arrangement for the previous period, driven by setProgressBarPastData, which uses a
     * lower threshold for showing labels.
     */
    ProgressBar progressBarPast;
    TextView progressBarPastRealizationRateHitTextView;
    TextView progressBarPastRealizationRateHit2TextView;
    TextView progressBarPastRealizationRateMissTextView;

    /**
     * Show no_config_number for the current and previous period; they are filled in setKpi1 and
     * reset in clearKpi1.
     */
    TextView otherMovementCurrentLost;
    TextView otherMovementPastLost;

    /**
     * KPI 2
     */
    TextView description2;

    /**
     * Lost-target total for the current period, shown with the per-platform list.
     */
    TextView current_lost2_text;

    RecyclerView recycler2;

    /**
     * Per-platform list of current and previous lost percentages; it gets true as its flag, while
     * the KPI 3 list gets false.
     */
    KpiLostPercentageAdapter kpi2Adapter;

    /**
     * KPI 3
     */
    TextView description3;

    TextView currentLost3Text;

    RecyclerView recycler3bars;

    RecyclerView recycler3;

    /**
     * Both KPI 3 adapters receive the same 25-item list in setKpi3.
     */
    KpiLostBarsAdapter kpi3BarsAdapter;
    KpiLostPercentageAdapter kpi3Adapter;

    /**
     * KPI 4
     */
    TextView description4;

    TextView currentLost4Text;

    /**
     * KPI 4 grid cells, five on a high row and five on a low row; each cell must contain the
     * movement_* child TextViews that clearKpi4Inner and updateKpi4View look up.
     */
    LinearLayout leftHigh30_35;
    LinearLayout leftHigh10_25;
    LinearLayout centerHigh;
    LinearLayout rightHigh10_25;
    LinearLayout rightHigh30_35;

    LinearLayout leftLow30_35;
    LinearLayout leftLow10_25;
    LinearLayout centerLow;
    LinearLayout rightLow10_25;
    LinearLayout rightLow30_35;

    /**
     * Configuration-count labels for the grid cells, reset in clearKpi1 and filled in setKpi4.
     */
    TextView leftHigh30_35Count;
    TextView leftHigh10_25Count;
    TextView centerHighCount;
    TextView rightHigh10_25Count;
    TextView rightHigh30_35Count;
    TextView leftLow30_35Count;
    TextView leftLow10_25Count;
    TextView centerLowCount;
    TextView rightLow10_25Count;
    TextView rightLow30_35Count;

    /**
     * Maps the keys of the response's fundamental map to grid cells; setKpi4 walks only these
     * keys, so a key missing here is never shown and a key spelled differently from the response
     * never finds data.
     */
    private final Map<String, LinearLayout> kpi4MapOfDetails = new HashMap<>();
    /**
     * Uses the same keys as kpi4MapOfDetails but points at the count TextViews; setKpi4 looks both
     * up with one key.
     */
    private final Map<String, TextView> kpi4MapOfConfigCounts = new HashMap<>();

    private BerettaAPI berettaAPI;
    /**
     * Taken from EXTRA_TRAINED_ID_KEY and passed unchanged to every KPI request; it stays null
     * when the extra is absent.
     */
    private String trainedId = null;
    /**
     * Specialty from EXTRA_SPECIALTY_ID, default 1, converted with SpecialtyType.fromInteger for
     * each of the four requests.
     */
    private int specialtyId;

    /**
     * Subscription of the latest getActivityData call; onPause disposes it so results are not
     * delivered to views of a paused screen.
     */
    private Disposable disposable;

    /**
     * Intent extra keys read in onCreate.
     */
    public static String EXTRA_SPECIALTY_ID = "EXTRA_SPECIALTY_ID";
    public static final String EXTRA_TRAINED_ID_KEY = "EXTRA_TRAINED_ID_KEY";
    public static final String EXTRA_TRAINED_EMAIL_KEY = "EXTRA_TRAINED_EMAIL_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpi);

        // tracking analytics--------------------------------------------------------------------
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.KPI);

        // Either extra may be missing; the title suffix and trainedActivity are set only when both
        // are present.
        trainedId = getIntent().getStringExtra(EXTRA_TRAINED_ID_KEY);
        String analyticsTrainedId = getIntent().getStringExtra(EXTRA_TRAINED_EMAIL_KEY);

        // Views must be bound before the title, the discipline name and the initKpi calls below
        // use them, or those calls would dereference null fields.
        findViewsByIds();

        toolbarTitle.setText(getString(R.string.kpi_title));
        if(trainedId != null && analyticsTrainedId != null) {
            // Appends the EXTRA_TRAINED_EMAIL_KEY value after a dash to the title text already set
            // from kpi_title.
            toolbarTitle.setText(toolbarTitle.getText().toString().concat(" - " + analyticsTrainedId));
            trainedActivity = true;
        }

        berettaAPI = BerettaAPI.getInstance(this);

        // Falls back to 1 when the extra is missing, so every request still gets a specialty.
        specialtyId = getIntent().getIntExtra(EXTRA_SPECIALTY_ID, 1);
        disciplineName.setText(SpecialtyType.getDisplayName(this, specialtyId));

        // Adapters and key maps are created once here; the clear and set methods called from
        // onResume rely on them being non-null.
        initKpi2();
        initKpi3();
        initKpi4();

        setupSwipeRefresh();
    }

    /**
     * Bind views
     */
    void findViewsByIds() {
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        settingsParent = (RelativeLayout) findViewById(R.id.settingsParent);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        /**
         * KPI 1
         */
        description1 = (TextView) findViewById(R.id.description1);
        // This description is built once from two string resources, while the KPI 2 to 4
        // descriptions are rebuilt from response data in their setKpiN methods.
        String description1Text = getString(R.string.kpi1_description_text) + getString(R.string.kpi_previous_period_text);
        description1.setText(description1Text);

        disciplineName = (TextView) findViewById(R.id.disciplineName);
        currentPeriodText = (TextView) findViewById(R.id.current_period_text);
        pastPeriodText = (TextView) findViewById(R.id.past_period_text);
        currentTargetsText = (TextView) findViewById(R.id.current_targets_text);
        pastTargetsText = (TextView) findViewById(R.id.past_targets_text);
        currentAvgText = (TextView) findViewById(R.id.current_avg_text);
        pastAvgText = (TextView) findViewById(R.id.past_avg_text);
        currentHitText = (TextView) findViewById(R.id.current_hit_text);
        pastHitText = (TextView) findViewById(R.id.past_hit_text);
        currentLostPercentText = (TextView) findViewById(R.id.current_lost_percent_text);
        pastLostPercentText = (TextView) findViewById(R.id.past_lost_percent_text);
        currentLostText = (TextView) findViewById(R.id.current_lost_text);
        pastLostText = (TextView) findViewById(R.id.past_lost_text);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBarRealizationRateHitTextView = (TextView) findViewById(R.id.progressBarRealizationRateHitTextView);
        progressBarRealizationRateHit2TextView = (TextView) findViewById(R.id.progressBarRealizationRateHit2TextView);
        progressBarRealizationRateMissTextView = (TextView) findViewById(R.id.progressBarRealizationRateMissTextView);

        progressBarPast = (ProgressBar) findViewById(R.id.progress_bar_past);
        progressBarPastRealizationRateHitTextView = (TextView) findViewById(R.id.progressBarPastRealizationRateHitTextView);
        progressBarPastRealizationRateHit2TextView = (TextView) findViewById(R.id.progressBarPastRealizationRateHit2TextView);
        progressBarPastRealizationRateMissTextView = (TextView) findViewById(R.id.progressBarPastRealizationRateMissTextView);

        /**
         * KPI 2
         */
        description2 = (TextView) findViewById(R.id.description2);
        current_lost2_text = (TextView) findViewById(R.id.current_lost2_text);
        recycler2 = (RecyclerView) findViewById(R.id.recycler2);

        /**
         * KPI 3
         */
        description3 = (TextView) findViewById(R.id.description3);
        currentLost3Text = (TextView) findViewById(R.id.current_lost3_text);
        recycler3bars = (RecyclerView) findViewById(R.id.recycler3bars);
        recycler3 = (RecyclerView) findViewById(R.id.recycler3);

        /**
         * KPI 4
         */
        description4 = (TextView) findViewById(R.id.description4);
        currentLost4Text = (TextView) findViewById(R.id.current_lost4_text);
        leftHigh30_35 = (LinearLayout) findViewById(R.id.left_high_30_35);
        leftHigh10_25 = (LinearLayout) findViewById(R.id.left_high_10_25);
        centerHigh = (LinearLayout) findViewById(R.id.center_high);
        rightHigh10_25 = (LinearLayout) findViewById(R.id.right_high_10_25);
        rightHigh30_35 = (LinearLayout) findViewById(R.id.right_high_30_35);

        leftLow30_35 = (LinearLayout) findViewById(R.id.left_low_30_35);
        leftLow10_25 = (LinearLayout) findViewById(R.id.left_low_10_25);
        centerLow = (LinearLayout) findViewById(R.id.center_low);
        rightLow10_25 = (LinearLayout) findViewById(R.id.right_low_10_25);
        rightLow30_35 = (LinearLayout) findViewById(R.id.right_low_30_35);

        leftHigh30_35Count = (TextView) findViewById(R.id.left_high_30_35_count);
        leftHigh10_25Count = (TextView) findViewById(R.id.left_high_10_25_count);
        centerHighCount = (TextView) findViewById(R.id.center_high_count);
        rightHigh10_25Count = (TextView) findViewById(R.id.right_high_10_25_count);
        rightHigh30_35Count = (TextView) findViewById(R.id.right_high_30_35_count);
        leftLow30_35Count = (TextView) findViewById(R.id.left_low_30_35_count);
        leftLow10_25Count = (TextView) findViewById(R.id.left_low_10_25_count);
        centerLowCount = (TextView) findViewById(R.id.center_low_count);
        rightLow10_25Count = (TextView) findViewById(R.id.right_low_10_25_count);
        rightLow30_35Count = (TextView) findViewById(R.id.right_low_30_35_count);

        otherMovementCurrentLost = (TextView) findViewById(R.id.other_movement_current_lost);
        otherMovementPastLost = (TextView) findViewById(R.id.other_movement_past_lost);
    }

    void initKpi2() {

        // The KPI 2 list adapter is the only one constructed with true.
        kpi2Adapter = new KpiLostPercentageAdapter(this, true);
        recycler2.setAdapter(kpi2Adapter);
    }

    void initKpi3() {
        kpi3BarsAdapter = new KpiLostBarsAdapter(this);
        kpi3Adapter = new KpiLostPercentageAdapter(this, false);

        recycler3bars.setAdapter(kpi3BarsAdapter);
        recycler3.setAdapter(kpi3Adapter);


        // Dividers go only on the KPI 3 percentage list, not on its bar list.
        KpiDividerItemDecorator itemDecorator = new KpiDividerItemDecorator(recycler3.getContext(), ContextCompat.getDrawable(recycler3.getContext(), R.drawable.kpi_divider));
        recycler3.addItemDecoration(itemDecorator);
    }

    void initKpi4() {
        // Keys must equal the keys in the response's fundamental map; the centre cells use
        // central_high and central_low even though their view ids use center_.
        kpi4MapOfDetails.put("left_high_30_35", leftHigh30_35);
        kpi4MapOfDetails.put("left_high_10_25", leftHigh10_25);
        kpi4MapOfDetails.put("central_high", centerHigh);
        kpi4MapOfDetails.put("right_high_10_25", rightHigh10_25);
        kpi4MapOfDetails.put("right_high_30_35", rightHigh30_35);

        kpi4MapOfDetails.put("left_low_30_35", leftLow30_35);
        kpi4MapOfDetails.put("left_low_10_25", leftLow10_25);
        kpi4MapOfDetails.put("central_low", centerLow);
        kpi4MapOfDetails.put("right_low_10_25", rightLow10_25);
        kpi4MapOfDetails.put("right_low_30_35", rightLow30_35);

        kpi4MapOfConfigCounts.put("left_high_30_35", leftHigh30_35Count);
        kpi4MapOfConfigCounts.put("left_high_10_25", leftHigh10_25Count);
        kpi4MapOfConfigCounts.put("central_high", centerHighCount);
        kpi4MapOfConfigCounts.put("right_high_10_25", rightHigh10_25Count);
        kpi4MapOfConfigCounts.put("right_high_30_35", rightHigh30_35Count);

        kpi4MapOfConfigCounts.put("left_low_30_35", leftLow30_35Count);
        kpi4MapOfConfigCounts.put("left_low_10_25", leftLow10_25Count);
        kpi4MapOfConfigCounts.put("central_low", centerLowCount);
        kpi4MapOfConfigCounts.put("right_low_10_25", rightLow10_25Count);
        kpi4MapOfConfigCounts.put("right_low_30_35", rightLow30_35Count);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The settings control is hidden again each time the screen returns.
        settingsParent.setVisibility(View.INVISIBLE);

        // Data is fetched on every resume, not only after creation, so returning to the screen
        // always shows fresh or placeholder values.
        getActivityData();
    }


    @Override
    protected void onPause() {

        // Cancels the zipped request so its callbacks do not update views after the screen is
        // paused.
        if (disposable != null)
            disposable.dispose();

        // Hides the spinner, which a cancelled request would otherwise leave running.
        setRefreshing(false);

        super.onPause();
    }

    private void setupSwipeRefresh() {

        // Pull-to-refresh only turns the spinner off; it does not call getActivityData.
        swipeRefreshLayout.setOnRefreshListener(() -> {

            setRefreshing(false);
        });
    }

    private void setRefreshing(boolean refreshing) {

        // Posted through runOnUiThread so it can be called from any thread.
        runOnUiThread(() -> swipeRefreshLayout.setRefreshing(refreshing));
    }

    /**
     * Get all the data used by KPIs of this activity
     */
    public void getActivityData() {

        // Every section shows placeholders while loading, and keeps them if the request fails.
        clearAll();

        setRefreshing(true);

        // Each request is turned into an Observable so that Observable.zip can combine all four.
        Observable<KpiOverallPerformanceResponseModel> observable1 = berettaAPI
                .getKpiOverallPerformance(trainedId, SpecialtyType.fromInteger(specialtyId))
                .subscribeOn(Schedulers.newThread())
                .toObservable();
        Observable<KpiZeroDistributionOnPlatformResponseModel> observable2 = berettaAPI
                .getKpiZeroDistributionOnPlatform(trainedId, SpecialtyType.fromInteger(specialtyId))
                .subscribeOn(Schedulers.newThread())
                .toObservable();
        Observable<KpiZeroDistributionOnShotResponseModel> observable3 = berettaAPI
                .getKpiZeroDistributionOnShot(trainedId, SpecialtyType.fromInteger(specialtyId))
                .subscribeOn(Schedulers.newThread())
                .toObservable();
        Observable<KpiZeroDistributionOnMovementsResponseModel> observable4 = berettaAPI
                .getKpiZeroDistributionOnMovements(trainedId, SpecialtyType.fromInteger(specialtyId))
                .subscribeOn(Schedulers.newThread())
                .toObservable();

        // zip emits a single combined value only after each of the four requests has produced one;
        // an error from any of them goes to the error callback instead.
        disposable = Observable.zip(
                observable1.subscribeOn(Schedulers.io()),
                observable2.subscribeOn(Schedulers.io()),
                observable3.subscribeOn(Schedulers.io()),
                observable4.subscribeOn(Schedulers.io()),
                (kpiOverallPerformance, kpiZeroDistributionOnPlatform, kpiZeroDistributionOnShot, kpiZeroDistributionOnMovements) -> {
                    // The combiner packs the four models into a map under fixed keys, and the
                    // success callback reads them back by the same strings with casts, so the keys
                    // on both sides must match exactly.
                    Map<String, Object> results = new HashMap<>();
                    results.put("kpiOverallPerformance", kpiOverallPerformance);
                    results.put("kpiZeroDistributionOnPlatform", kpiZeroDistributionOnPlatform);
                    results.put("kpiZeroDistributionOnShot", kpiZeroDistributionOnShot);
                    results.put("kpiZeroDistributionOnMovements", kpiZeroDistributionOnMovements);
                    return results;
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> {
                            KpiOverallPerformanceResponseModel kpiOverallPerformance = (KpiOverallPerformanceResponseModel)result.get("kpiOverallPerformance");
                            KpiZeroDistributionOnPlatformResponseModel kpiZeroDistributionOnPlatform = (KpiZeroDistributionOnPlatformResponseModel)result.get("kpiZeroDistributionOnPlatform");
                            KpiZeroDistributionOnShotResponseModel kpiZeroDistributionOnShot = (KpiZeroDistributionOnShotResponseModel)result.get("kpiZeroDistributionOnShot");
                            KpiZeroDistributionOnMovementsResponseModel kpiZeroDistributionOnMovements = (KpiZeroDistributionOnMovementsResponseModel)result.get("kpiZeroDistributionOnMovements");

                            // If any model is missing, nothing is drawn: the placeholders from
                            // clearAll stay and a connectivity message is shown.
                            if(kpiOverallPerformance == null || kpiZeroDistributionOnPlatform == null || kpiZeroDistributionOnShot == null || kpiZeroDistributionOnMovements == null) {
                                setRefreshing(false);
                                MessageUtils.showSnackBar(KpiActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                            }
                            else {
                                // A cached answer is still drawn, but the same connectivity
                                // message is shown alongside the data.
                                if (kpiOverallPerformance.cached || kpiZeroDistributionOnPlatform.cached || kpiZeroDistributionOnShot.cached || kpiZeroDistributionOnMovements.cached) {
                                    MessageUtils.showSnackBar(KpiActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                                }

                                // The callback already runs on the main thread through observeOn,
                                // so this block executes at once; setKpi1 must run before setKpi4,
                                // because clearKpi1 resets the KPI 4 count labels and the reverse
                                // order would wipe the counts setKpi4 writes.
                                runOnUiThread(() -> {
                                    setKpi1(kpiOverallPerformance.getResponse());
                                    setKpi2(kpiZeroDistributionOnPlatform.getResponse());
                                    setKpi3(kpiZeroDistributionOnShot.getResponse());
                                    setKpi4(kpiZeroDistributionOnMovements.getResponse());
                                });

                                setRefreshing(false);
                            }
                        },
                        (throwable) -> {
                            // On failure the spinner stops and a server error message is shown;
                            // clearAll already set the placeholders.
                            throwable.printStackTrace();
                            setRefreshing(false);
                            MessageUtils.showSnackBar(KpiActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                        }
                );
    }

    void clearAll() {

        clearKpi1();
        clearKpi2();
        clearKpi3();
        clearKpi4();
    }

    void clearKpi1() {
        currentPeriodText.setText("-");
        pastPeriodText.setText("-");

        currentTargetsText.setText("-");
        pastTargetsText.setText("-");

        // Passing null puts each bar into its empty state, with only the middle label showing "-".
        setProgressBarData(null, null);
        setProgressBarPastData(null, null);

        currentAvgText.setText("-");
        pastAvgText.setText("-");
        currentHitText.setText("-");
        pastHitText.setText("-");
        currentLostPercentText.setText("-");
        pastLostPercentText.setText("-");
        currentLostText.setText("-");
        pastLostText.setText("-");

        otherMovementCurrentLost.setText("-");
        otherMovementPastLost.setText("-");

        // The KPI 4 count labels are reset here and not in clearKpi4, so they are cleared whenever
        // KPI 1 is cleared.
        leftHigh30_35Count.setText("-");
        leftHigh10_25Count.setText("-");
        centerHighCount.setText("-");
        rightHigh10_25Count.setText("-");
        rightHigh30_35Count.setText("-");

        leftLow30_35Count.setText("-");
        leftLow10_25Count.setText("-");
        centerLowCount.setText("-");
        centerLowCount.setText("-");
        rightLow10_25Count.setText("-");
        rightLow30_35Count.setText("-");
    }

    void clearKpi2() {
        // The argument is a String literal, so the String overload of setTextIfNotNull is chosen.
        setTextIfNotNull(current_lost2_text, "-");

        // Both adapters are emptied and redrawn so rows from the last load do not remain while
        // loading.
        kpi2Adapter.clear();
        kpi2Adapter.notifyDataSetChanged();
    }

    void clearKpi3() {
        setTextIfNotNull(currentLost3Text, "-");

        kpi3BarsAdapter.clear();
        kpi3BarsAdapter.notifyDataSetChanged();

        kpi3Adapter.clear();
        kpi3Adapter.notifyDataSetChanged();
    }

    void clearKpi4Inner(View v) {
        // Reset once for each of the ten cells; repeating it gives the same result as doing it
        // once.
        setTextIfNotNull(currentLost4Text, "-");

        // Translucent red with alpha 0x3f marks a cell with no data; updateKpi4View uses the same
        // colour for cells with low loss.
        int noDataColor = Color.argb(0x3f, 0xff, 0x00, 0x00);

        // A cell lacking any of these ids makes the calls below throw, since the results are used
        // without null checks.
        TextView currentPercentage = (TextView) v.findViewById(R.id.movement_current_lost);
        TextView direction = (TextView) v.findViewById(R.id.movement_direction);
        TextView degree = (TextView) v.findViewById(R.id.movement_degree);
        TextView high = (TextView) v.findViewById(R.id.movement_high);
        TextView lastPercentage = (TextView) v.findViewById(R.id.movement_past_lost);

        v.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.rounded_red_background_kpi3_clear));

        currentPercentage.setTextColor(noDataColor);
        direction.setTextColor(noDataColor);
        degree.setTextColor(noDataColor);
        high.setTextColor(noDataColor);
        lastPercentage.setTextColor(noDataColor);

        currentPercentage.setText("-");
        direction.setText("-");
        degree.setText("-");
        high.setText("-");
        lastPercentage.setText("-");
    }

    void clearKpi4() {
        // Walks every cell registered in initKpi4.
        for (View v: kpi4MapOfDetails.values()) {
            this.clearKpi4Inner(v);
        }
    }

    void setPercentageIfNotNull(TextView textView, Float value) {
        if(value != null) {
            // Values below 10 keep one decimal and the rest have none: 9.4 goes through
            // getOneDecimalsValue, 12.6 through getZeroDecimalsValue. A null value leaves the
            // TextView unchanged.
            String toShow = ((value.floatValue() < 10.) ? GenericUtils.getOneDecimalsValue(value.floatValue()) : GenericUtils.getZeroDecimalsValue(value.floatValue()));
            textView.setText(toShow + "%");
        }
    }

    void setIntervalIfNotNull(TextView textView, KpiDateRange value) {
        // Both dates are needed; if either is missing the "-" set while clearing remains.
        if(value != null && value.start_date != null && value.end_date != null) {
            String toShow = GenericUtils.kpi_date_format.format(value.getStart_date()) + "-" + GenericUtils.kpi_date_format.format(value.getEnd_date());
            textView.setText(toShow);
        }
    }

    void setTextIfNotNull(TextView textView, Float value) {
        if(value != null) {
            // Floats are shown with one decimal and no percent sign, unlike
            // setPercentageIfNotNull.
            textView.setText(GenericUtils.getOneDecimalsValue(value.floatValue()));
        }
    }

    void setTextIfNotNull(TextView textView, Integer value) {
        if(value != null) {
            // Integers are formatted with df_thousand_dot, the thousands-separator format also
            // used in the description sentences.
            textView.setText(GenericUtils.df_thousand_dot.format(value));
        }
    }

    void setTextIfNotNull(TextView textView, String value) {
        // A value rejected by stringIsNotEmpty leaves the current text in place.
        if(GenericUtils.stringIsNotEmpty(value)) {
            textView.setText(value);
        }
    }

    void setKpi1(KpiOverallPerformanceResponseModel.Response data) {
        // Clearing first means any field missing from data keeps its "-" placeholder; a null data
        // returns with the section fully cleared.
        clearKpi1();

        if(data == null)
            return;

        // The current and previous periods are filled independently, and either may be missing.
        if(data.current != null) {
            this.setIntervalIfNotNull(currentPeriodText, data.current.date_range);

            if (data.current.kpi_data != null) {
                setTextIfNotNull(currentTargetsText, data.current.kpi_data.targets_number);
                setTextIfNotNull(currentAvgText, data.current.kpi_data.avg);

                setPercentageIfNotNull(currentHitText, data.current.kpi_data.hit_percentage);
                setPercentageIfNotNull(currentLostPercentText, data.current.kpi_data.lost_percentage);
                setTextIfNotNull(currentLostText, data.current.kpi_data.lost_number);
                // second_hit_percentage may be null; setProgressBarData then treats it as zero.
                setProgressBarData(data.current.kpi_data.hit_percentage, data.current.kpi_data.second_hit_percentage);
                setTextIfNotNull(otherMovementCurrentLost, data.current.kpi_data.no_config_number);
            }
        }

        if(data.previous != null) {
            this.setIntervalIfNotNull(pastPeriodText, data.previous.date_range);

            if (data.previous.kpi_data != null) {
                setTextIfNotNull(pastTargetsText, data.previous.kpi_data.targets_number);
                setTextIfNotNull(pastAvgText, data.previous.kpi_data.avg);

                setPercentageIfNotNull(pastHitText, data.previous.kpi_data.hit_percentage);
                setPercentageIfNotNull(pastLostPercentText, data.previous.kpi_data.lost_percentage);
                setTextIfNotNull(pastLostText, data.previous.kpi_data.lost_number);
                setProgressBarPastData(data.previous.kpi_data.hit_percentage, data.previous.kpi_data.second_hit_percentage);
                setTextIfNotNull(otherMovementPastLost, data.previous.kpi_data.no_config_number);
            }
        }
    }

    private void setProgressBarData(Float hitPercentage, Float secondHitPercentage) {
        // With a hit percentage the bar is split into three parts: first hit only, second hit, and
        // miss.
        if (hitPercentage != null) {

            if(secondHitPercentage == null) {
                secondHitPercentage = 0.f;
            }

            // Example: hit 72.4 and second hit 10.2 give hitRate1 = round(62.2) = 62, hitRate2 =
            // 72 and missRate = 28, so the bar shows 62 as primary and 72 as secondary progress.
            int hitRate1 = Math.round(hitPercentage - secondHitPercentage);
            int hitRate2 = Math.round(hitPercentage);
            int missRate = 100 - hitRate2;

            progressBar.setProgress(hitRate1);
            progressBar.setSecondaryProgress(hitRate2);

            // Label widths follow layout weights; in the example above the three weights are 62,
            // 10 and 28.
            LinearLayout.LayoutParams lpHitRate1 = (LinearLayout.LayoutParams) progressBarRealizationRateHitTextView.getLayoutParams();
            lpHitRate1.weight = hitRate1;
            progressBarRealizationRateHitTextView.setLayoutParams(lpHitRate1);
            // A label for a part of 15 or less is made INVISIBLE rather than GONE, so it keeps its
            // width and the other labels stay aligned with the bar; in the example only the 10
            // label hides.
            if (hitRate1 > 15) {
                progressBarRealizationRateHitTextView.setText(hitRate1 + "%");
                progressBarRealizationRateHitTextView.setVisibility(View.VISIBLE);
            } else {
                progressBarRealizationRateHitTextView.setVisibility(View.INVISIBLE);
            }

            LinearLayout.LayoutParams lpHitRate2 = (LinearLayout.LayoutParams) progressBarRealizationRateHit2TextView.getLayoutParams();
            lpHitRate2.weight = hitRate2 - hitRate1;
            progressBarRealizationRateHit2TextView.setLayoutParams(lpHitRate2);
            if (hitRate2 - hitRate1 > 15) {
                // The middle label shows the rounded second-hit percentage itself, not the weight
                // computed above.
                progressBarRealizationRateHit2TextView.setText(Math.round(secondHitPercentage) + "%");
                progressBarRealizationRateHit2TextView.setVisibility(View.VISIBLE);
            } else {
                progressBarRealizationRateHit2TextView.setVisibility(View.INVISIBLE);
            }

            LinearLayout.LayoutParams lpMiss = (LinearLayout.LayoutParams) progressBarRealizationRateMissTextView.getLayoutParams();
            lpMiss.weight = missRate;
            progressBarRealizationRateMissTextView.setLayoutParams(lpMiss);
            if (missRate > 15) {
                progressBarRealizationRateMissTextView.setText(missRate + "%");
                progressBarRealizationRateMissTextView.setVisibility(View.VISIBLE);
            } else {
                progressBarRealizationRateMissTextView.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // With no data the bar is empty and the outer labels are GONE, so only the middle
            // label remains, showing "-".
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);

            progressBarRealizationRateHitTextView.setVisibility(View.GONE);
            progressBarRealizationRateHit2TextView.setVisibility(View.VISIBLE);
            progressBarRealizationRateHit2TextView.setText("-");
            progressBarRealizationRateMissTextView.setVisibility(View.GONE);
        }
    }

    private void setProgressBarPastData(Float hitPercentage, Float secondHitPercentage) {
        // Mirrors setProgressBarData for the previous-period bar, except that labels appear above
        // 10 instead of above 15; with hit 72.4 and second hit 10.2 the middle part weighs 10 and
        // stays hidden, since 10 is not above 10.
        if (hitPercentage != null) {

            if(secondHitPercentage == null) {
                secondHitPercentage = 0.f;
            }

            int hitRate1 = Math.round(hitPercentage - secondHitPercentage);
            int hitRate2 = Math.round(hitPercentage);
            int missRate = 100 - hitRate2;

            progressBarPast.setProgress(hitRate1);
            progressBarPast.setSecondaryProgress(hitRate2);

            LinearLayout.LayoutParams lpHitRate1 = (LinearLayout.LayoutParams) progressBarPastRealizationRateHitTextView.getLayoutParams();
            lpHitRate1.weight = hitRate1;
            progressBarPastRealizationRateHitTextView.setLayoutParams(lpHitRate1);
            if (hitRate1 > 10) {
                progressBarPastRealizationRateHitTextView.setText(hitRate1 + "%");
                progressBarPastRealizationRateHitTextView.setVisibility(View.VISIBLE);
            } else {
                progressBarPastRealizationRateHitTextView.setVisibility(View.INVISIBLE);
            }

            LinearLayout.LayoutParams lpHitRate2 = (LinearLayout.LayoutParams) progressBarPastRealizationRateHit2TextView.getLayoutParams();
            lpHitRate2.weight = hitRate2 - hitRate1;
            progressBarPastRealizationRateHit2TextView.setLayoutParams(lpHitRate2);
            if (hitRate2 - hitRate1 > 10) {
                progressBarPastRealizationRateHit2TextView.setText(Math.round(secondHitPercentage) + "%");
                progressBarPastRealizationRateHit2TextView.setVisibility(View.VISIBLE);
            } else {
                progressBarPastRealizationRateHit2TextView.setVisibility(View.INVISIBLE);
            }

            LinearLayout.LayoutParams lpMiss = (LinearLayout.LayoutParams) progressBarPastRealizationRateMissTextView.getLayoutParams();
            lpMiss.weight = missRate;
            progressBarPastRealizationRateMissTextView.setLayoutParams(lpMiss);
            if (missRate > 10) {
                progressBarPastRealizationRateMissTextView.setText(missRate + "%");
                progressBarPastRealizationRateMissTextView.setVisibility(View.VISIBLE);
            } else {
                progressBarPastRealizationRateMissTextView.setVisibility(View.INVISIBLE);
            }
        }
        else {
            progressBarPast.setProgress(0);
            progressBarPast.setSecondaryProgress(0);

            progressBarPastRealizationRateHitTextView.setVisibility(View.GONE);
            progressBarPastRealizationRateHit2TextView.setVisibility(View.VISIBLE);
            progressBarPastRealizationRateHit2TextView.setText("-");
            progressBarPastRealizationRateMissTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search that returns the first entry whose platform equals id, or null; the list must
     * be non-null, which every caller checks first.
     */
    KpiRotationResponseModel findRotation(Integer id, List<KpiRotationResponseModel> platforms) {
        for (KpiRotationResponseModel r : platforms) {
            // equals on the boxed Integer compares values, so large ids still match where == on
            // boxed values might not.
            if (r.platform != null && r.platform.equals(id)) {
                return r;
            }
        }
        return null;
    }

    void setKpi2(KpiZeroDistributionOnPlatformResponseModel.Response data) {
        clearKpi2();

        if(data == null)
            return;

        // Always builds five rows, one for each of platforms 1 to 5, whatever the response holds;
        // platforms outside 1 to 5 are never shown.
        List<KpiPercentLost> list = new ArrayList<>();
        KpiRotationResponseModel maxPlatform = null;

        for (int i = 0; i < 5; ++i) {
            KpiPercentLost item = new KpiPercentLost();

            if(data.current != null && data.current.kpi_data != null && data.current.kpi_data.platforms != null) {
                KpiRotationResponseModel rotation = findRotation(i + 1, data.current.kpi_data.platforms);

                if (rotation != null) {
                    item.current_percentage = rotation.lost_percentage;

                    // The strict comparison keeps the earlier platform on ties, so when losses are
                    // equal the lower platform number becomes the example in the description.
                    if (maxPlatform == null || maxPlatform.lost_percentage < item.current_percentage) {
                        maxPlatform = rotation;
                    }
                }
            }

            // Previous values go into the same row, so each row pairs both periods of one
            // platform.
            if(data.previous != null && data.previous.kpi_data != null && data.previous.kpi_data.platforms != null) {
                KpiRotationResponseModel rotation = findRotation(i + 1, data.previous.kpi_data.platforms);

                if (rotation != null) {
                    item.previous_percentage = rotation.lost_percentage;
                }
            }

            list.add(item);
        }

        kpi2Adapter.updateData(list);

        // Without current kpi_data the total and the description are left as they were; clearKpi2
        // does not reset description2.
        if(data.current != null && data.current.kpi_data != null) {
            setTextIfNotNull(current_lost2_text, data.current.kpi_data.lost_number);
            setKpi2DescriptionMessage(maxPlatform, data.current.kpi_data.lost_number);
        }
    }

    void setKpi2DescriptionMessage(KpiRotationResponseModel rotation, Integer shots) {

        String result = getString(R.string.kpi2_description_text);

        if (rotation != null && shots != null) {
            // Platform p covers shots (p-1)*5+1 to (p-1)*5+5, so platform 3 gives "11-15"; the
            // arithmetic on the left is evaluated before the concatenation with "-", so 11 is
            // computed as a number first.
            String range = (rotation.platform - 1) * 5 + 1 + "-" + ((rotation.platform - 1) * 5 + 5);

            // Format arguments in order: lost percentage with no decimals, shot count with
            // thousands separator, platform number, shot range.
            result += getString(R.string.kpi2_description_example_text,
                    GenericUtils.getZeroDecimalsValue(rotation.lost_percentage),
                    GenericUtils.df_thousand_dot.format(shots), "" + rotation.platform, range);
        }

        // The previous-period sentence is appended whether or not the example sentence was added.
        result += getString(R.string.kpi_previous_period_text);

        description2.setText(result);
    }

    /**
     * Same search as findRotation, matched on shot_number and returning null when no attempt has
     * that number.
     */
    KpiAttemptResponseModel findShot(Integer id, List<KpiAttemptResponseModel> shots) {
        for (KpiAttemptResponseModel s : shots) {
            if (s.shot_number != null && s.shot_number.equals(id)) {
                return s;
            }
        }
        return null;
    }

    void setKpi3(KpiZeroDistributionOnShotResponseModel.Response data) {
        clearKpi3();

        if(data == null)
            return;

        // Always builds 25 rows for shots 1 to 25, and ties again keep the lowest shot number as
        // the worst shot.
        List<KpiPercentLost> list = new ArrayList<>();
        KpiAttemptResponseModel maxShot = null;

        for (int i = 0; i < 25; ++i) {
            KpiPercentLost item = new KpiPercentLost();

            if(data.current != null && data.current.kpi_data != null && data.current.kpi_data.attempts != null) {
                KpiAttemptResponseModel shot = findShot(i + 1, data.current.kpi_data.attempts);

                if (shot != null) {
                    item.current_percentage = shot.lost_percentage;

                    if (maxShot == null || maxShot.lost_percentage < item.current_percentage) {
                        maxShot = shot;
                    }
                }
            }

            if(data.previous != null && data.previous.kpi_data != null && data.previous.kpi_data.attempts != null) {
                KpiAttemptResponseModel shot = findShot(i + 1, data.previous.kpi_data.attempts);

                if (shot != null) {
                    item.previous_percentage = shot.lost_percentage;
                }
            }

            list.add(item);
        }

        // The percentage list and the bar chart are given one shared list object.
        kpi3Adapter.updateData(list);
        kpi3BarsAdapter.updateData(list);

        if(data.current != null && data.current.kpi_data != null) {
            setTextIfNotNull(currentLost3Text, data.current.kpi_data.lost_number);
            setKpi3DescriptionMessage(maxShot, data.current.kpi_data.lost_number);
        }
    }

    void setKpi3DescriptionMessage(KpiAttemptResponseModel shot, Integer shots) {

        String result = getString(R.string.kpi3_description_text);

        // The example sentence is added only when both a worst shot and a shot count exist. The
        // previous-period sentence below is always appended.
        if (shot != null && shots != null) {
            result += getString(R.string.kpi3_description_example_text,
                    GenericUtils.getZeroDecimalsValue(shot.lost_percentage),
                    GenericUtils.df_thousand_dot.format(shots), "" + shot.shot_number);
        }

        result += getString(R.string.kpi_previous_period_text);

        description3.setText(result);
    }

    void setKpi4(KpiZeroDistributionOnMovementsResponseModel.Response data) {
        // Clears every cell; unlike setKpi2 and setKpi3 there is no early return on null data, so
        // each cell is still redrawn below from an empty KpiDetails.
        clearKpi4();

        final Map<String, KpiDetails> details = new HashMap<>();
        KpiDetails maxDetail = null;

        // Builds one KpiDetails per registered key, looking the same key up in the current and
        // previous fundamental maps.
        for(Map.Entry<String, LinearLayout> kpi4Entry: kpi4MapOfDetails.entrySet()) {
            String key = kpi4Entry.getKey();
            KpiDetails item = new KpiDetails();

            if(data != null && data.current != null && data.current.kpi_data != null && data.current.kpi_data.fundamental != null) {
                KpiZeroDistributionOnMovementsResponseModel.Response.KpiPeriod.KpiData.KpiFundamentalsResponseModel fundamental = data.current.kpi_data.fundamental.get(key);

                if (fundamental != null) {
                    item.currentPercentage = fundamental.lost_percentage;
                    item.direction = fundamental.direction;
                    item.degreeLabel = fundamental.degree_label;
                    item.heightLabel = fundamental.height_label;
                    item.configCount = fundamental.config_count;

                    // The max is replaced when it is unset, when it has no percentage, or when the
                    // new percentage is strictly larger; which cell wins a tie depends on HashMap
                    // iteration order.
                    if (maxDetail == null || maxDetail.currentPercentage == null
                            || (item.currentPercentage != null && maxDetail.currentPercentage < item.currentPercentage)) {
                        maxDetail = item;
                    }
                }
            }

            // The previous period supplies lastPercentage and fills direction and labels only
            // where the current period had none; configCount comes only from the current period.
            if(data != null && data.previous != null && data.previous.kpi_data != null && data.previous.kpi_data.fundamental != null) {
                KpiZeroDistributionOnMovementsResponseModel.Response.KpiPeriod.KpiData.KpiFundamentalsResponseModel fundamental = data.previous.kpi_data.fundamental.get(key);

                if (fundamental != null) {
                    // maxDetail refers to this same object, so labels filled in from the previous
                    // period also appear in the KPI 4 description.
                    item.lastPercentage = fundamental.lost_percentage;

                    if (item.direction == null)
                        item.direction = fundamental.direction;
                    if (item.degreeLabel == null)
                        item.degreeLabel = fundamental.degree_label;
                    if (item.heightLabel == null)
                        item.heightLabel = fundamental.height_label;
                }
            }

            details.put(key, item);
        }

        // update kpi details view
        for(Map.Entry<String, KpiDetails> entry: details.entrySet()) {
            // Every value here is non-null, because each key received a new KpiDetails in the loop
            // above.
            String key = entry.getKey();
            KpiDetails value = entry.getValue();

            LinearLayout v = kpi4MapOfDetails.get(key);
            if(v != null)
                this.updateKpi4View(v, value);

            // set TextView about the configuration count if not null
            TextView configCount = kpi4MapOfConfigCounts.get(key);
            if(configCount != null && value != null) {
                // When configCount is null the label keeps the "-" that clearKpi1 set.
                setTextIfNotNull(configCount, value.configCount);
            }
        }

        if(data != null && data.current != null && data.current.kpi_data != null) {
            setTextIfNotNull(currentLost4Text, data.current.kpi_data.lost_number);
            setKpi4DescriptionMessage(maxDetail, data.current.kpi_data.lost_number);
        }
    }

    void updateKpi4View(LinearLayout v, KpiDetails detail) {

        // Text is white on the warning and critical backgrounds and translucent red on the clear
        // one.
        int colorRed_25 = Color.argb(0x3f, 0xff, 0x00, 0x00);
        int whiteColor = Color.argb(0xff, 0xff, 0xff, 0xff);

        TextView currentPercentage = (TextView) v.findViewById(R.id.movement_current_lost);
        TextView direction = (TextView) v.findViewById(R.id.movement_direction);
        TextView degree = (TextView) v.findViewById(R.id.movement_degree);
        TextView high = (TextView) v.findViewById(R.id.movement_high);
        TextView lastPercentage = (TextView) v.findViewById(R.id.movement_past_lost);

        Drawable background = ContextCompat.getDrawable(getBaseContext(), R.drawable.rounded_red_background_kpi4_clear);
        int color = whiteColor;
        if(detail.currentPercentage != null) {
            // Thresholds apply to the rounded value: 15.5 rounds to 16 and is critical, 12.6
            // rounds to 13 and is a warning, 10.4 rounds to 10 and stays clear; a null percentage
            // also gets the clear look.
            int cp = Math.round(detail.currentPercentage);

            if (cp > 15) {
                background = ContextCompat.getDrawable(getBaseContext(), R.drawable.rounded_red_background_kpi4_critical);
            } else if (cp > 10) {
                background = ContextCompat.getDrawable(getBaseContext(), R.drawable.rounded_red_background_kpi4_warning);
            } else {
                color = colorRed_25;
            }
        }
        else {
            color = colorRed_25;
        }
        setPercentageIfNotNull(currentPercentage, detail.currentPercentage);

        // Only left, center and right are translated; any other direction, or null, maps to null
        // and is passed to the String overload.
        Map<String, String> directionToString = new HashMap<>();
        directionToString.put("left", getString(R.string.left_picker));
        directionToString.put("center", getString(R.string.center_picker));
        directionToString.put("right", getString(R.string.right_picker));

        setTextIfNotNull(direction, directionToString.get(detail.direction));
        setTextIfNotNull(degree, detail.degreeLabel);
        setTextIfNotNull(high, detail.heightLabel);
        setPercentageIfNotNull(lastPercentage, detail.lastPercentage);

        // The background and colours are applied after the texts, overwriting the clear look set
        // by clearKpi4Inner.
        v.setBackground(background);

        currentPercentage.setTextColor(color);
        direction.setTextColor(color);
        degree.setTextColor(color);
        high.setTextColor(color);
        lastPercentage.setTextColor(color);
    }

    void setKpi4DescriptionMessage(KpiDetails detail, Integer shots) {

        // The example sentence needs a worst cell with a percentage and a shot count; unlike KPI 2
        // and 3, no previous-period sentence is appended here.
        String result = getString(R.string.kpi4_description_text);

        if (detail != null && detail.currentPercentage != null && shots != null) {

            // Format arguments in order: lost percentage with no decimals, shot count with
            // thousands separator, then direction, degree and height labels as received,
            // untranslated.
            result += getString(R.string.kpi4_description_example_text,
                    GenericUtils.getZeroDecimalsValue(detail.currentPercentage),
                    GenericUtils.df_thousand_dot.format(shots), detail.direction, detail.degreeLabel, detail.heightLabel);
        }

        description4.setText(result);
    }
}
