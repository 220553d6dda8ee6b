/*
 * Builds the second step of hand-made series creation: it turns the HandMadeSeries passed in the
 * launching intent into a Series, renders it as header fields, a bar chart and an editable shot
 * table, and sends it to the server once the user confirms. Skeet and every other specialty take
 * separate rendering paths, and refreshData picks between them again after each edit. Table edits
 * arrive through the TableHelper listener callbacks, change the in-memory Series, and trigger a
 * full redraw. The saved flag and the success dialog decide whether a back press asks to save
 * first or simply leaves.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.snackbar.Snackbar;
import com.tooltip.Tooltip;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.factories.HandMadeSeriesRequestFactory;
import eu.jalvirix.hiengage.beretta.factories.SerieFactory;
import eu.jalvirix.hiengage.beretta.models.Clay;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.HandMadeSeries;
import eu.jalvirix.hiengage.beretta.models.SerieCategoryType;
import eu.jalvirix.hiengage.beretta.models.Series;
import eu.jalvirix.hiengage.beretta.models.Shot;
import eu.jalvirix.hiengage.beretta.models.ShotType;
import eu.jalvirix.hiengage.beretta.models.SpecialtyModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.HandMadeSeriesRequestModel;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.ChartUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;
import eu.jalvirix.hiengage.beretta.utils.TableHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as the shot table's edit listener by passing itself to TableHelper, so clay edits and
 * resets made in the table come back here and are applied to the series field.
 */
public class CreateSeriesActivityStep2 extends AbstractDrawerActivity implements TableHelper.OnEditShotListener {

    /**
     * Intent extra key under which the caller must put the HandMadeSeries parcelable read in
     * onCreate.
     */
    public static final String EXTRA_SERIES_KEY = "EXTRA_SERIES_KEY";


    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.repContainer)
    LinearLayout repContainer;
    @BindView(R.id.tableLayout)
    TableLayout tableLayout;
    @BindView(R.id.seriesNumTextView)
    TextView seriesNumTextView;
    @BindView(R.id.seriesIdTextView)
    TextView seriesIdTextView;
    @BindView(R.id.disciplineTextView)
    TextView disciplineTextView;
    @BindView(R.id.seriesAvgTextView)
    TextView seriesAvgTextView;
    @BindView(R.id.seriesTypeTextView)
    TextView seriesTypeTextView;
    @BindView(R.id.seriesModeTextView)
    TextView seriesModeTextView;
    @BindView(R.id.fieldNumTextView)
    TextView fieldNumTextView;
    @BindView(R.id.hourTextView)
    TextView hourTextView;
    @BindView(R.id.gridImageView)
    ImageView gridImageView;
    @BindView(R.id.gridLayout)
    LinearLayout gridLayout;
    @BindView(R.id.dateSeriesTextView)
    TextView dateSeriesTextView;
    @BindView(R.id.weatherImageView)
    ImageView weatherImageView;
    @BindView(R.id.temperatureTextView)
    TextView temperatureTextView;
    @BindView(R.id.temperatureImageView)
    ImageView temperatureImageView;
    @BindView(R.id.humidityImageView)
    ImageView humidityImageView;
    @BindView(R.id.weatherDivider)
    View weatherDivider;
    @BindView(R.id.humidityDivider)
    View humidityDivider;
    @BindView(R.id.humidityTextView)
    TextView humidityTextView;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.helpButton)
    ImageView helpButton;

    /**
     * handMadeSeries is the user's input from step one and series is the model built from it; the
     * table edits series, and both are combined into the server request.
     */
    private HandMadeSeries handMadeSeries;
    private Series series;
    private BerettaAPI berettaAPI;
    private ProgressDialog progressDialog;
    private AnalyticsManager analyticsManager;
    /**
     * Holds the in-flight creation request so onDestroy can dispose it and no callback reaches a
     * destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True only from a successful creation until the user presses OK in the success dialog; while
     * true, a back press leaves without the save prompt.
     */
    private boolean saved = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_serie_step_2);
        ButterKnife.bind(this);

        analyticsManager = AnalyticsManager.getInstance(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.waiting));
        berettaAPI = BerettaAPI.getInstance(this);

        toolbarTitle.setText(getString(R.string.create_session_2));

        // The series is derived once here; later edits change series in place and never re-read
        // the intent.
        handMadeSeries = getIntent().getParcelableExtra(EXTRA_SERIES_KEY);
        series = SerieFactory.createHandmadeSeries(handMadeSeries);

        // The chart is configured for the specialty before any data is set by the update methods
        // below.
        ChartUtils.setupSerieRowBarChart(barChart, series.getSpecialty());

        // Any specialty other than skeet, including a null one, takes the trap rendering path.
        if (series.getSpecialty() == SpecialtyType.SKEET) {
            updateSkeetData();
        } else {
            updateTrapData();
        }
    }

    @OnClick(R.id.fab)
    void onClickConfirm() {
        showConfirmationDialog();
    }

    private void showProgressDialog(boolean show) {
        // Posted to the UI thread so this can be called safely from any thread.
        runOnUiThread(() -> {
            if (show) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden on every resume, so the settings area stays invisible even if something made it
        // visible while the activity was paused.
        settingsParent.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a pending creation request from later touching
        // dialogs or views of this activity.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Without a successful save, leaving goes through a prompt that can either create the
        // series or finish without saving.
        if (!saved) {
            showSaveDataAlert();
        }else{
            super.onBackPressed();
        }
    }

    @OnClick(R.id.helpButton)
    void onHelpClicked() {
        new Tooltip.Builder(helpButton)
                .setText(getString(R.string.serie_creation_step_2_info))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10f)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    private void showConfirmationDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Confirming starts the network request directly; cancelling only closes the dialog and
        // keeps the edits.
        alertDialog.setPositiveButton(R.string.ok, (dialog, which) -> requestSeriesCreation());
        alertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        alertDialog.setTitle(getString(R.string.message_title_information));
        alertDialog.setMessage(getString(R.string.confirm_serie_creation));
        final AlertDialog alert = alertDialog.create();
        alert.show();
    }

    private void requestSeriesCreation(){
        showProgressDialog(true);
        // The request is built from both objects, so clay edits made in the table are sent
        // together with the original step-one settings.
        HandMadeSeriesRequestModel request = HandMadeSeriesRequestFactory.createHandMadeSeriesRequest(handMadeSeries, series);
        // The request runs on a new thread and its results are delivered on the main thread, where
        // the dialogs and snackbars are shown.
        disposables.add(berettaAPI.createHandmadeSeries(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        analyticsManager.trackHandMadeSerieCreationEvent(series);
                        showProgressDialog(false);
                        showSuccessDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showProgressDialog(false);
                        // An auth failure ends the session through logout, a network failure shows
                        // the connectivity message, and any other error shows the server message;
                        // saved stays false in all three cases.
                        if (e instanceof AuthException) {
                            Session.getInstance(CreateSeriesActivityStep2.this).requestLogout(CreateSeriesActivityStep2.this);
                        } else if (e instanceof NetworkException) {
                            MessageUtils.showSnackBar(CreateSeriesActivityStep2.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                        } else {
                            MessageUtils.showSnackBar(CreateSeriesActivityStep2.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                        }
                    }
                }));
    }

    private void showSaveDataAlert() {
        // The first listener tries to create the series, the second closes the activity and drops
        // the edits.
        MessageUtils.createSaveToExitDialog(this,
                (dialog, which) -> requestSeriesCreation(),
                (dialog, which) -> finish())
                .show();
    }

    private void showSuccessDialog() {
        runOnUiThread(() -> {
            // Set before the dialog appears, so a back press while it is open leaves without
            // asking to save again.
            saved = true;
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateSeriesActivityStep2.this);
            // OK resets the flag and redraws the same series, so the user can keep editing and
            // send it again; the exit button goes to the dashboard instead.
            alertDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
                saved = false;
                refreshData();
            });
            alertDialog.setNegativeButton(R.string.exit, (dialog, which) -> finishCreation());
            alertDialog.setTitle(getString(R.string.message_title_information));
            alertDialog.setMessage(getString(R.string.handmade_serie_created));
            final AlertDialog alert = alertDialog.create();
            alert.show();
        });
    }

    private void finishCreation(){
        Intent intent = new Intent(CreateSeriesActivityStep2.this, DashActivity.class);
        // Passed through addClearTaskFlag before launch so the dashboard starts without the
        // creation screens behind it.
        addClearTaskFlag(intent);
        startActivity(intent);
    }


    private void setSeriesData() {
        // The weather icon needs both a weather object and its OpenWeather id; otherwise the icon
        // and its divider are hidden, and no code here shows them again on later refreshes.
        if (series.getWeather() != null && series.getWeather().getOpenWeatherId() != null) {
            weatherImageView.setImageDrawable(GenericUtils.getWeatherImage(this, series.getWeather().getOpenWeatherId()));
        } else {
            weatherImageView.setVisibility(View.GONE);
            weatherDivider.setVisibility(View.GONE);
        }

        // Temperature and humidity are always shown as a dash placeholder for hand-made series.
        temperatureTextView.setText(" - ");
        humidityTextView.setText(" - ");

        seriesIdTextView.setVisibility(View.GONE);
        // The value shown is the number of positive shots.
        seriesAvgTextView.setText(String.valueOf(series.getPositiveShotsNumber()));
        hourTextView.setText(getString(R.string.hours, GenericUtils.getHourFormat(series.getCreatedAt().getTime())));
        dateSeriesTextView.setText(GenericUtils.getVerboseDateFormat(series.getCreatedAt().getTime()));
        seriesNumTextView.setText(SerieCategoryType.getDisplayName(this, SerieCategoryType.HAND_MADE, ""));
        disciplineTextView.setText(SpecialtyType.getDisplayName(this, series.getSpecialty()));

        if (series.getSpecialty() == null) {
            seriesTypeTextView.setText("");
        } else {
            if (series.getSpecialty() == SpecialtyType.SKEET) {
                // For skeet, the series type is the display text of the mode code, found by modeId
                // in the runtime mode map; an unknown modeId leaves the text empty.
                SpecialtyModeDescriptionModel modeDescr = (SpecialtyModeDescriptionModel) RuntimeStorageManager.getInstance().getModesForModeId().get(series.getModeId());
                if (modeDescr == null) {
                    seriesTypeTextView.setText("");
                } else {
                    String mode = modeDescr.getModeCode();
                    seriesTypeTextView.setText(GenericUtils.getModeMessageFromCode(this, mode));
                }
            } else {
                // Trap-style series show the scheme name entered in step one, or empty text when
                // none was set.
                seriesTypeTextView.setText(handMadeSeries.getSchemeName() != null ? handMadeSeries.getSchemeName() : "");
            }
        }

        seriesModeTextView.setText(CompetitionType.getDisplayName(this, series.getCompetition()));

        // The presence check uses series.getField(), but the text shown is the field name taken
        // from handMadeSeries.
        if (series.getField() != null) {
            fieldNumTextView.setText(getString(R.string.field, String.valueOf(handMadeSeries.getFieldName())));
        } else {
            fieldNumTextView.setVisibility(View.GONE);
        }

        // Cleared first so each refresh starts from an empty grid layout before it is filled
        // again.
        gridLayout.removeAllViews();

        // Only trap and universal trap fill the grid layout; the image below is set for every
        // specialty.
        if (series.getSpecialty() == SpecialtyType.TRAP || series.getSpecialty() == SpecialtyType.UNIVERSAL_TRAP) {
            ChartUtils.initializeGridLayout(this, gridLayout, series.getModeId());
        }

        gridImageView.setImageDrawable(ChartUtils.getImageFromSpecialtyMode(this, series.getSpecialty(), series.getModeId()));
    }

    private void setBarData(SpecialtyType sp) {
        // Clearing and notifying before the data is set again makes each refresh replace the
        // previous bars. A specialty that is none of the three checked leaves the chart empty.
        barChart.clear();
        barChart.notifyDataSetChanged();
        if (sp == SpecialtyType.TRAP || sp == SpecialtyType.UNIVERSAL_TRAP)
            ChartUtils.setTrapRowBarData(barChart, series, repContainer);
        else if (sp == SpecialtyType.SKEET) {
            ChartUtils.setSkeetRowBarData(barChart, series, repContainer);
        }
    }

    private void updateTrapData() {
        // The steps run in order on the UI thread: layout margins, header fields, chart, then
        // table.
        runOnUiThread(() -> {
            setTrapUIParameters();
            setSeriesData();
            setBarData(series.getSpecialty());
            setTrapTableData(CreateSeriesActivityStep2.this, tableLayout);
        });
    }

    private void setTrapUIParameters() {
        RelativeLayout.LayoutParams barLayoutParams = (RelativeLayout.LayoutParams) barChart.getLayoutParams();
        // The chart gets a negative margin of 15 dp on the left, top and right and none at the
        // bottom; the value is converted to pixels and truncated by the int cast.
        int margin = (int) GenericUtils.getPixelFromDip(this, -15);
        barLayoutParams.setMargins(margin, margin, margin, 0);
    }


    private void setTrapTableData(Activity activity, TableLayout tableLayout) {
        // The true flag and this as listener are passed so that table edits reach onClayEdited and
        // onClayReset.
        TableHelper.setTrapSeriesTableData(activity, true, this, tableLayout, series, null, null, null);
    }

    private void updateSkeetData() {
        runOnUiThread(() -> {
            setSkeetUIParameters();
            setSeriesData();
            setBarData(series.getSpecialty());
            setSkeetTableData(CreateSeriesActivityStep2.this, tableLayout, series);
        });
    }

    private void setSkeetUIParameters() {
        RelativeLayout.LayoutParams barLayoutParams = (RelativeLayout.LayoutParams) barChart.getLayoutParams();
        // Skeet uses a negative margin of 10 dp left and right and a deeper negative margin of 30
        // dp at the top, with none at the bottom.
        int marginHorizontal = (int) GenericUtils.getPixelFromDip(this, -10);
        int marginPx = (int) GenericUtils.getPixelFromDip(this, -30);
        barLayoutParams.setMargins(marginHorizontal, marginPx, marginHorizontal, 0);
    }

    private void setSkeetTableData(Activity activity, TableLayout tableLayout, Series series) {
        // The true flag and this as listener are passed so that table edits reach onClayEdited and
        // onClayReset.
        TableHelper.setSkeetSeriesTableData(activity, true, this, tableLayout, series, null, null);
    }


    /**
     * Picks the rendering path the same way onCreate does, so a redraw always matches the initial
     * layout.
     */
    private void refreshData() {
        if (series.getSpecialty() == SpecialtyType.SKEET) {
            updateSkeetData();
        } else {
            updateTrapData();
        }
    }


    @Override
    public void show3DTrajectory(Clay clay) {
    }

    @Override
    public void onClayEdited(Clay currentClay) {
        editClay(currentClay);
    }

    @Override
    public void onClayReset(Integer clayId, boolean resetResult, boolean resetDirection, boolean resetFlag, boolean singleShotMode) {
        // Only the result and direction flags are applied to the series.
        restoreShot(clayId, resetResult, resetDirection);
    }

    private void restoreShot(int clayId, boolean resetResult, boolean resetDirection) {
        // The clay is looked up by id; when none matches, nothing changes but the view is still
        // redrawn.
        Clay clay = series.getClaysFromId(clayId);
        if (clay != null) {
            // Resetting the direction sets it to DEFAULT on the found clay; only a result reset
            // writes the clay back with replaceClay.
            if (resetDirection) {
                clay.setDirection(ShotType.DEFAULT);
            }
            // A result reset marks the first shot as hit and, when the clay has a second shot,
            // marks that one as missed.
            if (resetResult) {
                clay.getShot(1).setResult(Shot.Result.OK);
                if (clay.getShot(2) != null) {
                    clay.getShot(2).setResult(Shot.Result.MISSED);
                }
                series.replaceClay(clay.getId(), clay);
            }
        }
        refreshData();
    }

    private void editClay(Clay clay) {
        // The edited clay replaces the stored one with the same id, and then the whole screen is
        // rebuilt from the series.
        series.replaceClay(clay.getId(), clay);
        refreshData();
    }
}
