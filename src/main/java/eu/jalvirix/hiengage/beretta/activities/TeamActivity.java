/*
 * Shows the user's team as a paged list that switches between two modes. isTrainer selects the
 * list, the adapter and the server call used. getTeamData loads page 1 and replaces the list, and
 * scrolling to the end calls updateTeamList to append later pages. Network callbacks move view
 * changes onto the UI thread with runOnUiThread and refresh the chat's user list after each load.
 * Row actions call back into the public methods to open notes, statistics or the diary, or to
 * remove a member. The two text dialogs send a request and, on success, reload the trainers or
 * switch to trainer mode.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.ShooterAdapter;
import eu.jalvirix.hiengage.beretta.adapter.TrainerAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.ChatAPI;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.GenericResponseModel;
import eu.jalvirix.hiengage.beretta.network.TrainedListResponseModel;
import eu.jalvirix.hiengage.beretta.network.TrainerListResponseModel;
import eu.jalvirix.hiengage.beretta.ui.RecyclerViewDivider;
import eu.jalvirix.hiengage.beretta.utils.EndlessScrollListener;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

/**
 * The user's team. A trainer sees the shooters he trains (ShooterAdapter), with their statistics,
 * diary and notes; any other user sees his trainers (TrainerAdapter) and can add a trainer or
 * become one with a code. Whether the user is a trainer is the permission stored in the Session.
 */
public class TeamActivity extends AbstractDrawerActivity {

    TextView toolbarTitle;
    RelativeLayout settingsParent;
    CoordinatorLayout coordinatorLayout;
    /**
     * Its spinner stands for any load in progress: page-1 loads and removals start it, and their
     * callbacks stop it.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView emptyView;
    LinearLayout teamActionsLayout;
    Button requestTrainerButton;
    Button redeemCodeButton;

    /**
     * The adapters are built on these same lists, and the empty-state check reads their size.
     */
    private LinkedList<TrainedListResponseModel.TrainedShooter> shooters = new LinkedList<>();
    private LinkedList<TrainerListResponseModel.Trainer> trainers = new LinkedList<>();
    /**
     * Only the adapter of the current mode is built, so the other one is null until setupTeamMode
     * has run for that mode.
     */
    private ShooterAdapter shooterAdapter;
    private TrainerAdapter trainerAdapter;
    private BerettaAPI berettaAPI;
    /**
     * Reset before every page-1 reload so scrolling starts paging from the beginning again.
     */
    private EndlessScrollListener endlessScrollListener;
    /**
     * Written only by setupTeamMode, and read by each method that must pick between the two lists
     * or adapters.
     */
    private boolean isTrainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        setUIReferences();
        berettaAPI = BerettaAPI.getInstance(this);

        toolbarTitle.setText(getString(R.string.nav_team));
        requestTrainerButton.setOnClickListener(v -> showRequestTrainerDialog());
        redeemCodeButton.setOnClickListener(v -> showRedeemCodeDialog());

        // setupRecyclerView must run first, because setupTeamMode calls resetState on the listener
        // it creates.
        setupRecyclerView();
        setupSwipeRefresh();
        // The trainer permission is read from the Session once here; after a code is redeemed,
        // setupTeamMode(true) is called directly instead.
        setupTeamMode(Session.getInstance(this).isTrainer());
    }

    private void setUIReferences() {
        toolbarTitle = findViewById(R.id.toolbarTitle);
        settingsParent = findViewById(R.id.settingsParent);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.empty_view);
        teamActionsLayout = findViewById(R.id.teamActionsLayout);
        requestTrainerButton = findViewById(R.id.requestTrainerButton);
        redeemCodeButton = findViewById(R.id.redeemCodeButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        settingsParent.setVisibility(View.INVISIBLE);
    }

    /**
     * A trainer gets the list of his shooters; anyone else gets his trainers and the buttons to
     * add a trainer or redeem a trainer code. Reloads the list from page 1.
     */
    private void setupTeamMode(boolean trainer) {
        isTrainer = trainer;
        // The add-trainer and redeem-code buttons are only for users who are not trainers.
        teamActionsLayout.setVisibility(isTrainer ? View.GONE : View.VISIBLE);
        emptyView.setText(getString(isTrainer ? R.string.team_no_shooters : R.string.team_no_trainers));
        if (isTrainer) {
            // Each call builds a fresh adapter and sets it on the RecyclerView, replacing the
            // previous one.
            shooterAdapter = new ShooterAdapter(this, shooters);
            recyclerView.setAdapter(shooterAdapter);
        } else {
            trainerAdapter = new TrainerAdapter(this, trainers);
            recyclerView.setAdapter(trainerAdapter);
        }
        // The state is reset before the page-1 load, so the next scroll to the end asks for page 2
        // again.
        endlessScrollListener.resetState();
        getTeamData();
    }

    private void setupRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        endlessScrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                LogUtils.LOGD("load", "load more: " + page);
                // Page 1 is loaded by getTeamData, so the listener's first page is page 2.
                updateTeamList(page + 1);
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerViewDivider(this));
        // The same LinearLayoutManager is given to the listener and the RecyclerView, so the
        // listener reads the positions of the list actually shown.
        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh follows the same reset-then-page-1 order as setupTeamMode.
                endlessScrollListener.resetState();
                getTeamData();
            }
        });
    }

    /**
     * Posted to the UI thread so the network callbacks can call it from any thread.
     */
    private void setRefreshing(final boolean refresh) {
        runOnUiThread(() -> swipeRefreshLayout.setRefreshing(refresh));
    }

    /**
     * Reads the list of the current mode. With 0 items the list is hidden and the empty text
     * shown; otherwise the reverse. Removals and page-1 loads call it, but appends don't, because
     * appending cannot empty the list.
     */
    public void checkForEmptyDataset() {
        int size = isTrainer ? shooters.size() : trainers.size();
        recyclerView.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads page 1 of the team, which replaces the whole list.
     */
    public void getTeamData() {
        // The swipe gesture has already started the spinner; otherwise it is started here. Every
        // TeamCallback branch stops it.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        if (isTrainer) {
            berettaAPI.getTeamTrainedList(1, new ListCallback<TrainedListResponseModel.TrainedShooter>() {
                @Override
                void show(List<TrainedListResponseModel.TrainedShooter> payload) {
                    // The adapter receives a copy of the payload, not the list the API returned.
                    shooterAdapter.updateData(new ArrayList<>(payload));
                }
            });
        } else {
            berettaAPI.getTeamTrainerList(1, new ListCallback<TrainerListResponseModel.Trainer>() {
                @Override
                void show(List<TrainerListResponseModel.Trainer> payload) {
                    trainerAdapter.updateData(new ArrayList<>(payload));
                }
            });
        }
    }

    /**
     * Appends a later page. This path never starts the spinner; an auth error signs out, the
     * others show their message.
     */
    private void updateTeamList(int page) {
        // Uses AppendCallback, so neither the spinner nor the empty-state check is touched.
        if (isTrainer) {
            berettaAPI.getTeamTrainedList(page, new AppendCallback<TrainedListResponseModel.TrainedShooter>() {
                @Override
                void append(List<TrainedListResponseModel.TrainedShooter> payload) {
                    shooterAdapter.appendData(payload);
                }
            });
        } else {
            berettaAPI.getTeamTrainerList(page, new AppendCallback<TrainerListResponseModel.Trainer>() {
                @Override
                void append(List<TrainerListResponseModel.Trainer> payload) {
                    trainerAdapter.appendData(payload);
                }
            });
        }
    }

    /**
     * Every branch stops the spinner; an auth error signs out, the others show their message.
     */
    private abstract class TeamCallback<P> implements BerettaAPI.ResponseCallback<P> {

        @Override
        public void onAuthError(Call call) {
            setRefreshing(false);
            Session.getInstance(TeamActivity.this).requestLogout(TeamActivity.this);
        }

        @Override
        public void onError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(TeamActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
        }

        @Override
        public void onNetworkError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(TeamActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Callback of a page-1 load: a null payload keeps the list.
     */
    private abstract class ListCallback<T> extends TeamCallback<List<T>> {

        abstract void show(List<T> payload);

        @Override
        public void onResponse(Call call, List<T> payload) {
            // Stopped before the null check, so a null payload still ends the spinner while
            // leaving the list and its empty state as they were.
            setRefreshing(false);
            if (payload != null) {
                runOnUiThread(() -> {
                    // Runs in this order on the UI thread: the list is filled, then its size
                    // decides the empty view, then the chat users are rebuilt from the new list.
                    show(payload);
                    checkForEmptyDataset();
                    setChatUsers();
                });
            }
        }
    }

    /**
     * Same outcomes as TeamCallback, without spinner calls, because an append never started one.
     */
    private abstract class AppendCallback<T> implements BerettaAPI.ResponseCallback<List<T>> {

        abstract void append(List<T> payload);

        @Override
        public void onResponse(Call call, List<T> payload) {
            if (payload != null) {
                runOnUiThread(() -> {
                    // The adapter receives a copy of the page, as in the page-1 path.
                    append(new ArrayList<>(payload));
                    setChatUsers();
                });
            }
        }

        @Override
        public void onAuthError(Call call) {
            Session.getInstance(TeamActivity.this).requestLogout(TeamActivity.this);
        }

        @Override
        public void onError(Call call) {
            MessageUtils.showSnackBar(TeamActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
        }

        @Override
        public void onNetworkError(Call call) {
            MessageUtils.showSnackBar(TeamActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Hands the chat its user list, the signed-in user and the team listed here, so that the
     * messages of a conversation opened from a row get their authors' names and pictures.
     */
    private void setChatUsers() {
        // Rebuilt on each load from the current content of both lists, whatever the mode.
        final List<ParticipantInfo> users = new ArrayList<>();
        // The signed-in user comes first, with no image.
        users.add(new ParticipantInfo(RuntimeStorageManager.getInstance().getUserID(), Session.getInstance(this).getDisplayName(), null));
        for (TrainedListResponseModel.TrainedShooter shooter : shooters) {
            users.add(new ParticipantInfo(shooter.getId().toString(), shooter.getUserName(), shooter.getUserImage()));
        }
        for (TrainerListResponseModel.Trainer trainer : trainers) {
            users.add(new ParticipantInfo(trainer.getId().toString(), trainer.getUserName(), trainer.getUserImage()));
        }
        // The provider ignores hostId and always returns this list, until the next call installs a
        // newer one.
        ChatAPI.setUsersListProvider(hostId -> users);
    }

    /**
     * Called by the rows: the notes shared with the shooter at position (trainer = true, from
     * ShooterAdapter) or with the trainer at position (trainer = false, from TrainerAdapter).
     */
    public void onNoteClick(boolean trainer, int position) {
        // position must be a valid index in the adapter of the matching mode, since the row is
        // fetched from that adapter.
        Intent intent = new Intent(this, NoteActivity.class);
        if (trainer) {
            TrainedListResponseModel.TrainedShooter shooter = shooterAdapter.getItemAtPosition(position);
            intent.putExtra(NoteActivity.EXTRA_USER_ID_KEY, shooter.getId().toString());
            intent.putExtra(NoteActivity.EXTRA_USER_EMAIL_KEY, shooter.getEmail());
        } else {
            TrainerListResponseModel.Trainer item = trainerAdapter.getItemAtPosition(position);
            intent.putExtra(NoteActivity.EXTRA_USER_ID_KEY, item.getId().toString());
            intent.putExtra(NoteActivity.EXTRA_USER_EMAIL_KEY, item.getEmail());
        }
        // The flag lets NoteActivity tell which side of the relation the user is on.
        intent.putExtra(NoteActivity.EXTRA_IS_TRAINER_KEY, trainer);
        startActivity(intent);
    }

    /**
     * Opens the statistics of the shooter at position, read-only.
     */
    public void onTrendClick(int position) {
        // Only valid in trainer mode, because shooterAdapter is built only there.
        startTrainedActivity(DashActivity.class, shooterAdapter.getItemAtPosition(position));
    }

    /**
     * Opens the diary of the shooter at position, read-only.
     */
    public void onDiaryClick(int position) {
        startTrainedActivity(DiaryActivity.class, shooterAdapter.getItemAtPosition(position));
    }

    /**
     * The keys defined by DashActivity are used for every target, DiaryActivity included.
     */
    private void startTrainedActivity(Class<?> target, TrainedListResponseModel.TrainedShooter shooter) {
        // Both extras are needed for the trained mode of the target screen.
        Intent intent = new Intent(this, target);
        intent.putExtra(DashActivity.EXTRA_TRAINED_ID_KEY, shooter.getId().toString());
        intent.putExtra(DashActivity.EXTRA_TRAINED_EMAIL_KEY, shooter.getEmail());
        startActivity(intent);
    }

    /**
     * Removes the trainer on the server; the row at position goes only once the server confirms.
     */
    public void deleteTrainer(Long trainerId, final int position) {
        // RemoveCallback extends TeamCallback, so every outcome stops this spinner.
        setRefreshing(true);
        berettaAPI.removeTrainer(trainerId, new RemoveCallback() {
            @Override
            void removeRow() {
                // position is the one captured when the request was made; the row at that index is
                // removed when the response arrives.
                trainerAdapter.deleteItemByPosition(position);
            }
        });
    }

    /**
     * Removes the shooter from the team on the server; the row at position goes only once the
     * server confirms.
     */
    public void deleteShooter(Long shooterId, final int position) {
        setRefreshing(true);
        berettaAPI.removeTrained(shooterId, new RemoveCallback() {
            @Override
            void removeRow() {
                shooterAdapter.deleteItemByPosition(position);
            }
        });
    }

    /**
     * Any response that reaches onResponse removes the row; the body is not read.
     */
    private abstract class RemoveCallback extends TeamCallback<GenericResponseModel> {

        abstract void removeRow();

        @Override
        public void onResponse(Call call, GenericResponseModel response) {
            setRefreshing(false);
            runOnUiThread(() -> {
                removeRow();
                checkForEmptyDataset();
            });
        }
    }

    /**
     * Asks for a trainer by his email or phone number; on success the trainers are reloaded.
     */
    private void showRequestTrainerDialog() {
        // The trimmed text is sent as given, whether it is an email or a phone number; the server
        // decides which it matches.
        showTextDialog(getString(R.string.team_request_trainer), getString(R.string.team_request_trainer_hint), (text, dialog, textLayout) ->
                berettaAPI.requestTrainer(text, new DialogCallback(dialog, textLayout) {
                    @Override
                    void onSuccess() {
                        MessageUtils.showSnackBar(TeamActivity.this, coordinatorLayout, getString(R.string.team_request_trainer_sent), Snackbar.LENGTH_LONG);
                        // The same reset-then-page-1 reload used elsewhere, so the new trainer
                        // appears in the list.
                        endlessScrollListener.resetState();
                        getTeamData();
                    }

                    @Override
                    String errorMessage(String error) {
                        // The server's error string is compared with each known message; a null or
                        // unknown error maps to the generic server error.
                        if (GenericResponseModel.ResponseError.USER_NOT_FOUND.getMessage().equals(error)) {
                            return getString(R.string.error_user_not_found);
                        }
                        return getString(R.string.error_server);
                    }
                }));
    }

    /**
     * Redeems a trainer code; on success the user is a trainer and the screen shows his shooters.
     */
    private void showRedeemCodeDialog() {
        showTextDialog(getString(R.string.team_redeem_code), getString(R.string.team_redeem_code_hint), (text, dialog, textLayout) ->
                berettaAPI.redeemCode(text, new DialogCallback(dialog, textLayout) {
                    @Override
                    void onSuccess() {
                        // The Session is updated before the mode switch, so later screens that
                        // read the Session see the user as a trainer.
                        Session.getInstance(TeamActivity.this).setTrainer(true);
                        MessageUtils.showSnackBar(TeamActivity.this, coordinatorLayout, getString(R.string.team_redeem_code_done), Snackbar.LENGTH_LONG);
                        // Hides the action buttons, sets a new ShooterAdapter and reloads page 1
                        // of the shooters.
                        setupTeamMode(true);
                    }

                    @Override
                    String errorMessage(String error) {
                        // Each known error gets its own text under the field; anything else falls
                        // back to the server error.
                        if (GenericResponseModel.ResponseError.SHOOTER_ALREADY_TRAINER.getMessage().equals(error)) {
                            return getString(R.string.error_already_trainer);
                        } else if (GenericResponseModel.ResponseError.CODE_ALREADY_USED.getMessage().equals(error)) {
                            return getString(R.string.error_code_already_used);
                        } else if (GenericResponseModel.ResponseError.CODE_NOT_FOUND.getMessage().equals(error)) {
                            return getString(R.string.error_code_not_found);
                        }
                        return getString(R.string.error_server);
                    }
                }));
    }

    /**
     * Called only with non-empty trimmed text. The action starts the request, and the
     * DialogCallback it passes closes the dialog or shows the error.
     */
    private interface TextDialogAction {
        void send(String text, AlertDialog dialog, TextInputLayout textLayout);
    }

    /**
     * A text dialog that stays open until the request succeeds: an empty text or a refused request
     * shows its error under the field, and Cancel closes it.
     */
    private void showTextDialog(String title, String hint, final TextDialogAction action) {
        // Inflated without a parent, because the dialog supplies the container.
        final View dialogCustom = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);
        final EditText textEditText = dialogCustom.findViewById(R.id.textEditText);
        final TextInputLayout textLayout = dialogCustom.findViewById(R.id.textLayout);
        textLayout.setHint(hint);
        textEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the previous error, so a stale message doesn't stay under
                // changed text.
                textLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final AlertDialog dialog = MessageUtils.createCustomDialog(this, dialogCustom, "OK", title);
        dialog.show();
        // Replacing the listener after show() keeps the dialog open on OK.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a field holding only spaces counts as empty and shows the
                // required-field error.
                String text = textEditText.getText().toString().trim();
                if (text.isEmpty()) {
                    textLayout.setError(getString(R.string.required_field));
                } else {
                    // The progress dialog is hidden by every DialogCallback branch.
                    showProgressDialog();
                    action.send(text, dialog, textLayout);
                }
            }
        });
    }

    /**
     * The team calls pass on any body they can read, so the success flag is checked here.
     */
    private abstract class DialogCallback implements BerettaAPI.ResponseCallback<GenericResponseModel> {
        /**
         * Both references are kept so the result can close the dialog or write its error into the
         * same field.
         */
        private final AlertDialog dialog;
        private final TextInputLayout textLayout;

        DialogCallback(AlertDialog dialog, TextInputLayout textLayout) {
            this.dialog = dialog;
            this.textLayout = textLayout;
        }

        abstract void onSuccess();

        abstract String errorMessage(String error);

        @Override
        public void onResponse(Call call, GenericResponseModel response) {
            // Hidden before the UI-thread post; then the success flag decides between closing and
            // showing the error.
            hideProgressDialog();
            runOnUiThread(() -> {
                // isSuccess() returns a Boolean that may be null; a null counts as failure and
                // shows the mapped error.
                if (response.isSuccess() != null && response.isSuccess()) {
                    dialog.dismiss();
                    onSuccess();
                } else {
                    textLayout.setError(errorMessage(response.getError()));
                }
            });
        }

        @Override
        public void onAuthError(Call call) {
            // On an auth error the dialog is left open and the Session handles the sign-out.
            hideProgressDialog();
            Session.getInstance(TeamActivity.this).requestLogout(TeamActivity.this);
        }

        @Override
        public void onError(Call call) {
            hideProgressDialog();
            // The error goes under the field and the dialog stays open, so the user can send
            // again.
            runOnUiThread(() -> textLayout.setError(getString(R.string.error_server)));
        }

        @Override
        public void onNetworkError(Call call) {
            hideProgressDialog();
            runOnUiThread(() -> textLayout.setError(getString(R.string.error_internet)));
        }
    }
}
