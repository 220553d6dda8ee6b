/*
 * Lists the user's tavs in a paged RecyclerView and lets the user add, rename and delete them
 * through BerettaAPI. onCreate sets up the adapter, the endless scroll listener and
 * pull-to-refresh, then getTavs loads page 0 through the shared callback, which replaces the rows;
 * later pages come from updateTavList and are appended. UI work started from API callbacks goes
 * through runOnUiThread helpers. A successful create, edit or delete marks zone data as changed in
 * RuntimeStorageManager. Renames and deletes also keep the session's preferred tav name in step
 * with the list.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.TavAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.SerieConfigurationModel;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.EndlessScrollListener;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * this activity offer the possibility to create new tav, edit it and delete it.
 */
public class TavListActivity extends AbstractDrawerActivity {

    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.contentCard)
    CardView contentCard;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    TextView emptyTextView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;
    private ProgressDialog progressDialog;
    private TavAdapter tavAdapter;
    /**
     * Handed to the adapter in onCreate. checkForEmptyDataset, createEditDialog and editTav read
     * or write it by adapter position, so they expect it to match the rows on screen.
     */
    private List<SerieConfigurationModel.Zone> data = new ArrayList<>();
    private RuntimeStorageManager runtimeStorageManager;
    private EndlessScrollListener endlessScrollListener;
    private BerettaAPI berettaAPI;
    private Session session;
    /**
     * Callback for page 0 only, used by getTavs. A non-null list replaces the adapter rows; a null
     * list leaves the current rows as they are. Every branch stops the spinner that getTavs
     * started, and an auth error asks the session to log out.
     */
    private BerettaAPI.ResponseCallback<List<SerieConfigurationModel.Zone>> callback =
            new BerettaAPI.ResponseCallback<List<SerieConfigurationModel.Zone>>() {
                @Override
                public void onResponse(Call call, List<SerieConfigurationModel.Zone> zoneList) {
                    setRefreshing(false);
                    if (zoneList != null) {
                        setRecyclerViewData(new ArrayList<>(zoneList));
                    }

                }

                @Override
                public void onAuthError(Call call) {
                    setRefreshing(false);
                    Session.getInstance(TavListActivity.this).requestLogout(TavListActivity.this);
                }

                @Override
                public void onError(Call call) {
                    setRefreshing(false);
                    MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                            getString(R.string.error_server), Snackbar.LENGTH_LONG);

                }

                @Override
                public void onNetworkError(Call call) {
                    setRefreshing(false);
                    MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                            getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                }
            };
    
    /**
     * Shows the empty view when the dataset is empty, the content card otherwise.
     */
    public void checkForEmptyDataset() {
        // Called after each change that can add or remove rows. With zero tavs the card is hidden
        // and the empty text shown instead; with one or more it is the other way round.
        if (data.size() == 0) {
            contentCard.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            contentCard.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tav_list);
        // Binding has to come before any use of the annotated view fields below, such as
        // toolbarTitle and the recycler view.
        ButterKnife.bind(this);
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.CUSTOM_TAV_LIST);
        session = Session.getInstance(this);
        runtimeStorageManager = RuntimeStorageManager.getInstance();
        berettaAPI = BerettaAPI.getInstance(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.waiting));
        // The recycler view and endlessScrollListener must exist before getTavs and the refresh
        // listener run, because both paths reset endlessScrollListener.
        setupRecyclerView(data);
        setupSwipeRefresh();
        toolbarTitle.setText(getString(R.string.tav_section));
        getTavs();
    }

    /**
     * runOnUiThread runs the work at once on the main thread and posts it from any other thread,
     * so API callbacks can call this directly. It replaces all rows, then updates the empty view.
     */
    private void setRecyclerViewData(List<SerieConfigurationModel.Zone> zones) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tavAdapter.updateData(zones);
                checkForEmptyDataset();
            }
        });

    }

    /**
     * Shows or hides the indeterminate waiting dialog built in onCreate, from any thread.
     */
    private void showProgressDialog(boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show)
                    progressDialog.show();
                else
                    progressDialog.dismiss();
            }
        });

    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener is reset before page 0 is reloaded, so its paging starts over to
                // match the fresh list.
                endlessScrollListener.resetState();
                getTavs();
            }
        });
    }

    /**
     * Obtain the tav list when the activity opened, switch progress  state when loading the list.
     */
    public void getTavs() {
        // Only the first page is requested here. The shared callback replaces the rows and turns
        // this spinner off again in each of its branches.
        setRefreshing(true);
        berettaAPI.getUserTavList(0, callback);
    }

    private void setRefreshing(final boolean refreshing) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    @OnClick(R.id.fab)
    void onClickAddTav() {
        createAddDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs in onResume rather than onCreate, so the settings area is hidden again each
        // time the activity comes back to the foreground.
        settingsParent.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the name is sent; the zone comes from createAddDialog with a null id. A false reply
     * shows the server error and leaves the list unchanged.
     */
    private void createUserTav(final SerieConfigurationModel.Zone zone) {
        setRefreshing(true);
        berettaAPI.createUserTav(zone.getName(), new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, Boolean response) {
                setRefreshing(false);
                if (response) {
                    // Marks zone data as changed, as the edit and delete paths do on success.
                    runtimeStorageManager.setNewZoneDataAvailable(true);
                    // The reply carries no id, so the list is reloaded to get the new tav with it.
                    endlessScrollListener.resetState();
                    getTavs();
                } else {
                    MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                            getString(R.string.error_server), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                Session.getInstance(TavListActivity.this).requestLogout(TavListActivity.this);

            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                        getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                        getString(R.string.error_internet), Snackbar.LENGTH_LONG);

            }
        });
    }

    /**
     * The rename is applied before this call: createEditDialog has already set the new name on the
     * zone. On success, editTav updates the preference and the row. On a false reply, a server
     * error or a network error, revertTavName puts oldName back. On an auth error it logs out
     * without reverting.
     */
    private void editUserTav(final String oldName, final SerieConfigurationModel.Zone zone, final int position) {
        setRefreshing(true);
        berettaAPI.editUserTav(zone.getId(), zone.getName(), new BerettaAPI.ResponseCallback<Boolean>() {

            @Override
            public void onResponse(Call call, Boolean response) {
                setRefreshing(false);
                if (response) {
                    runtimeStorageManager.setNewZoneDataAvailable(true);
                    editTav(oldName, zone, position);
                } else {
                    revertTavName(oldName, zone);
                    MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                            getString(R.string.error_server), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                Session.getInstance(TavListActivity.this).requestLogout(TavListActivity.this);

            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                revertTavName(oldName, zone);
                MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                        getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                revertTavName(oldName, zone);
                MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                        getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * Restores the name on the zone object itself and redraws every row, since the row's position
     * is not passed here.
     */
    private void revertTavName(final String oldName, final SerieConfigurationModel.Zone zone) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                zone.setName(oldName);
                tavAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Method to handle edit tav
     *
     * @param position the list position of the tav
     */
    public void createEditDialog(String oldName, final int position) {
        final View modifyView = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);
        final EditText editTavName = (EditText) modifyView.findViewById(R.id.textEditText);
        final TextInputLayout textLayout = (TextInputLayout) modifyView.findViewById(R.id.textLayout);
        textLayout.setHint(getString(R.string.tav_name));
        editTavName.setText(oldName);
        // Puts the cursor after the prefilled text; for "Home" it lands at index 4.
        editTavName.setSelection(oldName.length());
        editTavName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any keystroke clears an earlier "required" error.
                textLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        final AlertDialog dialog =
                MessageUtils.createCustomDialog(this,
                        modifyView, getString(R.string.ok), getString(R.string.edit_tav_title));
        // Back presses and taps outside the dialog don't close it.
        dialog.setCancelable(false);
        dialog.show();
        // AlertDialog only returns its buttons after show(), so the listener has to be attached
        // after the call above.
        final Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is rejected; a name made only of spaces passes.
                if (editTavName.getText().toString().equals("")) {
                    textLayout.setError(getString(R.string.required_field));
                } else {
                    // The zone at position is renamed before the request; editUserTav gets oldName
                    // so it can undo this on failure.
                    SerieConfigurationModel.Zone zone = data.get(position);
                    zone.setName(editTavName.getText().toString());
                    editUserTav(oldName, zone, position);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Add tav to the recycler view
     */
    public void addTav(final SerieConfigurationModel.Zone tav, final int position) {
        // Inserts through the adapter at the given index, then updates the empty view, all on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tavAdapter.add(tav, position);
                checkForEmptyDataset();
            }
        });

    }


    /**
     * update tav in the recycler view
     */
    public void editTav(final String oldName, final SerieConfigurationModel.Zone tav, final int position) {
        // Updates the preference first, matching it against oldName, then puts the zone back at
        // its index. Remove followed by add keeps the size: a list of 5 edited at position 2 still
        // has 5 items.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateTavPreference(oldName, tav.getName());
                data.remove(position);
                data.add(position, tav);
                tavAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Create new tav.
     */
    public void createAddDialog() {
        final View newTavView = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);
        final EditText editTavName = (EditText) newTavView.findViewById(R.id.textEditText);
        final TextInputLayout textLayout = (TextInputLayout) newTavView.findViewById(R.id.textLayout);
        textLayout.setHint(getString(R.string.tav_name));
        editTavName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        final AlertDialog dialog =
                MessageUtils.createCustomDialog(this,
                        newTavView, getString(R.string.ok), getString(R.string.add_tav_title));
        dialog.setCancelable(false);
        dialog.show();
        final Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editTavName.getText().toString().equals("")) {
                    textLayout.setError(getString(R.string.required_field));
                } else {
                    // The id is left null; a new tav only gets its id from the reload after a
                    // successful create.
                    SerieConfigurationModel.Zone newTav =
                            new SerieConfigurationModel.Zone(editTavName.getText().toString(), null);
                    createUserTav(newTav);
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The name is read before the row is removed, because afterwards the position would point at
     * another tav. Deleting the preferred tav passes null to the session as the new name.
     */
    private void deleteAdapterTav(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String oldName = tavAdapter.getItemAtPosition(position).getName();
                updateTavPreference(oldName, null);
                tavAdapter.remove(position);
                checkForEmptyDataset();
            }
        });
    }

    /**
     * The list grows only through endlessScrollListener: as the user scrolls near the end,
     * onLoadMore asks updateTavList for the next page.
     */
    private void setupRecyclerView(final List<SerieConfigurationModel.Zone> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                LogUtils.LOGD("load", "load more: " + page);
                // The listener's first page is 1, the one after page 0 loaded by getTavs().
                updateTavList(page);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        tavAdapter = new TavAdapter(this, data);
        recyclerView.setAdapter(tavAdapter);
        // Tells RecyclerView that its own size doesn't depend on the adapter contents, so item
        // changes don't force it to measure itself again.
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(endlessScrollListener);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(recyclerView.getContext(),
                        layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

    }

    /**
     * Adds a later page after the existing rows. It does not touch the empty view; the list
     * already has rows whenever more pages are loaded.
     */
    private void updateRecyclerViewData(final ArrayList<SerieConfigurationModel.Zone> data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tavAdapter.appendData(data);
            }
        });
    }

    /**
     * Appends a later page. It does not touch the refresh indicator; a null response leaves the
     * list unchanged, an auth error signs out and other failures show their message.
     */
    private void updateTavList(int page) {
        berettaAPI.getUserTavList(page, new BerettaAPI.ResponseCallback<List<SerieConfigurationModel.Zone>>() {
            @Override
            public void onResponse(Call call, List<SerieConfigurationModel.Zone> zones) {
                if (zones != null)
                    updateRecyclerViewData(new ArrayList<>(zones));
            }

            @Override
            public void onAuthError(Call call) {
                Session.getInstance(TavListActivity.this).requestLogout(TavListActivity.this);
            }

            @Override
            public void onError(Call call) {
                MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                        getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                        getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * Acts only when the stored preferred tav name equals oldName. For example, with a preference
     * of "Home", renaming "Home" to "Office" stores "Office", and deleting "Home" passes null;
     * renaming "Garage" leaves the preference alone.
     */
    private void updateTavPreference(String oldName, String newName) {
        String selectedTavName = session.getPrefTav();
        if (selectedTavName != null && selectedTavName.equals(oldName)) {
            session.setTav(newName);
        }
    }

    /**
     * delete a tav from the recycler view
     */
    public void deleteTav(Long id, final int position) {
        setRefreshing(true);
        berettaAPI.deleteUserTav(id, new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, Boolean response) {
                setRefreshing(false);
                if (response) {
                    runtimeStorageManager.setNewZoneDataAvailable(true);
                    deleteAdapterTav(position);
                } else
                    MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                            getString(R.string.error_delete_tav), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                Session.getInstance(TavListActivity.this).requestLogout(TavListActivity.this);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                        getString(R.string.error_server), Snackbar.LENGTH_LONG);

            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(TavListActivity.this, coordinatorLayout,
                        getString(R.string.error_internet), Snackbar.LENGTH_LONG);

            }
        });
    }


}
