/*
 * Provides the shared screen for adding a tag: a number, a three-character code and a
 * shooting-range zone chosen from a spinner, then a save that sends them to the server. onCreate
 * binds the views, adds upper-case filters, fills the zone spinner from the runtime storage
 * configuration, prepares a blocking progress dialog and wires the listeners, in that order
 * because each step uses fields set by an earlier one. Saving validates the form, shows the
 * progress dialog, calls the API off the main thread and maps each error type to a message.
 * Subclasses decide how the screen closes after a save or a cancel. The zones list is rebuilt in
 * place by setup and by the custom-entry dialog, with the hint always at position 0.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.CardAlreadyAssociatedException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.InvalidSecurityCodeException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.MissingDataException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.SerieConfigurationModel;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class ActivateTagActivityParent extends AppCompatActivity {
    /**
     * Created in setupProgressDialog and made non-cancelable in onCreate; showing and hiding both
     * go through runOnUiThread.
     */
    private ProgressDialog progressDialog;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.numberEditTextLayout)
    TextInputLayout numberEditTextLayout;
    @BindView(R.id.numberEditText)
    EditText numberEditText;
    @BindView(R.id.numberHelpButton)
    ImageView numberHelpButton;

    @BindView(R.id.verificationCodeEditTextLayout)
    TextInputLayout verificationCodeEditTextLayout;
    @BindView(R.id.verificationCodeEditText)
    EditText verificationCodeEditText;
    @BindView(R.id.verificationCodeHelpButton)
    ImageView verificationCodeHelpButton;

    @BindView(R.id.tavSpinner)
    Spinner tavSpinner;
    @BindView(R.id.tavHelpButton)
    ImageView tavHelpButton;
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

    @BindView(R.id.cancelTextView)
    TextView cancelTextView;
    @BindView(R.id.saveTextView)
    TextView saveTextView;

    private RuntimeStorageManager runtimeStorageManager;
    /**
     * Backing data for the zone spinner: position 0 is always zoneHint, followed by the zones
     * offered for selection. It is cleared and refilled in place rather than replaced.
     */
    List<SerieConfigurationModel.Zone> zones = new ArrayList<>();
    SpinnerAdapter<SerieConfigurationModel.Zone> zoneAdapter;
    /**
     * Placeholder entry with id -1 shown first; the save handler treats an id of -1 as no zone.
     */
    SerieConfigurationModel.Zone zoneHint;
    /**
     * Holds the save request's subscription so onDestroy can dispose it and its callbacks no
     * longer reach the destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activate_tag);

        // Must run before anything touches the @BindView fields, since they are null until then.
        ButterKnife.bind(this);
        updateEditTextFilter();

        // Read before setupSpinners, which needs the serie configuration it holds.
        runtimeStorageManager = RuntimeStorageManager.getInstance();

        setupSpinners();
        setupProgressDialog();

        // Prevents dismissing the dialog with back while a save request is in flight; it goes away
        // only through hideProgressDialog.
        progressDialog.setCancelable(false);

        setUIListeners();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a pending save from calling closeActivityOnSave
        // or showing a snackbar on a finishing activity.
        disposables.clear();
        super.onDestroy();
    }

    private void updateEditTextFilter() {
        // Typed letters are upper-cased as entered, so both values reach the API and the length
        // check in upper case.
        appendFilter(numberEditText, new InputFilter.AllCaps());
        appendFilter(verificationCodeEditText, new InputFilter.AllCaps());
    }

    /**
     * Builds a copy one slot longer so filters already set, for example from the layout, stay in
     * force. With one existing filter, the new array has two entries and the added filter sits at
     * index 1.
     */
    private void appendFilter(EditText editText, InputFilter filter) {
        InputFilter[] newFilterArray;

        InputFilter[] current = editText.getFilters();
        newFilterArray = new InputFilter[current.length + 1];
        System.arraycopy(current, 0, newFilterArray, 0, current.length);
        newFilterArray[current.length] = filter;

        editText.setFilters(newFilterArray);
    }

    private void setupSpinners() {
        setupZoneSpinner();
    }

    private void setupZoneSpinner() {
        // The hint is created before the list is filled because it must be at position 0 here and
        // again whenever updateSpinner rebuilds the list.
        zoneHint = new SerieConfigurationModel.Zone(getString(R.string.select_tav), (long) -1);
        zoneAdapter = new SpinnerAdapter<>(this, R.layout.spinner_item, zones);
        zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zoneAdapter.setFooterEnabled(false);

        zones.clear();
        zones.add(zoneHint);
        // Only zones passing filterZone are offered at first. For example, three real zones where
        // one has no user shooting zone and one has an empty field list leave [hint, remaining
        // zone].
        zones.addAll(filterZone(runtimeStorageManager.getSerieConfiguration().getRealZones()));

        tavSpinner.setAdapter(zoneAdapter);

        // The list was changed after the adapter was created, so the adapter is told to refresh.
        zoneAdapter.notifyDataSetChanged();

        tavSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                int adapterLength = zones.size() - 1;
                GenericUtils.updateSpinnerLabel(tavLabel, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                int adapterLength =  zones.size() - 1;

                // adapterLength is the last index, so the dialog opens only when there are entries
                // beyond the hint and the last one is selected. For example, [hint, A, B] triggers
                // at position 2, while [hint] alone never does. The full configured zone list is
                // passed as the base for the rebuild.
                if (adapterLength != 0 && adapterView.getSelectedItemPosition() == adapterLength) {
                    createCustomDialog(tavSpinner, zoneAdapter, getString(R.string.tav), adapterView.getSelectedItemPosition(), zones, runtimeStorageManager.getSerieConfiguration().getZones());
                }

                GenericUtils.updateSpinnerLabel(tavLabel, adapterView.getSelectedItemPosition());
            }
        });
    }

    private void setUIListeners() {
        numberHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageUtils.createSimpleDialog(ActivateTagActivityParent.this, getString(R.string.message_title_information), getString(R.string.info_tag_number)).show();
            }
        });

        verificationCodeHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageUtils.createSimpleDialog(ActivateTagActivityParent.this, getString(R.string.message_title_information), getString(R.string.info_tag_code)).show();
            }
        });

        tavSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                GenericUtils.updateSpinnerLabel(tavLabel, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                int adapterLength =  zones.size() - 1;

                if (adapterLength != 0 && adapterView.getSelectedItemPosition() == adapterLength) {
                    createCustomDialog(tavSpinner, zoneAdapter, getString(R.string.tav), adapterView.getSelectedItemPosition(), zones, runtimeStorageManager.getSerieConfiguration().getZones());
                }
                GenericUtils.updateSpinnerLabel(tavLabel, adapterView.getSelectedItemPosition());
            }
        });

        tavHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageUtils.createSimpleDialog(ActivateTagActivityParent.this, getString(R.string.message_title_information), getString(R.string.info_tag_shooting_range)).show();
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivityOnCancel();
            }
        });

        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateFields()) {
                    showProgressDialog();

                    SerieConfigurationModel.Zone zone = (SerieConfigurationModel.Zone) tavSpinner.getSelectedItem();
                    // Sends null when nothing is selected, when the selection is the hint or a
                    // name typed in the custom dialog (both carry id -1), or when it has no user
                    // shooting zone. Otherwise it sends the user shooting zone's id, not the
                    // zone's own id.
                    Long userShootingZone = zone!=null && zone.getId() != -1 && zone.getUserShootingZone() != null ? zone.getUserShootingZone().getId() : null;

                    // The request runs on a new thread and its result is delivered on the main
                    // thread, where views may be touched. The subscription joins disposables so
                    // onDestroy can drop it.
                    disposables.add(BerettaAPI.getInstance(getApplicationContext()).addNewTag(numberEditText.getText().toString(), verificationCodeEditText.getText().toString(), userShootingZone).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            // Closing is left to the subclass.
                            closeActivityOnSave();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Hidden before branching so each error path leaves the form usable
                            // again.
                            hideProgressDialog();
                            // An auth failure ends the session through Session instead of showing
                            // a message. Each other listed type picks its own snackbar text, and
                            // any unlisted exception is shown as a server error.
                            if (e instanceof AuthException) {
                                Session.getInstance(getApplicationContext()).requestLogout(ActivateTagActivityParent.this);
                                LogUtils.LOGD("activate tag", "AuthException");
                            } else if (e instanceof NetworkException) {
                                MessageUtils.showSnackBar(ActivateTagActivityParent.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                            } else if (e instanceof MissingDataException) {
                                MessageUtils.showSnackBar(ActivateTagActivityParent.this, coordinatorLayout, getString(R.string.tag_invalid_data), Snackbar.LENGTH_LONG);
                            } else if (e instanceof InvalidSecurityCodeException) {
                                MessageUtils.showSnackBar(ActivateTagActivityParent.this, coordinatorLayout, getString(R.string.tag_ver_code_error), Snackbar.LENGTH_LONG);
                            } else if (e instanceof CardAlreadyAssociatedException) {
                                MessageUtils.showSnackBar(ActivateTagActivityParent.this, coordinatorLayout, getString(R.string.tag_already_associated), Snackbar.LENGTH_LONG);
                            } else {
                                MessageUtils.showSnackBar(ActivateTagActivityParent.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                            }
                        }
                    }));
                }
            }
        });
    }

    void setupProgressDialog() {
        progressDialog = GenericUtils.setupProgressDialog(this);
    }

    /**
     * runOnUiThread runs the action at once when already on the UI thread and posts it otherwise,
     * so these can be called from any thread.
     */
    public void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    public void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Opens a dialog asking for a custom zone name. zones is the spinner's list to rebuild, and
     * zones1 is the full configured zone list placed after the new entry.
     */
    private void createCustomDialog(Spinner spinner, ArrayAdapter adapter, String title, int selectedItemPos, final List<SerieConfigurationModel.Zone> zones, final List<SerieConfigurationModel.Zone> zones1) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View v = layoutInflater.inflate(R.layout.dialog_edittext, null);

        final EditText editText = v.findViewById(R.id.textEditText);
        final TextInputLayout textLayout = v.findViewById(R.id.textLayout);

        textLayout.setHint(title);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Any edit clears the required-field error set by the OK handler.
                textLayout.setError(null);}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        final AlertDialog alertDialog = MessageUtils.createCustomDialog(this, v, "OK", "");

        alertDialog.setCancelable(false);
        alertDialog.show();
        // AlertDialog buttons exist only once the dialog is shown, so they are fetched after
        // show(). Replacing their click listeners keeps the dialog open unless the handler
        // dismisses it.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling returns the spinner to the hint at position 0.
                spinner.setSelection(0);
                alertDialog.dismiss();
            }
        });
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name keeps the dialog open with an error; any non-empty text, including
                // spaces, is accepted.
                if (editText.getText().toString().equals("")) {
                    textLayout.setError(getString(R.string.required_field));

                } else {
                    // The typed zone gets id -1, so saving with it selected sends no user shooting
                    // zone.
                    SerieConfigurationModel.Zone tag = new SerieConfigurationModel.Zone(editText.getText().toString(), (long) -1);
                    updateSpinner(spinner, adapter, tag, zones, zones1);
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Rebuilds the list as the hint, then the new entry, then every configured zone without
     * filtering. For example, configured [A, B] and typed C give [hint, C, A, B] with C selected.
     */
    private void updateSpinner(Spinner spinner, ArrayAdapter adapter, SerieConfigurationModel.Zone tag, final List<SerieConfigurationModel.Zone> zones, final List<SerieConfigurationModel.Zone> serieConfigurationTags) {
        zones.clear();
        zones.add(zoneHint);
        zones.add(tag);
        zones.addAll(serieConfigurationTags);
        spinner.setSelection(1); // position 0 holds the hint
        adapter.notifyDataSetChanged();
    }

    /**
     * Called once the API call completes; subclasses choose what follows a successful save.
     */
    protected abstract void closeActivityOnSave();
    /**
     * Called from the cancel button.
     */
    protected abstract void closeActivityOnCancel();

    /**
     * Keeps only zones whose user shooting zone has a non-null, non-empty field list, preserving
     * their order. A null input yields an empty list.
     */
    private List<SerieConfigurationModel.Zone> filterZone(List<SerieConfigurationModel.Zone> zones) {
        List<SerieConfigurationModel.Zone> fieldList = new LinkedList<>();
        if(zones != null) {
            for (SerieConfigurationModel.Zone zone : zones) {
                if (zone.getUserShootingZone() != null && zone.getUserShootingZone().getShootingZoneField() != null && zone.getUserShootingZone().getShootingZoneField().size() != 0) {
                    fieldList.add(zone);
                }
            }
        }
        return fieldList;
    }

    private boolean validateFields() {
        // The |= always evaluates the second check even when the first failed, so both empty
        // fields show their error at once.
        boolean emptyEditText = GenericUtils.checkForEmptyEditText(numberEditText, numberEditTextLayout, getString(R.string.required_field));
        emptyEditText |= GenericUtils.checkForEmptyEditText(verificationCodeEditText, verificationCodeEditTextLayout, getString(R.string.required_field));
        boolean emptySpinner = GenericUtils.isEmptySpinner(tavSpinner, tavErrorLabel);

        if(emptyEditText || emptySpinner) {
            return false;
        }

        // Reached only when the required checks pass; it needs exactly three characters, so "A1B"
        // passes while "12" and "1234" fail.
        if (verificationCodeEditText.getText().toString().length() != 3) {
            verificationCodeEditTextLayout.setError(new String("Not a 3-digits control code!"));
            return false;
        }

        return true;
    }
}
