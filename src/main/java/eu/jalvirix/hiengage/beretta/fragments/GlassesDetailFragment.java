/*
 * Shows a form for one pair of glasses, either empty for creating a new entry or filled from the
 * server for viewing and editing an existing one, with a model field, a brand spinner, a lens
 * spinner and a list of up to ten chosen lenses. The spinner contents come from the cached glasses
 * configuration: a placeholder first, then the configured values, then an "other" entry that asks
 * for a free-text value. User edits are copied into a working Glasses object and compared with a
 * snapshot of the last loaded or saved state. That comparison decides whether the confirm button
 * shows and whether leaving the screen asks to save. Saving posts the working copy, then refreshes
 * the cached glasses list and each item's lenses; helpers called from network callbacks post their
 * view changes through the host activity's runOnUiThread and do nothing while the fragment is not
 * added.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import eu.jalvirix.hiengage.beretta.adapter.LensAdapter;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.Glasses;
import eu.jalvirix.hiengage.beretta.models.Lens;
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
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the activity's Backable hook so that a back press can be intercepted with a save
 * prompt while unsaved changes exist.
 */
public class GlassesDetailFragment extends Fragment implements EquipmentDetailActivity.Backable {

    public static final String NAME = "GlassesDetailFragment";

    @BindView(R.id.modelEditText)EditText modelEditText;
    @BindView(R.id.modelInputEditText)TextInputLayout modelInputLayout;
    @BindView(R.id.marcaLabel) TextView marcaLabel;
    @BindView(R.id.marcaLayout)RelativeLayout marcaLayout;
    @BindView(R.id.lensSpinner) Spinner lensSpinner;
    @BindView(R.id.brandSpinner) Spinner brandSpinner;
    @BindView(R.id.brandErrorLabel)
    TextView brandErrorLabel;
    @BindView(R.id.fab) FloatingActionButton confirmButton;
    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lensRecyclerView) RecyclerView lensRecyclerView;
    @BindView(R.id.emptyView) TextView emptyView;

    /**
     * Last position of each spinner that was not the "other" entry; the custom-value dialog's
     * cancel button goes back to this position, so the spinner does not stay on "other".
     */
    private int lensIndex, brandIndex;
    /**
     * Lenses attached to the glasses, shown in the recycler view and put into the working copy on
     * save. addLens refuses new lenses once it holds ten and marks the first lens added to an
     * empty list as the default.
     */
    private ArrayList<Lens> lens_list= new ArrayList<>();

    private String title;
    private OnFragmentInteractionListener mListener;
    private EquipmentDetailActivity parent;
    private BerettaAPI berettaAPI;

    /**
     * Snapshot of the last loaded or saved state. tmpEquipment is the working copy that
     * updateTmpEquipment fills from the views, and an equals mismatch between the two counts as an
     * unsaved change.
     */
    private Glasses currentEquipment;
    private Glasses tmpEquipment;
    private Long equipment_id;
    /**
     * Backing lists of the two spinner adapters; they are changed in place and followed by
     * notifyDataSetChanged, so the adapters must keep referring to these same list objects.
     */
    private List<EquipmentConfigurationResponseModel.ConfInfo> lens = new ArrayList<>();
    private List<EquipmentConfigurationResponseModel.ConfInfo> brands = new ArrayList<>();
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> brand_adapter;
    private SpinnerAdapter<EquipmentConfigurationResponseModel.ConfInfo> lens_adapter;
    /**
     * Sentinel entries with id -1: emptyItem heads the brand list, addLensItem heads the lens list
     * and otherItem closes both and opens the free-text dialog when picked.
     */
    private EquipmentConfigurationResponseModel.ConfInfo emptyItem, addLensItem, otherItem;
    private RuntimeStorageManager runtimeStorageManager;
    private LensAdapter lensAdapter;
    private EquipmentConfigurationResponseModel.EquipmentConfiguration equipmentConfiguration;
    private boolean isAddingEquipment=false;
    /**
     * Set through setLensEdited; it counts as an unsaved change by itself and is cleared only
     * after a successful edit.
     */
    private boolean lensEdited=false;

    private ProgressDialog progressDialog;

    private static final String ARG_TITLE = "param1";
    private static final String ARG_IS_ADDING_EQUIPMENT = "param2";
    private static final String ARG_EQUIPMENT_ID = "param3";

    /**
     * isAddingEquipment selects add mode (true) or viewing an existing item, and equipmentId is
     * the id of the equipment to load.
     */
    public static GlassesDetailFragment newInstance(String title,boolean isAddingEquipment, Long equipmentId) {
        GlassesDetailFragment fragment = new GlassesDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_IS_ADDING_EQUIPMENT, isAddingEquipment);
        // equipmentId is unboxed here, so it must not be null, even in add mode.
        args.putLong(ARG_EQUIPMENT_ID, equipmentId);
        fragment.setArguments(args);
        return fragment;
    }

    public GlassesDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults remain: add mode off and a null id.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            isAddingEquipment = getArguments().getBoolean(ARG_IS_ADDING_EQUIPMENT);
            equipment_id = getArguments().getLong(ARG_EQUIPMENT_ID);
        }
        // onAttach runs before onCreate, so parent is already set here and the API client and
        // progress dialog get the host activity as context; it stays null if the host is not an
        // EquipmentDetailActivity.
        berettaAPI = BerettaAPI.getInstance(parent);
        runtimeStorageManager = RuntimeStorageManager.getInstance();
        // Cached glasses configuration; setupSpinners reads its brand and lens lists, so it has to
        // be available before the view is created.
        equipmentConfiguration=runtimeStorageManager.getEquipmentConfiguration(EquipmentType.GLASSES);

        progressDialog = new ProgressDialog(parent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_glasses_detail,container, false);
        ButterKnife.bind(this,view);

        setupRecyclerView(lens_list);

        // The sentinels need getString, so they are built here, before setupSpinners and
        // updateSpinner put them into the lists.
        otherItem= new EquipmentConfigurationResponseModel.ConfInfo(Long.valueOf(-1),getString(R.string.other_hint));
        emptyItem= new EquipmentConfigurationResponseModel.ConfInfo(
                Long.valueOf(-1),
                getString(R.string.brand));

        addLensItem= new EquipmentConfigurationResponseModel.ConfInfo(
                Long.valueOf(-1),
                getString(R.string.add_lens));


        // The adapters must exist before setupSpinners attaches them, and the spinners must be
        // filled before setupViews or the server load selects values in them.
        lens_adapter= new SpinnerAdapter<>(parent,R.layout.spinner_item,lens);
        brand_adapter = new SpinnerAdapter<>(parent,R.layout.spinner_item,brands);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.waiting));
        setupEditText();
        setupSpinners();
        // Edit mode hides the confirm button until checkForEquipmentsChanges sees a difference and
        // loads the item from the server; add mode disables pull-to-refresh, starts from an empty
        // Glasses and validates at once so the required-field errors show right away.
        if(!isAddingEquipment){
            confirmButton.hide();
            setupSwipeRefresh();
            getEquipmentDetail(equipment_id);
        }
        else {
            swipeRefreshLayout.setEnabled(false);
            currentEquipment=new Glasses();
            setupViews(currentEquipment);
            validateRequiredFiled();
        }
        return view;
    }
    /**
     * Public entry for lens changes made outside this class: it flags them and then re-evaluates
     * the confirm button.
     */
    public void setLensEdited(){
       lensEdited=true;
        checkForEquipmentsChanges();
    }
    /**
     * The adapter is built on lens_list itself, so an insert in addLens followed by
     * notifyItemInserted shows up directly in the list.
     */
    private void setupRecyclerView(List<Lens> equipments) {
        LinearLayoutManager layoutManager=new LinearLayoutManager(parent, LinearLayoutManager.VERTICAL, false);
        lensRecyclerView.setLayoutManager(layoutManager);
        lensAdapter =new LensAdapter(this, equipments);
        lensRecyclerView.setAdapter(lensAdapter);
        lensRecyclerView.setHasFixedSize(true);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(lensRecyclerView.getContext(),
                layoutManager.getOrientation());
        lensRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Asks for a free-text value after "other" is picked. index is the position to go back to on
     * cancel, tmpList is the spinner's backing list and models holds the configured values used to
     * rebuild it.
     */
    private void createCustomDialog(final Spinner spinner, final ArrayAdapter adapter, String title, final int index, final List<EquipmentConfigurationResponseModel.ConfInfo> tmpList, final List<EquipmentConfigurationResponseModel.ConfInfo> models){
        View viewInflated = LayoutInflater.from(parent).inflate(R.layout.dialog_edittext, null);
        final EditText editText = (EditText)viewInflated.findViewById(R.id.textEditText);
        final TextInputLayout textLayout=(TextInputLayout)viewInflated.findViewById(R.id.textLayout);
        textLayout.setHint(title);
        // Clears the required-field error as soon as the user types again.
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

        final AlertDialog alertDialog=MessageUtils.createCustomDialog(parent,viewInflated,"OK","");
        // Not cancelable, so the dialog ends only through one of its buttons and the spinner is
        // never left on "other".
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The buttons are fetched after show because an AlertDialog creates them only then;
        // replacing their listeners also drops the default dismiss, which lets OK keep the dialog
        // open on empty input.
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    spinner.setSelection(index);
                 alertDialog.dismiss();

            }
        });
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editText.getText().toString().equals("")){
                    textLayout.setError(parent.getString(R.string.required_field));
                }
                else {
                    // A custom entry has a null id, so it carries no configuration id of its own.
                    EquipmentConfigurationResponseModel.ConfInfo item=new EquipmentConfigurationResponseModel.ConfInfo(null,editText.getText().toString());
                    updateSpinner(spinner,adapter,item,tmpList,models);
                    alertDialog.dismiss();
                }
            }
        });
    }

    private void setSpinnerData(Spinner spinner,String data,ArrayAdapter adapter,List<EquipmentConfigurationResponseModel.ConfInfo> tmpList,List<EquipmentConfigurationResponseModel.ConfInfo> lists){
        // The index is into the configuration list, so the entry is looked up again in the
        // spinner's own list. A value not in the list is inserted as a custom entry. Null or empty
        // data leaves the selection unchanged.
        Integer index=GenericUtils.getSpinnerPositionByString(lists,data);
        if(index!=null)
            spinner.setSelection(tmpList.indexOf(lists.get(index)));
        else if (data!=null && !data.equals(""))
            updateSpinner(spinner,adapter,new EquipmentConfigurationResponseModel.ConfInfo(null,data),tmpList,lists);
    }

    /**
     * Rebuilds the backing list as placeholder, new entry, configured values, "other", and selects
     * the new entry at position 1. Because the list is cleared first, a second custom value
     * replaces the first. Example: configured brands A and B plus custom C give [placeholder, C,
     * A, B, other].
     */
    private void updateSpinner(Spinner spinner,ArrayAdapter adapter,EquipmentConfigurationResponseModel.ConfInfo model,List<EquipmentConfigurationResponseModel.ConfInfo> tmpList,List<EquipmentConfigurationResponseModel.ConfInfo> models){
        tmpList.clear();
        // The tag set in setupSpinners marks the lens spinner so it gets its own placeholder.
        if(spinner.getTag()!=null && spinner.getTag().equals("lens"))
            tmpList.add(addLensItem);
        else
            tmpList.add(emptyItem);
        tmpList.add(model);
        tmpList.addAll(models);
        tmpList.add(otherItem);
        // The resulting selection change goes to the spinner's listener; for the lens spinner,
        // position 1 is offered as a new lens.
        spinner.setSelection(1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Every model edit re-evaluates the confirm button; onModelChanged handles the error text
     * separately.
     */
    private void setupEditText(){
        modelEditText.addTextChangedListener(new TextWatcher() {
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
        });
    }

    private void setupSpinners()
    {

        lensSpinner.setTag("lens");
        // Lens list layout is [addLensItem, configured lenses, otherItem], so it has at least two
        // entries and the last is "other". With configured lenses A and B it is [add, A, B,
        // other].
        lens.clear();
        lens.add(addLensItem);
        lens.addAll(equipmentConfiguration.getLens());
        lens.add(otherItem);

        lens_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lensSpinner.setAdapter(lens_adapter);
        lens_adapter.notifyDataSetChanged();
        lensIndex=lensSpinner.getSelectedItemPosition();
        lensSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                   // Example with [add, A, B, other]: rowCount is 3; choosing 3 opens the dialog,
                   // choosing 1 offers to add A, choosing 0 only records the index.
                   int rowCount=lens.size()-1;
                // The last entry ("other") asks for a custom value
                if(rowCount!=0 && adapterView.getSelectedItemPosition() == rowCount) {
                    createCustomDialog(lensSpinner,lens_adapter,parent.getString(R.string.lens),lensIndex,lens,equipmentConfiguration.getLens());

                }
                else {
                    // Only positions other than "other" are remembered, so a cancelled dialog
                    // restores the previous lens choice.
                    lensIndex=lensSpinner.getSelectedItemPosition();
                    // Position 0 is the placeholder. Any other entry becomes a new Lens named by
                    // the entry's text and goes to the confirm dialog in addLens.
                    if (i != 0) {
                        Lens lens = new Lens();
                        lens.setCustom_lens_name(lensSpinner.getSelectedItem().toString());
                        addLens(lens,0);
                    }
                }

            }

            // Same "other" check as in onItemSelected, but this path never adds a lens.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                int rowCount=lens.size()-1;
                if(rowCount!=0 && adapterView.getSelectedItemPosition() == rowCount) {
                    createCustomDialog(lensSpinner,lens_adapter,parent.getString(R.string.lens),lensIndex,lens,equipmentConfiguration.getLens());

                }
                else
                    lensIndex = lensSpinner.getSelectedItemPosition();
            }

        });

        // Brand list layout is [emptyItem, configured brands, otherItem]; otherItem is appended
        // only if the list holds no entry equal to it.
        brands.clear();
        brands.add(emptyItem);
        brands.addAll(equipmentConfiguration.getBrands());
        if(!brands.contains(otherItem))
            brands.add(otherItem);
        brand_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        brandSpinner.setAdapter(brand_adapter);
        brand_adapter.notifyDataSetChanged();
        brandIndex=brandSpinner.getSelectedItemPosition();
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                GenericUtils.updateSpinnerLabel(marcaLabel,i);
                int rowCount=brands.size()-1;
                if(rowCount!=0 && adapterView.getSelectedItemPosition() == rowCount) {
                    createCustomDialog(brandSpinner,brand_adapter,parent.getString(R.string.brand),brandIndex,brands,equipmentConfiguration.getBrands());

                }
                else
                    brandIndex=brandSpinner.getSelectedItemPosition();

                // Each brand change re-evaluates the confirm button and refreshes the brand error
                // label; the boolean result is not used here.
                checkForEquipmentsChanges();
                GenericUtils.isEmptySpinner(brandSpinner,brandErrorLabel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                int rowCount=brands.size()-1;
                if(rowCount!=0 && adapterView.getSelectedItemPosition() == rowCount) {
                    createCustomDialog(brandSpinner,brand_adapter,parent.getString(R.string.brand),brandIndex,brands,equipmentConfiguration.getBrands());

                }
                else
                    brandIndex=brandSpinner.getSelectedItemPosition();

                checkForEquipmentsChanges();
                GenericUtils.isEmptySpinner(brandSpinner,brandErrorLabel);
            }

        });
    }

    /**
     * Swaps the recycler view for the empty-state text when lens_list has no entries; it checks
     * lens_list, not the adapter's data.
     */
    public void checkForEmptyLens() {
        if (lens_list.size() == 0) {
            lensRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            lensRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before attaching the lens. On confirm, a lens already in lens_list by equals only gets
     * a snackbar, a list of ten or more gets the limit snackbar, and otherwise the lens goes to
     * the top. Example: with nine lenses the tenth is inserted and an eleventh is refused.
     */
    private void addLens(final Lens lens, final int i){
        MessageUtils.createCompleteDialog(parent,
                getString(R.string.add_lens),
                getString(R.string.dialog_add_lens),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!lens_list.contains(lens)) {
                            if (lens_list.size() >= 10) {
                                dialog.dismiss();
                                MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_max_10_lens), Snackbar.LENGTH_SHORT);
                                return;
                            }

                            // The first lens of an empty list becomes the default one.
                            if (lens_list.size() == 0)
                                lens.setDefault(true);
                            // Newest lens first; scrolling to the top keeps it in view.
                            lens_list.add(0, lens);
                            lensAdapter.notifyItemInserted(0);
                            lensRecyclerView.scrollToPosition(0);
                            checkForEquipmentsChanges();
                            checkForEmptyLens();
                        }
                        else
                            MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.error_lens_just_added), Snackbar.LENGTH_SHORT);

                        // Resetting to the placeholder fires the listener with position 0, which
                        // only records the index, so no further dialog opens. The limit case
                        // returns before this and leaves the spinner where it is.
                        lensSpinner.setSelection(0);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        lensSpinner.setSelection(0);
                    }
                }).show();
    }

    /**
     * Results go to the shared callback, which stops the refresh indicator and fills the views.
     */
    private void getEquipmentDetail(Long equipmentId){
        setRefreshing(true);
        berettaAPI.getEquipmentDetail(equipmentId, EquipmentType.GLASSES, callback);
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
     * Posted through the activity because it is called from network callbacks; skipped while there
     * is no parent or the fragment is not added.
     */
    private void setRefreshing(final boolean refreshing){
        if(parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    /**
     * Takes the given object as the new snapshot and a copy of it as the working copy, then loads
     * model, brand and lenses into the views.
     */
    private void setupViews(final Glasses equipment) {
        if(parent != null && equipment != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both fields are set before the views change, because the text and spinner
                    // listeners fired by the updates below compare these two objects.
                    currentEquipment=equipment;
                    // A separate object, so updateTmpEquipment can change the working copy without
                    // changing the snapshot.
                    tmpEquipment=new Glasses(currentEquipment);
                    modelEditText.setText(equipment.getModel());
                    setSpinnerData(brandSpinner,equipment.getBrand(),brand_adapter,brands,equipmentConfiguration.getBrands());
                    setSpinnerData(lensSpinner,null,lens_adapter,lens,equipmentConfiguration.getLens());
                    setRecyclerViewData(equipment.getEquipmentCustomLens());
                }
            });
        }
    }

    private void setRecyclerViewData(final List<Lens> equipments){
        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lensAdapter.updateData(equipments);
                checkForEmptyLens();
            }
        });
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
     * Validates first; add mode always submits, while edit mode submits only when the working copy
     * differs from the snapshot or a lens change is pending.
     */
    @OnClick(R.id.fab)
    void onClickConfirm() {
        if(!validateRequiredFiled()) {
            shakeInvalidField();
            return;
        }
        if(isAddingEquipment)
        {
            updateTmpEquipment();
            addEquipment(tmpEquipment);

        }
        else {
            if(currentEquipment!=null && tmpEquipment!=null) {
                updateTmpEquipment();
                if(!currentEquipment.equals(tmpEquipment) || lensEdited){
                    LogUtils.LOGD("GLASSES", "EDITED");
                    editEquipment(tmpEquipment);
                }
                else
                    LogUtils.LOGD("GLASSES", "NOT EDITED");
            }
        }
    }

    /**
     * Bound by ButterKnife alongside the watcher from setupEditText. Validation runs only while
     * the field has focus, so text set by setupViews does not raise a required-field error.
     */
    @OnTextChanged(R.id.modelEditText)
    void onModelChanged(){
        modelInputLayout.setError(null);
        if(modelEditText.hasFocus())
            validateRequiredFiled();
    }

    /**
     * Both checks always run, so brand and model errors can show together; the result is true only
     * when a brand is chosen and the model is non-empty.
     */
    private boolean validateRequiredFiled(){
        boolean result=true;
        if(GenericUtils.isEmptySpinner(brandSpinner,brandErrorLabel))
            result=false;

        if(modelEditText.getText().toString().equals("")) {
            modelInputLayout.setError(getString(R.string.required_field));
            result=false;
        }

        return result;
    }

    /**
     * Repeats the same two checks to shake the container of each invalid field.
     */
    private void shakeInvalidField(){
        if(GenericUtils.isEmptySpinner(brandSpinner,brandErrorLabel))
            AnimationUtils.shakeView(marcaLayout);
        if(modelEditText.getText().toString().equals(""))
            AnimationUtils.shakeView(modelInputLayout);

    }


    /**
     * Attaching fails unless the host implements OnFragmentInteractionListener. parent is set only
     * for an EquipmentDetailActivity host, and most callbacks check it for null before touching
     * the UI.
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
        if(context instanceof EquipmentDetailActivity)
            parent = (EquipmentDetailActivity)context;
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
     * Copies the views into tmpEquipment and does nothing until setupViews has created both
     * objects. Position 0 is the brand placeholder and becomes an empty string. A label found
     * among the configured brands is stored by id and name with no custom brand; otherwise the
     * label becomes custom_brand and both id fields are cleared. Example: a configured brand with
     * id 5 gives brand_id 5, while a typed label not in the configuration gives only custom_brand.
     */
    private void updateTmpEquipment(){
        if(tmpEquipment!=null && currentEquipment!=null ) {
            tmpEquipment.setCustom_model(modelEditText.getText().toString());
            tmpEquipment.setType(EquipmentType.GLASSES.getName());
            tmpEquipment.setEquipmentCustomLens(lens_list);

            String brand="";
            if(brandSpinner.getSelectedItemPosition() != 0)
                brand=brandSpinner.getSelectedItem().toString();
            Long brand_id=runtimeStorageManager.contains(equipmentConfiguration.getBrands(),brand);
            if(brand_id !=null) {
                LogUtils.LOGD("xlogger", "brand in list");
                tmpEquipment.setCustom_brand(null);
                tmpEquipment.setBrand_id(brand_id);
                tmpEquipment.setEquipment_brand(brand);
            }
             else {
                tmpEquipment.setCustom_brand(brand);
                tmpEquipment.setEquipment_brand(null);
                tmpEquipment.setBrand_id(null);
                LogUtils.LOGD("xlogger", "brand NOT list");
             }


        }
    }

    /**
     * Switches the screen to edit mode: the saved object becomes the snapshot and the button
     * hides, so later changes are judged by checkForEquipmentsChanges.
     */
    private void finalizeAdd(final Glasses equipment){
        if(parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isAddingEquipment=false;
                    parent.setAcvtivityResult();
                    currentEquipment=equipment;
                    confirmButton.hide();
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.equipment_created), Snackbar.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * Clears the pending lens flag and takes the submitted object as the new snapshot, hiding the
     * button until the next change.
     */
    private void finalizeEdit(final Glasses equipment){
        if(parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lensEdited=false;
                    currentEquipment=equipment;
                    confirmButton.hide();
                    MessageUtils.showSnackBar(parent, coordinatorLayout, getString(R.string.equipment_edited), Snackbar.LENGTH_LONG);
                    parent.setAcvtivityResult();
                }
            });
        }
    }


    /**
     * Posts the given object. On success the server id goes into tmpEquipment before the copy is
     * made, so when equipment is tmpEquipment the new snapshot carries the id, and then the cached
     * glasses list is refreshed. An auth failure requests logout; other failures show a snackbar
     * while the fragment is added.
     */
    private void addEquipment(final Glasses equipment){
        enableProgressDialog(true);
        berettaAPI.addEquipmentByType(equipment,EquipmentType.GLASSES,new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, ShootingEquipment equipmentResponse) {
                enableProgressDialog(false);
                tmpEquipment.setId(equipmentResponse.getId());
                finalizeAdd(new Glasses(equipment));
                updateEquipmentByType(EquipmentType.GLASSES);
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
        } );
    }

    /**
     * Same flow as addEquipment, but through the edit endpoint and finalizeEdit; the progress
     * dialog is dismissed in every outcome.
     */
    private void editEquipment(final Glasses equipment){
        enableProgressDialog(true);
        berettaAPI.editEquipmentByType(equipment,EquipmentType.GLASSES,new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, ShootingEquipment equipmentResponse) {
                enableProgressDialog(false);
                tmpEquipment.setId(equipmentResponse.getId());
                finalizeEdit(new Glasses(equipment));
                updateEquipmentByType(EquipmentType.GLASSES);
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
        } );
    }

    /**
     * Fetches one item's detail and caches its lenses under its id; failures are ignored and no
     * view is touched.
     */
    private void getLensConfiguration(final Long equipId){
        LogUtils.LOGD("LENS","GETTING LENS CONF");
        BerettaAPI.getInstance(parent).getEquipmentDetail(equipId, EquipmentType.GLASSES, new BerettaAPI.ResponseCallback<ShootingEquipment>() {
            @Override
            public void onResponse(Call call, ShootingEquipment equipment) {
                if(equipment==null) return;
                runtimeStorageManager.addLens(equipId,((Glasses)equipment).getEquipmentCustomLens());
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
     * Refreshes the cached list for the type, storing a LinkedList copy of the response, then
     * starts one lens request per cached glasses item; failures are ignored.
     */
    private void updateEquipmentByType(final EquipmentType equipmentType){

        BerettaAPI.getInstance(parent).getEquipmentsByType(equipmentType, new BerettaAPI.ResponseCallback<List<ShootingEquipment>>() {
            @Override
            public void onResponse(Call call, List<ShootingEquipment> equipments) {
                if(equipments==null) return;
                runtimeStorageManager.addEquipments(equipmentType,new LinkedList<>(equipments));
                List<ShootingEquipment> equip_list=runtimeStorageManager.getEquipment(EquipmentType.GLASSES);
               // One request per item: with three cached glasses items this issues three detail
               // calls.
               for(ShootingEquipment equip: equip_list)
                    getLensConfiguration(equip.getId());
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
     * Shows or dismisses the shared dialog on the UI thread, only while the fragment is added.
     */
    private void enableProgressDialog(final boolean enable){
        if(parent != null && isAdded()) {
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (enable)
                        progressDialog.show();
                    else
                        progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Shared by the first load and pull-to-refresh. Every outcome stops the refresh indicator, and
     * a non-null result is cast to Glasses and becomes the new snapshot through setupViews.
     */
    private BerettaAPI.ResponseCallback<ShootingEquipment> callback = new BerettaAPI.ResponseCallback<ShootingEquipment>() {
        @Override
        public void onResponse(Call call, ShootingEquipment equipment) {
            setRefreshing(false);
            if(equipment != null) {
                setupViews((Glasses)equipment);
            }
        }
        @Override
        public void onAuthError(Call call) {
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
     * Refreshes tmpEquipment first so the comparison sees the current views. Add mode always
     * counts as needing a save; edit mode does so on an equals mismatch or a pending lens change.
     */
    private boolean needToSave(){
        updateTmpEquipment();
        if(isAddingEquipment)
            return true;
        else if(currentEquipment!=null && tmpEquipment!=null) {
            if(!currentEquipment.equals(tmpEquipment))
                return true;
        }
        if(lensEdited)
            return true;

        return false;
    }

    /**
     * The save button validates and then adds or edits with the given object; invalid input only
     * shakes the fields. The other button leaves through the activity's goBack without saving.
     */
    public void showSaveDataAlert(final boolean addEquipment, final Glasses equipment){
        MessageUtils.createSaveToExitDialog(
                parent,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!validateRequiredFiled()) {
                            shakeInvalidField();
                        }
                        else if(addEquipment)
                            addEquipment(equipment);
                        else
                            editEquipment(equipment);

                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        parent.goBack();
                    }
                }
        ).show();
    }

    /**
     * Returns true only when it shows the save prompt; the object passed is tmpEquipment as just
     * refreshed by needToSave.
     */
    @Override
    public boolean onBackPressed() {
        if(needToSave()){
            showSaveDataAlert(isAddingEquipment,tmpEquipment);
            return true;
        }
        else
            return false;
    }

    public void checkForEquipmentsChanges(){
        // Runs only in edit mode; in add mode the confirm button stays visible. The button is
        // shown only while tmpEquipment differs from the last saved snapshot or a lens edit is
        // pending.
        if(!isAddingEquipment)
        {
            updateTmpEquipment();
            if(currentEquipment!=null && tmpEquipment!=null) {
                if(!currentEquipment.equals(tmpEquipment) || lensEdited)
                    confirmButton.show();
                else
                    confirmButton.hide();

            }
            else
                confirmButton.hide();
        }


    }

}
