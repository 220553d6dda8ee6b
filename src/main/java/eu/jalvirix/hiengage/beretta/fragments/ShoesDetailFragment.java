/*
 * Shows one pair of shoes on a form with a brand spinner, a type spinner and a model field, and
 * saves it to the server as a new or changed item. onCreate reads the arguments and the cached
 * shoes configuration. onCreateView fills the spinners, then either loads the item through
 * callback into setupViews or starts from an empty Shoes. Each form change goes through
 * checkForEquipmentsChanges, which copies the form into tmpEquipment with updateTmpEquipment and
 * compares it with currentEquipment to show or hide the confirm button. Saving runs through
 * addEquipment or editEquipment, then SaveCallback, then finalizeSave. The back button goes
 * through needToSave and a save-or-exit dialog.
 */
package eu.jalvirix.hiengage.beretta.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import eu.jalvirix.hiengage.beretta.models.Shoes;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;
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
 * Detail screen for a pair of shoes, used both to create and to edit one: brand (required), shoes
 * type and model (required). Works like the other equipment fragments: edits go into tmpEquipment
 * and are compared with currentEquipment to decide whether there is anything to save.
 */
public class ShoesDetailFragment extends Fragment implements EquipmentDetailActivity.Backable {

    /**
     * Bundle keys for newInstance and onCreate; the constants' names say what each holds, not
     * their values.
     */
    private static final String ARG_TITLE = "param1";
    private static final String ARG_IS_ADDING_EQUIPMENT = "param2";
    private static final String ARG_EQUIPMENT_ID = "param3";
    public static final String NAME = "ShoesDetailFragment";

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.brandSpinner)
    Spinner brandSpinner;
    @BindView(R.id.brandErrorLabel)
    TextView brandErrorLabel;
    @BindView(R.id.marcaLabel)
    TextView marcaLabel;
    @BindView(R.id.marcaLayout)
    RelativeLayout marcaLayout;
    @BindView(R.id.typeSpinner)
    Spinner typeSpinner;
    @BindView(R.id.typeLabel)
    TextView typeLabel;
    @BindView(R.id.modelEditText)
    EditText modelEditText;
    @BindView(R.id.modelInputEditText)
    TextInputLayout modelInputLayout;
    @BindView(R.id.fab)
    FloatingActionButton confirmButton;

    private BerettaAPI berettaAPI;
    private RuntimeStorageManager runtimeStorageManager;
    /**
     * Set only by onAttach(Context), and only when the host is an EquipmentDetailActivity, so the
     * UI helpers check it for null before use.
     */
    private EquipmentDetailActivity parent;
    private OnFragmentInteractionListener mListener;
    private ProgressDialog progressDialog;
    private String title;
    private boolean isAddingEquipment = false;
    private Long equipment_id;

    /**
     * The lists behind the two adapters. setupSpinner and updateSpinner change them in place, so
     * the adapters show the change after notifyDataSetChanged.
     */
    private List<EquipmentConfigurationResponseModel.ConfInfo> brands = new ArrayList<>();
    private List<EquipmentConfigurationResponseModel.ConfInfo> types = new ArrayList<>();
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> brand_adapter;
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> type_adapter;
    /**
     * The last entry of both spinners, with id -1. Selecting it opens the free-text dialog instead
     * of choosing a value.
     */
    private EquipmentConfigurationResponseModel.ConfInfo otherItem;
    private EquipmentConfigurationResponseModel.EquipmentConfiguration equipmentConfiguration;

    /**
     * currentEquipment is the baseline that the form is compared with. tmpEquipment holds the
     * form's values and is rebuilt from the views before each comparison.
     */
    private Shoes currentEquipment;
    private Shoes tmpEquipment;

    public ShoesDetailFragment() {
        // Required empty public constructor
    }

    /**
     * isAddingEquipment is the add-mode flag and equipmentId the equipment id, which must not be
     * null since putLong takes a primitive.
     */
    public static ShoesDetailFragment newInstance(String title, boolean isAddingEquipment, Long equipmentId) {
        ShoesDetailFragment fragment = new ShoesDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_IS_ADDING_EQUIPMENT, isAddingEquipment);
        args.putLong(ARG_EQUIPMENT_ID, equipmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            isAddingEquipment = getArguments().getBoolean(ARG_IS_ADDING_EQUIPMENT);
            equipment_id = getArguments().getLong(ARG_EQUIPMENT_ID);
        }
        // onAttach runs before onCreate, so parent is already set here when the host is an
        // EquipmentDetailActivity.
        berettaAPI = BerettaAPI.getInstance(parent);
        runtimeStorageManager = RuntimeStorageManager.getInstance();
        // The shoes configuration comes from runtime storage and is not requested here; the
        // spinners are filled from it in onCreateView.
        equipmentConfiguration = runtimeStorageManager.getEquipmentConfiguration(EquipmentType.SHOES);
        progressDialog = new ProgressDialog(parent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shoes_detail, container, false);
        ButterKnife.bind(this, rootView);

        brand_adapter = new SpinnerAdapter<>(parent, R.layout.spinner_item, brands);
        type_adapter = new SpinnerAdapter<>(parent, R.layout.spinner_item, types);
        // Created before setupSpinner runs, because both spinners append this same object as their
        // last item.
        otherItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.other_hint));
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.waiting));

        setupEditText();
        // The brand is required, so its error label follows every selection.
        setupSpinner(brandSpinner, brand_adapter, brands, equipmentConfiguration.getBrands(),
                new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.brand)), marcaLabel, brandErrorLabel, getString(R.string.brand));
        // The type spinner gets a null error label, so it is optional and never shows a required
        // error.
        setupSpinner(typeSpinner, type_adapter, types, equipmentConfiguration.getShoes_types(),
                new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.shoes_type)), typeLabel, null, getString(R.string.shoes_type));

        // Edit mode keeps the button hidden until something changes and loads the item
        // asynchronously. Add mode has nothing to refresh, uses an empty Shoes as its baseline,
        // and validates at once so the required errors show from the start.
        if (!isAddingEquipment) {
            setupSwipeRefresh();
            confirmButton.hide();
            getEquipmentDetail(equipment_id);
        } else {
            swipeRefreshLayout.setEnabled(false);
            currentEquipment = new Shoes();
            setupViews(currentEquipment);
            validateRequiredFiled();
        }
        return rootView;
    }

    private void setupEditText() {
        modelEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change to the model text rebuilds tmpEquipment and updates the confirm
                // button.
                checkForEquipmentsChanges();
            }
        });
    }

    /**
     * The list is the placeholder (kept in the spinner's tag), the configured values, then "other",
     * which opens the free-text dialog.
     */
    private void setupSpinner(final Spinner spinner, final SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> adapter,
                              final List<EquipmentConfigurationResponseModel.ConfInfo> items,
                              final List<EquipmentConfigurationResponseModel.ConfInfo> configuration,
                              EquipmentConfigurationResponseModel.ConfInfo emptyItem, final TextView label,
                              final TextView errorLabel, final String dialogTitle) {
        // Clearing first lets the list be rebuilt from scratch: placeholder, configured values,
        // then other.
        items.clear();
        items.add(emptyItem);
        items.addAll(configuration);
        items.add(otherItem);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The placeholder is kept in the tag so updateSpinner can put it back at index 0 when it
        // rebuilds the list.
        spinner.setTag(emptyItem);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            /**
             * Last selection confirmed, restored when the free-text dialog is cancelled.
             */
            private int index = spinner.getSelectedItemPosition();

            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // The floating label is updated from the position alone, before the selection is
                // handled.
                GenericUtils.updateSpinnerLabel(label, position);
                onSelection(parentView);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                onSelection(parentView);
            }

            private void onSelection(AdapterView<?> parentView) {
                // Example: three configured brands give [placeholder, b1, b2, b3, other], so
                // lastPosition is 4. Picking position 4 opens the dialog and passes index, the
                // last confirmed position, which the dialog restores on cancel.
                int lastPosition = items.size() - 1;
                if (lastPosition != 0 && parentView.getSelectedItemPosition() == lastPosition) {
                    createCustomDialog(spinner, adapter, dialogTitle, index, items, configuration);
                } else {
                    // Any other choice becomes the confirmed position, so a later cancel returns
                    // to it.
                    index = spinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
                if (errorLabel != null) {
                    // Only the brand spinner has an error label, so only its required state is
                    // refreshed on each selection.
                    GenericUtils.isEmptySpinner(spinner, errorLabel);
                }
            }
        });
    }

    /**
     * Asks for a value that is not in the list. Cancel restores currentIndex; OK with empty text
     * shows a required-field error and keeps the dialog open.
     */
    private void createCustomDialog(final Spinner spinner, final SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> adapter, String label,
                                    final int currentIndex, final List<EquipmentConfigurationResponseModel.ConfInfo> items,
                                    final List<EquipmentConfigurationResponseModel.ConfInfo> configuration) {
        // The view is inflated with no root because the dialog, not a parent view group, owns it.
        View layout = LayoutInflater.from(parent).inflate(R.layout.dialog_edittext, null);
        final EditText editText = layout.findViewById(R.id.textEditText);
        final TextInputLayout textLayout = layout.findViewById(R.id.textLayout);
        textLayout.setHint(label);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The required error disappears as soon as the user types again.
                textLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final AlertDialog dialog = MessageUtils.createCustomDialog(parent, layout, "OK", "");
        // Not cancelable, so the dialog closes only through its two buttons and the spinner is
        // never left on other without a decision.
        dialog.setCancelable(false);
        // The dialog is shown before its buttons are fetched, because AlertDialog creates them on
        // show. Listeners set directly on the buttons replace the automatic dismiss, which is what
        // keeps the dialog open on empty input.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            // Going back to the confirmed position fires onItemSelected again, and that handler
            // records it as the confirmed index.
            spinner.setSelection(currentIndex);
            dialog.dismiss();
        });
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (editText.getText().toString().equals("")) {
                textLayout.setError(parent.getString(R.string.required_field));
            } else {
                // The typed value gets id -1, like the placeholder and other, so
                // updateTmpEquipment identifies it by name only.
                updateSpinner(spinner, adapter, new EquipmentConfigurationResponseModel.ConfInfo(-1L, editText.getText().toString()), items, configuration);
                dialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the list with the typed value right after the placeholder and selects it.
     */
    private void updateSpinner(Spinner spinner, SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> adapter,
                               EquipmentConfigurationResponseModel.ConfInfo item, List<EquipmentConfigurationResponseModel.ConfInfo> items,
                               List<EquipmentConfigurationResponseModel.ConfInfo> configuration) {
        // The list is rebuilt from configuration, so a value typed earlier is dropped and at most
        // one typed entry exists at a time.
        items.clear();
        items.add((EquipmentConfigurationResponseModel.ConfInfo) spinner.getTag());
        items.add(item);
        items.addAll(configuration);
        items.add(otherItem);
        // Example: typing X with three brands gives [placeholder, X, b1, b2, b3, other], and
        // position 1 is X. Every configured value moves down by one.
        spinner.setSelection(1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the configured value named value (index 0 is the placeholder); any other non-empty
     * value is added as a typed entry.
     */
    private void setSpinnerData(Spinner spinner, String value, SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> adapter,
                                List<EquipmentConfigurationResponseModel.ConfInfo> items, List<EquipmentConfigurationResponseModel.ConfInfo> configuration) {
        Integer position = GenericUtils.getSpinnerPositionByString(configuration, value);
        if (position != null) {
            // The offset is items.size() minus configuration.size() minus 1. With three brands and
            // no typed entry this is 5 - 3 - 1 = 1, so configuration index 0 maps to spinner
            // position 1. With a typed entry it is 6 - 3 - 1 = 2, which skips the typed row.
            spinner.setSelection(position + items.size() - configuration.size() - 1);
        } else if (value != null && !value.equals("")) {
            updateSpinner(spinner, adapter, new EquipmentConfigurationResponseModel.ConfInfo(-1L, value), items, configuration);
        }
    }

    private void setupSwipeRefresh() {
        // A refresh reloads the item from the server, and setupViews then replaces both the
        // baseline and the form copy.
        swipeRefreshLayout.setOnRefreshListener(() -> getEquipmentDetail(equipment_id));
    }

    private void getEquipmentDetail(Long id) {
        setRefreshing(true);
        berettaAPI.getEquipmentDetail(id, EquipmentType.SHOES, callback);
    }

    private void setRefreshing(final boolean refreshing) {
        // The change is posted to the UI thread so network callbacks can call this method. It does
        // nothing once the fragment is no longer added.
        if (parent != null && isAdded()) {
            parent.runOnUiThread(() -> swipeRefreshLayout.setRefreshing(refreshing));
        }
    }

    /**
     * Shared by the first load and swipe refresh. A null item leaves the views as they are.
     */
    private BerettaAPI.ResponseCallback<ShootingEquipment> callback = new BerettaAPI.ResponseCallback<ShootingEquipment>() {
        @Override
        public void onResponse(Call call, ShootingEquipment item) {
            setRefreshing(false);
            if (item != null) {
                setupViews((Shoes) item);
            }
        }

        @Override
        public void onAuthError(Call call) {
            setRefreshing(false);
            if (parent != null) {
                // An auth error does not show a message; it asks the session to log out through
                // the host activity.
                Session.getInstance(parent).requestLogout(parent);
            }
        }

        @Override
        public void onError(Call call) {
            setRefreshing(false);
            showMessage(R.string.error_server);
        }

        @Override
        public void onNetworkError(Call call) {
            setRefreshing(false);
            showMessage(R.string.error_internet);
        }
    };

    private void showMessage(int message) {
        if (parent != null && isAdded()) {
            MessageUtils.showSnackBar(parent, coordinatorLayout, getString(message), Snackbar.LENGTH_LONG);
        }
    }

    /**
     * currentEquipment is the saved state; tmpEquipment, a copy, receives the form input.
     */
    private void setupViews(final Shoes equipment) {
        currentEquipment = equipment;
        // The copy is made at once, so form edits never change the baseline and equals compares
        // two separate objects.
        tmpEquipment = new Shoes(currentEquipment);
        if (parent != null && equipment != null && isAdded()) {
            // Posted to the UI thread because the network callback calls this method. The text set
            // below fires the model TextWatcher, which reruns the change check against the new
            // copies.
            parent.runOnUiThread(() -> {
                setSpinnerData(brandSpinner, equipment.getBrand(), brand_adapter, brands, equipmentConfiguration.getBrands());
                setSpinnerData(typeSpinner, equipment.getShoesType(), type_adapter, types, equipmentConfiguration.getShoes_types());
                modelEditText.setText(equipment.getModel());
            });
        }
    }

    /**
     * In add mode the form is always sent; in edit mode only when it differs from the loaded
     * shoes.
     */
    @OnClick(R.id.fab)
    void onClickConfirm() {
        // Invalid input shakes the missing fields and sends nothing.
        if (!validateRequiredFiled()) {
            shakeInvalidField();
            return;
        }
        if (isAddingEquipment) {
            // The form is copied into tmpEquipment before sending. In add mode, tmpEquipment
            // already exists because onCreateView called setupViews with an empty Shoes.
            updateTmpEquipment();
            addEquipment(tmpEquipment);
        } else if (currentEquipment != null && tmpEquipment != null) {
            updateTmpEquipment();
            if (!currentEquipment.equals(tmpEquipment)) {
                LogUtils.LOGD("SHOES", "EDITED");
                editEquipment(tmpEquipment);
            } else {
                LogUtils.LOGD("SHOES", "NOT EDITED");
            }
        }
    }

    @OnTextChanged(R.id.modelEditText)
    void onModelChanged() {
        modelInputLayout.setError(null);
        // Only while typing, so setText from setupViews flags no error.
        if (modelEditText.hasFocus()) {
            // Both required fields are rechecked, so a brand error can also show while the model
            // is being typed.
            validateRequiredFiled();
        }
    }

    /**
     * Brand and model are required; both are checked so both errors show at once.
     */
    private boolean validateRequiredFiled() {
        boolean isValid = true;
        if (GenericUtils.isEmptySpinner(brandSpinner, brandErrorLabel)) {
            isValid = false;
        }
        // Only the exact empty string fails, so text made of spaces counts as a model.
        if (modelEditText.getText().toString().equals("")) {
            isValid = false;
            modelInputLayout.setError(getString(R.string.required_field));
        }
        return isValid;
    }

    private void shakeInvalidField() {
        if (GenericUtils.isEmptySpinner(brandSpinner, brandErrorLabel)) {
            // The layout around the brand spinner is shaken rather than the spinner itself.
            AnimationUtils.shakeView(marcaLayout);
        }
        if (modelEditText.getText().toString().equals("")) {
            AnimationUtils.shakeView(modelInputLayout);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnFragmentInteractionListener stops the attach with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // Other hosts pass the listener check but leave parent null, and the helpers that check
        // parent then do nothing.
        if (context instanceof EquipmentDetailActivity) {
            parent = (EquipmentDetailActivity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The Activity overload makes the same listener check but does not set parent.
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the listener is released; parent keeps its reference.
        mListener = null;
    }

    /**
     * For brand and type, a name found in the configuration is stored as its id and name with the
     * typed value cleared; any other name (position 0 counts as "") only as the typed value.
     */
    private void updateTmpEquipment() {
        // Before the first load in edit mode there is nothing to update.
        if (currentEquipment == null || tmpEquipment == null) return;
        tmpEquipment.setCustom_model(modelEditText.getText().toString());
        tmpEquipment.setType(EquipmentType.SHOES.getName());

        String brand = brandSpinner.getSelectedItemPosition() != 0 ? brandSpinner.getSelectedItem().toString() : "";
        // Example: a configured brand B gets its id, with equipment_brand set to B and
        // custom_brand null. A typed brand X is not found, so brand_id and equipment_brand are
        // null and custom_brand is X.
        Long brandId = runtimeStorageManager.contains(equipmentConfiguration.getBrands(), brand);
        tmpEquipment.setBrand_id(brandId);
        tmpEquipment.setEquipment_brand(brandId != null ? brand : null);
        tmpEquipment.setCustom_brand(brandId != null ? null : brand);

        String type = typeSpinner.getSelectedItemPosition() != 0 ? typeSpinner.getSelectedItem().toString() : "";
        // With the type left on the placeholder, type_id is not found and custom_shoes_type
        // becomes the empty string.
        Long typeId = runtimeStorageManager.contains(equipmentConfiguration.getShoes_types(), type);
        tmpEquipment.setShoes_type_id(typeId);
        tmpEquipment.setEquipment_shoes_type(typeId != null ? type : null);
        tmpEquipment.setCustom_shoes_type(typeId != null ? null : type);
    }

    /**
     * After a create or an edit the saved copy becomes the reference, so later changes are
     * compared with it; after a create the screen switches to edit mode.
     */
    private void finalizeSave(final Shoes shoes, final int message) {
        if (parent != null && isAdded()) {
            parent.runOnUiThread(() -> {
                // Leaving add mode means later back presses and button updates compare the form
                // with the saved copy.
                isAddingEquipment = false;
                currentEquipment = shoes;
                // The saved copy now matches the form, so there is nothing left to confirm.
                confirmButton.hide();
                MessageUtils.showSnackBar(parent, coordinatorLayout, getString(message), Snackbar.LENGTH_LONG);
                parent.setAcvtivityResult();
            });
        }
    }

    private void addEquipment(final Shoes shoes) {
        // The progress dialog stays up until SaveCallback dismisses it in one of its four
        // outcomes.
        enableProgressDialog(true);
        berettaAPI.addEquipmentByType(shoes, EquipmentType.SHOES, new SaveCallback(shoes, R.string.equipment_created));
    }

    private void editEquipment(final Shoes shoes) {
        enableProgressDialog(true);
        berettaAPI.editEquipmentByType(shoes, EquipmentType.SHOES, new SaveCallback(shoes, R.string.equipment_edited));
    }

    /**
     * One instance per save request. It carries the shoes that were sent and the success message
     * shown with finalizeSave.
     */
    private class SaveCallback implements BerettaAPI.ResponseCallback<ShootingEquipment> {
        private final Shoes shoes;
        private final int message;

        SaveCallback(Shoes shoes, int message) {
            this.shoes = shoes;
            this.message = message;
        }

        @Override
        public void onResponse(Call call, ShootingEquipment item) {
            enableProgressDialog(false);
            // Later edits refer to the stored record.
            tmpEquipment.setId(item.getId());
            // The callers pass tmpEquipment as shoes, so the id set just above is included.
            // Copying it keeps the new baseline separate from later form edits.
            finalizeSave(new Shoes(shoes), message);
        }

        @Override
        public void onAuthError(Call call) {
            enableProgressDialog(false);
            if (parent != null) {
                Session.getInstance(parent).requestLogout(parent);
            }
        }

        @Override
        public void onError(Call call) {
            enableProgressDialog(false);
            // A server error or a network error closes the progress dialog and shows a snackbar,
            // and currentEquipment stays as it was.
            showMessage(R.string.error_server);
        }

        @Override
        public void onNetworkError(Call call) {
            enableProgressDialog(false);
            showMessage(R.string.error_internet);
        }
    }

    private void enableProgressDialog(final boolean enable) {
        if (parent != null && isAdded()) {
            // Posted to the UI thread because the save callbacks call this method.
            parent.runOnUiThread(() -> {
                if (enable) {
                    progressDialog.show();
                } else {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Refreshes tmpEquipment from the form first; in add mode there is always something to save.
     */
    private boolean needToSave() {
        updateTmpEquipment();
        // In edit mode both copies must exist, so a back press before loading never prompts.
        return isAddingEquipment || (currentEquipment != null && tmpEquipment != null && !currentEquipment.equals(tmpEquipment));
    }

    /**
     * Save validates again before sending; exit leaves without saving.
     */
    public void showSaveDataAlert(final boolean addEquipment, final Shoes equipment) {
        MessageUtils.createSaveToExitDialog(parent, (dialog, which) -> {
            // A save chosen from the dialog is checked the same way as the confirm button.
            if (!validateRequiredFiled()) {
                shakeInvalidField();
                return;
            }
            if (addEquipment) {
                addEquipment(equipment);
            } else {
                editEquipment(equipment);
            }
        }, (dialog, which) -> parent.goBack()).show();
    }

    /**
     * True when the back press was handled here with the save prompt.
     */
    @Override
    public boolean onBackPressed() {
        if (needToSave()) {
            // tmpEquipment was refreshed from the form by needToSave just before this call.
            showSaveDataAlert(isAddingEquipment, tmpEquipment);
            return true;
        }
        return false;
    }

    /**
     * Shows the confirm button in edit mode once the form differs from the loaded shoes.
     */
    private void checkForEquipmentsChanges() {
        // In add mode the button visibility is not changed here.
        if (!isAddingEquipment) {
            updateTmpEquipment();
            // Before the item loads, both copies are null and the button stays hidden.
            if (currentEquipment == null || tmpEquipment == null || currentEquipment.equals(tmpEquipment)) {
                confirmButton.hide();
            } else {
                confirmButton.show();
            }
        }
    }
}
