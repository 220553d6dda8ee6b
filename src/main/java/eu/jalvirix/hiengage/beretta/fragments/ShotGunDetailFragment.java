/*
 * Shows one shotgun record as a form and lets the user create a new one or edit an existing one.
 * In add mode the form starts from an empty ShotGun and the floating confirm button stays visible.
 * In view mode the record is fetched by id, setupViews fills the form, and the button is shown
 * only while the form differs from the loaded record. Every widget change runs
 * checkForEquipmentsChanges, which rebuilds tmpEquipment from the views through updateTmpEquipment
 * and compares it with currentEquipment. Spinner lists hold a placeholder first, configuration
 * entries in the middle and an "other" entry last; choosing that last entry opens a dialog for a
 * free-text value.
 */
package eu.jalvirix.hiengage.beretta.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.EquipmentDetailActivity;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;
import eu.jalvirix.hiengage.beretta.models.ShotGun;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.EquipmentConfigurationResponseModel;
import eu.jalvirix.hiengage.beretta.ui.OnFragmentInteractionListener;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.NumberTextWatcherForThousand;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;
import eu.jalvirix.hiengage.beretta.utils.UnitConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import static eu.jalvirix.hiengage.beretta.utils.GenericUtils.getSpinnerPositionByString;
import static eu.jalvirix.hiengage.beretta.utils.GenericUtils.isEmptySpinner;
import static eu.jalvirix.hiengage.beretta.utils.GenericUtils.updateSpinnerLabel;
import static eu.jalvirix.hiengage.beretta.utils.LogUtils.LOGD;

/**
 * Implements Backable so the hosting EquipmentDetailActivity can route back presses to
 * onBackPressed, which may show a save prompt instead of leaving.
 */
public class ShotGunDetailFragment extends Fragment implements EquipmentDetailActivity.Backable {
    public static final String NAME = "ShotGunDetailFragment";
    // the fragment initialization parameters
    private static final String ARG_TITLE = "param1";
    /**
     * newInstance writes these keys and onCreate reads them back, so the two methods must keep
     * using the same constants.
     */
    private static final String ARG_IS_ADDING_EQUIPMENT = "param2";
    private static final String ARG_EQUIPMENT_ID = "param3";
    private static final String ARG_PARAM4 = "param4";
    /**
     * Singletons fetched in onCreate. equipmentConfiguration supplies every spinner's selectable
     * entries and the id lookups done in updateTmpEquipment.
     */
    private RuntimeStorageManager runtimeStorageManager;
    private EquipmentConfigurationResponseModel.EquipmentConfiguration equipmentConfiguration;
    private UnitConverter unitConverter;
    /**
     * Created in onCreate and configured in onCreateView; showProgressDialog toggles it around the
     * add and edit requests.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the arguments, then set to false by finalizeAdd after a successful create, so
     * later edits are compared against the stored record instead of always counting as unsaved.
     */
    private boolean isAddingEquipment = false;
    private String title;
    /**
     * Set in onAttach and cleared in onDetach; nothing else in this class reads it.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Used for pull-to-refresh only in view mode; onCreateView disables it when adding.
     */
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.marcaLayout)
    RelativeLayout marcaLayout;
    @BindView(R.id.modelLayout)
    RelativeLayout modelLayout;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Error labels handed to isEmptySpinner, which decides whether brand or model counts as
     * missing; these two are the only required fields.
     */
    @BindView(R.id.marcaErrorLabel)
    TextView marcaErrorLabel;
    @BindView(R.id.modelErrorLabel)
    TextView modelErrorLabel;

    /**
     * These TextInputLayout fields carry the floating hints, which setupEditText fills with unit
     * symbols from UnitConverter.
     */
    @BindView(R.id.pesoCannaInputEditText)
    TextInputLayout pesoCannaInputEditText;

    @BindView(R.id.weightInputEditText)
    TextInputLayout weightInputEditText;

    @BindView(R.id.lungCannaInputEditText)
    TextInputLayout lungCannaInputEditText;

    @BindView(R.id.profiloInputEditText)
    TextInputLayout profiloInputEditText;

    @BindView(R.id.bindellaInputEditText)
    TextInputLayout bindellaInputEditText;

    @BindView(R.id.modelLabel)
    TextView modelLabel;

    @BindView(R.id.marcaLabel)
    TextView marcaLabel;

    @BindView(R.id.calibroLabel)
    TextView calibroLabel;

    @BindView(R.id.mirinoLabel)
    TextView mirinoLabel;

    @BindView(R.id.calcioLabel)
    TextView calcioLabel;

    @BindView(R.id.strozz1Label)
    TextView strozz1Label;

    @BindView(R.id.strozz2Label)
    TextView strozz2Label;

    /**
     * Confirm button: hidden in view mode until the form differs from currentEquipment, and hidden
     * again after a successful add or edit.
     */
    @BindView(R.id.fab)
    FloatingActionButton confirmButton;

    @BindView(R.id.maintenanceTypeContainer)
    LinearLayout maintenanceTypeContainer;

    /**
     * Bound to serial1 and serial2 of the record, read back verbatim in updateTmpEquipment.
     */
    @BindView(R.id.matr1EditText)
    EditText matr1EditText;
    @BindView(R.id.matr2EditText)
    EditText matr2EditText;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    private BerettaAPI berettaAPI;
    @BindView(R.id.modelSpinner)
    Spinner modelSpinner;
    /**
     * Each spinner has a backing list, an adapter over that same list, and an index holding the
     * last accepted position; the index is what the custom-value dialog restores when it is
     * cancelled.
     */
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> models_adapter;
    private int modelsIndex;

    @BindView(R.id.brandSpinner)
    Spinner brandSpinner;
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> brand_adapter;
    private int brandIndex;

    @BindView(R.id.calibroSpinner)
    Spinner caliberSpinner;
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> caliber_adapter;
    private int caliberIndex;

    @BindView(R.id.strozz1Spinner)
    Spinner strozz1Spinner;
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> strozz1_adapter;
    private int strozz1Index;

    @BindView(R.id.strozz2Spinner)
    Spinner strozz2Spinner;
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> strozz2_adapter;
    private int strozz2Index;

    @BindView(R.id.calcioSpinner)
    Spinner calcioSpinner;
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> calcio_adapter;
    private int calcioIndex;

    @BindView(R.id.mirinoSpinner)
    Spinner mirinoSpinner;
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> mirino_adapter;
    private int mirinoIndex;

    /**
     * Yes/no spinner for the intermediate scope flag; position 0 maps to true and position 1 to
     * false, both when filling and when reading back.
     */
    @BindView(R.id.mirinoIntermediateSpinner)
    Spinner mirinoIntermediateSpinner;

    @BindView(R.id.maintenanceTypeEditText)
    EditText maintenanceTypeEditText;

    @BindView(R.id.dateEditText)
    EditText dateEditText;

    @BindView(R.id.purchaseDateEditText)
    EditText purchaseDateEditText;

    @BindView(R.id.maintenanceDateEditText)
    EditText maintenanceDateEditText;

    @BindView(R.id.weightEditText)
    EditText weightEditText;

    @BindView(R.id.pesoCannaEditText)
    EditText pesoCannaEditText;

    @BindView(R.id.bindellaEditText)
    EditText bindellaEditText;

    @BindView(R.id.lungCannaEditText)
    EditText lungCannaEditText;

    @BindView(R.id.profiloEditText)
    EditText profiloEditText;


    /**
     * Set in onAttach only when the host is an EquipmentDetailActivity; most UI work is guarded by
     * a null check on it.
     */
    private EquipmentDetailActivity parent;
    /**
     * Backing lists of the spinners; the adapters wrap these exact instances, so they are always
     * cleared and refilled in place, never reassigned.
     */
    private List<EquipmentConfigurationResponseModel.ConfInfo> models = new ArrayList<>();

    private List<EquipmentConfigurationResponseModel.ConfInfo> brands = new ArrayList<>();
    private List<EquipmentConfigurationResponseModel.ConfInfo> strozzs1 = new ArrayList<>();
    private List<EquipmentConfigurationResponseModel.ConfInfo> strozzs2 = new ArrayList<>();
    private List<EquipmentConfigurationResponseModel.ConfInfo> calibers = new ArrayList<>();
    private List<EquipmentConfigurationResponseModel.ConfInfo> calci = new ArrayList<>();
    private List<EquipmentConfigurationResponseModel.ConfInfo> mirini = new ArrayList<>();
    /**
     * Shared last entry of every spinner list, with id -1; selecting it opens the free-text
     * dialog.
     */
    private EquipmentConfigurationResponseModel.ConfInfo otherItem;
    /**
     * Placeholder entries with id -1 shown at position 0. Each is also stored as its spinner's tag
     * so updateSpinner can rebuild a list without knowing which spinner it has.
     */
    private EquipmentConfigurationResponseModel.ConfInfo brandEmptyItem;
    private EquipmentConfigurationResponseModel.ConfInfo modelEmptyItem;
    private EquipmentConfigurationResponseModel.ConfInfo strozz1EmptyItem;
    private EquipmentConfigurationResponseModel.ConfInfo strozz2EmptyItem;
    private EquipmentConfigurationResponseModel.ConfInfo calcioEmptyItem;
    private EquipmentConfigurationResponseModel.ConfInfo mirinoEmptyItem;
    private EquipmentConfigurationResponseModel.ConfInfo caliberEmptyItem;

    /**
     * Per-spinner call counters: a Spinner fires onItemSelected once when its adapter is first
     * laid out, and the handlers ignore that first call by acting only when the counter is above
     * 1.
     */
    private int spinBrandInit = 0;
    /**
     * Counts updateModelsSpinnerList calls in view mode so the first brand-driven reset of the
     * model list is skipped.
     */
    private int firstSpinCall = 0;
    private int spinModelInit = 0;
    private int spinStrozz1Init = 0;
    private int spinStrozz2Init = 0;
    private int spinCaliberInit = 0;
    private int spinMirinoInit = 0;
    private int spinCalcioInit = 0;

    /**
     * currentEquipment is the last record loaded or saved; tmpEquipment is the working copy
     * rebuilt from the views, and the two are compared with equals to detect changes.
     */
    private ShotGun currentEquipment;
    private ShotGun tmpEquipment;
    private Long equipmentId;

    /**
     * Handles the detail fetch; every branch stops the refresh indicator before doing anything
     * else.
     */
    private BerettaAPI.ResponseCallback<ShootingEquipment> callback = new BerettaAPI.ResponseCallback<ShootingEquipment>() {
        @Override
        public void onResponse(Call call, ShootingEquipment response) {
            setRefreshing(false);
            if (response != null) {
                // The response is cast to ShotGun, so the server must return that subtype for a
                // RIFLE detail request.
                setupViews((ShotGun) response);
            }
        }

        @Override
        public void onAuthError(Call call) {
            setRefreshing(false);
            // An auth failure asks the session to log out rather than showing a message.
            if (parent != null)
                Session.getInstance(parent).requestLogout(parent);
        }

        @Override
        public void onError(Call call) {
            setRefreshing(false);
            // getString needs an attached fragment, so messages are shown only while isAdded() is
            // true.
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

    public ShotGunDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title The fragment's title.
     * @param isAddingEquipment True in add mode, false when viewing an existing item.
     * @param equipmentId The id of the equipment.
     * @return A new instance of fragment ShotGunDetailFragment.
     */
    public static ShotGunDetailFragment newInstance(String title, boolean isAddingEquipment, Long equipmentId) {
        ShotGunDetailFragment fragment = new ShotGunDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_IS_ADDING_EQUIPMENT, isAddingEquipment);
        // putLong unboxes equipmentId, so a null id throws NullPointerException.
        args.putLong(ARG_EQUIPMENT_ID, equipmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: isAddingEquipment false and
        // equipmentId null, which then reaches getEquipmentDetail.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            isAddingEquipment = getArguments().getBoolean(ARG_IS_ADDING_EQUIPMENT);
            equipmentId = getArguments().getLong(ARG_EQUIPMENT_ID);
        }
        runtimeStorageManager = RuntimeStorageManager.getInstance();
        // Configuration is read for EquipmentType.RIFLE, the same type every API call in this
        // class uses. setupSpinners dereferences it without a check, so it must already be in
        // RuntimeStorageManager when this fragment is created.
        equipmentConfiguration = runtimeStorageManager.getEquipmentConfiguration(EquipmentType.RIFLE);
        unitConverter = UnitConverter.getInstance();
        // parent is assigned in onAttach, which the framework calls before onCreate, so it is
        // available for the API client and the ProgressDialog.
        berettaAPI = BerettaAPI.getInstance(parent);


        progressDialog = new ProgressDialog(parent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shot_gun_detail, container, false);

        // Binding has to come first, since everything below touches the bound views.
        ButterKnife.bind(this, view);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.waiting));

        // Adapters are built over the list fields themselves; later code changes the lists and
        // calls notifyDataSetChanged instead of replacing adapters.
        models_adapter = new SpinnerAdapter<>(parent,
                R.layout.spinner_item, models);
        brand_adapter = new SpinnerAdapter<>(parent,
                R.layout.spinner_item, brands);
        caliber_adapter = new SpinnerAdapter<>(parent,
                R.layout.spinner_item, calibers);
        mirino_adapter = new SpinnerAdapter<>(parent,
                R.layout.spinner_item, mirini);
        calcio_adapter = new SpinnerAdapter<>(parent,
                R.layout.spinner_item, calci);
        strozz1_adapter = new SpinnerAdapter<>(parent,
                R.layout.spinner_item, strozzs1);
        strozz2_adapter = new SpinnerAdapter<>(parent,
                R.layout.spinner_item, strozzs2);

        // The placeholder and other items must exist before setupSpinners, which places them into
        // the lists and the spinner tags.
        otherItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.other_hint));
        brandEmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.brand));
        modelEmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.model));
        strozz1EmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.strozz_1));
        strozz2EmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.strozz_2));
        calcioEmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.calcio));
        mirinoEmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.mirino));
        caliberEmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.caliber));

        // Text watchers are attached before setupViews fills the fields, so each setText in
        // setupViews already triggers checkForEquipmentsChanges.
        setupEditText();
        setupSpinners();

        // View mode hides the button and fetches the record; setupViews runs later from the
        // callback.
        if (!isAddingEquipment) {
            confirmButton.hide();
            setupSwipeRefresh();
            getEquipmentDetail(equipmentId);
        } else {
            swipeRefreshLayout.setEnabled(false);
            currentEquipment = new ShotGun();
            // Called from the UI thread here, so runOnUiThread inside setupViews runs the form
            // fill immediately rather than posting it.
            setupViews(currentEquipment);
            // Run once at start so the brand and model error labels show from the beginning and
            // the view scrolls to the first one.
            validateRequiredFiled();
        }

        return view;
    }

    private void setupEditText() {
        // One watcher instance is shared by all free-text fields; it only reruns the change check
        // after each edit.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkForEquipmentsChanges();
            }
        };

        matr1EditText.addTextChangedListener(textWatcher);
        matr2EditText.addTextChangedListener(textWatcher);

        bindellaEditText.addTextChangedListener(textWatcher);
        lungCannaEditText.addTextChangedListener(textWatcher);
        maintenanceTypeEditText.addTextChangedListener(textWatcher);
        weightEditText.addTextChangedListener(textWatcher);
        profiloEditText.addTextChangedListener(textWatcher);
        pesoCannaEditText.addTextChangedListener(textWatcher);

        // Added after the change watcher, and only on the four numeric fields; bindellaEditText
        // gets no thousands formatting and is stored as plain text.
        weightEditText.addTextChangedListener(new NumberTextWatcherForThousand(weightEditText));
        pesoCannaEditText.addTextChangedListener(new NumberTextWatcherForThousand(pesoCannaEditText));
        lungCannaEditText.addTextChangedListener(new NumberTextWatcherForThousand(lungCannaEditText));
        profiloEditText.addTextChangedListener(new NumberTextWatcherForThousand(profiloEditText));

        // Hints embed the unit symbol chosen by UnitConverter, matching the conversions done in
        // setupViews and updateTmpEquipment.
        weightInputEditText.setHint(getString(R.string.weight, unitConverter.getGunWeightSymbol(parent)));
        lungCannaInputEditText.setHint(getString(R.string.length_canna, unitConverter.getGunLengthSymbol(parent)));
        pesoCannaInputEditText.setHint(getString(R.string.weigth_canna, unitConverter.getGunWeightSymbol(parent)));
        profiloInputEditText.setHint(getString(R.string.profile, unitConverter.getProfileSymbol(parent)));
        bindellaInputEditText.setHint(getString(R.string.lung_bindella, unitConverter.getWidthSymbol(parent)));


    }

    private void setupSpinners() {
        // Plain ArrayAdapter over the resource array; there is no placeholder or other entry for
        // this spinner.
        String[] si_no_array = getResources().getStringArray(R.array.yes_no_array);

        ArrayAdapter<String> mirino_int_adapter = new ArrayAdapter<>(parent,
                R.layout.spinner_item, si_no_array);

        mirino_int_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mirinoIntermediateSpinner.setAdapter(mirino_int_adapter);

        // No init counter here, so the first layout callback also runs the change check.
        mirinoIntermediateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                LOGD("MIRINO", "selected");
                checkForEquipmentsChanges();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                checkForEquipmentsChanges();
            }
        });
        // Brand list layout: placeholder, configured brands, other. Example: with brands A and B
        // the list is [placeholder, A, B, other].
        brand_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        brandSpinner.setAdapter(brand_adapter);
        brands.clear();
        brands.add(brandEmptyItem);
        brands.addAll(equipmentConfiguration.getBrands());
        brands.add(otherItem);
        brand_adapter.notifyDataSetChanged();

        brandIndex = 0;
        // The tag lets updateSpinner put this placeholder back at position 0 when the list is
        // rebuilt.
        brandSpinner.setTag(brandEmptyItem);
        LOGD("xlogger", "brandIndex: " + brandIndex);
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                updateSpinnerLabel(marcaLabel, i);

                // Incremented on every call; only calls after the first one reach the logic below.
                spinBrandInit++;

                if (spinBrandInit > 1) {

                    // Index of the other entry, which is always last. In the A/B example it is 3;
                    // choosing position 3 opens the dialog with brandIndex as the position to
                    // return to on cancel.
                    int size = brands.size() - 1;

                    // The size != 0 guard keeps a list that holds only one entry from treating
                    // position 0 as other.
                    if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                        createCustomDialog(brandSpinner, brand_adapter, parent.getString(R.string.brand), brandIndex, brands, equipmentConfiguration.getBrands());
                    } else {
                        // Only a non-other choice becomes the new fallback index, so cancelling
                        // the dialog returns to the last real choice.
                        brandIndex = i;
                        LOGD("xlogger", "SELECTED brandIndex: " + brandIndex);
                        // The model list is rebuilt only for a real brand; picking the placeholder
                        // leaves the current model list in place.
                        if (!brandSpinner.getSelectedItem().toString().equals("") && brandSpinner.getSelectedItemPosition() != 0) {
                            updateModelsSpinnerList(((EquipmentConfigurationResponseModel.ConfInfo) brandSpinner.getSelectedItem()).getId());
                        }
                    }

                    checkForEquipmentsChanges();

                    // Refreshes the required-field error for brand after every accepted change.
                    isEmptySpinner(brandSpinner, marcaErrorLabel);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Mirrors onItemSelected, but reads the position from the spinner and has no init
                // counter.
                int size = brands.size() - 1;

                if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                    createCustomDialog(brandSpinner, brand_adapter, parent.getString(R.string.brand), brandIndex, brands, equipmentConfiguration.getBrands());
                } else {
                    brandIndex = brandSpinner.getSelectedItemPosition();
                    LOGD("xlogger", "NOTHING SELECTED brandIndex: " + brandIndex);
                }

                checkForEquipmentsChanges();

                isEmptySpinner(brandSpinner, marcaErrorLabel);
            }
        });

        models_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modelSpinner.setAdapter(models_adapter);
        // Models start as just placeholder and other; real models arrive only after a brand is
        // chosen or setupViews fills them.
        models.clear();
        models.add(modelEmptyItem);
        models.add(otherItem);
        models_adapter.notifyDataSetChanged();
        modelsIndex = 0;
        modelSpinner.setTag(modelEmptyItem);
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateSpinnerLabel(modelLabel, i);

                LOGD("ZZZ", "MODEL item select");

                spinModelInit++;

                if (spinModelInit > 1) {

                    int size = models.size() - 1;

                    LOGD("zzz", "MODEL modelindex: " + modelsIndex);
                    LOGD("zzz", "MODEL item select inside i: " + i);
                    LOGD("zzz", "MODEL item select inside list size: " + models.size());
                    LOGD("zzz", "MODEL item select inside otherIndex: " + size);

                    if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                        // The dialog is given the models filtered by the selected brand, so after
                        // a custom value is added the list shows that custom value followed by the
                        // brand's models.
                        createCustomDialog(modelSpinner, models_adapter, parent.getString(R.string.model), modelsIndex, models, filterModelByBrand(((EquipmentConfigurationResponseModel.ConfInfo) brandSpinner.getSelectedItem()).getId(), equipmentConfiguration.getModels()));
                    } else {
                        modelsIndex = i;
                    }

                    checkForEquipmentsChanges();

                    // Model is required like brand, so its error label is refreshed too.
                    isEmptySpinner(modelSpinner, modelErrorLabel);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                int size = models.size() - 1;

                LOGD("SPINNER", "MODEL: nothing index: " + size);

                if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                    createCustomDialog(modelSpinner, models_adapter, parent.getString(R.string.model), modelsIndex, models, equipmentConfiguration.getModels());
                } else {
                    modelsIndex = modelSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();

                isEmptySpinner(modelSpinner, modelErrorLabel);
            }
        });

        // Both choke spinners draw from the same barrel-bottleneck configuration but keep separate
        // lists, adapters and indexes.
        strozzs1.clear();
        strozzs1.add(strozz1EmptyItem);
        strozzs1.addAll(equipmentConfiguration.getBarrel_bottlenecks());
        strozzs1.add(otherItem);
        strozz1_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        strozz1Spinner.setAdapter(strozz1_adapter);
        strozz1_adapter.notifyDataSetChanged();
        strozz1Index = 0;
        strozz1Spinner.setTag(strozz1EmptyItem);
        strozz1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                updateSpinnerLabel(strozz1Label, i);

                spinStrozz1Init++;

                // Unlike brand and model, this spinner and the ones below are optional, so their
                // handlers update no error label.
                if (spinStrozz1Init > 1) {

                    int size = strozzs1.size() - 1;

                    if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                        createCustomDialog(strozz1Spinner, strozz1_adapter, parent.getString(R.string.strozz_1), strozz1Index, strozzs1, equipmentConfiguration.getBarrel_bottlenecks());
                    } else {
                        strozz1Index = i;
                    }

                    checkForEquipmentsChanges();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                int size = strozzs1.size() - 1;

                if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                    createCustomDialog(strozz1Spinner, strozz1_adapter, parent.getString(R.string.strozz_1), strozz1Index, strozzs1, equipmentConfiguration.getBarrel_bottlenecks());
                } else {
                    strozz1Index = strozz1Spinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
            }
        });


        strozzs2.clear();
        strozzs2.add(strozz2EmptyItem);
        strozzs2.addAll(equipmentConfiguration.getBarrel_bottlenecks());
        strozzs2.add(otherItem);
        strozz2_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        strozz2Spinner.setAdapter(strozz2_adapter);
        strozz2_adapter.notifyDataSetChanged();
        strozz2Index = 0;
        strozz2Spinner.setTag(strozz2EmptyItem);
        strozz2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                updateSpinnerLabel(strozz2Label, i);

                spinStrozz2Init++;

                if (spinStrozz2Init > 1) {

                    int size = strozzs2.size() - 1;

                    if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                        createCustomDialog(strozz2Spinner, strozz2_adapter, parent.getString(R.string.strozz_2), strozz2Index, strozzs2, equipmentConfiguration.getBarrel_bottlenecks());
                    } else {
                        strozz2Index = i;
                    }

                    checkForEquipmentsChanges();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                int size = strozzs2.size() - 1;

                if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                    createCustomDialog(strozz2Spinner, strozz2_adapter, parent.getString(R.string.strozz_2), strozz2Index, strozzs2, equipmentConfiguration.getBarrel_bottlenecks());
                } else {
                    strozz2Index = strozz2Spinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
            }
        });


        // Grip spinner, filled from the configured grips with the same placeholder/other layout.
        calci.clear();
        calci.add(calcioEmptyItem);
        calci.addAll(equipmentConfiguration.getGrips());
        calci.add(otherItem);
        calcio_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        calcioSpinner.setAdapter(calcio_adapter);
        calcio_adapter.notifyDataSetChanged();
        calcioIndex = 0;
        calcioSpinner.setTag(calcioEmptyItem);
        calcioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                updateSpinnerLabel(calcioLabel, i);

                spinCalcioInit++;

                if (spinCalcioInit > 1) {

                    int size = calci.size() - 1;

                    if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                        createCustomDialog(calcioSpinner, calcio_adapter, parent.getString(R.string.calcio), calcioIndex, calci, equipmentConfiguration.getGrips());
                    } else {
                        calcioIndex = i;
                    }

                    checkForEquipmentsChanges();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                int size = calci.size() - 1;

                if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                    createCustomDialog(calcioSpinner, calcio_adapter, parent.getString(R.string.calcio), calcioIndex, calci, equipmentConfiguration.getGrips());
                } else {
                    calcioIndex = calcioSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
            }
        });


        // Scope spinner, filled from the configured scopes with the same layout.
        mirini.clear();
        mirini.add(mirinoEmptyItem);
        mirini.addAll(equipmentConfiguration.getScopes());
        mirini.add(otherItem);
        mirino_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mirinoSpinner.setAdapter(mirino_adapter);
        mirino_adapter.notifyDataSetChanged();
        mirinoIndex = 0;
        mirinoSpinner.setTag(mirinoEmptyItem);
        mirinoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                updateSpinnerLabel(mirinoLabel, i);

                spinMirinoInit++;

                if (spinMirinoInit > 1) {

                    int size = mirini.size() - 1;

                    if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                        createCustomDialog(mirinoSpinner, mirino_adapter, parent.getString(R.string.mirino), mirinoIndex, mirini, equipmentConfiguration.getScopes());
                    } else {
                        mirinoIndex = i;
                    }

                    checkForEquipmentsChanges();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                int size = mirini.size() - 1;

                if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                    createCustomDialog(mirinoSpinner, mirino_adapter, parent.getString(R.string.mirino), mirinoIndex, mirini, equipmentConfiguration.getScopes());
                } else {
                    mirinoIndex = mirinoSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
            }
        });

        // Caliber spinner, filled from the configured calibers with the same layout.
        calibers.clear();
        calibers.add(caliberEmptyItem);
        calibers.addAll(equipmentConfiguration.getCaliber());
        calibers.add(otherItem);
        caliber_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        caliberSpinner.setAdapter(caliber_adapter);
        caliber_adapter.notifyDataSetChanged();
        caliberIndex = 0;
        caliberSpinner.setTag(caliberEmptyItem);
        caliberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateSpinnerLabel(calibroLabel, i);

                spinCaliberInit++;

                if (spinCaliberInit > 1) {

                    int size = calibers.size() - 1;

                    if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                        createCustomDialog(caliberSpinner, caliber_adapter, parent.getString(R.string.caliber), caliberIndex, calibers, equipmentConfiguration.getCaliber());
                    } else {
                        caliberIndex = i;
                    }
                    checkForEquipmentsChanges();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                int size = calibers.size() - 1;
                if (size != 0 && adapterView.getSelectedItemPosition() == size) {
                    createCustomDialog(caliberSpinner, caliber_adapter, parent.getString(R.string.caliber), caliberIndex, calibers, equipmentConfiguration.getCaliber());
                } else {
                    caliberIndex = caliberSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
            }
        });


    }

    /**
     * Returns a new list of the models whose brand id equals brandId, in their original order; a
     * null brandId returns an empty list without scanning.
     */
    private ArrayList<EquipmentConfigurationResponseModel.ConfInfo> filterModelByBrand(Long brandId, List<EquipmentConfigurationResponseModel.ConfInfo> modelList) {
        ArrayList<EquipmentConfigurationResponseModel.ConfInfo> result = new ArrayList<>();

        if (brandId == null)
            return result;

        for (EquipmentConfigurationResponseModel.ConfInfo confInfo : modelList) {
            if (confInfo.getEquipmentBrandId().equals(brandId))
                result.add(confInfo);
        }
        return result;
    }

    /**
     * Fills the model list for a loaded record: placeholder, then the stored model name if it is
     * not among the brand's models, then the brand's models, then other. The spinner is then set
     * to the stored model.
     */
    private void setModelsSpinnerData(Long brandId, String data) {
        models.clear();
        models.add(modelEmptyItem);

        ArrayList<EquipmentConfigurationResponseModel.ConfInfo> filtered_models = filterModelByBrand(brandId, equipmentConfiguration.getModels());
        Integer pos = 0;
        if (data != null && !data.equals("")) {
            Integer result = getSpinnerPositionByString(filtered_models, data);
            if (result == null) {
                // Example: if the stored model is "X" and the brand's models are [M1, M2], the
                // list becomes [placeholder, X, M1, M2, other] and X is selected at position 1.
                Long notFoundId = -1L;
                models.add(new EquipmentConfigurationResponseModel.ConfInfo(notFoundId, data));
                pos = 1;
            } else {
                // When the name is found at index k of the filtered list, it sits at k + 1 in
                // models because the placeholder occupies position 0; with "M2" above that is
                // position 2.
                pos = result + 1;
            }
        }
        // Filtered models are added only for a real brand id, so a record without a catalogue
        // brand shows just the placeholder, any custom name, and other.
        if (brandId != null && brandId != -1L && filtered_models.size() != 0) {
            models.addAll(filtered_models);
        }

        models.add(otherItem);
        models_adapter.notifyDataSetChanged();

        if (data != null && !data.equals("")) {
            modelSpinner.setSelection(pos);
        } else {
            modelSpinner.setSelection(0);
        }
    }


    /**
     * Resets the model list to the chosen brand's models with the placeholder selected. In add
     * mode this runs every time.
     */
    private void updateModelsSpinnerList(Long brandId) {

        // In view mode ++firstSpinCall is evaluated and the first call is skipped, which keeps the
        // model selection made by setModelsSpinnerData when the loaded brand first fires. In add
        // mode the short-circuit leaves the counter untouched.
        if (isAddingEquipment || ++firstSpinCall > 1) {
            models.clear();
            models.add(modelEmptyItem);

            ArrayList<EquipmentConfigurationResponseModel.ConfInfo> filtered_models = filterModelByBrand(brandId, equipmentConfiguration.getModels());

            if (brandId != null && brandId != -1L && filtered_models.size() != 0) {
                models.addAll(filtered_models);
            }

            models.add(otherItem);
            models_adapter.notifyDataSetChanged();

            modelSpinner.setSelection(0);
        }


    }

    /**
     * Starts the refresh indicator and requests the record; callback stops the indicator and fills
     * the form.
     */
    private void getEquipmentDetail(Long id) {

        setRefreshing(true);


        berettaAPI.getEquipmentDetail(id, EquipmentType.RIFLE, callback);

    }

    /**
     * Pull-to-refresh reloads the same id and refills the whole form through callback.
     */
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getEquipmentDetail(equipmentId);
            }
        });
    }

    /**
     * Posts to the UI thread so the network callbacks can call it on any thread; it is skipped
     * when the fragment is no longer attached.
     */
    private void setRefreshing(final boolean result) {
        if (parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(result);
                }
            });
        }

    }


    /**
     * Opens a text dialog for a value not in the list. Cancel restores modelIndex; OK with
     * non-empty text adds a ConfInfo with id -1 through updateSpinner and selects it.
     */
    private void createCustomDialog(final Spinner spinner, final ArrayAdapter adapter, String hint, final int modelIndex, final List<EquipmentConfigurationResponseModel.ConfInfo> data, final List<EquipmentConfigurationResponseModel.ConfInfo> conf) {

        View view = LayoutInflater.from(parent).inflate(R.layout.dialog_edittext, null);
        final EditText editText = view.findViewById(R.id.textEditText);
        final TextInputLayout layout = view.findViewById(R.id.textLayout);
        layout.setHint(hint);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing clears the required-field error set by the OK handler.
                layout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        final AlertDialog alertDialog = MessageUtils.createCustomDialog(parent, view, "OK", "");

        // Non-cancelable, so only the buttons close it and a custom choice can't be left selected
        // on the other entry.
        alertDialog.setCancelable(false);
        alertDialog.show();

        // getButton returns the buttons only after show(). Replacing their click listeners stops
        // the automatic dismiss, so each handler dismisses the dialog itself.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the spinner back from other to the last accepted position; this fires
                // onItemSelected again with that position.
                spinner.setSelection(modelIndex);
                LOGD("zzz", "Model current index: " + modelIndex);
                alertDialog.dismiss();
            }
        });

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty value keeps the dialog open and shows the error on the input layout.
                if (editText.getText().toString().equals("")) {
                    layout.setError(parent.getString(R.string.required_field));
                } else {

                    Long val = -1L;
                    EquipmentConfigurationResponseModel.ConfInfo item =
                            new EquipmentConfigurationResponseModel.ConfInfo(val, editText.getText().toString());
                    updateSpinner(spinner, adapter, item, data, conf);
                    alertDialog.dismiss();
                }
            }
        });

    }

    /**
     * Rebuilds a spinner list as placeholder (taken from the spinner's tag), an optional extra
     * item, the configuration entries, then other, and selects position 1. Position 1 is the extra
     * item when one is given, otherwise the first configuration entry.
     */
    private void updateSpinner(Spinner spinner, ArrayAdapter adapter, EquipmentConfigurationResponseModel.ConfInfo item, List<EquipmentConfigurationResponseModel.ConfInfo> data, List<EquipmentConfigurationResponseModel.ConfInfo> conf) {

        data.clear();
        data.add((EquipmentConfigurationResponseModel.ConfInfo) spinner.getTag());
        if (item != null)
            data.add(item);

        data.addAll(conf);
        data.add(otherItem);
        adapter.notifyDataSetChanged();
        // Example: conf [A, B] with item C gives [placeholder, C, A, B, other] and selects C;
        // without an item it gives [placeholder, A, B, other] and selects A.
        spinner.setSelection(1);
        if (item != null && spinner.getTag() == modelEmptyItem) {
            LOGD("ZZZ", "MODEL SELECTION: " + item.getName());
            LOGD("ZZZ", "MODEL size: " + data.size());
            LOGD("ZZZ", "MODEL conf size: " + conf.size());
        }

    }

    /**
     * Copies the current spinner positions into the fallback indexes after setupViews has set
     * them, so a cancelled dialog returns to the loaded values.
     */
    private void updateSpinnerIndex() {
        brandIndex = brandSpinner.getSelectedItemPosition();
        modelsIndex = modelSpinner.getSelectedItemPosition();
        caliberIndex = caliberSpinner.getSelectedItemPosition();
        mirinoIndex = mirinoSpinner.getSelectedItemPosition();
        calcioIndex = calcioSpinner.getSelectedItemPosition();
        strozz1Index = strozz1Spinner.getSelectedItemPosition();
        strozz2Index = strozz2Spinner.getSelectedItemPosition();
    }


    /**
     * Selects a stored name in a spinner. A name found in conf at index k is selected at k + 1
     * after the list is rebuilt. An empty or null name selects the placeholder without rebuilding.
     * Any other name is inserted at position 1 and selected there.
     */
    private void setSpinnerData(Spinner spinner, String data, ArrayAdapter adapter, List<EquipmentConfigurationResponseModel.ConfInfo> list, List<EquipmentConfigurationResponseModel.ConfInfo> conf) {

        Integer pos = getSpinnerPositionByString(conf, data);

        if (pos != null) {
            LOGD("SPINNER", "FOUND ITEM IN CONF: SET POS: " + pos);
            updateSpinner(spinner, adapter, null, list, conf);
            int setPos = pos + 1;
            spinner.setSelection(setPos);
        } else {
            // A found name takes the branch above, so this branch covers only names missing from
            // conf.
            if (data == null || data.equals("")) {
                LOGD("SPINNER", "ITEM IS EMPTY");
                spinner.setSelection(0);
            } else {
                LOGD("SPINNER", "NOT FOUND ITEM IN CONF");
                EquipmentConfigurationResponseModel.ConfInfo item = new EquipmentConfigurationResponseModel.ConfInfo(-1L, data);
                updateSpinner(spinner, adapter, item, list, conf);
            }
        }

    }

    /**
     * Fills every widget from equipment on the UI thread and installs the date pickers.
     * currentEquipment is set to equipment and tmpEquipment to a copy of it before any widget
     * changes, so the change checks fired while filling compare against the new record.
     */
    private void setupViews(final ShotGun equipment) {
        if (parent != null && equipment != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    currentEquipment = equipment;
                    tmpEquipment = new ShotGun(currentEquipment);

                    // Brand is set first, but the model list is built from equipment.getBrand_id()
                    // directly rather than from the brand spinner.
                    setSpinnerData(brandSpinner, equipment.getBrand(), brand_adapter, brands, equipmentConfiguration.getBrands());
                    setModelsSpinnerData(equipment.getBrand_id(), equipment.getModel());
                    setSpinnerData(caliberSpinner, equipment.getCaliber(), caliber_adapter, calibers, equipmentConfiguration.getCaliber());
                    setSpinnerData(mirinoSpinner, equipment.getScope(), mirino_adapter, mirini, equipmentConfiguration.getScopes());
                    setSpinnerData(calcioSpinner, equipment.getGrip(), calcio_adapter, calci, equipmentConfiguration.getGrips());
                    setSpinnerData(strozz1Spinner, equipment.getFirstBarrelBottleNeck(), strozz1_adapter, strozzs1, equipmentConfiguration.getBarrel_bottlenecks());
                    setSpinnerData(strozz2Spinner, equipment.getSecondBarrelBottleNeck(), strozz2_adapter, strozzs2, equipmentConfiguration.getBarrel_bottlenecks());

                    // Runs after all selections so the fallback indexes match the loaded values.
                    updateSpinnerIndex();


                    matr1EditText.setText(equipment.getSerial1());
                    matr2EditText.setText(equipment.getSerial2());
                    // Numeric values are converted to the display units and formatted, the inverse
                    // of what updateTmpEquipment does with the text.
                    weightEditText.setText(NumberTextWatcherForThousand.getDisplayValue(unitConverter.convertGunWeightForUI(equipment.getWeight())));
                    lungCannaEditText.setText(NumberTextWatcherForThousand.getDisplayValue(unitConverter.convertGunLengthForUI(equipment.getBarrelLength())));
                    pesoCannaEditText.setText(NumberTextWatcherForThousand.getDisplayValue(unitConverter.convertGunWeightForUI(equipment.getBarrelWeight())));
                    profiloEditText.setText(NumberTextWatcherForThousand.getDisplayValue(unitConverter.convertProfileForUI(equipment.getConicalProfile())));
                    // Dates are written only when present, so a null date leaves whatever text the
                    // field already holds.
                    if (equipment.getLastGripEdit() != null) {
                        dateEditText.setText(equipment.getLastGripEditString());
                    }
                    bindellaEditText.setText(equipment.getSightingBarWidth());
                    if (equipment.getPurchaseDate() != null) {
                        purchaseDateEditText.setText(equipment.getPurchaseDateString());
                    }

                    maintenanceTypeEditText.setText(equipment.getLastMaintenanceInterventionType());
                    if (equipment.getLastMaintenanceInterventionDate() != null) {
                        maintenanceDateEditText.setText(equipment.getLastMaintenanceInterventionDateString());
                    }
                    // Position 0 means true and position 1 means false, matching how
                    // updateTmpEquipment reads the spinner back.
                    int pos;

                    if (equipment.getIntermediateScope() == false)
                        pos = 1;
                    else
                        pos = 0;
                    mirinoIntermediateSpinner.setSelection(pos);

                    // Turns the picked day into a Date at 08:00:00.000 in the default time zone,
                    // shows it in the standard format, and stores it on tmpEquipment.
                    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            // fixed time of day: 08:00:00.000

                            calendar.set(Calendar.HOUR_OF_DAY, 8);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);


                            dateEditText.setText(GenericUtils.getStandardDateFormat(calendar.getTime()));
                            // updateTmpEquipment never touches dates, so these listeners and the
                            // clear buttons are the only code that changes dates on tmpEquipment,
                            // and those changes survive later rebuilds.
                            tmpEquipment.setLastGripEdit(calendar.getTime());
                            checkForEquipmentsChanges();
                        }
                    };

                    // Same construction as the listener above, for the last maintenance date.
                    final DatePickerDialog.OnDateSetListener maintenance_date = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            // fixed time of day: 08:00:00.000
                            calendar.set(Calendar.HOUR_OF_DAY, 8);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);

                            maintenanceDateEditText.setText(GenericUtils.getStandardDateFormat(calendar.getTime()));
                            tmpEquipment.setLastMaintenanceInterventionDate(calendar.getTime());
                            checkForEquipmentsChanges();
                        }
                    };


                    // Same construction again, for the purchase date.
                    final DatePickerDialog.OnDateSetListener purchase_date = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            // fixed time of day: 08:00:00.000
                            calendar.set(Calendar.HOUR_OF_DAY, 8);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);

                            purchaseDateEditText.setText(GenericUtils.getStandardDateFormat(calendar.getTime()));
                            tmpEquipment.setPurchaseDate(calendar.getTime());
                            checkForEquipmentsChanges();
                        }
                    };

                    maintenanceDateEditText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Calendar calendar = new GregorianCalendar(TimeZone.getDefault());


                            // The picker opens on the loaded record's date, not on a date picked
                            // since, and on today when that date is null.
                            if (equipment.getLastMaintenanceInterventionDate() != null)
                                calendar.setTime(equipment.getLastMaintenanceInterventionDate());


                            DatePickerDialog datePickerDialog = new DatePickerDialog(parent, R.style.DialogTheme, maintenance_date,
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH));

                            // The neutral button clears both the text and the stored date, then
                            // reruns the change check.
                            datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    maintenanceDateEditText.setText("");
                                    tmpEquipment.setLastMaintenanceInterventionDate(null);
                                    checkForEquipmentsChanges();
                                }
                            });
                            // Dates in the future can't be picked; the limit is the current time
                            // when the picker opens.
                            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                            datePickerDialog.show();
                        }
                    });


                    purchaseDateEditText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
                            if (equipment.getPurchaseDate() != null)
                                calendar.setTime(equipment.getPurchaseDate());

                            DatePickerDialog datePickerDialog = new DatePickerDialog(parent, R.style.DialogTheme, purchase_date,
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH));
                            datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    purchaseDateEditText.setText("");
                                    tmpEquipment.setPurchaseDate(null);
                                    checkForEquipmentsChanges();
                                }
                            });
                            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                            datePickerDialog.show();
                        }
                    });


                    // Opens the picker for the last grip edit date, seeded from the loaded record
                    // in the same way.
                    dateEditText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Calendar calendar = new GregorianCalendar(TimeZone.getDefault());

                            if (equipment.getLastGripEdit() != null)
                                calendar.setTime(equipment.getLastGripEdit());
                            DatePickerDialog datePickerDialog = new DatePickerDialog(parent, R.style.DialogTheme, date,
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH));
                            datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dateEditText.setText("");
                                    tmpEquipment.setLastGripEdit(null);
                                    checkForEquipmentsChanges();
                                }
                            });
                            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                            datePickerDialog.show();
                        }
                    });
                }
            });

        }

    }


    /**
     * Copies every text field and spinner into tmpEquipment; does nothing until both records
     * exist, which is before setupViews has run. Dates are left untouched.
     */
    private void updateTmpEquipment() {
        if (tmpEquipment != null && currentEquipment != null) {
            tmpEquipment.setSerial1(matr1EditText.getText().toString());
            tmpEquipment.setSerial2(matr2EditText.getText().toString());
            // Text is parsed back to a number after conversion to backend units; the same pair is
            // applied to all four numeric fields.
            tmpEquipment.setBarrelLength(NumberTextWatcherForThousand.getNumericValue(unitConverter.convertGunLenghtForBackend(lungCannaEditText.getText().toString())));
            tmpEquipment.setBarrelWeight(NumberTextWatcherForThousand.getNumericValue(unitConverter.convertGunWeightForBackend(pesoCannaEditText.getText().toString())));
            tmpEquipment.setConicalProfile(NumberTextWatcherForThousand.getNumericValue(unitConverter.convertProfileForBackend(profiloEditText.getText().toString())));
            tmpEquipment.setWeight(NumberTextWatcherForThousand.getNumericValue(unitConverter.convertGunWeightForBackend(weightEditText.getText().toString())));
            // Position 0 of the yes/no spinner is stored as true and any other position as false.
            tmpEquipment.setIntermediateScope((mirinoIntermediateSpinner.getSelectedItemPosition() == 0) ? true : false);
            tmpEquipment.setLastMaintenanceInterventionType(maintenanceTypeEditText.getText().toString());
            tmpEquipment.setSightingBarWidth(bindellaEditText.getText().toString());
            // The type is always stored as RIFLE, the same type used for the requests.
            tmpEquipment.setType(EquipmentType.RIFLE.getName());

            // Position 0 is the placeholder and yields an empty name; any other position uses the
            // entry's text.
            String brand_name = (brandSpinner.getSelectedItemPosition() != 0) ? brandSpinner.getSelectedItem().toString() : "";
            // The id is looked up by name in the configuration, so a custom entry with the same
            // text as a catalogue entry is stored as that catalogue entry.
            Long brand_id = runtimeStorageManager.contains(equipmentConfiguration.getBrands(), brand_name);

            // A catalogue name sets the id and the catalogue name and clears the custom value;
            // otherwise only the custom value is set. With the placeholder selected, that custom
            // value is the empty string.
            if (brand_id != null) {
                LOGD("xlogger", "brand in list");
                tmpEquipment.setCustom_brand(null);
                tmpEquipment.setBrand_id(brand_id);
                tmpEquipment.setEquipment_brand(brand_name);
            } else {
                tmpEquipment.setCustom_brand(brand_name);
                tmpEquipment.setEquipment_brand(null);
                tmpEquipment.setBrand_id(null);
                LOGD("xlogger", "brand NOT list");
            }


            // Model, caliber, scope, grip and both chokes below follow the same name, lookup and
            // split as the brand.
            String model_name = (modelSpinner.getSelectedItemPosition() != 0) ? modelSpinner.getSelectedItem().toString() : "";
            Long model_id = runtimeStorageManager.contains(equipmentConfiguration.getModels(), model_name);
            if (model_id != null) {
                LOGD("xlogger", "model in list");
                tmpEquipment.setCustom_model(null);
                tmpEquipment.setModel_id(model_id);
                tmpEquipment.setEquipment_model(model_name);
            } else {
                tmpEquipment.setCustom_model(model_name);
                tmpEquipment.setEquipment_model(null);
                tmpEquipment.setModel_id(null);
                LOGD("xlogger", "model NOT list");
            }

            String caliber_name = (caliberSpinner.getSelectedItemPosition() != 0) ? caliberSpinner.getSelectedItem().toString() : "";
            Long caliber_id = runtimeStorageManager.contains(equipmentConfiguration.getCaliber(), caliber_name);
            if (caliber_id != null) {
                LOGD("xlogger", "caliber in list");
                tmpEquipment.setCustom_caliber(null);
                tmpEquipment.setCaliber_id(caliber_id);
                tmpEquipment.setEquipment_caliber(caliber_name);
            } else {
                tmpEquipment.setCustom_caliber(caliber_name);
                tmpEquipment.setEquipment_caliber(null);
                tmpEquipment.setCaliber_id(null);
                LOGD("xlogger", "caliber NOT list");
            }


            String scope_name = (mirinoSpinner.getSelectedItemPosition() != 0) ? mirinoSpinner.getSelectedItem().toString() : "";
            Long scope_id = runtimeStorageManager.contains(equipmentConfiguration.getScopes(), scope_name);
            if (scope_id != null) {
                tmpEquipment.setCustom_scope(null);
                tmpEquipment.setScope_id(scope_id);
                tmpEquipment.setEquipment_scope(scope_name);
                LOGD("xlogger", "scope in list");
            } else {
                tmpEquipment.setCustom_scope(scope_name);
                tmpEquipment.setEquipment_scope(null);
                tmpEquipment.setScope_id(null);
                LOGD("xlogger", "scope NOT list");
            }


            String grip_name = (calcioSpinner.getSelectedItemPosition() != 0) ? calcioSpinner.getSelectedItem().toString() : "";
            Long grip_id = runtimeStorageManager.contains(equipmentConfiguration.getGrips(), grip_name);
            if (grip_id != null) {
                LOGD("xlogger", "grip in list");
                tmpEquipment.setCustom_grip(null);
                tmpEquipment.setGrip_id(grip_id);
                tmpEquipment.setEquipment_grip(grip_name);
            } else {
                tmpEquipment.setCustom_grip(grip_name);
                tmpEquipment.setEquipment_grip(null);
                tmpEquipment.setGrip_id(null);
                LOGD("xlogger", "grip NOT list");
            }


            String first_name = (strozz1Spinner.getSelectedItemPosition() != 0) ? strozz1Spinner.getSelectedItem().toString() : "";
            Long first_id = runtimeStorageManager.contains(equipmentConfiguration.getBarrel_bottlenecks(), first_name);
            if (first_id != null) {
                LOGD("xlogger", "first list");
                tmpEquipment.setCustom_first_barrel_bottleneck(null);
                tmpEquipment.setFirst_barrel_bottleneck_id(first_id);
                tmpEquipment.setEquipment_first_barrel_bottleneck(first_name);
            } else {
                tmpEquipment.setCustom_first_barrel_bottleneck(first_name);
                tmpEquipment.setEquipment_first_barrel_bottleneck(null);
                tmpEquipment.setFirst_barrel_bottleneck_id(null);
                LOGD("xlogger", "first NOT list");
            }

            String second_name = (strozz2Spinner.getSelectedItemPosition() != 0) ? strozz2Spinner.getSelectedItem().toString() : "";
            Long second_id = runtimeStorageManager.contains(equipmentConfiguration.getBarrel_bottlenecks(), second_name);
            if (second_id != null) {
                LOGD("xlogger", "second in list");
                tmpEquipment.setCustom_second_barrel_bottleneck(null);
                tmpEquipment.setSecond_barrel_bottleneck_id(second_id);
                tmpEquipment.setEquipment_second_barrel_bottleneck(second_name);
            } else {
                tmpEquipment.setCustom_second_barrel_bottleneck(second_name);
                tmpEquipment.setEquipment_second_barrel_bottleneck(null);
                tmpEquipment.setSecond_barrel_bottleneck_id(null);
                LOGD("xlogger", "second NOT list");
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
     * Runs on the UI thread after a successful create: logs the analytics event, leaves add mode,
     * keeps the result as currentEquipment, hides the button and tells the host activity through
     * setAcvtivityResult.
     */
    private void finalizeAdd(final ShotGun result) {

        if (parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnalyticsManager.getInstance(parent).trackShotGunCreationEvent();
                    // From here on the change check and needToSave compare against
                    // currentEquipment instead of always treating the form as unsaved.
                    isAddingEquipment = false;
                    currentEquipment = result;

                    confirmButton.hide();

                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.equipment_created), Snackbar.LENGTH_LONG);

                    parent.setAcvtivityResult();
                }
            });

        }

    }


    /**
     * Runs on the UI thread after a successful edit: the sent record becomes currentEquipment, so
     * the form now counts as unchanged.
     */
    private void finalizeEdit(final ShotGun result) {
        if (parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentEquipment = result;

                    parent.setAcvtivityResult();

                    confirmButton.hide();

                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.equipment_edited), Snackbar.LENGTH_LONG);
                }
            });

        }
    }

    /**
     * Sends equipment as a new record with the progress dialog shown; every outcome closes the
     * dialog first.
     */
    private void addEquipment(final ShotGun equipment) {
        showProgressDialog(true);
        berettaAPI.addEquipmentByType(equipment, EquipmentType.RIFLE, new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, final ShootingEquipment shootingEquipment) {

                showProgressDialog(false);

                // Refreshes the cached equipment list in the background; its result is not
                // awaited.
                updateEquipmentByType(EquipmentType.RIFLE);

                // The new id is set on tmpEquipment before the copy below. Both callers pass
                // tmpEquipment, so the copy carries the id as well.
                tmpEquipment.setId(shootingEquipment.getId());

                finalizeAdd(new ShotGun(equipment));

            }

            @Override
            public void onAuthError(Call call) {
                showProgressDialog(false);

                if (parent != null)
                    Session.getInstance(parent).requestLogout(parent);
            }

            @Override
            public void onError(Call call) {
                showProgressDialog(false);
                if (parent != null && isAdded()) {
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onNetworkError(Call call) {
                showProgressDialog(false);
                if (parent != null && isAdded()) {
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                }
            }
        });
    }


    /**
     * Sends equipment as an update; on success a copy of it becomes currentEquipment and the
     * cached list is refreshed.
     */
    private void editEquipment(final ShotGun equipment) {
        showProgressDialog(true);
        berettaAPI.editEquipmentByType(equipment, EquipmentType.RIFLE, new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, final ShootingEquipment shootingEquipment) {
                showProgressDialog(false);

                finalizeEdit(new ShotGun(equipment));

                updateEquipmentByType(EquipmentType.RIFLE);

            }

            @Override
            public void onAuthError(Call call) {
                showProgressDialog(false);

                if (parent != null)
                    Session.getInstance(parent).requestLogout(parent);
            }

            @Override
            public void onError(Call call) {
                showProgressDialog(false);
                if (parent != null && isAdded()) {
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onNetworkError(Call call) {
                showProgressDialog(false);
                if (parent != null && isAdded()) {
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                }
            }
        });
    }


    /**
     * Validates brand and model first and shakes the missing ones. Add mode always sends. View
     * mode sends only when the rebuilt tmpEquipment differs from currentEquipment.
     */
    @OnClick(R.id.fab)
    void onClickConfirm() {
        if (!validateRequiredFiled()) {
            shakeInvalidField();
            return;
        }
        if (isAddingEquipment) {
            updateTmpEquipment();
            addEquipment(tmpEquipment);

        } else {
            if (currentEquipment != null && tmpEquipment != null) {
                updateTmpEquipment();

                if (!currentEquipment.equals(tmpEquipment)) {
                    LOGD("SHOTGUN", "EDITED");
                    editEquipment(tmpEquipment);
                } else {
                    LOGD("SHOTGUN", "NOT EDITED");
                }
            }

        }

    }


    /**
     * Returns false when brand or model is missing. result is passed to scrollToView before it is
     * changed, so only the first missing field is scrolled to: with both missing, only the brand
     * scrolls.
     */
    private boolean validateRequiredFiled() {
        final boolean isEmptyMarca = isEmptySpinner(brandSpinner, marcaErrorLabel);
        boolean result = true;
        // scroll only to the first invalid field
        if (isEmptyMarca) {
            scrollToView(brandSpinner, result);
            result = false;
        }


        final boolean isEmptyModel = isEmptySpinner(modelSpinner, modelErrorLabel);
        if (isEmptyModel) {
            scrollToView(modelSpinner, result);
            result = false;
        }

        return result;
    }


    /**
     * Asks isEmptySpinner again for each required field and shakes the layout of each one still
     * missing.
     */
    private void shakeInvalidField() {
        boolean shake = isEmptySpinner(brandSpinner, marcaErrorLabel);
        if (shake) {
            AnimationUtils.shakeView(marcaLayout);
        }

        shake = isEmptySpinner(modelSpinner, modelErrorLabel);
        if (shake) {
            AnimationUtils.shakeView(modelLayout);
        }
    }

    /**
     * Hosts must implement OnFragmentInteractionListener or attaching throws. parent is set only
     * when the host is also an EquipmentDetailActivity.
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

        if (context instanceof EquipmentDetailActivity)
            parent = (EquipmentDetailActivity) context;
    }

    /**
     * Older platform callback with the same checks; both overloads assign the same fields, so
     * calling either or both leaves the same state.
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

        if (activity instanceof EquipmentDetailActivity)
            parent = (EquipmentDetailActivity) activity;
    }

    /**
     * Only mListener is cleared; the UI code that uses parent also checks isAdded().
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Reloads all equipment of the given type and replaces it in RuntimeStorageManager as a
     * LinkedList copy; every failure is ignored and leaves the cache as it was.
     */
    private void updateEquipmentByType(final EquipmentType type) {

        BerettaAPI.getInstance(parent).getEquipmentsByType(type, new BerettaAPI.ResponseCallback<List<ShootingEquipment>>() {
            @Override
            public void onResponse(Call call, List<ShootingEquipment> equipmentList) {
                if (equipmentList == null) return;
                runtimeStorageManager.addEquipments(type, new LinkedList<ShootingEquipment>(equipmentList));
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
     * Shows or dismisses the progress dialog on the UI thread; skipped while the fragment is not
     * attached, so a dialog shown before detaching stays up.
     */
    private void showProgressDialog(final boolean isShowing) {

        if (parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShowing)
                        progressDialog.show();
                    else
                        progressDialog.dismiss();
                }
            });

        }

    }

    /**
     * Rebuilds tmpEquipment first, then reports unsaved work: always in add mode, otherwise only
     * when both records exist and differ.
     */
    private boolean needToSave() {
        updateTmpEquipment();
        if (isAddingEquipment)
            return true;
        else {
            if (currentEquipment != null && tmpEquipment != null
                    && !currentEquipment.equals(tmpEquipment)) {
                return true;
            } else
                return false;
        }

    }

    /**
     * The first listener validates and then adds or edits equipment. A failed validation returns
     * and the form stays as it is. The second listener leaves through parent.goBack() without
     * saving.
     */
    public void showSaveDataAlert(final boolean isAdd, final ShotGun equipment) {

        MessageUtils.createSaveToExitDialog(parent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!validateRequiredFiled()) {
                    shakeInvalidField();
                    return;
                }

                if (isAdd) {
                    addEquipment(equipment);
                } else {
                    editEquipment(equipment);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                parent.goBack();
            }
        }).show();


    }

    /**
     * Returns true after showing the save prompt when there is unsaved work, and false when there
     * is none.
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
     * Keeps the confirm button in step with the form in view mode; in add mode it does nothing, so
     * the button stays visible.
     */
    private void checkForEquipmentsChanges() {
        if (!isAddingEquipment) {
            updateTmpEquipment();
            if (currentEquipment != null && tmpEquipment != null
                    && !currentEquipment.equals(tmpEquipment)) {
                confirmButton.show();
            } else {
                confirmButton.hide();
            }


        }
    }

    /**
     * view.getTop() is relative to the view's own parent, so the target is exact only when that
     * parent is the scroll view's content; nothing happens when isScrollOn is false.
     */
    private void scrollToView(View view, boolean isScrollOn) {
        if (isScrollOn) {
            scrollView.fling(0);
            scrollView.smoothScrollTo(0, view.getTop());
        }
    }
}
