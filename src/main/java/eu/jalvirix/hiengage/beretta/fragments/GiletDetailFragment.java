/*
 * Shows and edits one Gilet record as a brand spinner and a model text field. In edit mode it
 * loads the record through BerettaAPI and fills the views. It keeps two copies: currentEquipment,
 * which is the last loaded or saved state, and tmpEquipment, which updateTmpEquipment rebuilds
 * from the views on every edit. The confirm button and the back-press save prompt both depend on
 * whether those two copies differ. In add mode it starts from an empty Gilet, and the first
 * successful save switches the fragment into edit mode. The brand list is a placeholder, then the
 * configured brands, then an "other" entry; picking "other" opens a dialog that adds a custom
 * brand at position 1.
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
import android.widget.ArrayAdapter;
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
import eu.jalvirix.hiengage.beretta.models.Gilet;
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

public class GiletDetailFragment extends Fragment implements EquipmentDetailActivity.Backable {

    /**
     * Bundle keys for the values that newInstance stores and onCreate reads back.
     */
    private static final String ARG_TITLE = "param1";
    private static final String ARG_IS_ADDING_EQUIPMENT = "param2";
    private static final String ARG_EQUIPMENT_ID = "param3";
    public static final String NAME = "GiletDetailFragment";

    /* CLASS MEMBERS */
    private BerettaAPI berettaAPI;
    private RuntimeStorageManager runtimeStorageManager;
    private EquipmentDetailActivity parent;
    private String title;
    private boolean isAddingEquipment = false;
    private Long equipment_id;
    /**
     * The adapter holds this same list object, so the spinner code clears and refills it in place
     * instead of replacing it.
     */
    private List<EquipmentConfigurationResponseModel.ConfInfo> brands = new ArrayList<>();
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.brandSpinner)
    Spinner brandSpinner;
    @BindView(R.id.brandErrorLabel)
    TextView brandErrorLabel;
    @BindView(R.id.modelEditText)
    EditText modelEditText;
    @BindView(R.id.modelInputEditText)
    TextInputLayout modelInputLayout;
    @BindView(R.id.fab)
    FloatingActionButton confirmButton;
    @BindView(R.id.marcaLabel)
    TextView marcaLabel;
    @BindView(R.id.marcaLayout)
    RelativeLayout marcaLayout;

    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> brand_adapter;
    /**
     * The custom-entry sentinel; it always sits at the end of brands, and selecting it opens the
     * custom-brand dialog.
     */
    private EquipmentConfigurationResponseModel.ConfInfo otherItem;
    /**
     * The placeholder at position 0; updateTmpEquipment turns a selection at position 0 into an
     * empty brand string.
     */
    private EquipmentConfigurationResponseModel.ConfInfo emptyItem;
    /**
     * The last selected position other than the "other" entry; cancelling the custom-brand dialog
     * restores the spinner to this position.
     */
    private int brandIndex;
    private ProgressDialog progressDialog;
    private OnFragmentInteractionListener mListener;
    /**
     * The state last loaded or saved; each change check compares tmpEquipment against it with
     * equals.
     */
    private Gilet currentEquipment;
    /**
     * A copy of currentEquipment that updateTmpEquipment overwrites from the views; it is separate
     * so that edits don't change the baseline.
     */
    private Gilet tmpEquipment;
    /**
     * The cached brand configuration for GILET, read once in onCreate and used to rebuild the
     * spinner list.
     */
    private EquipmentConfigurationResponseModel.EquipmentConfiguration equipmentConfiguration;

    public GiletDetailFragment() {

    }

    public static GiletDetailFragment newInstance(String title, boolean isAddingEquipment, Long equipmentId) {
        GiletDetailFragment fragment = new GiletDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_IS_ADDING_EQUIPMENT, isAddingEquipment);
        // equipmentId is unboxed into a primitive long here, so it must be non-null even when
        // adding a record.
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

        // parent is only set by onAttach(Context), which runs before onCreate, when the host is an
        // EquipmentDetailActivity.
        berettaAPI = BerettaAPI.getInstance(parent);
        runtimeStorageManager = RuntimeStorageManager.getInstance();
        equipmentConfiguration = runtimeStorageManager.getEquipmentConfiguration(EquipmentType.GILET);
        progressDialog = new ProgressDialog(parent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_gilet_detail, container, false);
        ButterKnife.bind(this, rootView);

        // The adapter is bound to brands before setupSpinners fills that list.
        brand_adapter = new SpinnerAdapter<>(parent, R.layout.spinner_item, brands);
        // Both sentinel items must exist before setupSpinners runs, because it inserts them into
        // the list.
        otherItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.other_hint));
        emptyItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.brand));
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.waiting));

        setupEditText();
        setupSpinners();

        // Edit mode hides the confirm button until checkForEquipmentsChanges finds a difference,
        // and it fills the views asynchronously from the API response.
        if (!isAddingEquipment) {
            setupSwipeRefresh();
            confirmButton.hide();
            getEquipmentDetail(equipment_id);
        } else {
            // Add mode has no record to refresh, and it runs validation at once so the empty
            // required fields show their errors.
            swipeRefreshLayout.setEnabled(false);
            currentEquipment = new Gilet();
            setupViews(currentEquipment);
            validateRequiredFiled();
        }

        return rootView;
    }

    private void setupEditText() {

        // Each model edit rebuilds tmpEquipment and updates the confirm button; the @OnTextChanged
        // handler below runs alongside this watcher.
        modelEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkForEquipmentsChanges();
            }
        });
    }

    private void setupSpinners() {
        // Builds the list as placeholder, configured brands, "other". For example, 3 configured
        // brands give 5 items, with "other" at index 4.
        brands.clear();
        brands.add(emptyItem);
        brands.addAll(equipmentConfiguration.getBrands());
        brands.add(otherItem);
        brand_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        brandSpinner.setAdapter(brand_adapter);
        brand_adapter.notifyDataSetChanged();
        brandIndex = brandSpinner.getSelectedItemPosition();
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The parameter parent shadows the fragment field, which is why the dialog call uses
            // GiletDetailFragment.this.parent.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GenericUtils.updateSpinnerLabel(marcaLabel, position);
                // The last index is the "other" entry; selecting it opens the dialog with
                // brandIndex as the fallback, while any other selection becomes the new
                // brandIndex.
                final int newItemIndex = brands.size() - 1;
                if (newItemIndex != 0 && parent.getSelectedItemPosition() == newItemIndex) {
                    createCustomDialog(brandSpinner, brand_adapter, GiletDetailFragment.this.parent.getString(R.string.brand), brandIndex, brands, equipmentConfiguration.getBrands());
                } else {
                    brandIndex = brandSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
                GenericUtils.isEmptySpinner(brandSpinner, brandErrorLabel);
            }


            // Uses the same rule as onItemSelected, so the "other" check and the change check also
            // run when the selection is cleared.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                final int newItemIndex = brands.size() - 1;
                if (newItemIndex != 0 && parent.getSelectedItemPosition() == newItemIndex) {
                    createCustomDialog(brandSpinner, brand_adapter, GiletDetailFragment.this.parent.getString(R.string.brand), brandIndex, brands, equipmentConfiguration.getBrands());
                } else {
                    brandIndex = brandSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
                GenericUtils.isEmptySpinner(brandSpinner, brandErrorLabel);
            }
        });
    }

    /**
     * Asks for a custom entry. Cancelling restores currentIndex, and confirming with non-empty
     * text adds the text through updateSpinner.
     */
    private void createCustomDialog(final Spinner spinner, final ArrayAdapter adapter, String title, int currentIndex, final List<EquipmentConfigurationResponseModel.ConfInfo> items, final List<EquipmentConfigurationResponseModel.ConfInfo> configuration) {
        View layout = LayoutInflater.from(parent).inflate(R.layout.dialog_edittext, null);
        final EditText editText = (EditText) layout.findViewById(R.id.textEditText);
        final TextInputLayout textLayout = (TextInputLayout) layout.findViewById(R.id.textLayout);
        textLayout.setHint(title);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // setCancelable(false) forces a choice between the two buttons, so the spinner can't be
        // left sitting on the "other" entry.
        final AlertDialog alertDialog = MessageUtils.createCustomDialog(parent, layout, "OK", "");
        alertDialog.setCancelable(false);
        // The buttons can only be fetched after show(), and setting their click listeners directly
        // keeps the dialog open when validation fails.
        alertDialog.show();

        // negative button restores the previous selection
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // currentIndex was captured when the dialog opened, so this returns the spinner to
                // the selection made before "other" was picked.
                spinner.setSelection(currentIndex);
                alertDialog.dismiss();
            }
        });

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text only shows an error and leaves the dialog open; the text watcher
                // above clears that error on the next keystroke.
                if (editText.getText().toString().equals("")) {
                    textLayout.setError(GiletDetailFragment.this.parent.getString(R.string.required_field));
                } else {
                    // The custom entry gets the id -1L, the same id that the placeholder and
                    // "other" items carry.
                    EquipmentConfigurationResponseModel.ConfInfo newItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, editText.getText().toString());
                    updateSpinner(spinner, adapter, newItem, items, configuration);
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Rebuilds the list from the configuration, so only one custom entry exists at a time. For
     * example, config [A, B] and custom X give [placeholder, X, A, B, other], and position 1 is
     * selected.
     */
    private void updateSpinner(Spinner spinner, ArrayAdapter adapter, EquipmentConfigurationResponseModel.ConfInfo newItem, List<EquipmentConfigurationResponseModel.ConfInfo> items, List<EquipmentConfigurationResponseModel.ConfInfo> configuration) {
        items.clear();
        items.add(emptyItem);
        items.add(newItem);
        items.addAll(configuration);
        items.add(otherItem);
        spinner.setSelection(1);
        adapter.notifyDataSetChanged();
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getEquipmentDetail(equipment_id);
            }
        });

    }

    /**
     * Shared by the initial load and swipe-to-refresh; every branch first stops the refresh
     * indicator.
     */
    private BerettaAPI.ResponseCallback<ShootingEquipment> callback = new BerettaAPI.ResponseCallback<ShootingEquipment>() {
        @Override
        public void onResponse(Call call, ShootingEquipment item) {
            setRefreshing(false);
            // A null item leaves the views and both equipment copies unchanged.
            if (item != null) {
                setupViews((Gilet) item);
            }
        }

        @Override
        public void onAuthError(Call call) {
            setRefreshing(false);
            // An auth failure requests logout even when the fragment is no longer added.
            if (parent != null) {
                Session.getInstance(parent).requestLogout(parent);
            }
        }

        @Override
        public void onError(Call call) {
            setRefreshing(false);
            // getString needs an attached fragment, so messages are skipped after detach.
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
     * Starts the refresh indicator before the request; each callback branch stops it again.
     */
    private void getEquipmentDetail(Long id) {
        setRefreshing(true);
        berettaAPI.getEquipmentDetail(id, EquipmentType.GILET, callback);
    }

    /**
     * The change is posted with runOnUiThread so it runs on the main thread, and it is dropped
     * once the fragment is detached.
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


    /**
     * Setting the spinner and the text triggers the change listeners, which rebuild tmpEquipment
     * from the views; if the views reproduce the record exactly, the confirm button stays hidden.
     */
    private void setupViews(final Gilet equipment) {
        currentEquipment = equipment;
        // The copy is made before the views are filled, so the listeners always find both copies
        // non-null.
        tmpEquipment = new Gilet(currentEquipment);
        // The two copies are updated even when the UI step is skipped because the fragment is
        // detached.
        if (parent != null && equipment != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSpinnerData(brandSpinner, equipment.getBrand(), brand_adapter, brands, equipmentConfiguration.getBrands());
                    modelEditText.setText(equipment.getModel());
                }
            });
        }

    }

    /**
     * Selects value if the configuration lists it; otherwise it adds value as a custom entry at
     * position 1.
     */
    private void setSpinnerData(Spinner spinner, String value, ArrayAdapter adapter, List<EquipmentConfigurationResponseModel.ConfInfo> items, List<EquipmentConfigurationResponseModel.ConfInfo> config) {
        Integer position;
        // The returned position indexes config, not the spinner list. For example, config [A, B,
        // C] with value B gives position 1, and B is at spinner index 2, or index 3 when a custom
        // entry is present.
        if ((position = GenericUtils.getSpinnerPositionByString(config, value)) != null) {
            // Looked up in the spinner's own list, which may hold a custom entry after the
            // placeholder.
            spinner.setSelection(items.indexOf(config.get(position)));
        } else {
            // A null or empty value leaves the current selection unchanged.
            if (value != null && !value.equals("")) {
                EquipmentConfigurationResponseModel.ConfInfo newItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, value);
                updateSpinner(spinner, adapter, newItem, items, config);
            }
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

    /**
     * Validation runs first; an invalid form only shakes the empty fields and sends nothing.
     */
    @OnClick(R.id.fab)
    void onClickConfirm() {
        if (!validateRequiredFiled()) {
            shakeInvalidField();
            return;
        }

        // Add mode always sends the record; edit mode sends it only when the rebuilt copy differs
        // from the baseline.
        if (isAddingEquipment) {
            updateTmpEquipment();
            addEquipment(tmpEquipment);
        } else if (currentEquipment != null && tmpEquipment != null) {
            // The copy is refreshed from the views before the comparison, so the check reflects
            // what is on screen.
            updateTmpEquipment();
            if (!currentEquipment.equals(tmpEquipment)) {
                LogUtils.LOGD("GILET", "EDITED");
                editEquipment(tmpEquipment);
            } else {
                LogUtils.LOGD("GILET", "NOT EDITED");
            }
        }
    }

    /**
     * Every model edit clears the error, but it revalidates only while the field has focus, so
     * text set by setupViews does not trigger validation.
     */
    @OnTextChanged(R.id.modelEditText)
    void onModelChanged() {
        modelInputLayout.setError(null);
        if (modelEditText.hasFocus()) {
            validateRequiredFiled();
        }
    }

    /**
     * Both checks run even after the first one fails, so every empty field shows its error at
     * once.
     */
    private boolean validateRequiredFiled() {
        boolean isValid = true;
        if (GenericUtils.isEmptySpinner(brandSpinner, brandErrorLabel)) {
            isValid = false;
        }
        if (modelEditText.getText().toString().equals("")) {
            isValid = false;
            modelInputLayout.setError(getString(R.string.required_field));
        }
        return isValid;
    }

    /**
     * Shakes the container of each empty field, using the same emptiness tests as
     * validateRequiredFiled.
     */
    private void shakeInvalidField() {
        if (GenericUtils.isEmptySpinner(brandSpinner, brandErrorLabel)) {
            AnimationUtils.shakeView(marcaLayout);
        }
        if (modelEditText.getText().toString().equals("")) {
            AnimationUtils.shakeView(modelInputLayout);
        }
    }

    /**
     * The host must implement OnFragmentInteractionListener; parent is set only when the host is
     * an EquipmentDetailActivity, and most UI steps are skipped while parent is null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        if (context instanceof EquipmentDetailActivity) {
            parent = (EquipmentDetailActivity) context;
        }
    }

    /**
     * Applies the same listener requirement through the Activity overload of onAttach.
     */
    @Override
    public void onAttach(Activity activity) {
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
        mListener = null;
    }

    /**
     * Does nothing until both copies exist. It writes the model, the type and the brand into
     * tmpEquipment.
     */
    private void updateTmpEquipment() {
        if (currentEquipment != null && tmpEquipment != null) {
            tmpEquipment.setCustom_model(modelEditText.getText().toString());
            tmpEquipment.setType(EquipmentType.GILET.getName());

            String brand;
            // Position 0 is the placeholder, so no selection becomes an empty brand; any other
            // position uses the selected entry's toString() text.
            if (brandSpinner.getSelectedItemPosition() != 0) {
                brand = brandSpinner.getSelectedItem().toString();
            } else {
                brand = "";
            }

            Long id;
            // A configured brand name is stored as brand_id plus equipment_brand with no
            // custom_brand. Any other name, including "", is stored only as custom_brand, and the
            // brand id and brand name are nulled.
            if ((id = runtimeStorageManager.contains(equipmentConfiguration.getBrands(), brand)) != null) {
                LogUtils.LOGD("xlogger", "brand in list");
                tmpEquipment.setCustom_brand(null);
                tmpEquipment.setBrand_id(id);
                tmpEquipment.setEquipment_brand(brand);
            } else {
                tmpEquipment.setCustom_brand(brand);
                tmpEquipment.setEquipment_brand(null);
                tmpEquipment.setBrand_id(null);
                LogUtils.LOGD("xlogger", "brand NOT list");
            }
        }

    }

    /**
     * Switches to edit mode after a successful add, so later change checks and back presses
     * compare against the saved copy.
     */
    private void finalizeAdd(final Gilet gilet) {
        if (parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isAddingEquipment = false;
                    currentEquipment = gilet;
                    confirmButton.hide();
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.equipment_created), Snackbar.LENGTH_LONG);
                    parent.setAcvtivityResult();
                }
            });
        }
    }

    private void finalizeEdit(final Gilet gilet) {
        if (parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentEquipment = gilet;
                    confirmButton.hide();
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.equipment_edited), Snackbar.LENGTH_LONG);
                    parent.setAcvtivityResult();
                }
            });
        }
    }

    /**
     * Within this class, gilet is always tmpEquipment, so the id set on success is carried into
     * the copy that becomes currentEquipment.
     */
    private void addEquipment(final Gilet gilet) {
        enableProgressDialog(true);
        berettaAPI.addEquipmentByType(gilet, EquipmentType.GILET, new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, ShootingEquipment item) {
                enableProgressDialog(false);
                tmpEquipment.setId(item.getId());
                finalizeAdd(new Gilet(gilet));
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
     * Follows the same flow as addEquipment but calls the edit endpoint; it leaves
     * isAddingEquipment unchanged.
     */
    private void editEquipment(final Gilet gilet) {
        enableProgressDialog(true);
        berettaAPI.editEquipmentByType(gilet, EquipmentType.GILET, new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, ShootingEquipment item) {
                enableProgressDialog(false);
                tmpEquipment.setId(item.getId());
                finalizeEdit(new Gilet(gilet));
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
     * Shows or dismisses the shared dialog on the main thread, and does nothing after detach.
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
     * Refreshes tmpEquipment from the views first. Add mode always counts as unsaved, even with
     * empty fields.
     */
    private boolean needToSave() {
        updateTmpEquipment();
        if (isAddingEquipment || (currentEquipment != null && tmpEquipment != null && !currentEquipment.equals(tmpEquipment))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Save validates and then adds or edits without leaving the screen; only discard calls goBack.
     */
    public void showSaveDataAlert(final boolean addEquipment, final Gilet equipment) {

        MessageUtils.createSaveToExitDialog(parent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An invalid form only shakes the fields, and nothing is sent.
                if (!validateRequiredFiled()) {
                    shakeInvalidField();
                    return;
                }

                if (addEquipment) {
                    addEquipment(equipment);
                } else {
                    editEquipment(equipment);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                parent.goBack();
            }
        }).show();
    }


    /**
     * Returns true when the save prompt was shown, and false when there is nothing to save.
     */
    @Override
    public boolean onBackPressed() {
        if (needToSave()) {
            showSaveDataAlert(isAddingEquipment, tmpEquipment);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only edit mode toggles the button; in add mode it stays visible. Before the record loads,
     * currentEquipment is null and the button is hidden.
     */
    private void checkForEquipmentsChanges() {
        if (!isAddingEquipment) {
            updateTmpEquipment();
            if (currentEquipment == null || tmpEquipment == null || currentEquipment.equals(tmpEquipment)) {
                confirmButton.hide();
            } else {
                confirmButton.show();
            }
        }
    }
}
