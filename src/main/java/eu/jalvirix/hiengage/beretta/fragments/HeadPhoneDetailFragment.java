/*
 * Shows one headphone record as a form with a model text field and four spinners (brand, type,
 * technology, connectivity), and either creates a new record or edits an existing one through
 * BerettaAPI. In edit mode it loads the record by id, keeps it in currentEquipment and keeps a
 * separate copy in tmpEquipment. Each field change copies the form into tmpEquipment, and the
 * confirm button shows only while the two differ. Each spinner list holds a placeholder at
 * position 0, then the configured entries, then a final "other" entry; choosing "other" opens a
 * dialog for a free-text value, which is inserted at position 1. Network callbacks post their work
 * to the UI thread, and the back key prompts to save when something is pending.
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
import eu.jalvirix.hiengage.beretta.models.HeadPhone;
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
 * Backable contributes onBackPressed, whose true result means a save prompt was shown instead of
 * leaving the screen.
 */
public class HeadPhoneDetailFragment extends Fragment implements EquipmentDetailActivity.Backable {
    public static final String NAME = "HeadPhoneDetailFragment";
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.brandSpinner)
    Spinner brandSpinner;
    @BindView(R.id.brandErrorLabel)
    TextView brandErrorLabel;
    @BindView(R.id.marcaLayout)
    RelativeLayout marcaLayout;
    @BindView(R.id.modelInputEditText)
    TextInputLayout modelInputLayout;
    @BindView(R.id.modelEditText)
    EditText modelEditText;
    @BindView(R.id.typeSpinner)
    Spinner typeSpinner;
    @BindView(R.id.typeLabel)
    TextView typeLabel;
    @BindView(R.id.tecSpinner)
    Spinner tecSpinner;
    @BindView(R.id.tecLabel)
    TextView tecLabel;
    @BindView(R.id.connSpinner)
    Spinner connSpinner;
    @BindView(R.id.connLabel)
    TextView connLabel;

    @BindView(R.id.fab)
    FloatingActionButton confirmButton;
    @BindView(R.id.marcaLabel)
    TextView marcaLabel;
    /**
     * True while the form creates a new record. It is read from the arguments and cleared by
     * finalizeAdd once the server accepts the record; after that the fragment behaves as in edit
     * mode.
     */
    private boolean isAddingEquipment = false;

    // Spinner adapters and objects
    private List<EquipmentConfigurationResponseModel.ConfInfo> connectivities = new ArrayList<>();
    /**
     * The adapters are built over these same list objects. Spinners are refreshed only by mutating
     * the lists in place and then notifying the adapter, so the list references are kept for the
     * fragment's whole life.
     */
    private List<EquipmentConfigurationResponseModel.ConfInfo> types = new ArrayList<>();
    private List<EquipmentConfigurationResponseModel.ConfInfo> technologies = new ArrayList<>();
    private List<EquipmentConfigurationResponseModel.ConfInfo> brands = new ArrayList<>();
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> brand_adapter;
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> type_adapter;
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> tech_adapter;
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> conn_adapter;

    // the fragment initialization parameters
    private static final String ARG_TITLE = "param1";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_IS_ADDING_EQUIPMENT = "param2";
    private static final String ARG_EQUIPMENT_ID = "param3";

    private String title;
    /**
     * Id of the record to load in edit mode. In add mode it is still read from the arguments but
     * is never used for loading.
     */
    private Long equipment_id;
    private OnFragmentInteractionListener mListener;

    /**
     * Host activity, set in onAttach only when the host is an EquipmentDetailActivity. The
     * UI-thread helpers skip their work while it is null.
     */
    private EquipmentDetailActivity parent;
    private BerettaAPI berettaAPI;
    private ProgressDialog progressDialog;
    private RuntimeStorageManager runtimeStorageManager;

    /**
     * currentEquipment is the baseline: the state last loaded or saved, or a blank record in add
     * mode. tmpEquipment is a copy that updateTmpEquipment overwrites from the form, so comparing
     * the two reveals unsaved edits.
     */
    private HeadPhone currentEquipment;
    private HeadPhone tmpEquipment;
    private EquipmentConfigurationResponseModel.EquipmentConfiguration equipmentConfiguration;

    // Info
    private EquipmentConfigurationResponseModel.ConfInfo brandEmptyItem;
    /**
     * Placeholders shown at position 0 of each spinner. Like otherItem and custom entries, they
     * all carry id -1, so the code tells them apart by position rather than by id.
     */
    private EquipmentConfigurationResponseModel.ConfInfo typeEmptyItem;
    private EquipmentConfigurationResponseModel.ConfInfo techEmptyItem;
    private EquipmentConfigurationResponseModel.ConfInfo connEmptyItem;
    private EquipmentConfigurationResponseModel.ConfInfo otherItem;

    /**
     * The last position chosen in each spinner other than the trailing "other" entry. The cancel
     * button of the "other" dialog returns the spinner to this position.
     */
    private int brandIndex, techIndex, typeIndex, connIndex;

    public HeadPhoneDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title The fragment's title.
     * @param isAddingEquipment True in add mode, false when viewing an existing item.
     * @param equipmentId The id of the equipment.
     * @return A new instance of fragment HeadPhoneDetailFragment.
     */
    public static HeadPhoneDetailFragment newInstance(String title, boolean isAddingEquipment, Long equipmentId) {
        // equipmentId must not be null, since putLong takes a primitive.
        HeadPhoneDetailFragment fragment = new HeadPhoneDetailFragment();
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

        // parent is already set here because onAttach runs before onCreate; both the API client
        // and the progress dialog are built on it.
        berettaAPI = BerettaAPI.getInstance(parent);
        runtimeStorageManager = RuntimeStorageManager.getInstance();
        // The EAR configuration supplies the entries of all four spinners. setupSpinners
        // dereferences it without a null check, so it must be stored before this fragment creates
        // its view.
        equipmentConfiguration = runtimeStorageManager.getEquipmentConfiguration(EquipmentType.EAR);
        progressDialog = new ProgressDialog(parent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_headphone_detail, container, false);
        ButterKnife.bind(this, root);

        // Each adapter wraps a list object that setupSpinners fills afterwards.
        conn_adapter = new SpinnerAdapter<>(parent, R.layout.spinner_item, connectivities);
        tech_adapter = new SpinnerAdapter<>(parent, R.layout.spinner_item, technologies);
        type_adapter = new SpinnerAdapter<>(parent, R.layout.spinner_item, types);
        brand_adapter = new SpinnerAdapter<>(parent, R.layout.spinner_item, brands);

        // These items must exist before setupSpinners, which places them at the two ends of every
        // list.
        otherItem= new EquipmentConfigurationResponseModel.ConfInfo(-1L,this.getString(R.string.other_hint));
        brandEmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.brand));
        connEmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.connectivity));
        techEmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.tecnology));
        typeEmptyItem = new EquipmentConfigurationResponseModel.ConfInfo(-1L, getString(R.string.headphone_type));

        // Spinners are filled before the mode branch because setupViews selects positions inside
        // these lists.
        setupEditText();
        setupSpinners();

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.waiting));

        // In edit mode the confirm button stays hidden until checkForEquipmentsChanges finds a
        // difference. The record arrives asynchronously, so the form fills in only when the
        // callback runs.
        if (!isAddingEquipment) {
            confirmButton.hide();
            setupSwipeRefresh();
            getEquipmentDetail(equipment_id);
        } else {
            // Add mode has nothing to reload, so pull-to-refresh is turned off. A blank HeadPhone
            // becomes the baseline, and validation runs at once so required-field errors show from
            // the start.
            swipeRefreshLayout.setEnabled(false);
            currentEquipment = new HeadPhone();
            setupViews(currentEquipment);
            validateRequiredFiled();
        }

        return root;
    }

    private void setupEditText() {
        // Both this watcher and the ButterKnife handler onModelChanged react to modelEditText;
        // this watcher only refreshes the confirm button state.
        modelEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkForEquipmentsChanges();
            }
        });
    }

    /**
     * Builds each list as placeholder, configured entries, then "other", attaches it to its
     * spinner and records the starting position. Example: three configured types give
     * [placeholder, t1, t2, t3, other], so lastPosition is 4. Picking position 4 opens the
     * custom-value dialog, while picking position 2 stores typeIndex = 2.
     */
    private void setupSpinners() {
        types.clear();
        types.add(typeEmptyItem);
        types.addAll(equipmentConfiguration.getEar_phones_types());
        types.add(otherItem);
        type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(type_adapter);
        type_adapter.notifyDataSetChanged();
        // Starting value for the position that the cancel path of the "other" dialog restores.
        typeIndex = typeSpinner.getSelectedItemPosition();
        // The tag keeps the placeholder so that updateSpinner can put it back at index 0 after
        // clearing the list.
        typeSpinner.setTag(typeEmptyItem);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GenericUtils.updateSpinnerLabel(typeLabel, position);
                int lastPosition = types.size()-1;
                // lastPosition != 0 excludes a one-item list, where the last position would also
                // be the placeholder. Picking "other" leaves typeIndex at the previous choice so
                // the dialog can restore it on cancel.
                if (lastPosition!=0 && parent.getSelectedItemPosition() == lastPosition){
                    // The AdapterView parameter shadows the fragment's parent field, so the
                    // activity is reached as HeadPhoneDetailFragment.this.parent.
                    createCustomDialog(typeSpinner,type_adapter,HeadPhoneDetailFragment.this.parent.getString(R.string.headphone_type),typeIndex,types,equipmentConfiguration.getEar_phones_types());
                }else {
                    typeIndex = typeSpinner.getSelectedItemPosition();
                }
                // This also runs for programmatic selections, such as those made by setupViews and
                // updateSpinner, so the confirm button follows every change.
                checkForEquipmentsChanges();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Same handling as onItemSelected, minus the label update.
                int lastPosition = types.size()-1;
                if (lastPosition!=0 && parent.getSelectedItemPosition() == lastPosition){
                    createCustomDialog(typeSpinner,type_adapter,HeadPhoneDetailFragment.this.parent.getString(R.string.headphone_type),typeIndex,types,equipmentConfiguration.getEar_phones_types());
                }else {
                    typeIndex = typeSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
            }

        });
        // The technology spinner follows the same list layout and "other" handling as the type
        // spinner.
        technologies.clear();
        technologies.add(techEmptyItem);
        technologies.addAll(equipmentConfiguration.getEar_phones_techs());
        technologies.add(otherItem);
        tech_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tecSpinner.setAdapter(tech_adapter);
        tech_adapter.notifyDataSetChanged();
        techIndex = tecSpinner.getSelectedItemPosition();
        tecSpinner.setTag(techEmptyItem);
        tecSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GenericUtils.updateSpinnerLabel(tecLabel, position);
                int lastPosition = technologies.size()-1;
                if (lastPosition!=0 && parent.getSelectedItemPosition() == lastPosition){
                    createCustomDialog(tecSpinner,tech_adapter,HeadPhoneDetailFragment.this.parent.getString(R.string.tecnology),techIndex,technologies,equipmentConfiguration.getEar_phones_techs());
                }else {
                    techIndex = tecSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                int lastPosition = technologies.size()-1;
                if (lastPosition!=0 && parent.getSelectedItemPosition() == lastPosition){
                    createCustomDialog(tecSpinner,tech_adapter,HeadPhoneDetailFragment.this.parent.getString(R.string.tecnology),techIndex,technologies,equipmentConfiguration.getEar_phones_techs());
                }else {
                    techIndex = tecSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
            }

        });
        // The connectivity spinner follows the same list layout and "other" handling as the type
        // spinner.
        connectivities.clear();
        connectivities.add(connEmptyItem);
        connectivities.addAll(equipmentConfiguration.getEar_phones_connectivities());
        connectivities.add(otherItem);
        conn_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        connSpinner.setAdapter(conn_adapter);
        conn_adapter.notifyDataSetChanged();
        connIndex = connSpinner.getSelectedItemPosition();
        connSpinner.setTag(connEmptyItem);
        connSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GenericUtils.updateSpinnerLabel(connLabel, position);
                int lastPosition = connectivities.size()-1;
                if (lastPosition!=0 && parent.getSelectedItemPosition() == lastPosition){
                    createCustomDialog(connSpinner,conn_adapter,HeadPhoneDetailFragment.this.parent.getString(R.string.connectivity),connIndex,connectivities,equipmentConfiguration.getEar_phones_connectivities());
                }else {
                    connIndex = connSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                int lastPosition = connectivities.size()-1;
                if (lastPosition!=0 && parent.getSelectedItemPosition() == lastPosition){
                    createCustomDialog(connSpinner,conn_adapter,HeadPhoneDetailFragment.this.parent.getString(R.string.connectivity),connIndex,connectivities,equipmentConfiguration.getEar_phones_connectivities());
                }else {
                    connIndex = connSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
            }

        });

        // The brand spinner also re-runs its required-field check on each selection, because brand
        // is one of the two fields validateRequiredFiled requires.
        brands.clear();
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
                int lastPosition = brands.size()-1;
                if (lastPosition!=0 && parent.getSelectedItemPosition() == lastPosition){
                    createCustomDialog(brandSpinner,brand_adapter,HeadPhoneDetailFragment.this.parent.getString(R.string.brand),brandIndex,brands,equipmentConfiguration.getBrands());
                }else {
                    brandIndex = brandSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
                GenericUtils.isEmptySpinner(brandSpinner, brandErrorLabel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                int lastPosition = brands.size()-1;
                if (lastPosition!=0 && parent.getSelectedItemPosition() == lastPosition){
                    createCustomDialog(brandSpinner,brand_adapter,HeadPhoneDetailFragment.this.parent.getString(R.string.brand),brandIndex,brands,equipmentConfiguration.getBrands());
                }else {
                    brandIndex = brandSpinner.getSelectedItemPosition();
                }
                checkForEquipmentsChanges();
                GenericUtils.isEmptySpinner(brandSpinner, brandErrorLabel);
            }

        });
    }

    /**
     * Asks for a free-text value after "other" is picked. indexSpinner is the position to restore
     * on cancel, equp_list is the spinner's backing list, and conf_list holds the configured
     * entries used to rebuild it.
     */
    private void createCustomDialog(final Spinner spinner, final ArrayAdapter adapter, String label, final int indexSpinner, final List<EquipmentConfigurationResponseModel.ConfInfo> equp_list, final List<EquipmentConfigurationResponseModel.ConfInfo> conf_list){
        // Inflate the dialog content
        View view = LayoutInflater.from(parent).inflate(R.layout.dialog_edittext, null);
        final EditText editText = (EditText) view.findViewById(R.id.textEditText);
        final TextInputLayout textLayout = (TextInputLayout) view.findViewById(R.id.textLayout);
        textLayout.setHint(label);
        editText.addTextChangedListener(new TextWatcher() {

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
        AlertDialog dialog = MessageUtils.createCustomDialog(parent,view,"OK","");
        // Not cancelable, so the dialog closes only through its buttons, and the spinner is never
        // left on "other".
        dialog.setCancelable(false);
        dialog.show();
        // The buttons exist only after show(). Replacing their click listeners also stops
        // AlertDialog from dismissing on its own, which lets an empty entry keep the dialog open
        // with an error.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the spinner to the choice that was held before "other" was picked.
                spinner.setSelection(indexSpinner);
                dialog.dismiss();
            }
        });
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty entry is rejected; whitespace-only text is accepted as
                // typed.
                if (editText.getText().toString().equals("")){
                    textLayout.setError(parent.getString(R.string.required_field));
                }else {
                    // A custom value gets id -1. updateTmpEquipment later looks up the selected
                    // name among the configured entries, so a typed name equal to a configured one
                    // is stored with that entry's id.
                    final EquipmentConfigurationResponseModel.ConfInfo item = new EquipmentConfigurationResponseModel.ConfInfo(-1L,editText.getText().toString());

                    updateSpinner(spinner,
                            adapter,
                            item,
                            equp_list,
                            conf_list);

                    dialog.dismiss();
                }
            }
        });
    }

    // Rebuilds the list with the custom value right after the empty item and selects it
    private void updateSpinner(Spinner spinner, ArrayAdapter adapter, EquipmentConfigurationResponseModel.ConfInfo item, List<EquipmentConfigurationResponseModel.ConfInfo> equp_list, List<EquipmentConfigurationResponseModel.ConfInfo> conf_list){

        // The list is rebuilt from the tag and conf_list, so any earlier custom entry is dropped
        // and at most one custom entry exists. Example: configured [a, b] with custom c becomes
        // [placeholder, c, a, b, other].
        equp_list.clear();
        equp_list.add((EquipmentConfigurationResponseModel.ConfInfo) spinner.getTag());
        equp_list.add(item);
        equp_list.addAll(conf_list);
        equp_list.add(otherItem);
        // Selecting position 1 fires the item listener. Position 1 is not the last position, so
        // the listener records it as the remembered index and refreshes the confirm button.
        spinner.setSelection(1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns on the refresh indicator and requests the record; the shared callback field handles
     * the result.
     */
    private void getEquipmentDetail(Long equipment_id){
        setRefreshing(true);
        berettaAPI.getEquipmentDetail(equipment_id, EquipmentType.EAR, callback);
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
     * Callers include network callbacks, so the change is posted to the UI thread. It is skipped
     * when there is no host or the fragment is no longer added.
     */
    private void setRefreshing(final boolean refreshing) {
        if (parent!=null&&this.isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    /**
     * Finds the configured entry whose name matches data and selects the spinner position that
     * holds that entry, which accounts for the placeholder and any custom entry before it. For
     * example, a match at configuration index 2 selects spinner position 3 when no custom entry is
     * present. A non-empty value that is not configured is inserted as a custom entry.
     * Null or empty data leaves the selection unchanged.
     */
    private void setSpinnerData(Spinner spinner, String data, ArrayAdapter adapter, List<EquipmentConfigurationResponseModel.ConfInfo> equp_list, List<EquipmentConfigurationResponseModel.ConfInfo> conf_list){
        Integer index = GenericUtils.getSpinnerPositionByString(conf_list,data);
        if (index!=null){
            // indexOf finds the same object that setupSpinners or updateSpinner copied from
            // conf_list into equp_list.
            spinner.setSelection(equp_list.indexOf(conf_list.get(index)));
        } else if (data!=null&&!data.equals("")){
            EquipmentConfigurationResponseModel.ConfInfo item = new EquipmentConfigurationResponseModel.ConfInfo(-1L,data);
            updateSpinner(spinner,adapter,item,equp_list,conf_list);
        }
    }

    /**
     * Makes equipment the new baseline and copies it into tmpEquipment, so edits made before a
     * refresh are replaced. Fields are filled on the UI thread because this runs from the load
     * callback. Each resulting spinner selection calls checkForEquipmentsChanges, which compares
     * the form against the new baseline.
     */
    private void setupViews(final HeadPhone equipment){
        currentEquipment = equipment;
        tmpEquipment = new HeadPhone(currentEquipment);
        if (parent != null && equipment != null && this.isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    modelEditText.setText(equipment.getModel());
                    setSpinnerData(brandSpinner, equipment.getBrand(),brand_adapter,brands,equipmentConfiguration.getBrands());
                    setSpinnerData(typeSpinner, equipment.getEarPhoneType(),type_adapter,types, equipmentConfiguration.getEar_phones_types());
                    setSpinnerData(tecSpinner, equipment.getEarPhoneTech(),tech_adapter,technologies, equipmentConfiguration.getEar_phones_techs());
                    setSpinnerData(connSpinner, equipment.getEarPhoneConnectivity(),conn_adapter,connectivities, equipmentConfiguration.getEar_phones_connectivities());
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
     * An invalid form only gets a shake. In add mode the form is always sent; in edit mode it is
     * sent only when it differs from currentEquipment.
     */
    @OnClick(R.id.fab)
    void onClickConfirm(){
        if (!validateRequiredFiled()){
            shakeInvalidField();
        }else if (isAddingEquipment) {
            updateTmpEquipment();
            addEquipment(tmpEquipment);
        } else {
            if (currentEquipment != null&& tmpEquipment!=null) {
                updateTmpEquipment();
                if (!currentEquipment.equals(tmpEquipment)) {
                    LogUtils.LOGD("HEADPHONE", "EDITED");
                    editEquipment(tmpEquipment);
                } else {
                    LogUtils.LOGD("HEADPHONE", "NOT EDITED");
                }
            }
        }
    }

    /**
     * Runs on each text change of the model field, alongside the TextWatcher. Validation runs only
     * while the field has focus, so text set programmatically while another view is focused raises
     * no error here.
     */
    @OnTextChanged(R.id.modelEditText)
    void onModelChanged(){
        modelInputLayout.setError(null);
        if (modelEditText.hasFocus()){
            validateRequiredFiled();
        }
    }

    /**
     * Runs both checks without stopping at the first, so brand and model problems can be flagged
     * together. Returns true only when neither check fails.
     */
    private boolean validateRequiredFiled(){
        boolean result = true;
        if (GenericUtils.isEmptySpinner(brandSpinner,brandErrorLabel)){
            result = false;
        }
        if (modelEditText.getText().toString().equals("")){
            modelInputLayout.setError(getString(R.string.required_field));
            result = false;
        }
        return result;
    }

    /**
     * Repeats the same two checks so that only the offending fields shake.
     */
    private void shakeInvalidField(){
        if (GenericUtils.isEmptySpinner(brandSpinner,brandErrorLabel)){
            AnimationUtils.shakeView(marcaLayout);
        }
        if (modelEditText.getText().toString().equals("")){
            AnimationUtils.shakeView(modelInputLayout);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // Any other host type leaves parent null.
        if (context instanceof EquipmentDetailActivity){
            parent = (EquipmentDetailActivity) context;
        }
    }

    /**
     * Activity overload with the same listener check; it does not set parent.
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
     * Shared by the first load and by pull-to-refresh. Every path first stops the refresh
     * indicator.
     */
    private BerettaAPI.ResponseCallback<ShootingEquipment> callback = new BerettaAPI.ResponseCallback<ShootingEquipment>() {
        @Override
        public void onResponse(Call call, ShootingEquipment o) {
            setRefreshing(false);
            // The result is cast to HeadPhone because the request asked for EquipmentType.EAR. A
            // null result leaves the form unchanged.
            if (o != null)
                setupViews((HeadPhone) o);
        }

        @Override
        public void onAuthError(Call call) {
            setRefreshing(false);
            // An authentication failure asks the session to log out instead of showing a message.
            if (parent != null)
                Session.getInstance(parent).requestLogout(parent);
        }

        @Override
        public void onError(Call call) {
            setRefreshing(false);
            // The snackbar is shown only while the fragment is added, because it needs the
            // fragment's views and resources.
            if (parent != null && HeadPhoneDetailFragment.this.isAdded()) {
                MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }
        }

        @Override
        public void onNetworkError(Call call) {
            setRefreshing(false);
            if (parent != null && HeadPhoneDetailFragment.this.isAdded()) {
                MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        }
    };

    /**
     * Copies the form into tmpEquipment. For each spinner, position 0 yields an empty name;
     * otherwise the selected name is looked up among the configured entries. A hit stores the id
     * and the catalogue name and nulls the custom field; a miss stores the name as custom and
     * nulls the id and catalogue name. Example: an unconfigured brand "X" gives custom_brand "X"
     * and brand_id null.
     */
    private void updateTmpEquipment(){
        // Listener calls that arrive before both records exist change nothing.
        if (tmpEquipment==null||currentEquipment==null)return;
        tmpEquipment.setCustom_model(modelEditText.getText().toString());
        tmpEquipment.setType(EquipmentType.EAR.getName());
        String brandName;
        if(brandSpinner.getSelectedItemPosition()!=0){
            brandName = brandSpinner.getSelectedItem().toString();
        }else brandName = "";
        Long brandId = runtimeStorageManager.contains(equipmentConfiguration.getBrands(), brandName);
        if (brandId != null){
            LogUtils.LOGD("xlogger", "brand in list");
            tmpEquipment.setCustom_brand(null);
            tmpEquipment.setBrand_id(brandId);
            tmpEquipment.setEquipment_brand(brandName);
        }else {
            tmpEquipment.setCustom_brand(brandName);
            tmpEquipment.setEquipment_brand(null);
            tmpEquipment.setBrand_id(null);
            LogUtils.LOGD("xlogger", "brand NOT list");
        }
        String typeName;
        if(typeSpinner.getSelectedItemPosition()!=0){
            typeName = typeSpinner.getSelectedItem().toString();
        }else typeName = "";
        Long typeId = runtimeStorageManager.contains(equipmentConfiguration.getEar_phones_types(), typeName);
        if (typeId != null){
            LogUtils.LOGD("xlogger", "model in list");
            tmpEquipment.setCustom_ear_phones_type(null);
            tmpEquipment.setEar_phones_type_id(typeId);
            tmpEquipment.setEquipment_ear_phones_type(typeName);
        }else {
            tmpEquipment.setCustom_ear_phones_type(typeName);
            tmpEquipment.setEquipment_ear_phones_type(null);
            tmpEquipment.setEar_phones_type_id(null);
            LogUtils.LOGD("xlogger", "model NOT list");
        }
        String techName;
        if(tecSpinner.getSelectedItemPosition()!=0){
            techName = tecSpinner.getSelectedItem().toString();
        }else techName = "";
        Long techId = runtimeStorageManager.contains(equipmentConfiguration.getEar_phones_techs(), techName);
        if (techId != null){
            LogUtils.LOGD("xlogger", "caliber in list");
            tmpEquipment.setCustom_ear_phones_tech(null);
            tmpEquipment.setEar_phones_tech_id(techId);
            tmpEquipment.setEquipment_ear_phones_tech(techName);
        }else {
            tmpEquipment.setCustom_ear_phones_tech(techName);
            tmpEquipment.setEar_phones_tech_id(null);
            tmpEquipment.setEquipment_ear_phones_tech(null);
            LogUtils.LOGD("xlogger", "caliber NOT list");
        }
        String connName;
        if(connSpinner.getSelectedItemPosition()!=0){
            connName = connSpinner.getSelectedItem().toString();
        }else connName = "";
        Long connId = runtimeStorageManager.contains(equipmentConfiguration.getEar_phones_connectivities(), connName);
        if (connId != null){
            LogUtils.LOGD("xlogger", "caliber in list");
            tmpEquipment.setCustom_ear_phones_connectivity(null);
            tmpEquipment.setEar_phones_connectivity_id(connId);
            tmpEquipment.setEquipment_ear_phones_connectivity(connName);
        }else {
            tmpEquipment.setCustom_ear_phones_connectivity(connName);
            tmpEquipment.setEquipment_ear_phones_connectivity(null);
            tmpEquipment.setEar_phones_connectivity_id(null);
            LogUtils.LOGD("xlogger", "caliber NOT list");
        }
    }

    /**
     * After a successful create, the fragment switches to edit behaviour. The saved copy becomes
     * the baseline, the confirm button hides until the next change, and the host is told through
     * setAcvtivityResult.
     */
    private void finalizeAdd(final HeadPhone headPhone) {
        if (parent!= null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isAddingEquipment = false;
                    currentEquipment = headPhone;
                    confirmButton.hide();
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.equipment_created), Snackbar.LENGTH_LONG);
                    parent.setAcvtivityResult();
                }
            });
        }
    }

    /**
     * Same completion as finalizeAdd, except the mode flag is unchanged because the fragment is
     * already in edit mode.
     */
    private void finalizeEdit(final HeadPhone headPhone) {
        if (parent!= null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentEquipment = headPhone;
                    confirmButton.hide();
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.equipment_edited), Snackbar.LENGTH_LONG);
                    parent.setAcvtivityResult();
                }
            });
        }
    }

    /**
     * Sends the new record with a progress dialog that stays up until one of the callbacks runs.
     */
    private void addEquipment(final HeadPhone headPhone) {
        enableProgressDialog(true);
        berettaAPI.addEquipmentByType(headPhone, EquipmentType.EAR, new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, ShootingEquipment eq) {
                enableProgressDialog(false);
                // The server id is written into tmpEquipment before the copy is made. headPhone is
                // tmpEquipment at every call site here.
                tmpEquipment.setId(eq.getId());
                finalizeAdd(new HeadPhone(headPhone));
            }

            @Override
            public void onAuthError(Call call) {
                enableProgressDialog(false);
                if(parent!=null)
                    Session.getInstance(parent).requestLogout(parent);
            }

            @Override
            public void onError(Call call) {
                enableProgressDialog(false);
                if (parent != null && HeadPhoneDetailFragment.this.isAdded()) {
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onNetworkError(Call call) {
                enableProgressDialog(false);
                if (parent != null && HeadPhoneDetailFragment.this.isAdded()) {
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Sends the changed record with the same progress-dialog handling as addEquipment.
     */
    private void editEquipment(final HeadPhone headPhone) {
        enableProgressDialog(true);
        berettaAPI.editEquipmentByType(headPhone, EquipmentType.EAR, new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, ShootingEquipment eq) {
                enableProgressDialog(false);
                // As in addEquipment, the id is stored before the copy becomes the new baseline.
                tmpEquipment.setId(eq.getId());
                finalizeEdit(new HeadPhone(headPhone));
            }

            @Override
            public void onAuthError(Call call) {
                enableProgressDialog(false);
                if(parent!=null)
                    Session.getInstance(parent).requestLogout(parent);
            }

            @Override
            public void onError(Call call) {
                enableProgressDialog(false);
                if (parent != null && HeadPhoneDetailFragment.this.isAdded()) {
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onNetworkError(Call call) {
                enableProgressDialog(false);
                if (parent != null && HeadPhoneDetailFragment.this.isAdded()) {
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Callers include network callbacks, so showing or dismissing is posted to the UI thread;
     * nothing happens once the fragment is no longer added.
     */
    private void enableProgressDialog(final boolean enable) {
        if (parent!= null && isAdded()) {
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
     * Refreshes tmpEquipment first so the comparison sees the current form. Add mode always counts
     * as unsaved, even with an untouched form, so back always prompts there.
     */
    private boolean needToSave(){
        updateTmpEquipment();
        if (isAddingEquipment){
            return true;
        }
        return currentEquipment!= null && tmpEquipment!=null && !currentEquipment.equals(tmpEquipment);
    }

    /**
     * The first listener validates and saves, staying on screen on success; invalid input is
     * shaken instead of sent. The second listener leaves through parent.goBack without saving.
     */
    public void showSaveDataAlert(final boolean isAddingEquipment, final HeadPhone tmpEquipment){
        MessageUtils.createSaveToExitDialog(parent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!validateRequiredFiled()){
                    shakeInvalidField();
                }else if (isAddingEquipment){
                    addEquipment(tmpEquipment);
                }else {
                    editEquipment(tmpEquipment);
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
     * Returns true when the save prompt is shown and false when nothing is pending.
     */
    @Override
    public boolean onBackPressed() {
        if (needToSave()){
            showSaveDataAlert(isAddingEquipment,tmpEquipment);
            return true;
        }else {
            return false;
        }
    }

    /**
     * Acts only in edit mode. It shows the confirm button while the form differs from the baseline
     * and hides it otherwise, including when no baseline exists yet. In add mode the button's
     * visibility is left as it is.
     */
    private void checkForEquipmentsChanges(){
        if (!isAddingEquipment) {
            updateTmpEquipment();
            if (this.currentEquipment != null && tmpEquipment!=null) {
                if (!currentEquipment.equals(tmpEquipment)) {
                    confirmButton.show();
                } else {
                    confirmButton.hide();
                }
            }else{
                confirmButton.hide();
            }
        }
    }
}
