/*
 * Shows one shooting series in detail, loads it from the server and lets the owner edit equipment,
 * scheme and shot data, each edit followed by a reload. A load runs through
 * getSeriesDetailFromServer. Skeet series fetch only the skeet data. Other series zip the trap
 * data with the trajectory data. Either way the result is stored in fields and then drawn in a
 * fixed order: equipment spinners, header and summary, bar chart, shot table and, for trap with
 * trajectories, the pull buttons and highlight. The pull buttons and highlight depend on views
 * linked by the earlier steps. A trainee's series, opened with both trainee extras, is read-only.
 * The single disposable field is shared by detail loads and 3D feature checks.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.snackbar.Snackbar;
import com.tooltip.Tooltip;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.factories.SerieFactory;
import eu.jalvirix.hiengage.beretta.factories.TrajectoryFactory;
import eu.jalvirix.hiengage.beretta.models.Clay;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.Lens;
import eu.jalvirix.hiengage.beretta.models.ModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.Pull;
import eu.jalvirix.hiengage.beretta.models.PullType;
import eu.jalvirix.hiengage.beretta.models.PurchasableFeature;
import eu.jalvirix.hiengage.beretta.models.SerieCategoryType;
import eu.jalvirix.hiengage.beretta.models.Series;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;
import eu.jalvirix.hiengage.beretta.models.ShootingSerieMeteo;
import eu.jalvirix.hiengage.beretta.models.ShotInfo;
import eu.jalvirix.hiengage.beretta.models.SpecialtyModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.StatusStat;
import eu.jalvirix.hiengage.beretta.models.TotStat;
import eu.jalvirix.hiengage.beretta.models.trajectory.ShotTrajectoryHitsLossesViewsModel;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.GenericResponseModel;
import eu.jalvirix.hiengage.beretta.network.SerieConfigurationModel;
import eu.jalvirix.hiengage.beretta.network.SerieResponseModel;
import eu.jalvirix.hiengage.beretta.network.SkeetSerieResponseModel;
import eu.jalvirix.hiengage.beretta.network.TrapSerieResponseModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.Configuration;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoriesSeriesResponseModel;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.CapturePhotoUtils;
import eu.jalvirix.hiengage.beretta.utils.ChartUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.PerformanceAssistantUtils;
import eu.jalvirix.hiengage.beretta.utils.PermissionHandler;
import eu.jalvirix.hiengage.beretta.utils.PurchaseProvider;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;
import eu.jalvirix.hiengage.beretta.utils.TableHelper;
import eu.jalvirix.hiengage.beretta.utils.TemperatureConverter;
import eu.jalvirix.hiengage.beretta.utils.chart.trajectory.SeriesDetailTrajectoryChart;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Also serves as the table's listener: clay edits and resets from TableHelper arrive through
 * onClayEdited and onClayReset, and each ends in a full reload.
 */
public class SeriesDetailActivity extends AbstractDrawerActivity implements TableHelper.OnEditShotListener {

    /**
     * Intent keys read in onCreate and passed on to TrajectoriesSequenceActivity. The type extra
     * is used as an index into SpecialtyType.values().
     */
    public static final String EXTRA_SERIE_KEY = "EXTRA_SERIES_KEY";
    public static final String EXTRA_SERIE_NUMBER_KEY = "EXTRA_SERIE_NUMBER_KEY";
    public static final String EXTRA_SERIE_TYPE_KEY = "EXTRA_SERIE_TYPE_KEY";

    public static final String FEATURE_3D_ID = "3d_trajectory";
    /**
     * Holds whichever subscription started last: a detail load, the feature check started after
     * trap data is drawn, or the 3D check. onPause and show3DTrajectory dispose whatever it holds.
     */
    Disposable disposable;
    /**
     * Recreated on every trap load whose trajectory graph is non-empty; selectShotToHighlight
     * draws into it.
     */
    SeriesDetailTrajectoryChart seriesDetailTrajectoryChart;

    /**
     * The fields below are bound by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.dateSeriesTextView)
    TextView dateSeriesTextView;
    @BindView(R.id.disciplineTextView)
    TextView disciplineTextView;
    @BindView(R.id.seriesIdTextView)
    TextView seriesIdTextView;
    @BindView(R.id.seriesNumTextView)
    TextView seriesNumTextView;
    @BindView(R.id.seriesTypeTextView)
    TextView seriesTypeTextView;
    @BindView(R.id.seriesModeTextView)
    TextView seriesModeTextView;
    @BindView(R.id.fieldNumTextView)
    TextView fieldNumTextView;
    @BindView(R.id.seriesAvgTextView)
    TextView seriesAvgTextView;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.temperatureTextView)
    TextView temperatureTextView;
    @BindView(R.id.humidityTextView)
    TextView humidtyTextView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    @BindView(R.id.repContainer)
    LinearLayout repContainer;
    @BindView(R.id.tableLayout)
    TableLayout tableLayout;
    @BindView(R.id.gridLayout)
    LinearLayout gridLayout;
    @BindView(R.id.gridImageView)
    ImageView gridImageView;
    @BindView(R.id.shooterIcon)
    ImageView shooterIcon;
    @BindView(R.id.card_view)
    CardView mainCard;
    @BindView(R.id.changeSeriesTypeImageButton)
    ImageButton changeSeriesTypeImageButton;
    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.weatherDivider)
    View weatherDivider;
    @BindView(R.id.humidityDivider)
    View humidityDivider;
    @BindView(R.id.weatherImageView)
    ImageView weatherImageView;
    @BindView(R.id.humidityImageView)
    ImageView humidityImageView;
    @BindView(R.id.temperatureImageView)
    ImageView temperatureImageView;
    @BindView(R.id.deleteParent)
    RelativeLayout deleteParent;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;
    @BindView(R.id.shareParent)
    RelativeLayout shareParent;
    @BindView(R.id.spinnerShotGun)
    Spinner spinnerShotGun;
    @BindView(R.id.spinnerAmmo)
    Spinner spinnerAmmo;
    @BindView(R.id.spinnerGlasses)
    Spinner spinnerGlasses;
    @BindView(R.id.spinnerLens)
    Spinner spinnerLens;
    @BindView(R.id.lensContainer)
    LinearLayout lensContainer;
    @BindView(R.id.shotNumberContainer)
    LinearLayout shotNumberContainer;
    @BindView(R.id.shotInfoHeightTextView)
    TextView shotInfoHeightTextView;
    @BindView(R.id.shotInfoLengthTextView)
    TextView shotInfoLengthTextView;
    @BindView(R.id.shotInfoDegreeTextView)
    TextView shotInfoDegreeTextView;
    @BindView(R.id.shotInfoView)
    View shotInfoView;
    @BindView(R.id.shotInfoTypeImageView)
    ImageView shotInfoTypeImageView;
    @BindView(R.id.trajectoryContainer)
    LinearLayout trajectoryContainer;
    @BindView(R.id.trajectoryChart)
    LineChart trajectoryChart;
    @BindView(R.id.platform1Btn)
    TextView platform1Btn;
    @BindView(R.id.platform2Btn)
    TextView platform2Btn;
    @BindView(R.id.platform3Btn)
    TextView platform3Btn;
    @BindView(R.id.platform4Btn)
    TextView platform4Btn;
    @BindView(R.id.platform5Btn)
    TextView platform5Btn;
    @BindView(R.id.bottomButtonsContainer)
    LinearLayout bottomButtonsContainer;
    @BindView(R.id.convertNTTextView)
    TextView convertNTTextView;
    @BindView(R.id.restoreRepetitionsTextView)
    TextView restoreRepetitionsTextView;
    @BindView(R.id.restoreDataTextView)
    TextView restoreDataTextView;
    @BindView(R.id.convertSkeetMode)
    TextView convertSkeetMode;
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
    @BindView(R.id.hourTextView)
    TextView hourTextView;
    @BindView(R.id.info3DContainer)
    ConstraintLayout info3DContainer;
    @BindView(R.id.helpTrajectoryButton)
    ImageView helpTrajectoryButton;
    @BindView(R.id.helpButton3D)
    ImageView helpButton3D;
    @BindView(R.id.helpButton)
    ImageView helpButton;
    @BindView(R.id.btn3D)
    RelativeLayout btn3D;
    @BindView(R.id.pullSeqContainer)
    LinearLayout pullSeqContainer;
    @BindView(R.id.trajectoryMessage)
    TextView trajectoryMessage;
    @BindView(R.id.equipmentCard)
    CardView equipmentCard;
    @BindView(R.id.repetitionsHelpButton)
    ImageView repetitionsHelpButton;
    @BindView(R.id.screenShotContainer)
    LinearLayout screenShotContainer;
    @BindView(R.id.trajectory_pro_label)
    ImageView trajectoryProLabel;
    @BindView(R.id.trajectory_beta_label)
    TextView trajectoryBetaLabel;
    @BindView(R.id.trajectory_button_lock)
    RelativeLayout trajectoryButtonLock;

    /**
     * Shown only while a share capture runs; dismissed by the capture callbacks and in onDestroy.
     */
    ProgressDialog progressDialog;
    Series series;
    /**
     * Setup from the last editable load; updateLensSpinnerList reads its lens so a configured lens
     * stays selectable when it is missing from the stored list.
     */
    private SerieResponseModel.EquipmentSetup equipmentSetup;
    /**
     * Counts for the summary area. The trap and skeet paths both fill it, and the skeet table
     * reads skeet_total_stat instead.
     */
    private TotStat total_stat;
    private SkeetSerieResponseModel.SkeetTotStat skeet_total_stat;
    private ArrayList<StatusStat> stats;
    SpecialtyType specialtyType;
    Long serieId;
    int serieNum;
    /**
     * Last spinner positions the server has accepted, or null when the setup item was not found. A
     * failed request rolls the spinner back to these; a null index rolls back to position 0.
     */
    Integer rifle_index = null;
    Integer ammo_index = null;
    Integer glasses_index = null;
    Integer lens_index = null;
    /**
     * Count onItemSelected callbacks since setupConfigurationEquipment. Only the second and later
     * ones send a request, so the selection made while filling the spinners is not sent back to
     * the server.
     */
    private int spinLensInit = 0;
    private int spinAmmoInit = 0;
    private int spinRifleInit = 0;
    private int spinGlassInit = 0;
    /**
     * Placeholder kept at position 0 of the lens list; choosing it clears the lens.
     */
    Lens lensColorHint;
    /**
     * Backing list of the lens spinner's adapter. updateLensSpinnerList clears and refills it in
     * place, so it must have been created by setupConfigurationEquipment first.
     */
    private LinkedList<Lens> lens;
    private BerettaAPI berettaAPI;
    /**
     * Non-null only when another user's series is opened; passed to every load and feature check.
     */
    private String trainedId;
    private String trainedEmail;
    /**
     * Which table rows start expanded, keyed by pull number. Built on the first load only and
     * reused by every reload after it.
     */
    private Map<Integer, Boolean> expandedRowsStatus;

    /**
     * Trajectory views and data keyed by shot number, starting at 1; null when the series has no
     * trajectory graph. The header, table and pull-button steps each attach their views to these
     * entries.
     */
    private Map<Integer, ShotTrajectoryHitsLossesViewsModel> trajectoriesDescription;
    private RuntimeStorageManager runtimeStorageManager;
    /**
     * Clay of the shot highlighted last; the 3D button opens this clay's trajectory and does
     * nothing while it is null.
     */
    Clay selectedValidClay;
    /**
     * Created at the end of onCreate. onPause calls it unconditionally, so it must exist before
     * the first pause.
     */
    private PurchaseProvider purchaseProvider;

    /**
     * Set when onPause cancels a load that was still in flight, so onResume starts it again.
     */
    private boolean reloadOnResume;

    /**
     * Cancels any pending load or feature check when the screen leaves the foreground, so results
     * never reach a paused screen. onResume reloads if something was still in flight.
     */
    @Override
    protected void onPause() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            reloadOnResume = true;
        }
        purchaseProvider.dispose();
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bind must run before any view field is touched below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_detail);
        ButterKnife.bind(this);
        runtimeStorageManager = RuntimeStorageManager.getInstance();
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.SERIE_DETAIL);
        progressDialog = GenericUtils.setupProgressDialog(this);
        // A Lens with only a localized name, used as the "select" entry at the head of the lens
        // list.
        lensColorHint = new Lens();
        lensColorHint.setCustom_lens_name(getString(R.string.select_color));

        trainedId = getIntent().getStringExtra("EXTRA_TRAINED_ID_KEY");
        trainedEmail = getIntent().getStringExtra("EXTRA_TRAINED_EMAIL_KEY");
        berettaAPI = BerettaAPI.getInstance(this);

        toolbarTitle.setText(getString(R.string.series));
        // Both trainee extras must be present for read-only mode. The delete button below is shown
        // only when both are absent.
        if (trainedId != null && trainedEmail != null) {
            trainedActivity = true;
            toolbarTitle.setText(toolbarTitle.getText().toString().concat(" - " + trainedEmail));
            enableEquipmentCard(false);
        } else {
            enableEquipmentCard(true);
        }
        settingsParent.setVisibility(View.GONE);
        if (trainedId == null && trainedEmail == null) {
            deleteParent.setVisibility(View.VISIBLE);
        } else {
            deleteParent.setVisibility(View.GONE);
        }
        shareParent.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // Missing extras fall back to 0: serie id 0, the first SpecialtyType and series number 0.
        serieId = intent.getLongExtra(EXTRA_SERIE_KEY, 0);
        int specialtyTypeId = intent.getIntExtra(EXTRA_SERIE_TYPE_KEY, 0);
        specialtyType = SpecialtyType.values()[specialtyTypeId];
        int serieNumInt = intent.getIntExtra(EXTRA_SERIE_NUMBER_KEY, 0);
        serieNum = serieNumInt;

        // Only trap and universal trap get a trajectory message; skeet hides the trajectory
        // container during the load.
        if(specialtyType.getId() == SpecialtyType.TRAP.getId()) {
            trajectoryMessage.setText(R.string.shot_analysis_trajectory_info_trap);
        }
        if(specialtyType.getId() == SpecialtyType.UNIVERSAL_TRAP.getId()) {
            trajectoryMessage.setText(R.string.shot_analysis_trajectory_info_trench);
        }

        setupSwipeRefresh();
        ChartUtils.setupSerieRowBarChart(barChart, specialtyType);
        // The load's results are delivered on the main thread, after onCreate returns, so the
        // provider created next exists by the time updateTrapData uses it.
        getSeriesDetailFromServer(serieId, serieNum, specialtyType);
        purchaseProvider = new PurchaseProvider(this,
                trajectoryButtonLock,
                trajectoryProLabel,
                trajectoryBetaLabel,
                PurchasableFeature.TRAJECTORY_3D);
    }

    @Override
    protected void onDestroy() {
        // Closes the share dialog in case a capture was still running when the screen went away.
        progressDialog.dismiss();
        super.onDestroy();
        settingsParent.setVisibility(View.GONE);
        toolbarTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 90));
    }

    @Override
    protected void onResume() {
        super.onResume();
        settingsParent.setVisibility(View.GONE);
        // Layout weight of the toolbar title: 80 for the owner and 90 when either trainee extra is
        // set, matching the space left beside the visible toolbar buttons.
        int weight = 80;
        if (trainedId != null || trainedEmail != null) {
            weight = 90;
        }
        toolbarTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        if (reloadOnResume) {
            reloadOnResume = false;
            getSeriesDetailFromServer(serieId, serieNum, specialtyType);
        }
    }

    @Override
    public void onBackPressed() {
        // Every back exit reports RESULT_OK with the same extra, including the exit that follows a
        // deletion.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "result");
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    private void setupSwipeRefresh() {
        // Pull-to-refresh repeats the full load with the ids from the intent.
        swipeRefreshLayout.setOnRefreshListener(() -> getSeriesDetailFromServer(serieId, serieNum, specialtyType));
    }

    /**
     * Posts to the UI thread so network callbacks can call it from any thread.
     */
    final void setRefreshing(final boolean value) {
        runOnUiThread(() -> swipeRefreshLayout.setRefreshing(value));
    }

    private void enableShareButton() {
        shareParent.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.shareParent)
    void onClickShare() {
        // Nothing happens until the write-permission check passes; the capture renders
        // screenShotContainer to a file and shares its path.
        if (PermissionHandler.writePermissionChecker(this)) {
            progressDialog.show();
            new CapturePhotoUtils(new CapturePhotoUtils.ShareListener() {
                @Override
                public void onImageShared(String filePath) {
                    progressDialog.dismiss();
                    GenericUtils.shareImage(SeriesDetailActivity.this, filePath);
                }

                @Override
                public void onError() {
                    progressDialog.dismiss();
                    MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_share), Snackbar.LENGTH_LONG);
                }
            }).execute(screenShotContainer);
        }
    }

    private void enableDeleteButton() {
        if (trainedId == null && trainedEmail == null) {
            deleteParent.setVisibility(View.VISIBLE);
        } else {
            deleteParent.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.deleteParent)
    void onClickDelete() {
        showDeleteAlert(serieId);
    }

    private void showDeleteAlert(final Long serieId) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete_serie_title))
                .setMessage(getString(R.string.delete_serie_request))
                .setPositiveButton(R.string.dialog_delete, (dialog, which) -> deleteSeries(serieId))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void deleteSeries(Long serieId) {
        setRefreshing(true);
        // Only a true response leaves the screen. A false response just stops the spinner, and an
        // auth error logs the user out.
        berettaAPI.deleteHandmadeSerie(serieId, new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, Boolean response) {
                setRefreshing(false);
                if (response) {
                    completeDeleteProcedure();
                }
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                Session.getInstance(SeriesDetailActivity.this).requestLogout(SeriesDetailActivity.this);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * Shows the toast, then leaves through onBackPressed so the caller still gets RESULT_OK.
     */
    private void completeDeleteProcedure() {
        runOnUiThread(() -> {
            MessageUtils.ToastMessage(SeriesDetailActivity.this, getString(R.string.serie_deleted_correctly));
            onBackPressed();
        });
    }

    private void enableEquipmentCard(boolean enable) {
        spinnerShotGun.setEnabled(enable);
        spinnerLens.setEnabled(enable);
        spinnerGlasses.setEnabled(enable);
        spinnerAmmo.setEnabled(enable);
    }

    /**
     * Linear search by custom lens id. Returns null when the id or list is null or nothing
     * matches; the caller then falls back to position 0.
     */
    private Integer getLensIndex(Long glassLensId, List<Lens> lenslist) {
        if (glassLensId != null && lenslist != null) {
            for (int i = 0; i < lenslist.size(); i++) {
                Lens lens = lenslist.get(i);
                if (lens.getCustom_lens_id() != null && lens.getCustom_lens_id().equals(glassLensId)) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * Saves one equipment choice for the series. An id of -1 clears it. Any response counts as
     * success and stores the new index. Auth, server and network failures roll the spinner back.
     */
    private void setDefaultEquipForSerie(long sessionId, long equipmentId, EquipmentType equipmentType, int newEquipment_index) {
        setRefreshing(true);
        berettaAPI.setDefaultForSerieByType(sessionId, equipmentId, equipmentType, new BerettaAPI.ResponseCallback<GenericResponseModel>() {
            @Override
            public void onResponse(Call call, GenericResponseModel response) {
                setRefreshing(false);
                updateSpinnerData(equipmentType, newEquipment_index, true);
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                updateSpinnerData(equipmentType, newEquipment_index, false);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                updateSpinnerData(equipmentType, newEquipment_index, false);
                MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                updateSpinnerData(equipmentType, newEquipment_index, false);
                MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });

    }

    /**
     * On success the new position becomes the stored index. On failure the spinner is set back to
     * the stored index, and the listener then sees an unchanged position and sends nothing.
     */
    private void updateSpinnerData(EquipmentType equipmentType, int newEquipmentIndex, boolean requestSuccess) {
        runOnUiThread(() -> {
            switch (equipmentType) {
                case RIFLE:
                    if (requestSuccess) {
                        rifle_index = newEquipmentIndex;
                    } else {
                        if (rifle_index != null) {
                            spinnerShotGun.setSelection(rifle_index);
                        } else {
                            spinnerShotGun.setSelection(0);
                        }
                    }
                    break;
                case AMMO:
                    if (requestSuccess) {
                        ammo_index = newEquipmentIndex;
                    } else {
                        if (ammo_index != null) {
                            spinnerAmmo.setSelection(ammo_index);
                        } else {
                            spinnerAmmo.setSelection(0);
                        }
                    }
                    break;
                case GLASSES:
                    // New glasses rebuild the lens list with no lens preselected, so the lens
                    // selection returns to the hint. Position 0 means glasses were cleared, so the
                    // lens row is hidden.
                    if (requestSuccess) {
                        glasses_index = newEquipmentIndex;
                        ShootingEquipment shootingEquipment = (ShootingEquipment) spinnerGlasses.getSelectedItem();
                        updateLensSpinnerList(shootingEquipment.getId(), null);
                        if (newEquipmentIndex == 0) {
                            spinnerGlasses.setSelection(0);
                            lensContainer.setVisibility(View.GONE);
                        }
                    } else {
                        if (glasses_index != null) {
                            spinnerGlasses.setSelection(glasses_index);
                        } else {
                            spinnerGlasses.setSelection(0);
                            lensContainer.setVisibility(View.GONE);
                        }
                    }
                    break;
                case LENS:
                    if (requestSuccess) {
                        lens_index = newEquipmentIndex;
                    } else {
                        if (lens_index != null) {
                            spinnerLens.setSelection(lens_index);
                        } else {
                            spinnerLens.setSelection(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Builds the hint, then the stored lenses for these glasses, then the series' own setup lens
     * if it is not already in the list. Example: two stored lenses plus an unlisted setup lens
     * give four entries, and an id matching the fourth selects index 3.
     */
    private void updateLensSpinnerList(Long glassesId, Long lensId) {
        lens.clear();
        lens.addFirst(lensColorHint);
        List<Lens> lensByGlassId = runtimeStorageManager.getLensByGlassId(glassesId);
        Lens setupLens = equipmentSetup != null ? equipmentSetup.getSetupLens() : null;
        if (lensByGlassId != null) {
            lens.addAll(lensByGlassId);
        }
        if (setupLens != null && !lens.contains(setupLens)) {
            lens.add(setupLens);
        }
        Integer lens_index = getLensIndex(lensId, lens);
        if (lens_index != null) {
            this.lens_index = lens_index;
            spinnerLens.setSelection(lens_index);
        } else {
            this.lens_index = 0;
            spinnerLens.setSelection(0);
        }
    }

    /**
     * Entry point for every load and reload, from onCreate, swipe, onResume and after each
     * successful edit. Skeet fetches one response; other specialties wait for both trap and
     * trajectory responses before drawing anything.
     */
    public void getSeriesDetailFromServer(Long serieId, int serieNum, final SpecialtyType specialtyType) {
        setRefreshing(true);
        // Reset the highlighted shot numbers before loading new data
        runOnUiThread(() -> {
            // Clears the highlight that selectShotToHighlight may have left on up to 25
            // shot-number labels; missing children are skipped.
            for (int i = 0; i < 25; i++) {
                TextView shotNumberTV = (TextView) shotNumberContainer.getChildAt(i);
                if (shotNumberTV != null) {
                    shotNumberTV.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                    shotNumberTV.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray));
                }
            }
        });

        if (specialtyType == SpecialtyType.SKEET) {
            trajectoryContainer.setVisibility(View.GONE);
            info3DContainer.setVisibility(View.GONE);
            disposable = BerettaAPI.getInstance(this).getSkeetSerieData(trainedId, serieId).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
                        // A cached response is still drawn; the snackbar only warns that it came
                        // without a fresh network reply.
                        if (model.cached) {
                            MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                        }
                        updateSkeetData(model, serieNum);
                        setRefreshing(false);
                    }, (throwable) -> {
                        setRefreshing(false);
                        MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                    });
        } else {
            // zip emits once both requests have answered, and an error in either goes to the error
            // handler. The pair is passed through a map under fixed string keys and cast back
            // below.
            disposable = Observable.zip(
                    BerettaAPI.getInstance(this).getTrapSerieData(trainedId, serieId).subscribeOn(Schedulers.newThread()).toObservable().subscribeOn(Schedulers.io()),
                    BerettaAPI.getInstance(this).getTrajectorySeriesData(trainedId, serieId).subscribeOn(Schedulers.newThread()).toObservable().subscribeOn(Schedulers.io()),
                    (getTrapDataResponseModel, getTrajectorySeriesData) -> {
                        Map<String, Object> results = new HashMap<>();
                        results.put("getTrapDataResponseModel", getTrapDataResponseModel);
                        results.put("getTrajectorySeriesData", getTrajectorySeriesData);
                        return results;
                    }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((trapAndTrajectorySeriesDataModels) -> {
                        TrapSerieResponseModel getTrapDataResponseModel = (TrapSerieResponseModel) trapAndTrajectorySeriesDataModels.get("getTrapDataResponseModel");
                        TrajectoriesSeriesResponseModel getTrajectorySeriesData = (TrajectoriesSeriesResponseModel) trapAndTrajectorySeriesDataModels.get("getTrajectorySeriesData");
                        if (getTrapDataResponseModel.cached || getTrajectorySeriesData.cached) {
                            MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                        }
                        // The trajectory area appears only when the graph list is non-empty, and
                        // each such load gets a new chart wrapper.
                        if (getTrajectorySeriesData.getResponse() != null && getTrajectorySeriesData.getResponse().getGraph() != null && getTrajectorySeriesData.getResponse().getGraph().size() != 0) {
                            trajectoryContainer.setVisibility(View.VISIBLE);
                            info3DContainer.setVisibility(View.VISIBLE);
                            seriesDetailTrajectoryChart = new SeriesDetailTrajectoryChart(trajectoryChart, true);
                        } else {
                            trajectoryContainer.setVisibility(View.GONE);
                            info3DContainer.setVisibility(View.GONE);
                        }
                        updateTrapData(getTrapDataResponseModel, getTrajectorySeriesData, serieNum);
                        setRefreshing(false);
                    }, (throwable) -> {
                        throwable.printStackTrace();
                        setRefreshing(false);
                        MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                    });
        }

    }

    /**
     * Stores the parsed series, trajectory map and stats, then draws. setSeriesData and
     * setTrapTableData attach platform labels, sequence cells and triangles to the trajectory
     * entries. They must run before setTrajectoryChart, whose first highlight uses those views.
     */
    private void updateTrapData(TrapSerieResponseModel getDataResponseModel, TrajectoriesSeriesResponseModel getTrajectorySeriesData, int serieNum) {
        this.series = SerieFactory.createSeries(getDataResponseModel.getResponse());

        if (getTrajectorySeriesData.getResponse() != null && getTrajectorySeriesData.getResponse().getGraph() != null && getTrajectorySeriesData.getResponse().getGraph().size() != 0) {
            this.trajectoriesDescription = TrajectoryFactory.createTrajectoryMap(getTrajectorySeriesData.getResponse());
        } else {
            this.trajectoriesDescription = null;
        }

        this.serieNum = serieNum;
        this.total_stat = getDataResponseModel.getResponse().getTot_stat();
        this.stats = getDataResponseModel.getResponse().getShots_stat();
        this.specialtyType = series.getSpecialty();
        // Kept from an earlier load, so a reload keeps the previous expanded rows instead of
        // rebuilding them.
        if (expandedRowsStatus == null) {
            expandedRowsStatus = createExpandedRowStatus();
        }

        Activity thisActivity = this;
        // Already on the main thread here, so runOnUiThread runs the block at once.
        runOnUiThread(() -> {
            setTrapUIParameters();
            setupEquipment(getDataResponseModel.getResponse().getEquipment_setup());
            setSeriesData();
            setBarData(series.getSpecialty());
            setTrapTableData(thisActivity);

            if(trajectoriesDescription != null) {
                // Replaces the load's own subscription in the shared field with the feature check.
                // The handlers here ignore the outcome.
                if(disposable!=null) {
                    disposable.dispose();
                }
                disposable = purchaseProvider.checkFeatureValidity(trainedId, PurchasableFeature.TRAJECTORY_3D).subscribe(() -> {}, error -> {});
                setTrajectoryChart(thisActivity);
            }
            // A copy of the stored schemes taken now; the dialog shows these names.
            List<SerieConfigurationModel.Info> list = new ArrayList<>(runtimeStorageManager
                    .getSerieConfiguration().getSchemes());
            setListenerChangeScheme(series.getSessionId(), list);
        });
    }

    private void setListenerChangeScheme(long sessionId, List<SerieConfigurationModel.Info> listScheme) {
        changeSeriesTypeImageButton.setOnClickListener(v -> buildChangeSchemeDialog(sessionId, listScheme).show());
    }

    /**
     * The dialog lists names from the copied list. The chosen name is then matched without regard
     * to case against the schemes currently in storage to get the id. With no match, the server
     * error is shown and nothing is sent.
     */
    private AlertDialog.Builder buildChangeSchemeDialog(long sessionId, List<SerieConfigurationModel.Info> listScheme) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        final String[] namesArray = new String[listScheme.size()];
        for (int i = 0; i < listScheme.size(); i++) {
            namesArray[i] = listScheme.get(i).getName();
        }
        builderSingle.setItems(namesArray, (dialog, which) -> {
            SerieConfigurationModel.Info infoSelected = listScheme.get(which);
            Long idSchemeSelected = null;
            for (SerieConfigurationModel.Info scheme : RuntimeStorageManager.getInstance().getSerieConfiguration().getSchemes()) {
                if (infoSelected.getName().equalsIgnoreCase(scheme.getName())) {
                    idSchemeSelected = scheme.getId();
                    break;
                }
            }
            if (idSchemeSelected != null) {
                updateScheme(sessionId, idSchemeSelected, namesArray[which]);
            } else {
                MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }
            dialog.dismiss();
        });
        return builderSingle;
    }

    /**
     * Only the scheme label is updated on success. The rest of the screen is not reloaded; a reply
     * that is not a success shows the server error.
     */
    private void updateScheme(long sessionId, long configId, String nameScheme) {
        setRefreshing(true);
        berettaAPI.editSessionScheme(sessionId, configId, new BerettaAPI.ResponseCallback<GenericResponseModel>() {
            @Override
            public void onResponse(Call call, GenericResponseModel response) {
                setRefreshing(false);
                if (response.isSuccess() != null && response.isSuccess()) {
                    runOnUiThread(() -> seriesTypeTextView.setText(nameScheme));
                } else {
                    MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                Session.getInstance(SeriesDetailActivity.this).requestLogout(SeriesDetailActivity.this);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });

    }

    /**
     * Pulls the trap bar chart up and outward by 15dp on the top, left and right; skeet uses
     * different offsets.
     */
    private void setTrapUIParameters() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) barChart.getLayoutParams();
        int leftRightMargins = (int) GenericUtils.getPixelFromDip(this, -15);
        int topMargin = leftRightMargins;
        int bottomMargin = 0;
        lp.setMargins(leftRightMargins, topMargin, leftRightMargins, bottomMargin);
    }

    private void setTrapTableData(Activity thisActivity) {
        // The returned helpers are keyed by shot number. Each trajectory entry gets its
        // sequence-number cells and triangle from the helper with the same key, and entries
        // without a helper are left unlinked.
        Map<Integer, TableHelper.TableTrajectoryHelper> helperMap = TableHelper.setTrapSeriesTableData(thisActivity, false, this, tableLayout, series, total_stat, stats, expandedRowsStatus);

        if (trajectoriesDescription != null) {
            for (Map.Entry<Integer, ShotTrajectoryHitsLossesViewsModel> shotTrajectoryHitsLossesViewsModelEntry : trajectoriesDescription.entrySet()) {
                TableHelper.TableTrajectoryHelper innerHelper = helperMap.get(shotTrajectoryHitsLossesViewsModelEntry.getKey());
                if (innerHelper != null) {
                    shotTrajectoryHitsLossesViewsModelEntry.getValue().setSeqNumView(innerHelper.listOfSeqNumViewByPull);
                    shotTrajectoryHitsLossesViewsModelEntry.getValue().setTriangle(innerHelper.triangle);
                }
            }
        }

    }

    /**
     * Same storage as the trap path but with no trajectory data. skeet_total_stat feeds the skeet
     * table, while total_stat still drives the summary badges.
     */
    private void updateSkeetData(SkeetSerieResponseModel getDataResponseModel, int serieNum) {
        this.series = SerieFactory.createSeries(getDataResponseModel.getResponse());
        this.serieNum = serieNum;
        this.total_stat = getDataResponseModel.getResponse().getTot_stat();
        this.skeet_total_stat = getDataResponseModel.getResponse().getSkeet_tot_stat();
        this.stats = getDataResponseModel.getResponse().getShots_stat();
        this.specialtyType = series.getSpecialty();
        if (expandedRowsStatus == null) {
            expandedRowsStatus = createExpandedRowStatus();
        }

        Activity thisActivity = this;
        runOnUiThread(() -> {
            setSkeetUIParameters();
            setupEquipment(getDataResponseModel.getResponse().getEquipment_setup());
            setSeriesData();
            setBarData(series.getSpecialty());
            setSkeetTableData(thisActivity);
        });
    }

    /**
     * Skeet offsets: 10dp left and right, 30dp up.
     */
    private void setSkeetUIParameters() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) barChart.getLayoutParams();
        int leftRightMargins = (int) GenericUtils.getPixelFromDip(this, -10);
        int topMargin = (int) GenericUtils.getPixelFromDip(this, -30);
        int bottomMargin = 0;
        lp.setMargins(leftRightMargins, topMargin, leftRightMargins, bottomMargin);
    }

    private void setSkeetTableData(Activity thisActivity) {
        // Only the skeet totals are passed; the per-shot stats stored above are not used by this
        // table.
        TableHelper.setSkeetSeriesTableData(thisActivity, false, this, tableLayout, series, skeet_total_stat, expandedRowsStatus);
    }

    private void setSeriesData() {

        mainLayout.setVisibility(View.VISIBLE);

        // With no weather object the weather, temperature and humidity views keep whatever they
        // showed before.
        ShootingSerieMeteo weather = series.getWeather();
        if (weather != null) {

            if (weather.getOpenWeatherId() != null) {
                Drawable weatherImageDrawable = GenericUtils.getWeatherImage(this, weather.getOpenWeatherId());
                weatherImageView.setImageDrawable(weatherImageDrawable);
            } else {
                weatherImageView.setVisibility(View.GONE);
                weatherDivider.setVisibility(View.GONE);
            }

            if (weather.getTemperature() != null) {
                // The temperature is converted to the user's unit and printed with no decimals,
                // followed by the unit symbol.
                temperatureTextView.setText(getString(R.string.temperature,
                        GenericUtils.df_zero_digit.format(TemperatureConverter.getInstance().convertTemperatureForUI(weather.getTemperature().floatValue())),
                        TemperatureConverter.getInstance().getTemperatureSymbol(this)));
            } else {
                temperatureTextView.setText(" - ");
            }

            if (weather.getHumidity() != null) {
                humidtyTextView.setText(getString(R.string.percentage,
                        GenericUtils.df_zero_digit.format(weather.getHumidity()),
                        getString(R.string.percent)));
            } else {
                humidtyTextView.setText(" - ");
            }

        }

        seriesIdTextView.setText(getString(R.string.id, String.valueOf(series.getSessionId())));
        // The headline number is the count of valid shots from the totals.
        String shots = String.valueOf(total_stat.getValidCount());
        seriesAvgTextView.setText(shots);

        if (isTrainedActivity()) {
            bottomButtonsContainer.setVisibility(View.GONE);
        } else {
            bottomButtonsContainer.setVisibility(View.VISIBLE);
            restoreDataTextView.setVisibility(View.VISIBLE);
            String modeCode = RuntimeStorageManager.getInstance().getModesCodesForModeId(series.getModeId());
            // The skeet conversion button appears only for the two mode codes compared here.
            if (series.getSpecialty() == SpecialtyType.SKEET && (modeCode.equals("SK_code_14_final_10_even") || modeCode.equals("SK_code_14_final_10_odd"))) {
                convertSkeetMode.setVisibility(View.VISIBLE);
            } else {
                convertSkeetMode.setVisibility(View.GONE);
            }
        }

        // Frequent repetitions are counted only when the session setting is on; otherwise they add
        // 0.
        int frequentRepetitionsCount = Session.getInstance(this).isFrequentRepetitionsEnabled() ? series.getFrequentRepetitionsCount() : 0;

        // The summary is hidden only when there are neither repetitions nor no-targets. Example: 2
        // repetitions and 3 frequent ones with the setting on show a badge and a summary of 5.
        // With 0 repetitions, 1 no-target and the setting off, the summary shows but the badge
        // stays hidden.
        if (total_stat.getRepetitionsCount() <= 0 && total_stat.getNoTargetCount() <= 0) {
            repetitionsBadgeTextView.setVisibility(View.GONE);
            repetitionsBadgeValueTextView.setVisibility(View.GONE);
            repetitionsSummaryLayout.setVisibility(View.GONE);
            convertNTTextView.setVisibility(View.GONE);
            restoreRepetitionsTextView.setVisibility(View.GONE);
        } else {
            if (total_stat.getRepetitionsCount() + frequentRepetitionsCount > 0) {
                repetitionsBadgeTextView.setVisibility(View.VISIBLE);
                repetitionsBadgeValueTextView.setVisibility(View.VISIBLE);
                repetitionsBadgeValueTextView.setText(String.valueOf(total_stat.getRepetitionsCount() + frequentRepetitionsCount));
            } else {
                repetitionsBadgeTextView.setVisibility(View.GONE);
                repetitionsBadgeValueTextView.setVisibility(View.GONE);
            }

            repetitionsSummaryLayout.setVisibility(View.VISIBLE);
            totValueTextView.setText(String.format(getString(R.string.equals_integer), total_stat.getTotCount()));
            repetitionsValueTextView.setText(String.format(getString(R.string.equals_integer), total_stat.getRepetitionsCount() + frequentRepetitionsCount));
            ntValueTextView.setText(String.format(getString(R.string.equals_integer), total_stat.getNoTargetCount()));
            convertNTTextView.setVisibility(View.VISIBLE);
            restoreRepetitionsTextView.setVisibility(View.VISIBLE);
        }

        hourTextView.setText(getString(R.string.hours, GenericUtils.getHourFormat(series.getCreatedAt().getTime())));
        dateSeriesTextView.setText(GenericUtils.getVerboseDateFormat(series.getCreatedAt().getTime()));
        // A series without a category is labelled as IOT_MADE, with the series number from the
        // intent.
        if (series.getCategory() != null) {
            seriesNumTextView.setText(SerieCategoryType.getDisplayName(this, series.getCategory(), String.valueOf(serieNum)));
        } else {
            seriesNumTextView.setText(SerieCategoryType.getDisplayName(this, SerieCategoryType.IOT_MADE, String.valueOf(serieNum)));
        }
        disciplineTextView.setText(SpecialtyType.getDisplayName(this, series.getSpecialty()));
        if (series.getSpecialty() == null) {
            seriesTypeTextView.setText("");
        } else if (series.getSpecialty() == SpecialtyType.SKEET) {
            SpecialtyModeDescriptionModel specialtyModeDescriptionModel = (SpecialtyModeDescriptionModel) runtimeStorageManager.getModesForModeId().get(series.getModeId());
            if (specialtyModeDescriptionModel == null) {
                seriesTypeTextView.setText("");
            } else {
                String modeCode = specialtyModeDescriptionModel.getModeCode();
                seriesTypeTextView.setText(GenericUtils.getModeMessageFromCode(this, modeCode));
            }
            changeSeriesTypeImageButton.setVisibility(View.GONE);
        } else {
            if (series.getScheme() != null) {
                String schemeName = series.getScheme();
                seriesTypeTextView.setText(schemeName);
            } else {
                seriesTypeTextView.setText("");
            }
        }
        seriesModeTextView.setText(CompetitionType.getDisplayName(this, series.getCompetition()));
        // The field label is hidden when the field is null.
        if (series.getField() != null && GenericUtils.stringIsNotEmpty(String.valueOf(series.getField()))) {
            fieldNumTextView.setText(getString(R.string.field, String.valueOf(series.getField())));
        } else {
            fieldNumTextView.setVisibility(View.GONE);
        }

        // BAR CHART - START
        gridLayout.removeAllViews();
        if (series.getSpecialty() == SpecialtyType.TRAP || series.getSpecialty() == SpecialtyType.UNIVERSAL_TRAP) {
            // One label per platform, keyed by shot number. Each trajectory entry takes the label
            // with its own key, which may be null, and selectShotToHighlight colours it.
            Map<Integer, TextView> textViewMap = ChartUtils.initializeGridLayout(this, gridLayout, series.getModeId());

            if (trajectoriesDescription != null) {
                for (Map.Entry<Integer, ShotTrajectoryHitsLossesViewsModel> shotTrajectoryHitsLossesViewsModelEntry : this.trajectoriesDescription.entrySet()) {
                    TextView textView = textViewMap.get(shotTrajectoryHitsLossesViewsModelEntry.getKey());
                    shotTrajectoryHitsLossesViewsModelEntry.getValue().setPlatformBarChartTV(textView);
                }
            }
        }
        // BAR CHART - END

        gridImageView.setImageDrawable(ChartUtils.getImageFromSpecialtyMode(this, series.getSpecialty(), series.getModeId()));
    }

    /**
     * Clears the old bars before the specialty helper fills the chart and the repetition container
     * again.
     */
    private void setBarData(SpecialtyType specialtyType) {
        barChart.clear();
        barChart.notifyDataSetChanged();
        if (specialtyType == SpecialtyType.TRAP || specialtyType == SpecialtyType.UNIVERSAL_TRAP) {
            ChartUtils.setTrapRowBarData(barChart, series, repContainer);
        } else if (specialtyType == SpecialtyType.SKEET) {
            ChartUtils.setSkeetRowBarData(barChart, series, repContainer);
        }
    }

    /**
     * Rebuilds the pull buttons from the mode description, numbering shots 1, 2, 3 across pulls. A
     * single pull adds one button and a double pull adds two. Example: pulls single, double,
     * single give buttons 1, 2, 3, 4. A shot without trajectory data still takes a number and gets
     * a disabled button.
     */
    private void setTrajectoryChart(Activity thisActivity) {
        trajectoryChart.clear();
        pullSeqContainer.removeAllViews();

        // create the views from the data we have
        SpecialtyModeDescriptionModel specialtyModeDescriptionModel = (SpecialtyModeDescriptionModel) RuntimeStorageManager
                .getInstance().getModesForModeId().get(series.getModeId());
        Integer firstValidPullWithTrajectory = null;
        if (specialtyModeDescriptionModel != null) {
            Map<Integer, ModeDescriptionModel> modeDescriptionModelMap = specialtyModeDescriptionModel.getModeDescription();
            int shotNumber = 1;
            for (int i = 1; i <= modeDescriptionModelMap.size(); i++) {
                ModeDescriptionModel modeDescriptionModel = modeDescriptionModelMap.get(i);
                if (modeDescriptionModel != null) {
                    ShotTrajectoryHitsLossesViewsModel threeGSeriesShotModel = trajectoriesDescription.get(shotNumber);
                    int outerMargin = (int) GenericUtils.getPixelFromDip(thisActivity, 5);
                    int size = (int) GenericUtils.getPixelFromDip(thisActivity, 20);
                    // Width and height are both fixed to 20dp; both buttons of a double pull share
                    // this one LayoutParams object, so margins applied to either reach both.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, size, size);
                    layoutParams.setMargins(outerMargin, outerMargin, outerMargin, outerMargin);
                    TextView textView = new TextView(thisActivity);
                    textView.setText(String.valueOf(shotNumber));
                    textView.setLayoutParams(layoutParams);
                    textView.setWidth(size);
                    textView.setHeight(size);
                    textView.setGravity(Gravity.CENTER);

                    // A missing trajectory entry gives a disabled, unlinked button. An enabled
                    // button records the pull's platform number in the shot's configuration, which
                    // selectShotToHighlight uses to mark the platform buttons.
                    if (threeGSeriesShotModel == null) {
                        textView.setTextAppearance(thisActivity, R.style.PlatformButton_Disabled);
                        applyTextStyle(textView, R.style.PlatformButton_Disabled);
                        textView.setBackground(ContextCompat.getDrawable(thisActivity, R.drawable.button_border_disabled));
                    } else {
                        // Remembers the first shot that has trajectory data, so it can be
                        // highlighted once all buttons exist.
                        if (firstValidPullWithTrajectory == null) {
                            firstValidPullWithTrajectory = shotNumber;
                        }
                        textView.setTextAppearance(thisActivity, R.style.PlatformButton);
                        applyTextStyle(textView, R.style.PlatformButton);
                        textView.setBackground(ContextCompat.getDrawable(thisActivity, R.drawable.button_border_enabled));
                        threeGSeriesShotModel.getTrajectoryConfiguration().getConfiguration().platform = modeDescriptionModel.getPlatformNumber();
                        threeGSeriesShotModel.setPullBtn(textView);
                    }
                    pullSeqContainer.addView(textView);
                    shotNumber++;
                    if (modeDescriptionModel.getPullType() == PullType.DOUBLE) {
                        threeGSeriesShotModel = trajectoriesDescription.get(shotNumber);

                        TextView textView2 = new TextView(thisActivity);
                        textView2.setText(String.valueOf(shotNumber));
                        textView2.setLayoutParams(layoutParams);
                        textView2.setWidth(size);
                        textView2.setHeight(size);
                        textView2.setGravity(Gravity.CENTER);
                        if (threeGSeriesShotModel == null) {
                            textView2.setTextAppearance(thisActivity, R.style.PlatformButton_Disabled);
                            applyTextStyle(textView2, R.style.PlatformButton_Disabled);
                            textView2.setBackground(ContextCompat.getDrawable(thisActivity, R.drawable.button_border_disabled));
                        } else {
                            if (firstValidPullWithTrajectory == null) {
                                firstValidPullWithTrajectory = shotNumber;
                            }
                            textView2.setTextAppearance(thisActivity, R.style.PlatformButton);
                            applyTextStyle(textView2, R.style.PlatformButton);
                            textView2.setBackground(ContextCompat.getDrawable(thisActivity, R.drawable.button_border_enabled));
                            threeGSeriesShotModel.getTrajectoryConfiguration().getConfiguration().platform = modeDescriptionModel.getPlatformNumber();
                            threeGSeriesShotModel.setPullBtn(textView2);
                        }
                        pullSeqContainer.addView(textView2);
                        shotNumber++;
                    }
                }
            }

            // add the listeners
            for (Map.Entry<Integer, ShotTrajectoryHitsLossesViewsModel> shotTrajectoryHitsLossesViewsModelEntry : trajectoriesDescription.entrySet()) {
                ShotTrajectoryHitsLossesViewsModel threeGSeriesShotModel = shotTrajectoryHitsLossesViewsModelEntry.getValue();
                TextView innerBut = threeGSeriesShotModel.getPullBtn();
                if (firstValidPullWithTrajectory.equals(shotTrajectoryHitsLossesViewsModelEntry.getKey())) {
                    selectShotToHighlight(thisActivity, threeGSeriesShotModel);
                }
                innerBut.setOnClickListener(v -> selectShotToHighlight(thisActivity, threeGSeriesShotModel));
            }
        }
    }

    /**
     * Marks one shot across the screen. Every trajectory entry is restyled: the selected one, and
     * any whose paired shot owns the selected button, get primary colours and an inverted
     * triangle, and the rest are reset. The shot info, shooter icon, platform buttons and chart
     * then show the selected shot's configuration.
     */
    private void selectShotToHighlight(Activity thisActivity, ShotTrajectoryHitsLossesViewsModel threeGSeriesShotModel) {
        // visit all pulls and highlight the ones that contain the selected shot
        for (Map.Entry<Integer, ShotTrajectoryHitsLossesViewsModel> otherShotTrajectoryHitsLossesViewsModelEntry : trajectoriesDescription.entrySet()) {
            ShotTrajectoryHitsLossesViewsModel otherShotModel = otherShotTrajectoryHitsLossesViewsModelEntry.getValue();
            TextView newButNormal = threeGSeriesShotModel.getPullBtn();
            ShotTrajectoryHitsLossesViewsModel innerOtherShotModel = null;
            // The pair is looked up only when the selected shot has a partner in the map, and it
            // is the partner of the entry being visited that gets fetched.
            if (threeGSeriesShotModel.getOtherShotOfTheSamePull() != null && trajectoriesDescription.get(threeGSeriesShotModel.getOtherShotOfTheSamePull()) != null) {
                innerOtherShotModel = trajectoriesDescription.get(otherShotModel.getOtherShotOfTheSamePull());
            }
            boolean otherShot = otherShotModel.getPullBtn() != newButNormal && (innerOtherShotModel == null || innerOtherShotModel.getPullBtn() == null || innerOtherShotModel.getPullBtn() != newButNormal);
            selectedBtnStyle(thisActivity, otherShotModel.getPullBtn(), !otherShot);
            // An entry with no triangle of its own uses its partner's triangle.
            ImageView triangle = otherShotModel.getTriangle();
            if (triangle == null && innerOtherShotModel != null) {
                triangle = innerOtherShotModel.getTriangle();
            }
            if (otherShot) {
                TextView platformBarChartTV = otherShotModel.getPlatformBarChartTV();
                if (platformBarChartTV != null) {
                    platformBarChartTV.setBackgroundColor(ContextCompat.getColor(thisActivity, R.color.transparent));
                    platformBarChartTV.setTextColor(ContextCompat.getColor(thisActivity, R.color.colorPrimary));
                }
                // Shot-number labels are children ordered from shot 1, so shot n is child n-1; a
                // missing child is skipped.
                TextView shotNumberTV = (TextView) shotNumberContainer.getChildAt(otherShotTrajectoryHitsLossesViewsModelEntry.getKey() - 1);
                if (shotNumberTV != null) {
                    shotNumberTV.setBackgroundColor(ContextCompat.getColor(thisActivity, R.color.transparent));
                    shotNumberTV.setTextColor(ContextCompat.getColor(thisActivity, R.color.colorDarkGray));
                }
                for (TextView textView : otherShotModel.getSeqNumView()) {
                    textView.setBackground(ContextCompat.getDrawable(thisActivity, R.drawable.table_border_background));
                }
                if (triangle != null) {
                    triangle.setImageDrawable(ContextCompat.getDrawable(thisActivity, R.drawable.ic_triangle_selector));
                }
            } else {
                TextView platformBarChartTV = otherShotModel.getPlatformBarChartTV();
                if (platformBarChartTV != null) {
                    platformBarChartTV.setBackgroundColor(ContextCompat.getColor(thisActivity, R.color.colorPrimary));
                    platformBarChartTV.setTextColor(ContextCompat.getColor(thisActivity, R.color.colorWhite));
                }
                TextView shotNumberTV = (TextView) shotNumberContainer.getChildAt(otherShotTrajectoryHitsLossesViewsModelEntry.getKey() - 1);
                if (shotNumberTV != null) {
                    shotNumberTV.setBackgroundColor(ContextCompat.getColor(thisActivity, R.color.colorPrimary));
                    shotNumberTV.setTextColor(ContextCompat.getColor(thisActivity, R.color.colorWhite));
                }

                for (TextView textView : otherShotModel.getSeqNumView()) {
                    textView.setBackground(ContextCompat.getDrawable(thisActivity, R.drawable.table_border_primary));
                }
                if (triangle != null) {
                    triangle.setImageDrawable(ContextCompat.getDrawable(thisActivity, R.drawable.ic_triangle_inverted_selector));
                }
            }
        }

        Configuration configuration = threeGSeriesShotModel.getTrajectoryConfiguration().getConfiguration();
        PerformanceAssistantUtils.setupShotInfoView(
                thisActivity,
                new ShotInfo(0, configuration.direction, configuration.degrees,
                        configuration.height, configuration.length),
                shotInfoView, shotInfoTypeImageView, shotInfoDegreeTextView, shotInfoHeightTextView, shotInfoLengthTextView);
        // Only these three direction strings change the shooter icon; any other value leaves the
        // previous icon.
        switch (configuration.direction) {
            case "left":
                shooterIcon.setImageDrawable(ContextCompat.getDrawable(thisActivity, R.drawable.shooter_top_up_left));
                break;
            case "right":
                shooterIcon.setImageDrawable(ContextCompat.getDrawable(thisActivity, R.drawable.shooter_top_up_right));
                break;
            case "center":
                shooterIcon.setImageDrawable(ContextCompat.getDrawable(thisActivity, R.drawable.shooter_top_up_center));
                break;
        }
        // The platform button whose number matches the configured platform is selected and the
        // other four are reset; a null platform resets all five.
        selectedBtnStyle(thisActivity, platform1Btn, configuration.platform != null && configuration.platform == 1);
        selectedBtnStyle(thisActivity, platform2Btn, configuration.platform != null && configuration.platform == 2);
        selectedBtnStyle(thisActivity, platform3Btn, configuration.platform != null && configuration.platform == 3);
        selectedBtnStyle(thisActivity, platform4Btn, configuration.platform != null && configuration.platform == 4);
        selectedBtnStyle(thisActivity, platform5Btn, configuration.platform != null && configuration.platform == 5);

        seriesDetailTrajectoryChart
                .drawShotStats(threeGSeriesShotModel.getHits(), threeGSeriesShotModel.getLosses(),
                        threeGSeriesShotModel.getTrajectoryConfiguration().getTrajectory().trajectory);
        // Takes clay 1 of the pull's last attempt as the clay the 3D button will open.
        selectedValidClay = (Clay) series.getPull(threeGSeriesShotModel.getPullId()).getLastAttempt().getClaysMap().get(1);

    }

    /**
     * The selected style fills the button with the primary colour; the normal style restores the
     * enabled border drawable.
     */
    private void selectedBtnStyle(Activity thisActivity, TextView button, boolean enabled) {
        if (enabled) {
            button.setTextAppearance(thisActivity, R.style.PlatformButton_Selected);
            button.setBackgroundColor(ContextCompat.getColor(thisActivity, R.color.colorPrimary));
        } else {
            button.setTextAppearance(thisActivity, R.style.PlatformButton);
            button.setBackground(ContextCompat.getDrawable(thisActivity, R.drawable.button_border_enabled));
        }
    }

    /**
     * setTextAppearance applies only text attributes, so the margins defined in the same style are
     * copied into the view's layout params here. A margin missing from the style keeps its current
     * value. The typed array is recycled even if the cast fails.
     */
    public void applyTextStyle(TextView textView, int styleResourceId) {
        TypedArray appearance = obtainStyledAttributes(styleResourceId, new int[]{
                android.R.attr.layout_marginTop,
                android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginBottom,
                android.R.attr.layout_marginRight
        });

        try {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            params.topMargin = appearance.getDimensionPixelSize(0, params.topMargin);
            params.leftMargin = appearance.getDimensionPixelSize(1, params.leftMargin);
            params.bottomMargin = appearance.getDimensionPixelSize(2, params.bottomMargin);
            params.rightMargin = appearance.getDimensionPixelSize(3, params.rightMargin);
            textView.requestLayout();
        } finally {
            appearance.recycle();
        }

    }

    /**
     * Trainees see one fixed item per spinner; owners get full, editable lists that save each
     * change.
     */
    private void setupEquipment(SerieResponseModel.EquipmentSetup equipmentSetup) {
        if (isTrainedActivity()) {
            setupEquipmentReadOnly(equipmentSetup);
        } else {
            setupConfigurationEquipment(equipmentSetup);
        }
    }

    /**
     * Each spinner gets a one-item list: the series' own setup item, or a blank placeholder when
     * it has none. No listeners are attached, and the spinners were disabled in onCreate.
     */
    private void setupEquipmentReadOnly(SerieResponseModel.EquipmentSetup equipmentSetup) {
        if (equipmentSetup == null) {
            equipmentSetup = new SerieResponseModel.EquipmentSetup();
        }

        this.equipmentSetup = equipmentSetup;
        lensContainer.setVisibility(View.VISIBLE);

        ShootingEquipment shootingEquipment0 = new ShootingEquipment();
        shootingEquipment0.setEquipment_brand("");
        shootingEquipment0.setId(-1L);
        Lens lens0 = new Lens();
        lens0.setCustom_lens_name("");
        shootingEquipment0.setId(-1L);

        LinkedList<ShootingEquipment> ammoList = new LinkedList<>();
        if (equipmentSetup.getSetupAmmo() != null) {
            ammoList.add(equipmentSetup.getSetupAmmo());
        } else {
            ammoList.addFirst(shootingEquipment0);
        }
        LinkedList<ShootingEquipment> rifleList = new LinkedList<>();
        if (equipmentSetup.getSetupRifle() != null) {
            rifleList.add(equipmentSetup.getSetupRifle());
        } else {
            rifleList.addFirst(shootingEquipment0);
        }
        LinkedList<ShootingEquipment> glassesList = new LinkedList<>();
        if (equipmentSetup.getSetupGlasses() != null) {
            glassesList.add(equipmentSetup.getSetupGlasses());
        } else {
            glassesList.addFirst(shootingEquipment0);
        }
        LinkedList<Lens> lensesList = new LinkedList<>();
        if (equipmentSetup.getSetupLens() != null) {
            lensesList.add(equipmentSetup.getSetupLens());
        } else {
            lensesList.addFirst(lens0);
        }

        ArrayAdapter<ShootingEquipment> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, ammoList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAmmo.setAdapter(spinnerArrayAdapter);

        spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, rifleList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerShotGun.setAdapter(spinnerArrayAdapter);

        spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, glassesList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGlasses.setAdapter(spinnerArrayAdapter);

        ArrayAdapter<Lens> spinnerArrayAdapterLens = new ArrayAdapter<>(this, R.layout.spinner_item, lensesList);
        spinnerArrayAdapterLens.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLens.setAdapter(spinnerArrayAdapterLens);
    }

    /**
     * Each list is the stored equipment with a "select" placeholder at position 0. The series'
     * setup item is selected by id. When it is not stored but has both brand and model, a copy is
     * appended and selected. Listeners are attached last so that changes made afterwards are
     * saved.
     */
    private void setupConfigurationEquipment(SerieResponseModel.EquipmentSetup setup) {
        if (setup == null) {
            setup = new SerieResponseModel.EquipmentSetup();
        }

        // Reset before the adapters are replaced, so the first callback after this setup is
        // skipped again.
        spinGlassInit = 0;
        spinRifleInit = 0;
        spinAmmoInit = 0;
        spinLensInit = 0;
        lens = new LinkedList<>();

        ShootingEquipment shootingEquipment0 = new ShootingEquipment();
        shootingEquipment0.setEquipment_brand(getString(R.string.select_equipment));
        shootingEquipment0.setId(-1L);
        lens.addFirst(lensColorHint);

        LinkedList<ShootingEquipment> ammoList = new LinkedList<>(runtimeStorageManager.getEquipment(EquipmentType.AMMO));
        ammoList.addFirst(shootingEquipment0);
        LinkedList<ShootingEquipment> rifleList = new LinkedList<>(runtimeStorageManager.getEquipment(EquipmentType.RIFLE));
        rifleList.addFirst(shootingEquipment0);
        LinkedList<ShootingEquipment> glassesList = new LinkedList<>(runtimeStorageManager.getEquipment(EquipmentType.GLASSES));
        glassesList.addFirst(shootingEquipment0);

        SpinnerAdapter<ShootingEquipment> spinnerArrayAdapter = new SpinnerAdapter<>(this, R.layout.spinner_item, ammoList);
        spinnerArrayAdapter.setFooterEnabled(false);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAmmo.setAdapter(spinnerArrayAdapter);

        SpinnerAdapter<ShootingEquipment> spinnerArrayAdapterRifle = new SpinnerAdapter<>(this, R.layout.spinner_item, rifleList);
        spinnerArrayAdapterRifle.setFooterEnabled(false);
        spinnerArrayAdapterRifle.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerShotGun.setAdapter(spinnerArrayAdapterRifle);

        SpinnerAdapter<ShootingEquipment> spinnerArrayAdapterGlasses = new SpinnerAdapter<>(this, R.layout.spinner_item, glassesList);
        spinnerArrayAdapterGlasses.setFooterEnabled(false);
        spinnerArrayAdapterGlasses.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGlasses.setAdapter(spinnerArrayAdapterGlasses);

        SpinnerAdapter<Lens> spinnerArrayAdapterLens = new SpinnerAdapter<>(this, R.layout.spinner_item, lens);
        spinnerArrayAdapterLens.setFooterEnabled(false);
        spinnerArrayAdapterLens.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLens.setAdapter(spinnerArrayAdapterLens);

        rifle_index = runtimeStorageManager.getEquipmentIndexById(rifleList, setup.getSetupRifle().getId());
        ammo_index = runtimeStorageManager.getEquipmentIndexById(ammoList, setup.getSetupAmmo().getId());
        glasses_index = runtimeStorageManager.getEquipmentIndexById(glassesList, setup.getSetupGlasses().getId());
        lens_index = 0;

        if (rifle_index != null) {
            spinnerShotGun.setSelection(rifle_index);
        } else {
            ShootingEquipment setupRifle = new ShootingEquipment(setup.getSetupRifle());
            if (setupRifle.getBrand() != null && setupRifle.getModel() != null) {
                rifleList.add(setupRifle);
                spinnerArrayAdapterRifle.notifyDataSetChanged();
                rifle_index = rifleList.indexOf(setupRifle);
                spinnerShotGun.setSelection(rifleList.indexOf(setupRifle));
            }
        }
        if (ammo_index != null) {
            spinnerAmmo.setSelection(ammo_index);
        } else {
            ShootingEquipment setupAmmo = new ShootingEquipment(setup.getSetupAmmo());
            if (setupAmmo.getBrand() != null && setupAmmo.getModel() != null) {
                ammoList.add(setupAmmo);
                spinnerArrayAdapter.notifyDataSetChanged();
                ammo_index = ammoList.indexOf(setupAmmo);
                spinnerAmmo.setSelection(ammoList.indexOf(setupAmmo));
            }
        }
        if (glasses_index != null) {
            spinnerGlasses.setSelection(glasses_index);
            lensContainer.setVisibility(View.VISIBLE);
            // Glasses at position 0 are the placeholder, so the lens row is hidden; other glasses
            // load their lenses with the setup lens preselected.
            if (glasses_index != 0) {
                Long setupLensId = setup.getSetupLens() != null ? setup.getSetupLens().getCustom_lens_id() : null;
                updateLensSpinnerList(((ShootingEquipment) spinnerGlasses.getSelectedItem()).getId(), setupLensId);
            } else {
                lensContainer.setVisibility(View.GONE);
            }
        } else {
            ShootingEquipment setupGlasses = new ShootingEquipment(setup.getSetupGlasses());
            if (setupGlasses.getBrand() != null && setupGlasses.getModel() != null) {
                lensContainer.setVisibility(View.VISIBLE);
                glassesList.add(setupGlasses);
                spinnerArrayAdapterGlasses.notifyDataSetChanged();
                glasses_index = glassesList.indexOf(setupGlasses);
                spinnerGlasses.setSelection(glassesList.indexOf(setupGlasses));
                Long setupLensId = setup.getSetupLens() != null ? setup.getSetupLens().getCustom_lens_id() : null;
                updateLensSpinnerList(((ShootingEquipment) spinnerGlasses.getSelectedItem()).getId(), setupLensId);

            } else {
                lensContainer.setVisibility(View.GONE);
            }
        }

        spinnerLens.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the lens with id -1. Any other position is sent only when it
                // differs from the accepted index.
                spinLensInit++;
                if (spinLensInit > 1) {
                    LogUtils.LOGD("XLOGGER", "lensIndex: " + lens_index);
                    if (position == 0) {
                        LogUtils.LOGD("XLOGGER", "lens set to zero");
                        setDefaultEquipForSerie(series.getSessionId(), -1, EquipmentType.LENS, position);

                    } else if (lens_index != null && position != lens_index) {
                        LogUtils.LOGD("XLOGGER", "lens CHANGED");
                        setDefaultEquipForSerie(series.getSessionId(), ((Lens) spinnerLens.getSelectedItem()).getCustom_lens_id(), EquipmentType.LENS, position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerAmmo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinAmmoInit++;
                if (spinAmmoInit > 1) {
                    if (position == 0) {
                        LogUtils.LOGD("XLOGGER", "ammo set to zero");
                        setDefaultEquipForSerie(series.getSessionId(), -1, EquipmentType.AMMO, position);
                    } else if (ammo_index != null && position != ammo_index) {
                        LogUtils.LOGD("XLOGGER", "ammo CHANGED");
                        setDefaultEquipForSerie(series.getSessionId(), ((ShootingEquipment) spinnerAmmo.getSelectedItem()).getId(), EquipmentType.AMMO, position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerShotGun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinRifleInit++;
                if (spinRifleInit > 1) {
                    if (position == 0) {
                        LogUtils.LOGD("XLOGGER", "rifle set to zero");
                        setDefaultEquipForSerie(series.getSessionId(), -1, EquipmentType.RIFLE, position);
                    } else if (rifle_index != null && position != rifle_index) {
                        LogUtils.LOGD("XLOGGER", "rifle CHANGED");
                        setDefaultEquipForSerie(series.getSessionId(), ((ShootingEquipment) spinnerShotGun.getSelectedItem()).getId(), EquipmentType.RIFLE, position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtils.LOGD("XLOGGER", "nothing SELECTED");
            }
        });

        spinnerGlasses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.LOGD("XLOGGER", "click glasses");
                spinGlassInit++;
                // Choosing the placeholder hides lenses and clears the glasses. Other choices show
                // the lens row and are sent only when the position differs from a known accepted
                // index.
                if (spinGlassInit > 1) {
                    if (position == 0) {
                        lensContainer.setVisibility(View.GONE);
                        LogUtils.LOGD("XLOGGER", "glass set to zero");
                        setDefaultEquipForSerie(series.getSessionId(), -1, EquipmentType.GLASSES, position);
                    } else {
                        if (glasses_index != null) {
                            lensContainer.setVisibility(View.VISIBLE);
                            LogUtils.LOGD("XLOGGER", "glasses not changed");
                            if (position != glasses_index) {
                                LogUtils.LOGD("XLOGGER", "glass CHANGED");
                                setDefaultEquipForSerie(series.getSessionId(), ((ShootingEquipment) spinnerGlasses.getSelectedItem()).getId(), EquipmentType.GLASSES, position);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtils.LOGD("XLOGGER", "glasses nothing changed");
                if (spinnerGlasses.getSelectedItemPosition() != 0) {
                    lensContainer.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * A pull row starts expanded when repetitions expansion is on and the pull has repetitions, or
     * when no-target expansion is on and the pull has no-targets. Example: only no-target
     * expansion on, and a pull with repetitions but no no-targets, gives false. Pulls missing from
     * the series get no entry.
     */
    private Map<Integer, Boolean> createExpandedRowStatus() {
        Map<Integer, Boolean> expandedRowsMap = new HashMap<>();
        boolean showCaptions = Session.getInstance(this).isExpandRepetitionsEnabled();
        boolean showNT = Session.getInstance(this).isExpandNTsEnabled();
        SpecialtyModeDescriptionModel specialtyModeDescriptionModel = (SpecialtyModeDescriptionModel) RuntimeStorageManager.getInstance().getModesForModeId().get(series.getModeId());
        if (specialtyModeDescriptionModel != null) {
            Map<Integer, ModeDescriptionModel> modeDescription = specialtyModeDescriptionModel.getModeDescription();
            Map<Integer, Pull> seriePulls = series.getPulls();
            for (Map.Entry<Integer, ModeDescriptionModel> modeDescriptionModelEntry : modeDescription.entrySet()) {
                Pull pull = seriePulls.get(modeDescriptionModelEntry.getKey());
                if (pull != null) {
                    boolean collapseShowCaptions = !showCaptions || !pull.hasRepetitions();
                    boolean collapseShowNT = !showNT || !pull.hasNoTargets();
                    expandedRowsMap.put(modeDescriptionModelEntry.getKey(), !(collapseShowCaptions && collapseShowNT));
                }
            }
        }

        return expandedRowsMap;
    }

    @OnClick(R.id.helpButton)
    void onHelpClicked() {
        // Tooltips dismiss on a tap anywhere or on the tooltip itself.
        new Tooltip.Builder(helpButton)
                .setText(getString(R.string.serie_info))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    @OnClick(R.id.helpTrajectoryButton)
    void onClickTrajectoriesHelp() {
        new Tooltip.Builder(helpTrajectoryButton)
                .setText(getString(R.string.shot_targets_trajectory_info_msg))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    @OnClick(R.id.helpButton3D)
    void onClickHelp3DTrajectoriesHelp() {
        new Tooltip.Builder(helpButton3D)
                .setText(getString(R.string.helpTrajectories))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    @OnClick(R.id.btn3D)
    void onClickOpen3DTrajectoriesHelp() {
        // Does nothing until a trajectory shot has been highlighted.
        if(selectedValidClay != null) {
            show3DTrajectory(selectedValidClay);
        }
    }

    @OnClick(R.id.downloadCompleteSequenceBtn)
    void onDownloadCompleteSequenceBtn() {
        // Opens the full sequence screen with the same series extras and trainee extras this
        // screen received.
        Intent intent = new Intent(this, TrajectoriesSequenceActivity.class);
        intent.putExtra(EXTRA_SERIE_KEY, serieId);
        intent.putExtra(EXTRA_SERIE_TYPE_KEY, specialtyType.getId());
        intent.putExtra("EXTRA_TRAINED_EMAIL_KEY", this.trainedEmail);
        intent.putExtra("EXTRA_TRAINED_ID_KEY", this.trainedId);
        intent.putExtra(EXTRA_SERIE_NUMBER_KEY, serieNum);
        startActivity(intent);
    }

    @OnClick(R.id.repetitionsHelpButton)
    void onRepetitionsHelpClicked() {
        new Tooltip.Builder(repetitionsHelpButton)
                .setText(getString(R.string.serie_buttons_info))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10)
                .setGravity(Gravity.TOP)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    @OnClick(R.id.convertSkeetMode)
    void onSwitchSkeetMode() {
        showBottomButtonsDialog(ButtonsEnum.CONVERT_SKEET_MODE);
    }

    @OnClick(R.id.convertNTTextView)
    void onConvertNTClicked() {
        showBottomButtonsDialog(ButtonsEnum.CONVERT_NT);
    }

    @OnClick(R.id.restoreRepetitionsTextView)
    void onRestoreRepetitionsClicked() {
        showBottomButtonsDialog(ButtonsEnum.CONVERT_REP);
    }

    @OnClick(R.id.restoreDataTextView)
    void onRestoreDataClicked() {
        showBottomButtonsDialog(ButtonsEnum.RESET);
    }

    /**
     * The enum id picks the title and message from two string arrays, so both arrays must hold an
     * entry at every id; for example, CONVERT_NT with id 0 uses the first entry of each.
     * Confirming runs the matching call, and a true response reloads the series.
     */
    private void showBottomButtonsDialog(ButtonsEnum buttonType) {
        String title = getResources().getStringArray(R.array.reset_buttons_titles)[buttonType.id];
        String msg = getResources().getStringArray(R.array.reset_buttons_messages)[buttonType.id];
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> startBottomButtonsAPICall(buttonType, serieId, new BerettaAPI.ResponseCallback<Boolean>() {
                    @Override
                    public void onResponse(Call call, Boolean response) {
                        setRefreshing(false);
                        if (response) {
                            getSeriesDetailFromServer(serieId, serieNum, specialtyType);
                        }
                    }

                    @Override
                    public void onAuthError(Call call) {
                        setRefreshing(false);
                        Session.getInstance(SeriesDetailActivity.this).requestLogout(SeriesDetailActivity.this);
                    }

                    @Override
                    public void onError(Call call) {
                        setRefreshing(false);
                        MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                    }

                    @Override
                    public void onNetworkError(Call call) {
                        setRefreshing(false);
                        MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                    }
                }))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    /**
     * Each button maps to its own endpoint; all share the callback built in the dialog.
     */
    private void startBottomButtonsAPICall(ButtonsEnum buttonType, Long serieId, BerettaAPI.ResponseCallback<Boolean> callback) {
        setRefreshing(true);
        switch (buttonType) {
            case CONVERT_SKEET_MODE:
                berettaAPI.convertSkeetMode(serieId, callback);
                break;
            case CONVERT_NT:
                berettaAPI.convertNT(serieId, callback);
                break;
            case CONVERT_REP:
                berettaAPI.resetRepetitions(serieId, callback);
                break;
            case RESET:
                berettaAPI.resetOriginalData(serieId, callback);
                break;
        }
    }

    @Override
    public void onClayEdited(Clay clay) {
        editClay(clay);
    }

    @Override
    public void onClayReset(Integer clayId, boolean singleClay, boolean followingClays, boolean includeOriginals, boolean doublePull) {
        restoreShot(clayId, singleClay, followingClays, includeOriginals, doublePull);
    }

    @Override
    public void show3DTrajectory(Clay clay) {
        show3DTrajectory(clay.getId());
    }

    /**
     * A true response reloads using the loaded series' session id; a false one only stops the
     * spinner.
     */
    private void editClay(Clay clay) {
        setRefreshing(true);
        berettaAPI.editShot(clay, new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, Boolean response) {
                setRefreshing(false);
                if (response) {
                    getSeriesDetailFromServer(series.getSessionId(), serieNum, specialtyType);
                }
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                Session.getInstance(SeriesDetailActivity.this).requestLogout(SeriesDetailActivity.this);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * The flags go to the server unchanged, and a true response reloads the series.
     */
    private void restoreShot(Integer clayId, boolean singleClay, boolean followingClays, boolean includeOriginals, boolean isDouble) {
        setRefreshing(true);
        berettaAPI.restoreShot(clayId, singleClay, followingClays, includeOriginals, isDouble, new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, Boolean response) {
                setRefreshing(false);
                if (response) {
                    getSeriesDetailFromServer(series.getSessionId(), serieNum, specialtyType);
                }
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                Session.getInstance(SeriesDetailActivity.this).requestLogout(SeriesDetailActivity.this);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(SeriesDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * The shared disposable is disposed first, which also cancels a detail load still in flight. A
     * valid feature opens the 3D page for this trajectory id in the web view, and a failed check
     * shows the purchase offer instead.
     */
    private void show3DTrajectory(Integer trajectoryId) {
        if (disposable != null) disposable.dispose();
        disposable = purchaseProvider.checkFeatureValidity(trainedId, PurchasableFeature.TRAJECTORY_3D)
                .subscribe(() -> {
                    GenericUtils.launchWebsite(this, berettaAPI.get3DTrajectoryUrl(trajectoryId), getString(R.string.trajectoriesWebViewTitle));
                }, e -> purchaseProvider.showPurchasePopup(trainedId));
    }

    /**
     * Each id is the index of the button's entries in the reset title and message arrays.
     */
    enum ButtonsEnum {
        CONVERT_SKEET_MODE(3), CONVERT_NT(0), CONVERT_REP(1), RESET(2);

        final int id;

        ButtonsEnum(int id) {
            this.id = id;
        }
    }

}
