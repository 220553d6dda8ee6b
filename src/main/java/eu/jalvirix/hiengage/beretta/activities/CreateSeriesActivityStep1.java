/*
 * First step of a series-creation wizard. It collects date, time, shooting zone, field, specialty,
 * competition mode, scheme, platform, skeet mode and weather, validates them, builds a
 * HandMadeSeries and passes it to CreateSeriesActivityStep2. Most spinners are backed by lists
 * filled from the serie configuration in RuntimeStorageManager, with a hint entry at index 0, and
 * the zone list also ends with an entry that opens TavListActivity. Choosing a specialty switches
 * between the scheme/platform group and the skeet mode spinner, and choosing a zone shows or hides
 * the field spinner. The date and time pickers share one Calendar that survives recreation, and on
 * resume the configuration is reloaded from the API when the storage manager flags new zone data.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;
import com.tooltip.Tooltip;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerAdapter;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerInfoAdapter;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerWeatherAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.HandMadeSeries;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.SerieConfigurationModel;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

public class CreateSeriesActivityStep1 extends AbstractDrawerActivity {

    /**
     * Prefix used to build mode codes when the specialty is trap; other non-skeet specialties use
     * "UT" instead, see generateHandMadeSerie.
     */
    private static final String TRAP = "TR";
    /**
     * Code given to the skeet-mode hint entry at index 0, so the hint row carries a code string
     * like the real mode entries.
     */
    private static final String DEFAULT_SKEET_MODE_CODE = "000";
    /**
     * Bundle key under which onSaveInstanceState stores the chosen date-time in milliseconds and
     * onCreate reads it back.
     */
    private static final String STATE_DATE_MILLIS = "state_date_millis";

    @BindView(R.id.toolbarTitle) TextView toolbarTitle;
    @BindView(R.id.helpButton) ImageView helpButton;
    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.ghostLayout) LinearLayout ghostLayout;
    @BindView(R.id.dateInputEditText) TextInputLayout dateInputLayout;
    @BindView(R.id.dateEditText) EditText dateEditText;
    @BindView(R.id.hourEditText) EditText hourEditText;
    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.parentContainer) LinearLayout parentContainer;

    @BindView(R.id.tavErrorLabel) TextView tavErrorLabel;
    @BindView(R.id.tavLayout) RelativeLayout tavLayout;
    @BindView(R.id.tavSpinner) Spinner tavSpinner;
    @BindView(R.id.tavLabel) TextView tavLabel;

    @BindView(R.id.modeErrorLabel) TextView modeErrorLabel;
    @BindView(R.id.modeLayout) RelativeLayout modeLayout;
    @BindView(R.id.modeSpinner) Spinner modeSpinner;
    @BindView(R.id.modeLabel) TextView modeLabel;

    @BindView(R.id.settingsParent) RelativeLayout settingsParent;

    @BindView(R.id.specialtyErrorLabel) TextView specialtyErrorLabel;
    @BindView(R.id.specialtyLayout) RelativeLayout specialtyLayout;
    @BindView(R.id.specialtySpinner) Spinner specialtySpinner;
    @BindView(R.id.specialtyLabel) TextView specialtyLabel;

    @BindView(R.id.schemaErrorLabel) TextView schemaErrorLabel;
    @BindView(R.id.schemaLayout) RelativeLayout schemaLayout;
    @BindView(R.id.schemaSpinner) Spinner schemaSpinner;
    @BindView(R.id.schemaLabel) TextView schemaLabel;
    @BindView(R.id.meteoSpinner) Spinner weatherSpinner;
    @BindView(R.id.meteoLabel) TextView meteoLabel;
    @BindView(R.id.fieldpinner) Spinner fieldSpinner;
    @BindView(R.id.fieldLayout) RelativeLayout fieldLayout;
    @BindView(R.id.fieldLabel) TextView fieldLabel;

    @BindView(R.id.modeSkeetErrorLabel) TextView modeSkeetErrorLabel;
    @BindView(R.id.modeSkeetLayout) RelativeLayout modeSkeetLayout;
    @BindView(R.id.modeSkeetSpinner) Spinner modeSkeetSpinner;
    @BindView(R.id.modeSkeetLabel) TextView modeSkeetLabel;

    @BindView(R.id.platformErrorLabel) TextView platformErrorLabel;
    @BindView(R.id.platformLayout) RelativeLayout platformLayout;
    @BindView(R.id.platformSpinner) Spinner platformSpinner;
    @BindView(R.id.platformLabel) TextView platformLabel;

    /**
     * Single calendar holding both the chosen day and the chosen time. The date and hour pickers
     * write into this same object, and generateHandMadeSerie reads it.
     */
    private Calendar date;
    private Session session;
    private RuntimeStorageManager runtimeStorageManager;

    /**
     * Backing lists handed by reference to the spinner adapters. They are cleared and refilled in
     * place and the adapter is then notified, so these instances must not be replaced after the
     * adapters are built.
     */
    List<SerieConfigurationModel.WeatherCode> weatherCodes = new ArrayList<>();
    List<SerieConfigurationModel.Zone> zones = new ArrayList<>();
    List<SerieConfigurationModel.Info> competitions = new ArrayList<>();
    List<SerieConfigurationModel.Info> schemes = new ArrayList<>();
    List<SerieConfigurationModel.Info> specialties = new ArrayList<>();
    List<SerieConfigurationModel.Info> fields = new ArrayList<>();
    List<SerieConfigurationModel.ModeCode> skeetModes = new ArrayList<>();

    /**
     * Placeholder entries shown at position 0 of their spinners, most with id -1. zoneAdd is
     * instead the trailing entry of the zone list, which the zone listener treats as the "open
     * zone screen" action.
     */
    SerieConfigurationModel.WeatherCode weatherHint;
    SerieConfigurationModel.Zone zoneHint;
    SerieConfigurationModel.Info schemaHint;
    SerieConfigurationModel.Zone zoneAdd;
    SerieConfigurationModel.Info competitionsHint;
    SerieConfigurationModel.Info specialtyHint;
    SerieConfigurationModel.Info fieldHint;
    SerieConfigurationModel.ModeCode skeetModesHint;

    SpinnerAdapter<SerieConfigurationModel.Zone> zoneAdapter;
    SpinnerWeatherAdapter spinnerWeatherAdapter;
    SpinnerInfoAdapter schemesAdapter;
    SpinnerInfoAdapter competitionsAdapter;
    SpinnerInfoAdapter fieldAdapter;
    SpinnerAdapter<String> platformAdapter;
    SpinnerInfoAdapter specialtiesAdapter;
    SpinnerAdapter<SerieConfigurationModel.ModeCode> spinnerSkeetModesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_serie_step_1);
        ButterKnife.bind(this);
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.SERIE_CREATION);
        session = Session.getInstance(this);
        runtimeStorageManager = RuntimeStorageManager.getInstance();
        toolbarTitle.setText(getString(R.string.create_session_1));
        // Order matters here: the calendar must exist and the saved time must be restored before
        // setupViews, because the pickers write their initial text from it.
        initializeDate();
        // Restores the chosen date-time after recreation, such as a rotation; without this the
        // screen would reset to the current time.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_DATE_MILLIS)) {
            date.setTimeInMillis(savedInstanceState.getLong(STATE_DATE_MILLIS));
        }
        setupViews();
    }

    private void initializeDate() {
        date = new GregorianCalendar(TimeZone.getDefault());
    }

    private void setupViews() {
        setupDatePicker();
        setupHourPicker();
        setupSpinners();
        // Must run after setupSpinners, since the default positions are offsets into the lists
        // filled there.
        setSpinnerDefaultSelection();
    }

    /**
     * Rebuilds the zone list in the same shape as setupZoneSpinner: hint first, then the stored
     * zones, then the add entry last. runOnUiThread keeps the list change and the adapter
     * notification on the UI thread when this is called from the API callback.
     */
    private void refreshZones() {
        runOnUiThread(() -> {
            if (this.zoneAdapter != null && zones != null) {
                zones.clear();
                zones.add(zoneHint);
                if (runtimeStorageManager.getSerieConfiguration().getZones() != null) {
                    zones.addAll(runtimeStorageManager.getSerieConfiguration().getZones());
                }
                zones.add(zoneAdd);
                zoneAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupSpinners() {
        setupCompetitionSpinner();
        setupSkeetModeSpinner();
        setupSpecialtySpinner();
        setupZoneSpinner();
        setupWeatherSpinner();
        setupFieldSpinner();
        setupPlatformSpinner();
        setupSchemesSpinner();
    }

    /**
     * Platform options come from a string array resource, not from the serie configuration. The
     * selected position becomes the starting platform in generateHandMadeSerie.
     */
    private void setupPlatformSpinner() {
        String[] platformArray = getResources().getStringArray(R.array.platform_array);
        platformAdapter = new SpinnerAdapter<>(CreateSeriesActivityStep1.this,
                R.layout.spinner_item,
                platformArray);
        platformAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        platformSpinner.setAdapter(platformAdapter);
        platformAdapter.setFooterEnabled(false);

        platformSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                GenericUtils.isEmptySpinner(platformSpinner, platformErrorLabel);
                GenericUtils.updateSpinnerLabel(platformLabel, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The field list starts empty and gets no hint here. It is filled only by updateFieldSpinner
     * when a zone with fields is chosen, which also reveals the field layout.
     */
    private void setupFieldSpinner() {
        fieldHint = new SerieConfigurationModel.Info(getString(R.string.select_field), -1L);
        fieldAdapter = new SpinnerInfoAdapter(CreateSeriesActivityStep1.this,
                R.layout.spinner_item,
                fields, SpinnerInfoAdapter.InfoType.FIELDS);
        fieldAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fieldSpinner.setAdapter(fieldAdapter);
        fieldSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Field is optional, so there is no error-label check as the required spinners
                // have.
                GenericUtils.updateSpinnerLabel(fieldLabel, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setupSchemesSpinner() {
        schemaHint = new SerieConfigurationModel.Info(getString(R.string.select_schema), -1L);
        schemesAdapter = new SpinnerInfoAdapter(CreateSeriesActivityStep1.this,
                R.layout.spinner_item,
                schemes, SpinnerInfoAdapter.InfoType.SCHEMES);
        schemesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Same fill pattern as the other configured spinners: clear, add the hint, then append the
        // configured schemes. If the configuration has no list, only the hint remains.
        schemes.clear();
        schemes.add(schemaHint);
        if (runtimeStorageManager.getSerieConfiguration().getSchemes() != null) {
            schemes.addAll(runtimeStorageManager.getSerieConfiguration().getSchemes());
        }

        schemaSpinner.setAdapter(schemesAdapter);
        schemesAdapter.notifyDataSetChanged();
        schemaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                GenericUtils.isEmptySpinner(schemaSpinner, schemaErrorLabel);
                GenericUtils.updateSpinnerLabel(schemaLabel, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Weather is optional: no error label is checked, and generateHandMadeSerie treats position 0
     * as "no weather code".
     */
    private void setupWeatherSpinner() {
        weatherHint = new SerieConfigurationModel.WeatherCode(getString(R.string.select_meteo), -1);

        spinnerWeatherAdapter = new SpinnerWeatherAdapter(CreateSeriesActivityStep1.this,
                R.layout.spinner_item, weatherCodes);
        spinnerWeatherAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weatherCodes.clear();
        weatherCodes.add(weatherHint);
        if (runtimeStorageManager.getSerieConfiguration().getWeather_codes() != null) {
            weatherCodes.addAll(runtimeStorageManager.getSerieConfiguration().getWeather_codes());
        }
        weatherSpinner.setAdapter(spinnerWeatherAdapter);
        spinnerWeatherAdapter.notifyDataSetChanged();


        weatherSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                GenericUtils.updateSpinnerLabel(meteoLabel, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void setupZoneSpinner() {

        // zoneAdd is appended after the stored zones, so it is always the last row; the listener
        // below depends on that position.
        zoneAdd = new SerieConfigurationModel.Zone(getString(R.string.add_tav), -1L);
        zoneHint = new SerieConfigurationModel.Zone(getString(R.string.select_tav), -1L);
        zoneAdapter = new SpinnerAdapter<>(CreateSeriesActivityStep1.this,
                R.layout.spinner_item,
                zones);
        zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The footer is enabled only on this adapter, the one list that ends with an action entry.
        zoneAdapter.setFooterEnabled(true);


        zones.clear();
        zones.add(zoneHint);
        if (runtimeStorageManager.getSerieConfiguration().getZones() != null) {
            zones.addAll(runtimeStorageManager.getSerieConfiguration().getZones());
        }
        zones.add(zoneAdd);

        tavSpinner.setAdapter(zoneAdapter);
        zoneAdapter.notifyDataSetChanged();
        // Resetting to the hint before opening the zone screen means the add entry is never left
        // selected. The reset goes back through this listener with position 0.
        tavSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                if (pos == zones.size() - 1) { // The last item is the "add zone" entry
                    tavSpinner.setSelection(0); // select hint!
                    openTavActivity();
                } else {
                    GenericUtils.isEmptySpinner(tavSpinner, tavErrorLabel);
                    GenericUtils.updateSpinnerLabel(tavLabel, pos);
                    // Each real zone's own field list decides whether the field spinner is shown
                    // or hidden.
                    updateFieldSpinner((SerieConfigurationModel.Zone) tavSpinner.getSelectedItem());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void setupSpecialtySpinner() {
        specialtyHint = new SerieConfigurationModel.Info(getString(R.string.select_specialty), -1L);
        specialtiesAdapter = new SpinnerInfoAdapter(CreateSeriesActivityStep1.this,
                R.layout.spinner_item,
                specialties, SpinnerInfoAdapter.InfoType.SPECIALTIES);
        specialtiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        specialties.clear();
        specialties.add(specialtyHint);
        if (runtimeStorageManager.getSerieConfiguration().getSpecialties() != null) {
            specialties.addAll(runtimeStorageManager.getSerieConfiguration().getSpecialties());
        }
        specialtySpinner.setAdapter(specialtiesAdapter);
        specialtiesAdapter.notifyDataSetChanged();

        specialtySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The specialty is taken from the selected item's name, so the hint row also goes
                // through SpecialtyType.fromString. The result only decides which group of
                // spinners is shown.
                SpecialtyType selectedSpecType = SpecialtyType.fromString(((SerieConfigurationModel.Info) specialtySpinner.getSelectedItem()).getName());
                updateSchemaPlatformSpinner(selectedSpecType);

                GenericUtils.isEmptySpinner(specialtySpinner, specialtyErrorLabel);
                GenericUtils.updateSpinnerLabel(specialtyLabel, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A null or any other specialty type counts as not skeet.
     */
    private boolean isSelectedSpecialtySkeet(SpecialtyType code) {
        return (code == SpecialtyType.SKEET);
    }

    /**
     * Shows ghostLayout at once, then settles the final layout after 1000 ms on the Handler bound
     * to the calling thread's looper. Because ghostLayout is set to GONE at the start of the
     * delayed block, invisibleGhost is true and visibleGhost false there. A non-skeet specialty
     * therefore fades it back in, while skeet leaves it hidden. modeSkeetLayout is the mirror
     * case: it is faded in for skeet and out otherwise, only when its visibility differs from the
     * target.
     */
    private void updateSchemaPlatformSpinner(SpecialtyType specType) {
        ghostLayout.setVisibility(View.VISIBLE);
        // Each selection posts its own delayed block, so several quick changes each settle one
        // second after their own selection.
        new Handler().postDelayed(() -> {
            ghostLayout.setVisibility(View.GONE);
            boolean notSkeetSelected = !isSelectedSpecialtySkeet(specType);
            boolean invisibleGhost = ghostLayout.getVisibility() == View.GONE;
            boolean visibleGhost = ghostLayout.getVisibility() == View.VISIBLE;
            // skeet not
            if (invisibleGhost && notSkeetSelected) {
                AnimationUtils.fadeView(ghostLayout, true);
            } else if (visibleGhost && !notSkeetSelected) {
                AnimationUtils.fadeView(ghostLayout, false);
            }
            // skeet yes
            boolean invisibleModeSkeet = modeSkeetLayout.getVisibility() == View.GONE;
            boolean visibleModeSkeet = modeSkeetLayout.getVisibility() == View.VISIBLE;
            if (invisibleModeSkeet && !notSkeetSelected) {
                AnimationUtils.fadeView(modeSkeetLayout, true);
            } else if (visibleModeSkeet && notSkeetSelected) {
                AnimationUtils.fadeView(modeSkeetLayout, false);
            }
        }, 1000);
    }

    /**
     * Shows the field spinner only for a zone with a non-empty field list, which is loaded as the
     * field hint followed by those fields. Otherwise the list is left as it was and only the
     * layout is hidden.
     */
    private void updateFieldSpinner(SerieConfigurationModel.Zone zone) {

        if (zone != null && zone.getUserShootingZone() != null && zone.getUserShootingZone().getShootingZoneField() != null && (zone.getUserShootingZone().getShootingZoneField().size() != 0)) {

            fields.clear();
            fields.add(fieldHint);
            fields.addAll(zone.getUserShootingZone().getShootingZoneField());

            fieldAdapter.notifyDataSetChanged();

            // Fading only on a visibility change avoids replaying the animation when switching
            // between two zones that both have fields.
            if (fieldLayout.getVisibility() == View.GONE) {
                AnimationUtils.fadeView(fieldLayout, true);
            }

        } else {
            // hide the field selector if it is visible
            if (fieldLayout.getVisibility() == View.VISIBLE) {
                AnimationUtils.fadeView(fieldLayout, false);
            }
        }
    }

    /**
     * Opened when the add entry is picked. When the user returns, onResume reloads the zones if
     * the storage manager flags new zone data.
     */
    private void openTavActivity() {
        Intent intent = new Intent(this, TavListActivity.class);
        startActivity(intent);
    }

    /**
     * Each stored preference name is resolved to an index in the configured list, and +1 skips the
     * hint at position 0. For example, an index of 2 selects spinner row 3. A null index leaves
     * the hint selected. Any exception is printed and skips the selections after it.
     */
    private void setSpinnerDefaultSelection() {
        try {
            if (GenericUtils.stringIsNotEmpty(session.getPrefCompetition())) {
                Integer position = runtimeStorageManager.getCompetitionIndexByName(session.getPrefCompetition());
                if (position != null) {
                    modeSpinner.setSelection(position + 1);
                }
            }
            if (GenericUtils.stringIsNotEmpty(session.getPrefTav())) {
                Integer position = runtimeStorageManager.getTavIndexByName(session.getPrefTav());
                if (position != null) {
                    // This selection goes through the listener set in setupZoneSpinner, which can
                    // show the field spinner for that zone.
                    tavSpinner.setSelection(position + 1);
                }
            }
            if (GenericUtils.stringIsNotEmpty(session.getPrefSpecialty())) {
                Integer position = runtimeStorageManager.getSpecialtyIndexByName(session.getPrefSpecialty());
                if (position != null) {
                    specialtySpinner.setSelection(position + 1);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Competition mode spinner, bound to modeSpinner. Its selected name is saved as the
     * competition preference, and its id becomes the series competition id.
     */
    private void setupCompetitionSpinner() {

        competitionsHint = new SerieConfigurationModel.Info(getString(R.string.select_mode), -1L);
        competitionsAdapter = new SpinnerInfoAdapter(CreateSeriesActivityStep1.this,
                R.layout.spinner_item,
                competitions, SpinnerInfoAdapter.InfoType.COMPETITIONS);
        competitionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        competitions.clear();
        competitions.add(competitionsHint); // HINT
        if (runtimeStorageManager.getSerieConfiguration().getCompetitions() != null) {
            competitions.addAll(runtimeStorageManager.getSerieConfiguration().getCompetitions());
        }

        modeSpinner.setAdapter(competitionsAdapter);
        competitionsAdapter.notifyDataSetChanged();

        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                GenericUtils.updateSpinnerLabel(modeLabel, position);
                GenericUtils.isEmptySpinner(modeSpinner, modeErrorLabel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void setupSkeetModeSpinner() {
        skeetModesHint = new SerieConfigurationModel.ModeCode(getString(R.string.sk_mode_hint), DEFAULT_SKEET_MODE_CODE);
        spinnerSkeetModesAdapter = new SpinnerAdapter<>(CreateSeriesActivityStep1.this,
                R.layout.spinner_item,
                skeetModes);
        spinnerSkeetModesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        skeetModes.clear();
        skeetModes.add(skeetModesHint);

        // Each mode id registered for skeet is looked up by id, and ids with no mode or no code
        // are skipped, so the list may hold only the hint. The label comes from
        // GenericUtils.getModeMessageFromCode, while the raw code is kept so generateHandMadeSerie
        // can map it back to a mode id.
        if (runtimeStorageManager.getModesForSpecialty() != null && runtimeStorageManager.getModesForSpecialty().get(SpecialtyType.SKEET) != null) {
            for (Integer modeId : runtimeStorageManager.getModesForSpecialty().get(SpecialtyType.SKEET)) {
                if (runtimeStorageManager.getModesForModeId() != null &&
                        runtimeStorageManager.getModesForModeId().get(modeId) != null &&
                        runtimeStorageManager.getModesForModeId().get(modeId).getModeCode() != null) {
                    String modeCode = runtimeStorageManager.getModesForModeId().get(modeId).getModeCode();
                    skeetModes.add(new SerieConfigurationModel.ModeCode(
                            GenericUtils.getModeMessageFromCode(getApplicationContext(), modeCode),
                            modeCode)
                    );
                }
            }
        }

        modeSkeetSpinner.setAdapter(spinnerSkeetModesAdapter);
        spinnerSkeetModesAdapter.setFooterEnabled(false);
        modeSkeetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                GenericUtils.updateSpinnerLabel(modeSkeetLabel, position);
                GenericUtils.isEmptySpinner(modeSkeetSpinner, modeSkeetErrorLabel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * initCal and dateCal both refer to the shared date calendar. The dialog therefore opens on
     * the last chosen day, and picking a day changes date without touching the hour and minute.
     */
    private void setupDatePicker() {
        Calendar initCal = date;
        final Calendar dateCal = date;
        dateEditText.setText(GenericUtils.getStandardDateFormat(dateCal.getTime()));
        dateEditText.setOnClickListener(v -> {
            final DatePickerDialog datePickerDialog = new DatePickerDialog(CreateSeriesActivityStep1.this
                    , R.style.DialogTheme
                , (view, year, monthOfYear, dayOfMonth) -> {
                dateCal.set(Calendar.YEAR, year);
                dateCal.set(Calendar.MONTH, monthOfYear);
                dateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                dateEditText.setText(GenericUtils.getStandardDateFormat(dateCal.getTime()));
            }, initCal.get(Calendar.YEAR), initCal.get(Calendar.MONTH), initCal
                    .get(Calendar.DAY_OF_MONTH));
                 // The maximum is the current moment when the dialog opens, so future days cannot
                 // be picked.
                 Calendar today = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(today.getTimeInMillis());
            datePickerDialog.show();
        });
    }

    /**
     * hourCal is the same calendar as date, so setting the hour and minute keeps the chosen day.
     */
    private void setupHourPicker() {
        final Calendar hourCal = date;
        hourEditText.setText(GenericUtils.getHourFormat(hourCal.getTime()));
        hourEditText.setOnClickListener(v -> {
            final TimePickerDialog timePickerDialog = new TimePickerDialog(
                    CreateSeriesActivityStep1.this,
                    R.style.DialogTheme, (view, hourOfDay, minute) -> {
                hourCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                hourCal.set(Calendar.MINUTE, minute);
                // This text is built by concatenation rather than getHourFormat, so it is not
                // zero-padded: hour 9 and minute 5 show as "9:5".
                String minuteString = "" + minute;
                String hourString = "" + hourOfDay;
                hourEditText.setText(hourString + ":" + minuteString);
            }, hourCal.get(Calendar.HOUR_OF_DAY), hourCal.get(Calendar.MINUTE),
                    true);
            timePickerDialog.show();
        });
    }

    @OnClick(R.id.helpButton)
    void onClickHelp() {
        // Tooltip with the step hint text, anchored below the help button; it can be cancelled and
        // is dismissed on tap.
        new Tooltip.Builder(helpButton)
                .setText(getString(R.string.serie_creation_step_1_hint))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // settingsParent is set invisible on every resume, not only the first.
        settingsParent.setVisibility(View.INVISIBLE);

        // The flag is cleared only after a successful reload, so a failed request is tried again
        // on the next resume.
        if (runtimeStorageManager.isNewZoneDataAvailable()) {
            getSeriesConfigurations();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the calendar is saved here. The spinners are rebuilt from the configuration and
        // session preferences in onCreate.
        outState.putLong(STATE_DATE_MILLIS, date.getTimeInMillis());
    }

    @OnClick(R.id.goToNextButton)
    void onClickGoNext() {
        // Nothing is built, stored or opened unless every required field passes validation.
        if (validateRequiredField()) {
            HandMadeSeries handMadeSeries = generateHandMadeSerie();
            // Zone, specialty and competition names are remembered before leaving, so
            // setSpinnerDefaultSelection can preselect them next time.
            updatePreference(((SerieConfigurationModel.Zone) tavSpinner.getSelectedItem()).getName(),
                    ((SerieConfigurationModel.Info) specialtySpinner.getSelectedItem()).getName(),
                    ((SerieConfigurationModel.Info) modeSpinner.getSelectedItem()).getName());
            goToWizardNextStep(handMadeSeries);
        }
    }

    @OnTextChanged(R.id.dateEditText)
    void onDateChanged() {
        // Clears the required-field error once the date text changes, for example after a date is
        // picked.
        dateInputLayout.setError(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Scrolls only when down is true. validateRequiredField passes its running result, so only the
     * first failing field is scrolled into view.
     */
    private void scrollToView(final View childView, boolean down) {
        if (down) {
            scrollView.smoothScrollTo(0, childView.getTop());
        }

    }

    /**
     * Checks run in screen order: date, zone, specialty, then scheme and platform for non-skeet or
     * skeet mode for skeet, then competition mode. Each failure shakes its layout and clears
     * isCompliance. The date check always scrolls, and each later check scrolls only if nothing
     * before it failed. Weather and field are not checked.
     */
    private boolean validateRequiredField() {
        boolean isCompliance = true;
        // The date text is filled at setup, so this fails only if the text has been emptied.
        if (dateEditText.getText().toString().equals("")) {
            dateInputLayout.setError(getString(R.string.required_field));
            scrollToView(dateInputLayout, true);
            AnimationUtils.shakeView(dateInputLayout);
            isCompliance = false;
        }
        if (GenericUtils.isEmptySpinner(tavSpinner, tavErrorLabel)) {
            scrollToView(tavSpinner, isCompliance);
            AnimationUtils.shakeView(tavLayout);
            isCompliance = false;
        }
        if (GenericUtils.isEmptySpinner(specialtySpinner, specialtyErrorLabel)) {
            scrollToView(specialtySpinner, isCompliance);
            AnimationUtils.shakeView(specialtyLayout);
            isCompliance = false;
        }
        // Which branch runs follows the same skeet test that chose the visible spinner group, so
        // only the spinners the user can see are validated.
        SpecialtyType selectedSpecType = SpecialtyType.fromString(((SerieConfigurationModel.Info) specialtySpinner.getSelectedItem()).getName());
        if (!isSelectedSpecialtySkeet(selectedSpecType)) {
            if (GenericUtils.isEmptySpinner(schemaSpinner, schemaErrorLabel)) {
                scrollToView(schemaSpinner, isCompliance);
                AnimationUtils.shakeView(schemaLayout);
                isCompliance = false;
            }
            if (GenericUtils.isEmptySpinner(platformSpinner, platformErrorLabel)) {
                scrollToView(platformSpinner, isCompliance);
                AnimationUtils.shakeView(platformLayout);
                isCompliance = false;
            }
        } else {
            if (GenericUtils.isEmptySpinner(modeSkeetSpinner, modeSkeetErrorLabel)) {
                scrollToView(modeSkeetSpinner, isCompliance);
                AnimationUtils.shakeView(modeSkeetLayout);
                isCompliance = false;
            }
        }

        if (GenericUtils.isEmptySpinner(modeSpinner, modeErrorLabel)) {
            scrollToView(modeSpinner, isCompliance);
            AnimationUtils.shakeView(modeLayout);
            isCompliance = false;
        }
        return isCompliance;
    }

    /**
     * The series goes in as an extra under "EXTRA_SERIES_KEY", so step 2 must read it with the
     * same key.
     */
    private void goToWizardNextStep(HandMadeSeries handMadeSerie) {
        Intent intent = new Intent(this, CreateSeriesActivityStep2.class);
        intent.putExtra("EXTRA_SERIES_KEY", handMadeSerie);
        startActivity(intent);
    }

    /**
     * Stores names, not ids; setSpinnerDefaultSelection maps these names back to positions later.
     */
    private void updatePreference(String tav, String specialty, String mode) {
        // save last selected on session
        session.setTav(tav);
        session.setSpecialty(specialty);
        session.setCompetition(mode);
    }

    /**
     * Builds the series from the current spinner selections after validation has passed. For
     * skeet, the mode id comes from the chosen skeet mode code, the scheme stays null and the
     * platform stays 1. Otherwise, the mode id comes from a code made of the specialty prefix and
     * the platform position.
     */
    private HandMadeSeries generateHandMadeSerie() {
        HandMadeSeries handMadeSeries = new HandMadeSeries();

        Long selectedZoneId = ((SerieConfigurationModel.Zone) tavSpinner.getSelectedItem()).getId();
        Long selectedSpecialtyId = ((SerieConfigurationModel.Info) specialtySpinner.getSelectedItem()).getId();
        Long selectedModeId = ((SerieConfigurationModel.Info) modeSpinner.getSelectedItem()).getId();
        String skeetModeCode = ((SerieConfigurationModel.ModeCode) modeSkeetSpinner.getSelectedItem()).getCode();

        SpecialtyType selectedSpecialtyType = SpecialtyType.fromString(((SerieConfigurationModel.Info) specialtySpinner.getSelectedItem()).getName());

        Integer weatherCode = null;
        // Position 0 is the weather hint, so in that case weatherCode stays null.
        if (weatherSpinner.getSelectedItem() == null || weatherSpinner.getSelectedItemPosition() == 0) {
            // Weather code on default.
        } else {
            weatherCode = ((SerieConfigurationModel.WeatherCode) weatherSpinner.getSelectedItem()).getCode();
        }

        Long selectedSchemeId = null;
        Long shootingZoneFieldId = null;
        // 1 is kept only for skeet; the non-skeet branch overwrites it with the platform position.
        int startingPlatform = 1;
        String schemaName = null;
        String fieldName = null;

        if (isSelectedSpecialtySkeet(selectedSpecialtyType)) {
            handMadeSeries.setModeId(runtimeStorageManager.getModeIdFromCode(skeetModeCode));
        } else {
            selectedSchemeId = ((SerieConfigurationModel.Info) schemaSpinner.getSelectedItem()).getId();
            schemaName = ((SerieConfigurationModel.Info) schemaSpinner.getSelectedItem()).getName();

            int position = platformSpinner.getSelectedItemPosition();  // starts from 0
            // The raw position is used as the platform number without adding one.
            startingPlatform = position;

            String specialtyCode = "UT";
            if (selectedSpecialtyType == SpecialtyType.TRAP) {
                specialtyCode = TRAP;
            }
            // Example: trap with the platform at position 3 looks up "TR_shooter_3", and another
            // non-skeet specialty at position 2 looks up "UT_shooter_2". If no mode matches, the
            // "_shooter_1" code with the same prefix is used instead.
            Integer modeId = runtimeStorageManager.getModeIdFromCode(specialtyCode + "_shooter_" + startingPlatform);
            if (modeId != null) {
                handMadeSeries.setModeId(modeId);
            } else {
                handMadeSeries.setModeId(runtimeStorageManager.getModeIdFromCode(specialtyCode + "_shooter_1"));
            }
        }

        // Field id and name are taken only when the zone has fields and a row other than the hint
        // is selected; otherwise both stay null.
        SerieConfigurationModel.Zone zone = (SerieConfigurationModel.Zone) tavSpinner.getSelectedItem();
        if (zone != null && zone.getUserShootingZone() != null &&
                zone.getUserShootingZone().getShootingZoneField() != null &&
                (zone.getUserShootingZone().getShootingZoneField().size() != 0) &&
                (fieldSpinner.getSelectedItemPosition() != 0)) {
            shootingZoneFieldId = ((SerieConfigurationModel.Info) fieldSpinner.getSelectedItem()).getId();
            fieldName = ((SerieConfigurationModel.Info) fieldSpinner.getSelectedItem()).getName();
        }

        handMadeSeries.setFieldId(shootingZoneFieldId);
        handMadeSeries.setFieldName(fieldName);
        handMadeSeries.setZoneId(selectedZoneId);
        handMadeSeries.setCompetitionId(selectedModeId);
        // The shared calendar holds both the picked day and the picked time.
        handMadeSeries.setDate(date.getTime());
        handMadeSeries.setWeatherCode(weatherCode);

        handMadeSeries.setSchemeId(selectedSchemeId);
        handMadeSeries.setSchemeName(schemaName);
        handMadeSeries.setStartingPlatform(startingPlatform);
        // The specialty id is stored as an int, narrowed from the Long on the selected item.
        handMadeSeries.setSpecialtyId(selectedSpecialtyId.intValue());

        return handMadeSeries;
    }

    /**
     * Method that get SeriesConfigurations from API.
     */
    private void getSeriesConfigurations() {
        // The progress dialog is hidden on every callback path, and only a non-null response
        // changes the stored configuration.
        showProgressDialog();
        BerettaAPI.getInstance(this).getSerieConfiguration(new BerettaAPI.ResponseCallback<SerieConfigurationModel.Configuration>() {
            @Override
            public void onResponse(Call call, SerieConfigurationModel.Configuration response) {
                hideProgressDialog();
                if (response != null) {
                    // The order matters: store the new configuration, clear the flag, then refresh
                    // the zones, which reads from the updated configuration.
                    runtimeStorageManager.updateSerieConfiguration(response);
                    runtimeStorageManager.setNewZoneDataAvailable(false);
                    refreshZones();
                }
            }

            @Override
            public void onAuthError(Call call) {
                hideProgressDialog();
            }

            @Override
            public void onError(Call call) {
                hideProgressDialog();
            }

            @Override
            public void onNetworkError(Call call) {
                hideProgressDialog();
            }
        });
    }
}
