/*
 * Shows an editable form for one wearable (brand, model and a function spinner) and either creates
 * a new wearable or updates an existing one through BerettaAPI. In edit mode the fragment loads
 * the item, keeps it as currentEquipment and builds a working copy, tmpEquipment. Every text or
 * spinner change re-reads the form into that copy (updateTmpEquipment) and compares the two
 * objects to decide whether the confirm button and the exit prompt are needed. In add mode the
 * object to save is built from a blank Wearable. API callbacks return UI work to the main thread
 * through the hosting EquipmentDetailActivity.
 */
package eu.jalvirix.hiengage.beretta.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.EquipmentDetailActivity;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;
import eu.jalvirix.hiengage.beretta.models.Wearable;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.EquipmentConfigurationResponseModel;
import eu.jalvirix.hiengage.beretta.ui.OnFragmentInteractionListener;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the host's Backable hook so a back press can be held back while there are unsaved
 * changes.
 */
public class WearableDetailFragment extends Fragment implements EquipmentDetailActivity.Backable {


    // Layout ids ----------------------------------------------------------------------------------

    @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.marcaEditText) EditText marcaEditText;
    @BindView(R.id.modelEditText) EditText modelEditText;
    @BindView(R.id.marcaInputEditText) TextInputLayout marcaInputLayout;
    @BindView(R.id.modelInputEditText) TextInputLayout modelInputLayout;
    @BindView(R.id.functionSpinner) Spinner functionSpinner;
    @BindView(R.id.functionLabel) TextView funcLabel;
    @BindView(R.id.fab) FloatingActionButton confirmButton;

    //Fields ---------------------------------------------------------------------------------------
    public static final String NAME = "WearableDetailFragment";
    /**
     * Bundle keys for newInstance; onCreate reads them back.
     */
    private static final String ARG_TITLE = "param1";
    private static final String ARG_IS_ADDING_EQUIPMENT = "param2";
    private static final String ARG_EQUIPMENT_ID = "param3";

    /**
     * Sentinel spinner entries with id -1: hintItem always sits at position 0 and otherItem always
     * sits at the last position. Choosing otherItem opens the free-text dialog.
     */
    private EquipmentConfigurationResponseModel.ConfInfo otherItem;
    private EquipmentConfigurationResponseModel.ConfInfo hintItem;

    private String title; //fragment's title
    /**
     * Also cleared by finalizeAdd once a create succeeds, so a saved item is then handled as an
     * edit.
     */
    private boolean isAddingEquipment = false; // if true then we are creating a new equipment else we are updating the passed one
    private Long equipment_id; // is passed by bundle when we are editing an equipment
    private Wearable currentEquipment; //current equipment loaded with the API called from this fragment
    /**
     * Working copy filled from the form. Comparing it with currentEquipment through equals drives
     * the confirm button, onClickConfirm and needToSave.
     */
    private Wearable tmpEquipment; //equipment modified by user
    private BerettaAPI berettaAPI;


    private EquipmentDetailActivity parent; //parent activity that hosts us
    private RuntimeStorageManager runtimeStorageManager;
    /**
     * Taken from RuntimeStorageManager in onCreate. Its wearable function list is the configured
     * set that spinner positions and ids are resolved against.
     */
    private EquipmentConfigurationResponseModel.EquipmentConfiguration equipmentConfiguration; //info used to load spinners
    /**
     * Backing list of the function spinner, laid out as hint, optional custom entry, configured
     * functions, other. It is cleared and refilled in place and then followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<EquipmentConfigurationResponseModel.ConfInfo> functions = new ArrayList<>();
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> functionAdapter;
    private ProgressDialog progressDialog; // when we add or edit equipment by API we show this progressDialog
    /**
     * Last real spinner position the user chose. The custom dialog uses it to restore the previous
     * choice when the user cancels.
     */
    private int currentIndex;
    private OnFragmentInteractionListener mListener; // interaction listener with parent activity


    public WearableDetailFragment() {
        //empty constructor
    }

    /**
     * Factory that packs the title, the add flag and the id into the arguments that onCreate
     * reads.
     */
    public static WearableDetailFragment newInstance(String title, boolean addEquipment, Long equipmentId) {
        WearableDetailFragment fragment = new WearableDetailFragment();
        // Supply title, add flag and equipment id as arguments.
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_IS_ADDING_EQUIPMENT, addEquipment);
        // equipmentId is unboxed here, so a null id throws even when adding.
        args.putLong(ARG_EQUIPMENT_ID, equipmentId);
        fragment.setArguments(args);

        return fragment;
    }


    // Fragment Lifecycle ----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs after onAttach, so parent is already set when it is passed to the API singleton and
        // the ProgressDialog below.
        super.onCreate(savedInstanceState);

        //get passed arguments
        if (getArguments() != null) {
            // In add mode equipment_id still receives whatever id was passed, but only the edit
            // branch uses it.
            title = getArguments().getString(ARG_TITLE);
            isAddingEquipment = getArguments().getBoolean(ARG_IS_ADDING_EQUIPMENT);
            equipment_id = getArguments().getLong(ARG_EQUIPMENT_ID);
        }

        //get APIs instance
        berettaAPI = BerettaAPI.getInstance(parent);
        runtimeStorageManager = RuntimeStorageManager.getInstance();

        //get equipment configuration
        equipmentConfiguration = runtimeStorageManager.getEquipmentConfiguration(EquipmentType.WEARABLE);

        // The dialog is created once here and reused for every add and edit call through
        // enableProgressDialog.
        progressDialog = new ProgressDialog(parent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wearable_detail, container, false);

        //Bind ui
        ButterKnife.bind(this, view);

        //setup spinners adapters and hint items
        functionAdapter = new SpinnerAdapter<>(parent, R.layout.spinner_item, functions);
        // Both sentinels need getString, so they are built here rather than as field initialisers.
        // setupSpinners expects them to exist.
        otherItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.other_hint));
        hintItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.wearable_function));

        //configure progress Dialog
        progressDialog.setIndeterminate(true);
        // Indeterminate spinner with a waiting message, shown while add or edit requests are in
        // flight.
        progressDialog.setMessage(getString(R.string.waiting));

        // Order matters: the watchers and the spinner list must exist before setupViews or the
        // detail request look up positions in functions.
        setupEditText();
        setupSpinners();

        //if we are updating we must get equipment detail, else we must show add layout
        if (!isAddingEquipment) {

            // Hidden until checkForEquipmentsChanges sees a difference. The later show() call
            // reveals it again.
            confirmButton.setVisibility(View.INVISIBLE);

            setupSwipeRefresh();

            getEquipmentDetail(equipment_id);

        } else {

            //set ui elements
            swipeRefreshLayout.setEnabled(false);

            // A blank Wearable acts as the baseline. setupViews also makes tmpEquipment a copy of
            // it, so updateTmpEquipment has an object to fill.
            currentEquipment = new Wearable();

            setupViews(currentEquipment);

            // Run once at start so the empty brand and model fields show their required errors
            // right away in add mode.
            validateRequiredFiled();
        }

        return view;
    }

    /**
     * One shared watcher on both text fields. After each edit it re-evaluates whether the form
     * differs from the loaded item.
     */
    private void setupEditText() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                checkForEquipmentsChanges();
            }
        };

        marcaEditText.addTextChangedListener(textWatcher);
        modelEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Builds the spinner list as hint, configured functions, other. For example, configured [A, B]
     * gives [hint, A, B, other], so other sits at index 3.
     */
    private void setupSpinners() {
        functions.clear();
        functions.add(hintItem);
        functions.addAll(equipmentConfiguration.getWearable_functions());
        functions.add(otherItem);

        functionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        functionSpinner.setAdapter(functionAdapter);
        functionAdapter.notifyDataSetChanged();
        // Records the spinner's starting position, normally the hint at 0, as the restore point
        // before any user choice.
        currentIndex = functionSpinner.getSelectedItemPosition();
        functionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the hint. Choosing it neither opens the dialog nor moves
                // currentIndex, but the label and the change check below still run.
                if (i > 0) {

                    int lastIndex = functions.size() - 1;

                    // The last position is otherItem. The guard skips the case where the last
                    // position would be the hint itself. currentIndex is left unchanged so that a
                    // cancel can go back to it.
                    if (lastIndex != 0 && adapterView.getSelectedItemPosition() == lastIndex) {
                        createCustomDialog(functionSpinner, parent.getString(R.string.wearable_function), currentIndex, functions);
                    } else {
                        currentIndex = functionSpinner.getSelectedItemPosition();
                    }
                }
                // Runs for every selection, the hint included, so the label and the confirm button
                // follow the spinner.
                GenericUtils.updateSpinnerLabel(funcLabel, i);
                checkForEquipmentsChanges();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Applies the same last-position rule as onItemSelected for the nothing-selected
                // case.
                int lastIndex = functions.size() - 1;

                if (lastIndex != 0 && adapterView.getSelectedItemPosition() == lastIndex) {
                    createCustomDialog(functionSpinner, parent.getString(R.string.wearable_function), currentIndex, functions);
                } else {
                    currentIndex = functionSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
            }
        });
    }

    /**
     * Asks for a free-text function. The currentIndex parameter hides the field, so cancel
     * restores the value captured when the dialog was opened.
     */
    private void createCustomDialog(Spinner spinner, String hint, int currentIndex, List<EquipmentConfigurationResponseModel.ConfInfo> targetList) {
        View customView = LayoutInflater.from(parent).inflate(R.layout.dialog_edittext, null);
        final EditText editText = customView.findViewById(R.id.textEditText);
        final TextInputLayout textLayout = customView.findViewById(R.id.textLayout);
        // Typing clears any earlier required-field error on the dialog's input.
        textLayout.setHint(hint);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The dialog is made non-cancelable, so it can only close through its button handlers and
        // the spinner is never left on other without an outcome.
        final AlertDialog alert = MessageUtils.createCustomDialog(parent, customView, "OK", "");
        alert.setCancelable(false);
        alert.show();

        // Button listeners are set after show() because AlertDialog buttons only exist once shown.
        // Replacing them this way also stops the automatic dismiss, so the positive button can
        // keep the dialog open on empty input.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner.setSelection(currentIndex);
                alert.dismiss();
            }
        });
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows an error and leaves the dialog open.
                if (editText.getText().toString().equals("")) {
                    textLayout.setError(parent.getString(R.string.required_field));
                } else {
                    // Custom entries get id -1 like the sentinels. Their name is matched against
                    // the configuration later in updateTmpEquipment.
                    EquipmentConfigurationResponseModel.ConfInfo tmpItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, editText.getText().toString());

                    updateSpinner(spinner, tmpItem, targetList, equipmentConfiguration.getWearable_functions());
                    alert.dismiss();
                }
            }
        });
    }

    /**
     * Rebuilds the list with the custom item at position 1 and selects it. For example, [hint, A,
     * B, other] plus X becomes [hint, X, A, B, other]. The list is rebuilt from the original
     * configuration, so any earlier custom entry is dropped.
     */
    private void updateSpinner(Spinner spinner, EquipmentConfigurationResponseModel.ConfInfo item, List<EquipmentConfigurationResponseModel.ConfInfo> functions, List<EquipmentConfigurationResponseModel.ConfInfo> originalFunctions) {

        functions.clear();
        functions.add(hintItem);
        functions.add(item);
        functions.addAll(originalFunctions);
        functions.add(otherItem);

        // Selecting position 1 makes the spinner listener record the new currentIndex and re-check
        // for changes.
        spinner.setSelection(1);
        this.functionAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the loaded item as the baseline and a fresh copy as the working object before the UI
     * is filled. The UI update then runs on the main thread because it can be called from an API
     * callback.
     */
    private void setupViews(final Wearable equipment) {

        currentEquipment = equipment;
        tmpEquipment = new Wearable(currentEquipment);

        // Skipped when the fragment is detached, so no view is touched after it leaves its
        // activity.
        if (parent != null && equipment != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    marcaEditText.setText(equipment.getBrand());
                    modelEditText.setText(equipment.getModel());

                    // Resolves the stored function name to an index in the configured list. Null
                    // means it is not configured, which is then treated as a custom value.
                    Integer functionPos = GenericUtils.getSpinnerPositionByString(equipmentConfiguration.getWearable_functions(), equipment.getWearableFunction());
                    if (functionPos != null) {
                        // Looked up in the spinner's own list, which may hold a custom entry
                        // after the hint.
                        functionSpinner.setSelection(functions.indexOf(equipmentConfiguration.getWearable_functions().get(functionPos)));
                    } else if (!equipment.getWearableFunction().equals("")) {
                        // A non-empty, non-configured function is inserted as a custom spinner
                        // entry and selected. An empty function leaves the spinner on the hint.
                        EquipmentConfigurationResponseModel.ConfInfo tmpItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, equipment.getWearableFunction());

                        updateSpinner(functionSpinner, tmpItem, functions, equipmentConfiguration.getWearable_functions());
                    }
                }
            });
        }
    }

    /**
     * Retrieve equipment detail by API
     *
     * @param id id of the equipment to load
     */
    private void getEquipmentDetail(Long id) {
        // The spinner is started before the request. Each callback branch below stops it again.
        this.setRefreshing(true);
        berettaAPI.getEquipmentDetail(id, EquipmentType.WEARABLE, callback);
    }

    /**
     * Shared by the first load and every swipe refresh. A null response only stops the spinner and
     * leaves the form as it was.
     */
    private BerettaAPI.ResponseCallback<ShootingEquipment> callback = new BerettaAPI.ResponseCallback<ShootingEquipment>() {
        @Override
        public void onResponse(Call call, ShootingEquipment response) {
            setRefreshing(false);
            if (response != null) {
                setupViews((Wearable) response);
            }
        }

        @Override
        public void onAuthError(Call call) {
            // An auth error forces a logout through Session. Unlike the other branches, it only
            // needs the activity reference, not an attached fragment.
            setRefreshing(false);
            if (parent != null) {
                Session session = Session.getInstance(parent);
                session.requestLogout(parent);
            }
        }

        @Override
        public void onError(Call call) {
            setRefreshing(false);
            // Server and network failures show different snackbars and keep the current form.
            if (parent != null && isAdded()) {
                MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }
        }

        @Override
        public void onNetworkError(Call call) {
            setRefreshing(false);
            if (parent != null && isAdded()) {
                MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        }
    };


    /**
     * Setup swipe refresh listener
     */
    private void setupSwipeRefresh() {
        // Swipe refresh is only wired in edit mode. It reloads the same id, and setupViews then
        // resets both the baseline and the working copy.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getEquipmentDetail(equipment_id);
            }
        });
    }

    /**
     * Any thread may call this. runOnUiThread moves the change to the main thread, and the guard
     * ignores calls after detach.
     */
    private void setRefreshing(final boolean refreshing) {
        if (parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //EVENTS ----------------------------------------------------------------------------------------------------------------

    @OnClick(R.id.fab)
    void onClickConfirm() {
        // The fields are validated first. Invalid fields shake, and nothing is sent.
        if (!validateRequiredFiled()) {
            //show error
            shakeInvalidField();
        } else {
            // In add mode the form is always sent. In edit mode it is only sent when the working
            // copy differs from the baseline.
            if (isAddingEquipment) {
                //add equipment
                updateTmpEquipment();
                addEquipment(tmpEquipment);

            } else {
                //edit equipment
                if (currentEquipment != null && tmpEquipment != null) {
                    // Re-reads the form so the comparison below uses the current text and spinner
                    // values.
                    updateTmpEquipment();
                    if (!currentEquipment.equals(tmpEquipment)) {
                        LogUtils.LOGD("WEARABLE", "EDITED");
                        editEquipment(tmpEquipment);
                    } else {
                        LogUtils.LOGD("WEARABLE", "NOT EDITED");
                    }
                }
            }
        }
    }

    /**
     * Clears the field error on every change. It only revalidates while the user has focus, so
     * programmatic setText calls in setupViews do not flag errors.
     */
    @OnTextChanged(R.id.marcaEditText)
    void onMarcaChaged() {
        marcaInputLayout.setError(null);
        if (marcaEditText.hasFocus()) {
            validateRequiredFiled();
        }

    }

    @OnTextChanged(R.id.modelEditText)
    void onModelChanged() {
        modelInputLayout.setError(null);

        if (modelEditText.hasFocus()) {
            validateRequiredFiled();
        }

    }

    /**
     * Checks both required fields rather than stopping at the first, so both errors can show at
     * once. It returns false if either brand or model is empty.
     */
    private boolean validateRequiredFiled() {
        boolean valid = true;

        if (marcaEditText.getText().toString().equals("")) {
            this.marcaInputLayout.setError(getString(R.string.required_field));
            valid = false;
        }

        if (modelEditText.getText().toString().equals("")) {
            this.modelInputLayout.setError(getString(R.string.required_field));
            valid = false;
        }

        return valid;
    }

    /**
     * Shakes only the empty required fields, so it matches the errors set by
     * validateRequiredFiled.
     */
    private void shakeInvalidField() {

        if (marcaEditText.getText().toString().equals("")) {
            AnimationUtils.shakeView(marcaInputLayout);
        }

        if (modelEditText.getText().toString().equals("")) {
            AnimationUtils.shakeView(modelInputLayout);
        }
    }

    /**
     * The host must implement OnFragmentInteractionListener or attaching fails. parent stays null
     * unless the host is an EquipmentDetailActivity, and most UI helpers check that before use.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

        if (context instanceof EquipmentDetailActivity) {
            parent = (EquipmentDetailActivity) context;
        }
    }

    /**
     * Older overload. It applies the same listener check as the Context version but does not set
     * parent.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }

    }

    /**
     * Drops the listener reference once the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    //API METHODS ----------------------------------------------------------------------------------

    private void finalizeAdd(final Wearable wearable) {

        // Switching isAddingEquipment off makes checkForEquipmentsChanges and needToSave compare
        // against the saved item from now on, and hiding confirm blocks a second create.
        if (parent != null && isAdded()) {

            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isAddingEquipment = false;
                    currentEquipment = wearable;
                    confirmButton.hide();
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.equipment_created), Snackbar.LENGTH_LONG);
                    // Tells the host that an item was saved.
                    parent.setAcvtivityResult();
                }
            });
        }
    }

    /**
     * Makes the saved item the new baseline, so the form counts as unchanged until the next edit.
     */
    private void finalizeEdit(final Wearable wearable) {
        if (parent != null && isAdded()) {

            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentEquipment = wearable;
                    confirmButton.hide();
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.equipment_edited), Snackbar.LENGTH_LONG);
                    parent.setAcvtivityResult();
                }
            });
        }
    }

    /**
     * Sends a create request while the progress dialog is shown. Every callback branch dismisses
     * the dialog.
     */
    private void addEquipment(final Wearable wearable) {

        enableProgressDialog(true);

        berettaAPI.addEquipmentByType(wearable, EquipmentType.WEARABLE, new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, ShootingEquipment response) {
                enableProgressDialog(false);
                // Callers pass tmpEquipment itself, so the server id is set on the same object
                // before it is copied into a distinct Wearable for the new baseline.
                tmpEquipment.setId(response.getId());
                finalizeAdd(new Wearable(wearable));
            }

            @Override
            public void onAuthError(Call call) {
                enableProgressDialog(false);
                if (parent != null) {
                    Session session = Session.getInstance(parent);
                    session.requestLogout(parent);
                }
            }

            @Override
            public void onError(Call call) {
                enableProgressDialog(false);
                if (parent != null && isAdded()) {
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onNetworkError(Call call) {
                enableProgressDialog(false);
                if (parent != null && isAdded()) {
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Same flow as addEquipment, but it sends an update and finishes through finalizeEdit.
     */
    private void editEquipment(final Wearable wearable) {
        enableProgressDialog(true);
        berettaAPI.editEquipmentByType(wearable, EquipmentType.WEARABLE, new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, ShootingEquipment response) {
                enableProgressDialog(false);
                // The returned id is written to the working copy before it is copied as the
                // baseline, so the next equals check sees matching objects.
                tmpEquipment.setId(response.getId());
                finalizeEdit(new Wearable(wearable));
            }

            @Override
            public void onAuthError(Call call) {
                enableProgressDialog(false);
                if (parent != null) {
                    Session session = Session.getInstance(parent);
                    session.requestLogout(parent);
                }
            }

            @Override
            public void onError(Call call) {
                enableProgressDialog(false);
                if (parent != null && isAdded()) {
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onNetworkError(Call call) {
                enableProgressDialog(false);
                if (parent != null && isAdded()) {
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                }
            }
        });
    }


    //INTERNAL METHODS-----------------------------------------------------------------------------

    /**
     * Update Equipment info from UI
     *
     */
    private void updateTmpEquipment() {

        // Does nothing until both objects exist, for example before an edit-mode load has
        // finished.
        if (tmpEquipment != null && currentEquipment != null) {

            tmpEquipment.setCustom_brand(marcaEditText.getText().toString()); // we set equipment brand WRITTEN by user
            tmpEquipment.setCustom_model(modelEditText.getText().toString()); // we set equipment model WRITTEN by user
            tmpEquipment.setType(EquipmentType.WEARABLE.getName()); // we set equipment type

            // Position 0 (the hint) gives an empty function name. Any other position uses the
            // selected item's text.
            String functionString = (functionSpinner.getSelectedItemPosition() != 0) ? functionSpinner.getSelectedItem().toString() : "";  // read the wearable function selected by user

            // The id is looked up by name in the configuration. For example, configured "A" with
            // id 5 yields 5, while a typed "X" yields null.
            Long item = runtimeStorageManager.contains(equipmentConfiguration.getWearable_functions(), functionString); // get the ID of the selected wearable function
            if (item != null) {
                LogUtils.LOGD("xlogger", "model in list");
                // WEARABLE FUNCTION NOT CUSTOM BUT EXIST IN THE LIST PROVIDED IN THE CONFIGURATION
                tmpEquipment.setCustom_wearable_function(null); // reset custom
                tmpEquipment.setWearable_function_id(item); // set item's id
                tmpEquipment.setEquipment_wearable_function(functionString); // set item's name

            } else {
                // FUNCTION TYPED BY USER IS CUSTOM (NOT EXISTING IN CONFIGURATION)
                tmpEquipment.setCustom_wearable_function(functionString); // set function name
                // A custom or empty function clears the configured id and name, so only the custom
                // field carries a value.
                tmpEquipment.setEquipment_wearable_function(null);// reset equipment function name
                tmpEquipment.setWearable_function_id(null);// reset equipment function id

                LogUtils.LOGD("xlogger", "model NOT list");
            }
        }
    }

    /**
     * Shows or dismisses the shared ProgressDialog on the main thread, and ignores the call once
     * detached.
     */
    private void enableProgressDialog(final boolean enable) {
        if (parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (enable) {
                        progressDialog.show();
                    } else {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Refreshes tmpEquipment from the form first. Add mode always counts as unsaved, while edit
     * mode counts as unsaved only when the objects differ.
     */
    private boolean needToSave() {
        updateTmpEquipment();

        if (this.isAddingEquipment) {
            return true;
        } else if (currentEquipment != null && tmpEquipment != null) {
            if (!currentEquipment.equals(tmpEquipment)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {

        // When there is something to save, it shows the prompt and returns true. Otherwise it
        // returns false.
        if (needToSave()) {
            showSaveDataAlert(isAddingEquipment, tmpEquipment);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Edit mode only. The confirm button is shown only while the working copy differs from the
     * loaded item, and it stays hidden before that item exists.
     */
    private void checkForEquipmentsChanges() {
        if (!isAddingEquipment) {
            updateTmpEquipment();

            if (currentEquipment != null && tmpEquipment != null) {
                if (!currentEquipment.equals(tmpEquipment)) {
                    confirmButton.show();
                } else {
                    confirmButton.hide();
                }
            } else {
                confirmButton.hide();
            }
        }

    }

    /**
     * Save-or-leave prompt. Saving revalidates first and returns early on invalid fields.
     * Otherwise it calls add or edit with the passed object, which onBackPressed sets to
     * tmpEquipment after needToSave refreshed it.
     */
    public void showSaveDataAlert(final boolean addNew, final Wearable equipmentToModify) {

        MessageUtils.createSaveToExitDialog(
                parent,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (!validateRequiredFiled()) {
                            shakeInvalidField();
                            return;
                        }

                        if (addNew) {
                            addEquipment(equipmentToModify);
                        } else {
                            editEquipment(equipmentToModify);
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The leave option hands navigation to the host without saving.
                        parent.goBack();
                    }
                }).show();
    }
}
