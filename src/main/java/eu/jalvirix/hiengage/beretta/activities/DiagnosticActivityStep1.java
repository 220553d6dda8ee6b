/*
 * Collects the first part of a diagnostic issue: a zone from a spinner, an optional field within
 * it, and optional score and station numbers. It then passes them as an Issue to
 * DiagnosticActivityStep2. The zone list is built from the serie configuration's zones that have
 * fields, with a hint at position 0 and an "other" entry last. Picking "other" opens a dialog for
 * typing a zone. Choosing a zone refills the field list and shows or hides the field row. The fab
 * click validates both spinners before building the Issue.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerAdapter;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerInfoAdapter;
import eu.jalvirix.hiengage.beretta.models.Issue;
import eu.jalvirix.hiengage.beretta.network.SerieConfigurationModel;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * new diagnostic activity used to collect information about the issue
 * like tav, field, score, stationNumber
 */
public class DiagnosticActivityStep1 extends AbstractDrawerActivity {

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;

    @BindView(R.id.tavSpinner)
    Spinner tavSpinner;
    @BindView(R.id.tavLayout)
    RelativeLayout tavLayout;
    @BindView(R.id.tavErrorLabel)
    TextView tavErrorLabel;
    @BindView(R.id.tavLabel)
    TextView tavLabel;

    @BindView(R.id.fieldSpinner)
    Spinner fieldSpinner;
    @BindView(R.id.fieldLabel)
    TextView fieldLabel;
    @BindView(R.id.fieldLayout)
    RelativeLayout fieldLayout;
    @BindView(R.id.fieldErrorLabel)
    TextView fieldErrorLabel;

    @BindView(R.id.scoreEditText)
    EditText scoreEditText;
    @BindView(R.id.stationEditText)
    EditText stationEditText;

    /**
     * Placeholder at position 0 of fields. Its id of -1 is what onClickNext reads as "no real
     * field".
     */
    SerieConfigurationModel.Info fieldHint;
    /**
     * Hint entry kept at position 0 of zones, with id -1.
     */
    SerieConfigurationModel.Zone zoneHint;
    /**
     * "Other" entry, always placed last in zones, with id -1. Selecting it opens the custom-zone
     * dialog.
     */
    SerieConfigurationModel.Zone zoneAdd;
    SpinnerInfoAdapter fieldAdapter;
    SpinnerAdapter<SerieConfigurationModel.Zone> zoneAdapter;
    /**
     * Backing list of zoneAdapter. It is mutated in place and followed by notifyDataSetChanged, so
     * it must never be replaced by a new list.
     */
    List<SerieConfigurationModel.Zone> zones = new ArrayList<>();
    /**
     * Backing list of fieldAdapter. Like zones, it must only be changed in place.
     */
    List<SerieConfigurationModel.Info> fields = new LinkedList<>();

    private RuntimeStorageManager runtimeStorageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic_step1);
        ButterKnife.bind(this);
        // Must be set before setupSpinners, which reads the serie configuration from it.
        runtimeStorageManager = RuntimeStorageManager.getInstance();

        toolbarTitle.setText(getString(R.string.diagnostic_step_1));
        setupSpinners();
    }

    /**
     * Setup the spinner with TAVs and FIELDs.
     */
    private void setupSpinners() {
        // Both adapters must exist before the zone listener first fires, because that listener
        // refills the field list through fieldAdapter and fieldHint.
        setupZoneSpinner();
        setupFieldSpinner();
    }

    private void setupFieldSpinner() {
        fieldHint = new SerieConfigurationModel.Info(getString(R.string.select_field),-1L);
        fieldAdapter = new SpinnerInfoAdapter(this, R.layout.spinner_item, fields, SpinnerInfoAdapter.InfoType.FIELDS);
        fieldAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fieldSpinner.setAdapter(fieldAdapter);
        fieldSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GenericUtils.updateSpinnerLabel(fieldLabel, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void updateFieldSpinner(SerieConfigurationModel.Zone zone){
        // A null zone, a zone without a user shooting zone, or one with an empty field list hides
        // the field row and leaves the old entries in fields.
        if(zone != null && zone.getUserShootingZone() != null && zone.getUserShootingZone().getShootingZoneField().size() != 0) {
            // Rebuilt as the hint plus the zone's fields; a zone with 4 fields gives 5 entries.
            fields.clear();
            fields.add(fieldHint);
            fields.addAll(zone.getUserShootingZone().getShootingZoneField());
            fieldAdapter.notifyDataSetChanged();

            // Fading runs only when the row actually changes between shown and hidden.
            if(fieldLayout.getVisibility() == View.GONE){
                AnimationUtils.fadeView(fieldLayout,true);
            }
        } else{
            if(fieldLayout.getVisibility() == View.VISIBLE){
                AnimationUtils.fadeView(fieldLayout,false);
            }
        }
    }

    private void setupZoneSpinner(){
        // zoneAdd, zoneHint and any typed zone all carry id -1. onClickNext treats id -1 as no
        // zone id.
        zoneAdd = new SerieConfigurationModel.Zone(getString(R.string.other_hint), -1L);
        zoneHint = new SerieConfigurationModel.Zone(getString(R.string.select_tav), -1L);

        zoneAdapter = new SpinnerAdapter<>(this, R.layout.spinner_item, zones);
        zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zoneAdapter.setFooterEnabled(true);
        // Order matters: the listener opens the dialog for the last position. Two zones with
        // fields give [hint, z1, z2, other].
        zones.clear();
        zones.add(zoneHint);
        zones.addAll(filterZone(runtimeStorageManager.getSerieConfiguration().getZones()));
        zones.add(zoneAdd);
        tavSpinner.setAdapter(zoneAdapter);
        zoneAdapter.notifyDataSetChanged();

        tavSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //get last item index (the + elem)
                int last = zones.size()-1;
                // With the hint, 2 zones and "other", last is 3. Choosing position 3 opens the
                // dialog to type a zone name.
                if(last != 0 && position == last){
                    createCustomDialog(tavSpinner,zoneAdapter,getString(R.string.tav), position, zones,
                            runtimeStorageManager.getSerieConfiguration().getZones());
                }
                GenericUtils.isEmptySpinner(tavSpinner, tavErrorLabel);
                GenericUtils.updateSpinnerLabel(tavLabel, position);
                // getSelectedItem returns the zone at the new position, so the field list follows
                // every zone change. The row is hidden when the new zone has no fields.
                updateFieldSpinner((SerieConfigurationModel.Zone) tavSpinner.getSelectedItem());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //get last item index (the + elem)
                int last = zones.size()-1;
                // Mirrors onItemSelected using the spinner's current position, but does not touch
                // the field list.
                if(last != 0 && parent.getSelectedItemPosition() == last){
                    createCustomDialog(tavSpinner,zoneAdapter,getString(R.string.tav), parent.getSelectedItemPosition(), zones,
                            runtimeStorageManager.getSerieConfiguration().getZones());
                }

                GenericUtils.isEmptySpinner(tavSpinner, tavErrorLabel);
                GenericUtils.updateSpinnerLabel(tavLabel, parent.getSelectedItemPosition());
            }
        });
    }

    /**
     * Copies the arguments into a new Issue, and a null argument stays null. tavId becomes the
     * zone id and StationNumber becomes the platform.
     */
    private Issue generateIssue(Long tavId, Long fieldId,Integer fieldNumber, String tavName, Integer score, Integer StationNumber){
       Issue issue = new Issue();

       issue.setField_id(fieldId);
       issue.setZoneId(tavId);
       issue.setFieldNumber(fieldNumber);
       issue.setZoneName(tavName);
       issue.setPlatform(StationNumber);
       issue.setScore(score);

       return issue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden on every resume, not just on create, so the settings area stays invisible when
        // the user returns to this screen.
        settingsParent.setVisibility(View.INVISIBLE);
    }

    /**
     * Function executed by ButterKnife from annotation in the
     * fab click event
     */
    @OnClick(R.id.fab)
    void onClickNext(){
        // Runs before validation so that every invalid spinner shakes, even though
        // isRequiredFieldsValid checks them again.
        shakeInvalidField();
        if(isRequiredFieldsValid()){
            SerieConfigurationModel.Zone tavSelected = (SerieConfigurationModel.Zone)tavSpinner.getSelectedItem();
            // The field is read only when the chosen zone has fields. Stale entries left in
            // fieldSpinner after switching to a zone without fields are ignored.
            SerieConfigurationModel.Info fieldSelected = isFieldValid()? (SerieConfigurationModel.Info) fieldSpinner.getSelectedItem() : null;
            // Id -1 entries give null ids. The field number is the field's name parsed as an
            // integer, and score and station come from the text boxes, null when empty. A field
            // named "3" with id 12 gives field_id 12 and fieldNumber 3. Non-numeric text makes
            // valueOf or parseInt throw NumberFormatException.
            startDiagnosticActivityStep2(generateIssue(
                    (tavSelected != null && tavSelected.getId() != -1L)? tavSelected.getId() : null,
                    (fieldSelected != null && fieldSelected.getId() != null && fieldSelected.getId() != -1L)? fieldSelected.getId() : null,
                    (fieldSelected != null && fieldSelected.getId() != null && fieldSelected.getId() != -1L)? Integer.valueOf(fieldSelected.getName()) : null,
                    (tavSelected != null && tavSelected.getId() != -1L)? tavSelected.getName() : null,
                    !scoreEditText.getText().toString().isEmpty()? Integer.parseInt(scoreEditText.getText().toString()) : null,
                    !stationEditText.getText().toString().isEmpty()? Integer.parseInt(stationEditText.getText().toString()) : null));
        }
    }

    /**
     * Animate view when not valid
     */
    private void shakeInvalidField(){
        // The field spinner is checked only when the chosen zone has fields, since otherwise its
        // row is hidden.
        if( GenericUtils.isEmptySpinner(tavSpinner, tavErrorLabel)){
            AnimationUtils.shakeView(tavLayout);
        }
        if(isFieldValid() && GenericUtils.isEmptySpinner(fieldSpinner,fieldErrorLabel)){
            AnimationUtils.shakeView(fieldLayout);
        }
    }

    private boolean isFieldValid(){
        SerieConfigurationModel.Zone tavSelected = (SerieConfigurationModel.Zone)tavSpinner.getSelectedItem();
        // True when the selected zone has a non-empty field list, meaning the field spinner
        // applies and must also be filled.
        return (tavSelected != null && tavSelected.getUserShootingZone() != null && tavSelected.getUserShootingZone().getShootingZoneField().size() != 0);
    }

    private void startDiagnosticActivityStep2(Issue issue){
        Intent goToNextActivity = new Intent(this,DiagnosticActivityStep2.class);
        // The Issue travels under DiagnosticActivity.EXTRA_ISSUE_KEY, so the receiving screen must
        // read that same key.
        goToNextActivity.putExtra(DiagnosticActivity.EXTRA_ISSUE_KEY, issue);
        startActivity(goToNextActivity);
    }

    /**
     * if zone contains subfield fieldSpinner need to be checked
     * otherwise only tavSpinner
     */
    private boolean isRequiredFieldsValid(){
        if(isFieldValid()){
            // The || short-circuits: when the field spinner is empty, the tav check does not run.
            return !(GenericUtils.isEmptySpinner(fieldSpinner, fieldErrorLabel) || GenericUtils.isEmptySpinner(tavSpinner, tavErrorLabel));
        } else{
            return !(GenericUtils.isEmptySpinner(tavSpinner, tavErrorLabel));
        }
    }

    /**
     * Shows a non-cancelable dialog with one text box. OK with text adds the typed zone through
     * updateSpinner; Cancel returns the spinner to the hint at position 0.
     */
    private void createCustomDialog(final Spinner spinner, final ArrayAdapter adapter, String hint, int position, final List<SerieConfigurationModel.Zone> targetZone, final List<SerieConfigurationModel.Zone> srcZone){
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogCustom = inflater.inflate(R.layout.dialog_edittext,null);
        final EditText textEditText = dialogCustom.findViewById(R.id.textEditText);
        final TextInputLayout textLayout = dialogCustom.findViewById(R.id.textLayout);
        textLayout.setHint(hint);

        textEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the required-field error as soon as the user types.
                textLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final AlertDialog dialog = MessageUtils.createCustomDialog(this,dialogCustom, "OK", "");
        // Not cancelable, so back or an outside tap cannot close it and leave "other" selected.
        dialog.setCancelable(false);
        // show() must come before getButton, which returns null until an AlertDialog is shown.
        dialog.show();

        // Button Cancel
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves off the "other" entry so it does not stay selected after the dialog
                // closes.
                spinner.setSelection(0);
                dialog.dismiss();
            }
        });


        // Button OK
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the button's own listener keeps the dialog open on empty text, where the
                // default handling would dismiss it.
                if(!textEditText.getText().toString().equals("")){
                    // The typed zone gets id -1, the same marker used by the hint and "other"
                    // entries.
                    SerieConfigurationModel.Zone zoneItem = new SerieConfigurationModel.Zone(textEditText.getText().toString(), -1L);
                    updateSpinner(spinner, adapter, zoneItem, targetZone, srcZone);
                    dialog.dismiss();
                }else{
                    textLayout.setError(getString(R.string.required_field));
                }
            }
        });
    }

    /**
     * Rebuilds the list as the hint, the typed zone, the zones of srcZone that have fields, then
     * "other", and selects the typed zone at position 1. Example: a srcZone of three zones with
     * fields gives six entries.
     */
    private void updateSpinner(Spinner spinner, ArrayAdapter adapter, SerieConfigurationModel.Zone tavItem, List<SerieConfigurationModel.Zone> targetList, List<SerieConfigurationModel.Zone> srcZone){
        targetList.clear();
        targetList.add(zoneHint);
        targetList.add(tavItem);
        // Refiltered from the configuration each time, so only one typed zone is kept and a second
        // one replaces the first.
        targetList.addAll(filterZone(srcZone));
        targetList.add(zoneAdd);
        // The selection moves from the last entry to 1, so the zone listener runs again for the
        // typed zone.
        spinner.setSelection(1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Return only zones with at least one field
     */
    private List<SerieConfigurationModel.Zone> filterZone(List<SerieConfigurationModel.Zone> zones){
        List<SerieConfigurationModel.Zone> list = new LinkedList<>();
        // A null source list gives an empty result, leaving only the hint and "other" in the
        // spinner.
        if(zones != null) {
            for (SerieConfigurationModel.Zone elem : zones) {
                // Zones with no user shooting zone, or with a null or empty field list, are
                // skipped.
                if (elem.getUserShootingZone() != null && elem.getUserShootingZone().getShootingZoneField() != null && elem.getUserShootingZone().getShootingZoneField().size() != 0) {
                    list.add(elem);
                }
            }
        }

        return list;
    }
}
