/*
 * Shows the details and shot chart of one session received through the intent and lets the user
 * import it through the API. onCreate loads the API and runtime storage singletons and reads the
 * session, then looks up views, sets listeners and fills content, in that order, because the later
 * steps use the views and session set by the earlier ones. The grid and chart differ for skeet and
 * trap, and a skeet import also needs a mode picked from a spinner built from the runtime mode
 * tables. The import request runs off the main thread, and ImportSessionObserver reports back
 * through the package-visible helpers, which post their UI work with runOnUiThread.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.GestgareSession;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.SerieConfigurationModel;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.ChartUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ImportSessionActivity extends AbstractDrawerActivity {

    /**
     * Set to the activity itself in onCreate, and the observer reads it for its dialog and for
     * logout.
     */
    Context context;

    /**
     * Read from the "GestgareSession" extra. The caller must supply it, because every UI step
     * dereferences it.
     */
    GestgareSession session;

    RelativeLayout settingsParent;

    TextView toolbarTitle;

    Button importButton;

    CoordinatorLayout coordinatorLayout;

    TextView sessionNameTextView;

    TextView tavNameTextView;

    TextView dayTextView;

    TextView resultTextView;

    TextView timeTextView;

    TextView disciplineTextView;

    BarChart barChart;

    SwipeRefreshLayout swipeRefreshLayout;

    TextView modeTextView;

    TextView fieldTextView;

    ImageView gridImageView;

    LinearLayout gridLayout;

    RelativeLayout modeSkeetLayout;

    TextView modeSkeetLabel;

    Spinner modeSkeetSpinner;

    TextView modeSkeetErrorLabel;

    BerettaAPI berettaAPI;

    /**
     * Placeholder first entry of the skeet spinner, carrying the hint text and the code "000".
     */
    SerieConfigurationModel.ModeCode skeetModesHint;

    /**
     * Backing list shared with the spinner adapter, refilled in place so that the adapter sees the
     * new entries.
     */
    List<SerieConfigurationModel.ModeCode> skeetModes = new ArrayList<>();

    SpinnerAdapter<SerieConfigurationModel.ModeCode> spinnerSkeetModesAdapter;

    RuntimeStorageManager runtimeStorageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_session);
        context = this;
        berettaAPI = BerettaAPI.getInstance(context);
        runtimeStorageManager = RuntimeStorageManager.getInstance();
        extractParamsFromIntent();
        setUIReferences();
        setUIListeners();
        setUIContent();
    }


    private void extractParamsFromIntent(){
        // The key must match the one the launching screen used when it put the session in the
        // intent.
        session = (GestgareSession) getIntent().getSerializableExtra("GestgareSession");
    }

    private void setUIReferences(){
        this.toolbarTitle = findViewById(R.id.toolbarTitle);
        this.coordinatorLayout = findViewById(R.id.coordinatorLayout);
        settingsParent = findViewById(R.id.settingsParent);
        importButton = findViewById(R.id.importButton);
        sessionNameTextView = findViewById(R.id.sessionNameTextView);
        tavNameTextView = findViewById(R.id.tavName);
        dayTextView = findViewById(R.id.dayTextView);
        resultTextView = findViewById(R.id.resultTextView);
        timeTextView = findViewById(R.id.hourTextView);
        disciplineTextView = findViewById(R.id.disciplineTextView);
        barChart = findViewById(R.id.barChart);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        modeTextView = findViewById(R.id.seriesModeTextView);
        fieldTextView = findViewById(R.id.fieldNumTextView);
        gridImageView = findViewById(R.id.gridImageView);
        gridLayout = findViewById(R.id.gridLayout);

        modeSkeetLayout = findViewById(R.id.modeSkeetLayout);
        modeSkeetLabel = findViewById(R.id.modeSkeetLabel);
        modeSkeetSpinner = findViewById(R.id.modeSkeetSpinner);
        modeSkeetErrorLabel = findViewById(R.id.modeSkeetErrorLabel);
    }

    private void setUIContent(){
        // set all session fields
        sessionNameTextView.setText(this.session.getName());
        tavNameTextView.setText(this.session.getTav());
        resultTextView.setText(String.valueOf(this.session.getResult()));
        // The mode label always shows the competition type, whatever the session holds.
        modeTextView.setText(CompetitionType.getDisplayName(context,CompetitionType.COMPETITION));
        dayTextView.setText(GenericUtils.getVerboseDateFormat(this.session.getDate()));
        timeTextView.setText(context.getString(R.string.hours, GenericUtils.getHourFormat(this.session.getDate())));
        // Concatenating with "" turns the field value into a string for the format argument.
        fieldTextView.setText(context.getString(R.string.field, "" + this.session.getField()));
        disciplineTextView.setText(SpecialtyType.getDisplayName(context,session.getSpecialty()));

        // Clears gridLayout before refilling it, so calling it again does not duplicate rows.
        setBarChartGrid();

        //Disable swipe to refresh
        swipeRefreshLayout.setEnabled(false);

        // set up bar chart
        setupChart();

        // set up interface
        this.toolbarTitle.setText(getString(R.string.title_activity_import_session));

        // check if session is yet imported, in that case hide the import button
        if(session.isImported()){
            // An already imported session offers neither the import button nor the skeet mode
            // choice.
            importButton.setVisibility(View.GONE);
            //hide import button for skeet
            modeSkeetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Enabling the layout first is required, because setUIContent disables it to block
     * swipe-to-refresh. The isRefreshing check avoids restarting a spinner that is already
     * showing.
     */
    private void showRefreshSpinner(){
        runOnUiThread(()->{
            if(!swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Package-visible and final so that ImportSessionObserver can call it from its worker thread.
     * It also disables the layout again, so a swipe cannot bring the spinner back.
     */
    final void hideRefreshSpinner(){
        runOnUiThread(()->{
            if(swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
            }
        });
    }

    /**
     * Called by the observer on error so that the user can retry the import.
     */
    final void enableImportButton(){
        runOnUiThread(()-> importButton.setEnabled(true));
    }

    private void disableImportButton(){
        runOnUiThread(()-> importButton.setEnabled(false));
    }

    /**
     * Builds a place code such as "TR_shooter_2" for a trap session with shooter index 2, or
     * "UT_shooter_2" for universal trap, and looks up its id in runtime storage. Any other
     * specialty gives null.
     */
    private Integer getModeIdFromSpecialtyAndShooterIndex(){
        Integer importedModeId = null;
        String specialtyModePrefix = "";
        if (SpecialtyType.fromString(session.getSpecialty()) == SpecialtyType.TRAP){
            specialtyModePrefix = "TR";
        } else if (SpecialtyType.fromString(session.getSpecialty()) == SpecialtyType.UNIVERSAL_TRAP){
            specialtyModePrefix = "UT";
        } else {
            return importedModeId;
        }
        String importedModePlaceCode = specialtyModePrefix + "_shooter_" + session.getShooterIndex();
        importedModeId = runtimeStorageManager.getModeIdFromCode(importedModePlaceCode);
        return importedModeId;
    }

    private void setBarChartGrid() {

        Integer modeId;
        // The session's own mode id wins, and the derived id is only a fallback that may itself be
        // null.
        if(session.getSpecialtyModeId() != null)
            modeId = session.getSpecialtyModeId();
        else {
            // if the session mode id is null -> try to retrieve mode from specialty_name_shooter_index
            // and then get the id associated with such mode
            modeId = getModeIdFromSpecialtyAndShooterIndex();
        }

        //avoid to double-set grid
        gridLayout.removeAllViews();

        // Skeet gets no grid rows, only the image, which the spinner listener later swaps for the
        // chosen mode.
        if ( !isSkeet())
            ChartUtils.initializeGridLayout(context, gridLayout, modeId);

        Drawable image = ChartUtils.getImageFromSpecialtyMode(context, SpecialtyType.fromString(session.getSpecialty()), modeId);
        gridImageView.setImageDrawable(image);
    }

    private void setUIListeners(){

        importButton.setOnClickListener(view ->{
                // Validation fails only for a skeet session not yet imported whose spinner is
                // empty, and in that case nothing is sent.
                if(!validateRequiredField()) return;
                // Disabled before the request so that repeated taps cannot send duplicate imports.
                // It is re-enabled only on error, because success closes the activity.
                disableImportButton();
                showRefreshSpinner();
                String gestgareCard = Session.getInstance(context).getGestgareCard();
                Integer selectedModeId = null;
                // Only skeet sends a mode id, which is mapped from the selected entry's code
                // through runtime storage. Every other specialty sends null.
                if (isSkeet()){
                    SerieConfigurationModel.ModeCode mode = (SerieConfigurationModel.ModeCode) modeSkeetSpinner.getSelectedItem();
                    String skeetModePlaceCode = mode.getCode();
                    selectedModeId = runtimeStorageManager.getModeIdFromCode(skeetModePlaceCode);
                }
                // Both subscription and observation use new threads, so the observer's callbacks
                // arrive off the main thread and must post UI work themselves.
                berettaAPI.importSession(gestgareCard, session.getProgressiveId(), selectedModeId)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.newThread())
                        .subscribe(new ImportSessionObserver(this));
        });
        // Runs for every session, imported or not. For non-skeet sessions it only hides the skeet
        // layout.
        setupSkeetModeSpinner();
    }

    private boolean validateRequiredField() {
        boolean is_valid = true;
        // Validate skeet mode
        if (isSkeet() && !this.session.isImported() && GenericUtils.isEmptySpinner(modeSkeetSpinner, modeSkeetErrorLabel)) {
            is_valid = false;
            AnimationUtils.shakeView(modeSkeetLayout);
        }
        return is_valid;
    }

    private boolean isSkeet(){
        // Requires a non-null specialty, since equals is called on it.
        return this.session.getSpecialty().equals(SpecialtyType.SKEET.getName());
    }

    private void setupSkeetModeSpinner(){
        // Skeet only: choose the mode
        if ( !isSkeet()){
            modeSkeetLayout.setVisibility(View.GONE);
        } else {
            String hint = getString(R.string.sk_mode_hint);
            // The hint goes in as item 0 with code "000", so the spinner starts on a non-choice.
            this.skeetModesHint = new SerieConfigurationModel.ModeCode(hint, "000");
            this.spinnerSkeetModesAdapter = new SpinnerAdapter<>(this, R.layout.spinner_item, skeetModes);
            spinnerSkeetModesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Cleared after the adapter is built on this same list, so the adapter shows exactly
            // the entries added next.
            skeetModes.clear();
            skeetModes.add(skeetModesHint);

            // Retrieve skeet modes
            if(runtimeStorageManager.getModesForSpecialty() != null && runtimeStorageManager.getModesForSpecialty().get(SpecialtyType.SKEET) != null) {
                for (Integer modeId : runtimeStorageManager.getModesForSpecialty().get(SpecialtyType.SKEET)) {
                    if (runtimeStorageManager.getModesForModeId() != null && runtimeStorageManager.getModesForModeId().get(modeId) != null && runtimeStorageManager.getModesForModeId().get(modeId).getModeCode() != null) {
                        String modeCode = runtimeStorageManager.getModesForModeId().get(modeId).getModeCode();
                        skeetModes.add(new SerieConfigurationModel.ModeCode(GenericUtils.getModeMessageFromCode(getApplicationContext(), modeCode), modeCode));

                    }
                }
            }

            // Set spinners
            modeSkeetSpinner.setAdapter(spinnerSkeetModesAdapter);
            spinnerSkeetModesAdapter.setFooterEnabled(false);

            // Add spinners listeners
            modeSkeetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    GenericUtils.updateSpinnerLabel(modeSkeetLabel, position);
                    // update grid view on item selected
                    SerieConfigurationModel.ModeCode mode = (SerieConfigurationModel.ModeCode) modeSkeetSpinner.getSelectedItem();
                    String skeetModePlaceCode = mode.getCode();
                    Integer selectedSkeetModeId = runtimeStorageManager.getModeIdFromCode(skeetModePlaceCode);
                    Drawable image = ChartUtils.getImageFromSpecialtyMode(context, SpecialtyType.fromString(session.getSpecialty()), selectedSkeetModeId);
                    gridImageView.setImageDrawable(image);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        }
    }

    private void setBarData(GestgareSession session) {
        BarChart barChart = this.barChart;
        // Every non-skeet specialty, universal trap included, takes the trap bar layout.
        if (isSkeet())
            ChartUtils.setSkeetRowBarData(barChart, session.getShots());
        else
            ChartUtils.setTrapRowBarData(barChart, session.getShots());
    }

    private void setupChart(){
        SpecialtyType specialtyType = SpecialtyType.fromString(session.getSpecialty());
        // Configures the chart for the specialty before the margins and data are applied.
        ChartUtils.setupSerieRowBarChart(barChart, specialtyType);
        if (isSkeet()){
            setSkeetLayoutMargins(barChart);
        }else{
            setTrapLayoutMargins(barChart);
        }
        setBarData(session);
    }

    private void setSkeetLayoutMargins(BarChart barChart){
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) barChart.getLayoutParams();
        // Negative margins pull the chart out by 10dp on each side and 30dp at the top, converted
        // to pixels for the screen.
        int left = (int) GenericUtils.getPixelFromDip(context, -10);
        int top = (int) GenericUtils.getPixelFromDip(context, -30);
        // This runs from onCreate before the first layout pass, so the changed params take effect
        // without a requestLayout call.
        layout.setMargins( left, top, left, 0  );
    }

    private void setTrapLayoutMargins(BarChart barChart){
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) barChart.getLayoutParams();
        // Trap uses 15dp sides instead of skeet's 10dp, with the same 30dp at the top.
        int left = (int) GenericUtils.getPixelFromDip(context, -15);
        int top = (int) GenericUtils.getPixelFromDip(context, -30);
        layout.setMargins( left, top, left, 0  );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the settings area each time the activity comes to the foreground. INVISIBLE still
        // keeps its space in the layout.
        settingsParent.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
