/*
 * Shows and edits one ammunition record. In add mode it starts from an empty Ammo with the confirm
 * button visible; in edit mode it loads the record through BerettaAPI and shows the button only
 * while the form differs from the loaded data. The brand and weight spinners are filled from the
 * cached ammo configuration, with a placeholder first and an "other" entry last that opens a
 * dialog for a custom value. Every form change runs updateTmpEquipment to copy the views into
 * tmpEquipment and compares the result with currentEquipment. Saving posts tmpEquipment, then
 * refreshes the cached equipment list, and pressing back with unsaved data raises a save-or-exit
 * dialog.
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
import eu.jalvirix.hiengage.beretta.models.Ammo;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.EquipmentConfigurationResponseModel;
import eu.jalvirix.hiengage.beretta.ui.OnFragmentInteractionListener;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.NumberTextWatcherForThousand;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;
import eu.jalvirix.hiengage.beretta.utils.UnitConverter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements Backable so that the host activity can ask this fragment to take a back press, which
 * onBackPressed does by returning true while unsaved data exists.
 */
public class AmmoDetailFragment extends Fragment implements EquipmentDetailActivity.Backable {

    public static final String NAME = "AmmoDetailFragment";

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_TITLE = "param1";
    private static final String ARG_IS_ADDING_EQUIPMENT = "param2";
    private static final String ARG_EQUIPMENT_ID = "param3";


    private String title;
    /**
     * True while creating a new record. finalizeAdd sets it to false once the server accepts the
     * record, and from then on the fragment behaves as in edit mode.
     */
    private boolean isAddingEquipment;
    private Long equipment_id;

    private OnFragmentInteractionListener mListener;

    private BerettaAPI berettaAPI;
    private RuntimeStorageManager runtimeStorageManager;
    private UnitConverter unitConverter;

    /**
     * Set in onAttach only when the host is an EquipmentDetailActivity. The UI helpers check it
     * for null and post their work to its UI thread.
     */
    private EquipmentDetailActivity parent;
    ProgressDialog progressDialog;
    /**
     * Read once in onCreate. Its brand and weight lists supply the known spinner entries and are
     * where updateTmpEquipment looks up server ids.
     */
    private EquipmentConfigurationResponseModel.EquipmentConfiguration equipmentConfiguration;
    /**
     * Backing lists of the two spinner adapters. They are rebuilt in place with clear and add, so
     * each adapter keeps pointing at the same list object. Layout: placeholder at 0, an optional
     * custom value at 1, the configuration entries, then otherItem last.
     */
    private List<EquipmentConfigurationResponseModel.ConfInfo> grams = new ArrayList<>();
    private List<EquipmentConfigurationResponseModel.ConfInfo> brands = new ArrayList<>();
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> gram_adapter;
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> brand_adapter;
    /**
     * Last position picked that was not the "other" entry. The custom-value dialog receives it and
     * restores it when that dialog is cancelled.
     */
    private int gramIndex, brandIndex;
    /**
     * Entries with id -1 that are not part of the configuration. otherItem closes both lists, and
     * the two empty items are kept at position 0 as placeholders.
     */
    private EquipmentConfigurationResponseModel.ConfInfo otherItem;
    private EquipmentConfigurationResponseModel.ConfInfo brandEmptyItem;
    private EquipmentConfigurationResponseModel.ConfInfo gramEmptyItem;

    /**
     * currentEquipment holds the last loaded or saved state, and tmpEquipment is a separate Ammo
     * rebuilt from the views. Their equality decides whether the confirm button shows and whether
     * back asks to save.
     */
    private Ammo currentEquipment;
    private Ammo tmpEquipment;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.fab)
    FloatingActionButton confirmButton;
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
    @BindView(R.id.gramSpinner)
    Spinner gramSpinner;
    @BindView(R.id.gramErrorLabel)
    TextView gramErrorLabel;
    @BindView(R.id.gramLabel)
    TextView gramLabel;
    @BindView(R.id.marcaLabel)
    TextView marcaLabel;
    @BindView(R.id.speedEditText)
    EditText speedEditText;

    @BindView(R.id.gramLayout)
    RelativeLayout gramLayout;
    @BindView(R.id.marcaLayout)
    RelativeLayout marcaLayout;

    @BindView(R.id.rechargedSpinner)
    Spinner rechargedSpinner;
    @BindView(R.id.speedInputEditText)
    TextInputLayout speedInputEditText;


    public AmmoDetailFragment() {
        // Required empty public constructor
    }


    /**
     * equipment_id must be non-null, because putLong takes a primitive long and auto-unboxing a
     * null Long throws.
     */
    public static AmmoDetailFragment newInstance(String title, boolean isAddingEquipment, Long equipment_id) {
        AmmoDetailFragment fragment = new AmmoDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_IS_ADDING_EQUIPMENT, isAddingEquipment);
        args.putLong(ARG_EQUIPMENT_ID, equipment_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run by now, so parent is available as the context for the API, the
        // progress dialog and later view setup.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            isAddingEquipment = getArguments().getBoolean(ARG_IS_ADDING_EQUIPMENT);
            equipment_id = getArguments().getLong(ARG_EQUIPMENT_ID);
        }

        berettaAPI = BerettaAPI.getInstance(parent);
        runtimeStorageManager = RuntimeStorageManager.getInstance();
        // Must be non-null before onCreateView, because setupSpinners reads its brand and weight
        // lists straight away.
        equipmentConfiguration = runtimeStorageManager.getEquipmentConfiguration(EquipmentType.AMMO);

        progressDialog = new ProgressDialog(parent);
        unitConverter = UnitConverter.getInstance();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ammo_detail, container, false);
        ButterKnife.bind(this, rootView);

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.waiting));

        // The sentinels are built here rather than in onCreate because their labels come from
        // string resources. For weight, the unit symbol chosen by UnitConverter is appended.
        otherItem = new EquipmentConfigurationResponseModel.ConfInfo(
                -1L,
                getString(R.string.other_hint)
        );

        brandEmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(
                -1L,
                getString(R.string.brand)
        );

        gramEmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(
                -1L,
                getString(R.string.grammatura) + unitConverter.getAmmoWeightSymbol(parent)
        );


        // The adapters wrap the shared grams and brands lists, so setupSpinners and updateSpinner
        // only need to change those lists and notify.
        gram_adapter = new SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo>(parent, R.layout.spinner_item, grams);
        brand_adapter = new SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo>(parent, R.layout.spinner_item, brands);

        setupEditText();

        // Must come after the adapters and sentinels exist, and before setupViews, because
        // setSpinnerData searches the lists filled here.
        setupSpinners();

        // Edit mode keeps the confirm button hidden until a change appears and loads the record.
        // Add mode turns off pull-to-refresh and validates at once so the required-field errors
        // show on the empty form.
        if (!isAddingEquipment) { // Mode is Edit equipment
            confirmButton.hide();
            setupSwipeRefresh();
            getEquipmentDetail(equipment_id);
        } else { // Mode is Add equipment
            swipeRefreshLayout.setEnabled(false);
            this.currentEquipment = new Ammo();
            setupViews(currentEquipment);
            validateRequiredFiled();
        }

        return rootView;
    }

    /**
     * Runs on the UI thread because network callbacks call it. It does nothing once the fragment
     * is detached or has no host.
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
     * One watcher, shared by the model and speed fields, rechecks for changes. Clearing a field to
     * empty text does not trigger the check. Speed also gets a thousand-separator watcher, and its
     * hint carries the speed unit symbol.
     */
    private void setupEditText() {

        TextWatcher textWatcher = new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !editable.toString().equals("")) {
                    checkForEquipmentsChanges();
                }
            }
        };
        modelEditText.addTextChangedListener(textWatcher);

        speedEditText.addTextChangedListener(textWatcher);
        speedEditText.addTextChangedListener(new NumberTextWatcherForThousand(speedEditText));
        speedInputEditText.setHint(getString(R.string.speed, unitConverter.getSpeedSymbol(parent)));

    }

    private void setupSpinners() {

        // Position 0 of the recharged spinner means true and position 1 means false, matching
        // setupViews and updateTmpEquipment.
        String[] yesNumList = getResources().getStringArray(R.array.yes_no_array);
        ArrayAdapter<String> spinner_adapter = new ArrayAdapter<>(parent, R.layout.spinner_item, yesNumList);
        spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rechargedSpinner.setAdapter(spinner_adapter);
        rechargedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkForEquipmentsChanges();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                checkForEquipmentsChanges();
            }
        });

        /********* GRAM ***************/
        String grammaturaValue = getString(R.string.grammatura) + unitConverter.getAmmoWeightSymbol(parent);
        gramLabel.setText(grammaturaValue);

        // Builds placeholder, configured weights, other. For example, with three configured
        // weights the list has five entries and "other" sits at index 4.
        grams.clear();
        grams.add(gramEmptyItem);
        grams.addAll(equipmentConfiguration.getAmmo_weights());
        grams.add(otherItem);
        gram_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        gramSpinner.setAdapter(gram_adapter);
        gram_adapter.notifyDataSetChanged();

        // Starts the fallback index at the current selection, so cancelling the first custom
        // dialog goes back to it.
        gramIndex = gramSpinner.getSelectedItemPosition();
        // The placeholder is stored as the spinner tag so that updateSpinner can put it back at
        // position 0 when it rebuilds the list.
        gramSpinner.setTag(gramEmptyItem);

        gramSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GenericUtils.updateSpinnerLabel(gramLabel, position);

                // The last index is always otherItem. Picking it opens the custom dialog with the
                // saved fallback index; any other pick becomes the new fallback.
                int otherPosition = grams.size() - 1;

                if (otherPosition != 0 && parent.getSelectedItemPosition() == otherPosition) {
                    createCustomDialog(gramSpinner, gram_adapter, AmmoDetailFragment.this.parent.getString(R.string.grammatura) + unitConverter.getAmmoWeightSymbol(AmmoDetailFragment.this.parent), gramIndex, grams, equipmentConfiguration.getAmmo_weights());
                } else {
                    gramIndex = gramSpinner.getSelectedItemPosition();
                }

                // Rechecks whether the placeholder is selected, passing gramErrorLabel for the
                // empty-selection state.
                GenericUtils.isEmptySpinner(gramSpinner, gramErrorLabel);

                checkForEquipmentsChanges();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Repeats the onItemSelected handling, so the fallback index, error label and
                // change check stay in step when the selection clears.
                int otherPosition = grams.size() - 1;

                if (otherPosition != 0 && parent.getSelectedItemPosition() == otherPosition) {

                    createCustomDialog(gramSpinner, gram_adapter, AmmoDetailFragment.this.parent.getString(R.string.grammatura), gramIndex, grams, equipmentConfiguration.getAmmo_weights());
                } else {
                    gramIndex = gramSpinner.getSelectedItemPosition();
                }

                GenericUtils.isEmptySpinner(gramSpinner, gramErrorLabel);

                checkForEquipmentsChanges();
            }
        });
        /********* BRAND ***************/

        brands.clear();
        // Same layout as the weight list: brand placeholder, configured brands, then otherItem.
        brands.add(brandEmptyItem);
        brands.addAll(equipmentConfiguration.getBrands());
        brands.add(otherItem);
        brand_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        brandSpinner.setAdapter(brand_adapter);
        brand_adapter.notifyDataSetChanged();

        brandIndex = brandSpinner.getSelectedItemPosition();

        brandSpinner.setTag(brandEmptyItem);

        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GenericUtils.updateSpinnerLabel(marcaLabel, position);

                // Same "other" handling as the weight spinner, with brandIndex as the fallback
                // restored on cancel.
                int otherPosition = brands.size() - 1;

                if (otherPosition != 0 && parent.getSelectedItemPosition() == otherPosition) {
                    createCustomDialog(brandSpinner, brand_adapter, AmmoDetailFragment.this.parent.getString(R.string.brand), brandIndex, brands, equipmentConfiguration.getBrands());
                } else {
                    brandIndex = brandSpinner.getSelectedItemPosition();
                }

                GenericUtils.isEmptySpinner(brandSpinner, brandErrorLabel);

                checkForEquipmentsChanges();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Mirrors onItemSelected for the case where the spinner reports no selection.
                int otherPosition = brands.size() - 1;
                if (otherPosition != 0 && parent.getSelectedItemPosition() == otherPosition) {
                    createCustomDialog(brandSpinner, brand_adapter, AmmoDetailFragment.this.parent.getString(R.string.brand), brandIndex, brands, equipmentConfiguration.getBrands());
                } else {
                    brandIndex = brandSpinner.getSelectedItemPosition();
                }

                GenericUtils.isEmptySpinner(brandSpinner, brandErrorLabel);

                checkForEquipmentsChanges();

            }
        });

    }


    /**
     * Asks for a free-text value for updatableSpinner. index is captured when the dialog opens and
     * is restored on cancel. list is the spinner's backing list, and container is the
     * configuration list it is rebuilt from.
     */
    private void createCustomDialog(final Spinner updatableSpinner,
                                    final ArrayAdapter adapter,
                                    String title,
                                    final int index,
                                    final List<EquipmentConfigurationResponseModel.ConfInfo> list,
                                    final List<EquipmentConfigurationResponseModel.ConfInfo> container) {
        View view = LayoutInflater.from(parent).inflate(R.layout.dialog_edittext, null);
        final EditText textEditText = (EditText) view.findViewById(R.id.textEditText);
        final TextInputLayout textLayout = (TextInputLayout) view.findViewById(R.id.textLayout);
        textLayout.setHint(title);

        // Typing clears any required-field error left by an earlier empty OK.
        textEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                textLayout.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        final AlertDialog alertDialog = MessageUtils.createCustomDialog(parent, view, "OK", "");
        // Not cancelable, so the only ways out are the two buttons below, and each leaves the
        // spinner in a defined state.
        alertDialog.setCancelable(false);
        alertDialog.show();

        // AlertDialog buttons exist only after show(). Setting the listener on the button itself
        // replaces the automatic dismiss, so each handler closes the dialog explicitly.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling moves the spinner off the "other" entry and back to the position held
                // before the dialog opened.
                updatableSpinner.setSelection(index);
                alertDialog.dismiss();
            }
        });

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input sets the error and keeps the dialog open. Otherwise the text becomes
                // an id -1 entry placed at position 1.
                if (textEditText.getText().toString().equals("")) {
                    textLayout.setError(parent.getString(R.string.required_field));
                } else {

                    EquipmentConfigurationResponseModel.ConfInfo item = new EquipmentConfigurationResponseModel.ConfInfo(
                            -1L,
                            textEditText.getText().toString()
                    );

                    updateSpinner(updatableSpinner, adapter, item, list, container);
                    alertDialog.dismiss();
                }
            }
        });

    }

    /**
     * Rebuilds list in place as tag placeholder, the new item, the configuration entries, then
     * otherItem, which drops any earlier custom value. For example, with brands b1 and b2 and
     * custom X the list becomes placeholder, X, b1, b2, other, with "other" at 4.
     */
    private void updateSpinner(Spinner updatableSpinner,
                               ArrayAdapter adapter,
                               EquipmentConfigurationResponseModel.ConfInfo item,
                               List<EquipmentConfigurationResponseModel.ConfInfo> list,
                               List<EquipmentConfigurationResponseModel.ConfInfo> container) {

        list.clear();

        EquipmentConfigurationResponseModel.ConfInfo label = (EquipmentConfigurationResponseModel.ConfInfo) updatableSpinner.getTag();
        list.add(label);
        list.add(item);
        list.addAll(container);
        list.add(otherItem);

        // Position 1 is always the custom item just inserted, so it becomes the current choice.
        updatableSpinner.setSelection(1);
        adapter.notifyDataSetChanged();
    }

    private void setSpinnerData(Spinner updatableSpinner,
                                String searchValue,
                                ArrayAdapter adapter,
                                List<EquipmentConfigurationResponseModel.ConfInfo> list,
                                List<EquipmentConfigurationResponseModel.ConfInfo> container) {

        // The position is looked up in the configuration list, so the entry is looked up again in
        // the spinner's own list. A value not found in it becomes a custom entry, and an empty
        // or null value leaves the selection unchanged.
        Integer index = GenericUtils.getSpinnerPositionByString(container, searchValue);
        if (index != null) {
            // Converts the configuration index into a spinner position. The configuration objects
            // were added to list as they are, so indexOf finds them, offset by the placeholder and
            // any custom entry; for example, configuration index 0 is at position 1.
            updatableSpinner.setSelection(list.indexOf(container.get(index)));
        } else {
            if (searchValue != null && !searchValue.equals("")) {
                EquipmentConfigurationResponseModel.ConfInfo item = new EquipmentConfigurationResponseModel.ConfInfo(
                        -1L,
                        searchValue
                );
                updateSpinner(updatableSpinner, adapter, item, list, container);
            }
        }
    }


    /**
     * Shows the refresh indicator and leaves the result to the shared callback, for both the first
     * load and pull-to-refresh.
     */
    private void getEquipmentDetail(Long equipmentId) {
        setRefreshing(true);
        berettaAPI.getEquipmentDetail(equipmentId, EquipmentType.AMMO, callback);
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
     * Posted to the UI thread because the API callbacks may run elsewhere. It is skipped once the
     * fragment is detached.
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
     * Fills the form from equipment on the UI thread. A null equipment, or a fragment that is not
     * attached, leaves the form as it is.
     */
    private void setupViews(final Ammo equipment) {
        if (parent != null && equipment != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    currentEquipment = equipment;
                    // tmpEquipment is created before any view is set, because setText and
                    // setSelection fire the change listeners, which compare tmpEquipment with
                    // currentEquipment.
                    tmpEquipment = new Ammo(currentEquipment);

                    modelEditText.setText(equipment.getModel());

                    setSpinnerData(brandSpinner, equipment.getBrand(), brand_adapter, brands, equipmentConfiguration.getBrands());
                    setSpinnerData(gramSpinner, equipment.getAmmoWeight(), gram_adapter, grams, equipmentConfiguration.getAmmo_weights());

                    // Speed is stored in backend units. It is converted to the display unit and
                    // formatted with thousand separators, the reverse of what updateTmpEquipment
                    // does.
                    speedEditText.setText(NumberTextWatcherForThousand.getDisplayValue(unitConverter.convertSpeedForUI(equipment.getSpeed())));

                    rechargedSpinner.setSelection(equipment.getRecharged() ? 0 : 1);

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

    /**
     * Get equipment detail callback
     */
    private BerettaAPI.ResponseCallback<ShootingEquipment> callback = new BerettaAPI.ResponseCallback<ShootingEquipment>() {
        @Override
        public void onResponse(Call call, ShootingEquipment equipment) {
            setRefreshing(false);
            if (equipment != null) {
                setupViews((Ammo) equipment);
            }
        }

        @Override
        public void onAuthError(Call call) {
            // An auth error asks Session to log out, through the host activity.
            setRefreshing(false);
            if (parent != null) {
                Session.getInstance(parent).requestLogout(parent);
            }
        }

        @Override
        public void onError(Call call) {
            setRefreshing(false);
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
     * Invalid forms only shake the missing fields. Add mode always posts the form. Edit mode posts
     * only when the rebuilt tmpEquipment differs from currentEquipment, and logs otherwise.
     */
    @OnClick(R.id.fab)
    void onClickConfirm() {
        if (!validateRequiredFiled()) {
            shakeInvalidField();
        } else {

            if (isAddingEquipment) {
                updateTmpEquipment();
                addEquipment(tmpEquipment);
            } else if (currentEquipment != null && tmpEquipment != null) {
                updateTmpEquipment();
                if (!currentEquipment.equals(tmpEquipment)) {
                    LogUtils.LOGD("AMMO", "EDITED");
                    editEquipment(tmpEquipment);
                } else {
                    LogUtils.LOGD("AMMO", "NOT EDITED");

                }
            }
        }
    }


    @OnTextChanged(R.id.modelEditText)
    void onModelChanged() {
        // Any change clears the model error. Revalidating only while the field has focus keeps
        // text set in code, as in setupViews, from raising errors.
        modelInputLayout.setError(null);
        if (modelEditText.hasFocus()) {
            validateRequiredFiled();
        }
    }


    /**
     * Checks brand, model and weight without stopping early, so every missing field shows its
     * error at once. Speed and recharged are not required.
     */
    private boolean validateRequiredFiled() {
        boolean result = true;

        if (GenericUtils.isEmptySpinner(brandSpinner, brandErrorLabel)) {
            result = false;
        }

        if (modelEditText.getText().toString().equals("")) {
            modelInputLayout.setError(getString(R.string.required_field));
            result = false;
        }

        if (GenericUtils.isEmptySpinner(gramSpinner, gramErrorLabel)) {
            result = false;
        }

        return result;
    }

    /**
     * Uses the same three tests as validateRequiredFiled and shakes the container of each field
     * that fails.
     */
    private void shakeInvalidField() {
        if (GenericUtils.isEmptySpinner(brandSpinner, brandErrorLabel)) {
            AnimationUtils.shakeView(marcaLayout);
        }

        if (modelEditText.getText().toString().equals("")) {
            AnimationUtils.shakeView(modelInputLayout);
        }

        if (GenericUtils.isEmptySpinner(gramSpinner, gramErrorLabel)) {
            AnimationUtils.shakeView(gramLayout);
        }
    }


    /**
     * A host that is not an OnFragmentInteractionListener fails attachment with a
     * RuntimeException. parent is set only for an EquipmentDetailActivity host, and the other
     * methods check it for null.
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
     * The AndroidX onAttach(Context) calls this overload when the host is an activity, so the same
     * listener check runs through it as well.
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
        // Only the listener is cleared here; parent is not reset, so the attachment checks rely on
        // isAdded.
        mListener = null;
    }

    /**
     * After a successful create, the fragment switches to edit mode, keeps the saved copy as
     * currentEquipment, hides the button and reports the result to the host.
     */
    private void finalizeAdd(final Ammo ammo) {
        if (parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isAddingEquipment = false;
                    currentEquipment = ammo;

                    confirmButton.hide();
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.equipment_created), Snackbar.LENGTH_LONG);

                    parent.setAcvtivityResult();
                }
            });
        }
    }

    /**
     * After a successful edit, the saved copy becomes the new baseline, so later changes are
     * measured against it.
     */
    private void finalizeEdit(final Ammo ammo) {
        if (parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentEquipment = ammo;

                    confirmButton.hide();
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.equipment_edited), Snackbar.LENGTH_LONG);
                    parent.setAcvtivityResult();
                }
            });
        }

    }

    /**
     * Posts ammo behind the progress dialog. On success it refreshes the cached list in the
     * background, then stores the server id on tmpEquipment before copying ammo. When ammo is
     * tmpEquipment, as from onClickConfirm, the new baseline therefore carries that id.
     */
    private void addEquipment(final Ammo ammo) {

        enableProgressDialog(true);
        berettaAPI.addEquipmentByType(ammo, EquipmentType.AMMO, new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, ShootingEquipment equipment) {

                enableProgressDialog(false);
                updateEquipmentByType(EquipmentType.AMMO);
                tmpEquipment.setId(equipment.getId());
                finalizeAdd(new Ammo(ammo));

            }

            @Override
            public void onAuthError(Call call) {
                enableProgressDialog(false);
                // An auth failure asks Session to log out through the host.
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
     * Like addEquipment but for the edit endpoint. The id is again set on tmpEquipment before ammo
     * is copied into the new baseline.
     */
    private void editEquipment(final Ammo ammo) {

        enableProgressDialog(true);
        berettaAPI.editEquipmentByType(ammo, EquipmentType.AMMO, new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, ShootingEquipment equipment) {
                enableProgressDialog(false);
                tmpEquipment.setId(equipment.getId());
                finalizeEdit(new Ammo(ammo));
                updateEquipmentByType(EquipmentType.AMMO);

            }

            @Override
            public void onAuthError(Call call) {
                enableProgressDialog(false);
                if (parent != null && isAdded()) {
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
     * Returns early until setupViews has set both objects, which happens from onCreateView in add
     * mode and after the load in edit mode.
     */
    private void updateTmpEquipment() {
        if (currentEquipment == null || tmpEquipment == null) {
            return;
        }

        if (rechargedSpinner.getSelectedItem() != null) {
            tmpEquipment.setRecharged(rechargedSpinner.getSelectedItemPosition() == 0);
        }

        // Converts the displayed speed back to backend units, then strips the thousand formatting
        // to get a number.
        tmpEquipment.setSpeed(NumberTextWatcherForThousand.getNumericValue(unitConverter.convertSpeedForBackend(speedEditText.getText().toString())));

        tmpEquipment.setCustom_model(modelEditText.getText().toString());
        tmpEquipment.setType(EquipmentType.AMMO.getName());

        // Position 0 is the placeholder and yields an empty name. A name matching a configured
        // brand stores that brand's id and name and clears the custom field. Any other name, such
        // as one typed in the dialog, is stored as custom with the id and name cleared.
        if (brandSpinner.getSelectedItem() != null) {

            String brand = "";
            if (brandSpinner.getSelectedItemPosition() != 0) {
                brand = brandSpinner.getSelectedItem().toString();
            }

            Long brandId = runtimeStorageManager.contains(equipmentConfiguration.getBrands(), brand);
            if (brandId != null) {
                LogUtils.LOGD("xlogger", "brand in list");
                tmpEquipment.setCustom_brand(null);

                tmpEquipment.setBrand_id(brandId);
                tmpEquipment.setEquipment_brand(brand);
            } else {
                tmpEquipment.setCustom_brand(brand);

                tmpEquipment.setEquipment_brand(null);
                tmpEquipment.setBrand_id(null);
                LogUtils.LOGD("xlogger", "brand NOT list");
            }
        }

        // Same rule as for brand, using the configured weight ids and the custom weight field.
        if (gramSpinner.getSelectedItem() != null) {

            String weight = "";
            if (gramSpinner.getSelectedItemPosition() != 0) {
                weight = gramSpinner.getSelectedItem().toString();
            }
            Long ammoWeightId = runtimeStorageManager.contains(equipmentConfiguration.getAmmo_weights(), weight);
            if (ammoWeightId != null) {
                LogUtils.LOGD("xlogger", "model in list");

                tmpEquipment.setCustom_ammo_weight(null);

                tmpEquipment.setAmmo_weight_id(ammoWeightId);
                tmpEquipment.setEquipment_ammo_weight(weight);

            } else {

                tmpEquipment.setCustom_ammo_weight(weight);

                tmpEquipment.setEquipment_ammo_weight(null);
                tmpEquipment.setAmmo_weight_id(null);
                LogUtils.LOGD("xlogger", "model NOT list");

            }

        }

    }

    /**
     * Reloads the list of this equipment type into RuntimeStorageManager. A null response and
     * every failure leave the cache as it was.
     */
    private void updateEquipmentByType(final EquipmentType equipmentType) {
        BerettaAPI.getInstance(parent).getEquipmentsByType(equipmentType, new BerettaAPI.ResponseCallback<List<ShootingEquipment>>() {
            @Override
            public void onResponse(Call call, List<ShootingEquipment> response) {
                if (response == null) return;
                runtimeStorageManager.addEquipments(equipmentType, new LinkedList<>(response));
            }

            @Override
            public void onAuthError(Call call) {
            }

            @Override
            public void onError(Call call) {
            }

            @Override
            public void onNetworkError(Call call) {
            }
        });
    }

    /**
     * Refreshes tmpEquipment from the form first. Add mode always counts as unsaved, even for an
     * untouched form.
     */
    private boolean needToSave() {
        updateTmpEquipment();
        if (isAddingEquipment) {
            return true;
        }
        return currentEquipment != null && tmpEquipment != null && !currentEquipment.equals(tmpEquipment);
    }

    /**
     * The first listener validates and then saves the given equipment by add or edit; when
     * invalid, it only shakes the fields. The second listener leaves through parent.goBack without
     * saving.
     */
    public void showSaveDataAlert(final boolean isAddingEquipment, final Ammo equipment) {

        MessageUtils.createSaveToExitDialog(parent,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!validateRequiredFiled()) {
                            shakeInvalidField();
                        } else {
                            if (isAddingEquipment) {
                                addEquipment(equipment);
                            } else {
                                editEquipment(equipment);
                            }
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        parent.goBack();
                    }
                }
        ).show();

    }

    @Override
    public boolean onBackPressed() {
        // Returns true to consume the back press and show the save prompt. needToSave has just
        // rebuilt tmpEquipment, so the prompt saves the current form.
        if (needToSave()) {
            showSaveDataAlert(isAddingEquipment, tmpEquipment);
            return true;
        }
        return false;
    }

    /**
     * Called by every field and spinner listener. In add mode it does nothing, so the button stays
     * as set; in edit mode the button shows only while the form differs from currentEquipment.
     */
    private void checkForEquipmentsChanges() {
        if (!isAddingEquipment) {
            updateTmpEquipment();
            if (currentEquipment != null && tmpEquipment != null && !currentEquipment.equals(tmpEquipment)) {
                confirmButton.show();
            } else {
                confirmButton.hide();
            }
        }
    }
}
