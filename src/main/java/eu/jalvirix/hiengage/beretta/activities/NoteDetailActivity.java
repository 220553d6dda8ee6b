/*
 * Shows one trainer note, lets a trainer create, edit or delete it, and leaves it read-only for
 * everyone else. onCreate reads the intent extras and picks the editing mode. A new note is shown
 * straight from the intent; an existing one is fetched by id through BerettaAPI, and
 * swipe-to-refresh repeats that fetch. Two note objects are the shared state: currentNote is the
 * last version the server confirmed, and tmpNote collects what the trainer types. Comparing the
 * two decides whether the confirm button shows, whether confirm sends an edit, and whether leaving
 * asks to save.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.ShootingTrainerNote;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import okhttp3.Call;

public class NoteDetailActivity extends AbstractDrawerActivity {

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.coachContainer)
    RelativeLayout coachContainer;
    @BindView(R.id.sharedNoteEditText)
    EditText sharedNoteEditText;
    @BindView(R.id.sharedNoteContainer)
    RelativeLayout sharedNoteContainer;
    @BindView(R.id.deleteParent)
    RelativeLayout deleteParent;
    @BindView(R.id.coachNoteEditText)
    EditText coachNoteEditText;
    @BindView(R.id.hourTextView)
    TextView hourTextView;
    @BindView(R.id.dateTextView)
    TextView dateTextView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Indeterminate spinner used only around the create and edit requests; fetching uses the swipe
     * spinner, and delete shows neither.
     */
    private ProgressDialog progressDialog;

    @BindView(R.id.fab)
    FloatingActionButton confirmButton;

    private BerettaAPI berettaAPI;
    /**
     * Taken from the intent. It is attached to edits, passed to fetches, and parsed to a long for
     * deletes.
     */
    private String userId = null;
    private String userEmail = null;
    /**
     * Gates all editing: when false the fields stay disabled, confirm does nothing and needToSave
     * is always false.
     */
    private boolean isTrainer = false;
    /**
     * True until a create succeeds; finalizeAdd clears it so later confirms and back presses take
     * the edit path.
     */
    private boolean isAddingNote = false;

    /**
     * Baseline the edits are compared against with equals; it is replaced after each successful
     * fetch, create or edit.
     */
    private ShootingTrainerNote currentNote;
    /**
     * Working copy that the text watchers write into; it is what gets sent on create or edit.
     */
    private ShootingTrainerNote tmpNote;

    /**
     * Public keys for the caller's note and mode extras; the user id, email and trainer flag below
     * use literal keys that callers must match exactly.
     */
    public static final String EXTRA_TRAINER_NOTE_KEY = "EXTRA_TRAINER_NOTE_KEY";
    public static final String EXTRA_IS_ADDING_NOTE_KEY = "EXTRA_IS_ADDING_NOTE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        ButterKnife.bind(this);

        /* Configure progress dialog */
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.waiting));


        isAddingNote = getIntent().getBooleanExtra(EXTRA_IS_ADDING_NOTE_KEY, false);
        userId = getIntent().getStringExtra("EXTRA_USER_ID_KEY");
        userEmail = getIntent().getStringExtra("EXTRA_USER_EMAIL_KEY");
        isTrainer = getIntent().getBooleanExtra("EXTRA_IS_TRAINER_KEY", false);
        berettaAPI = BerettaAPI.getInstance(this);
        toolbarTitle.setText(getString(R.string.trainer_diary));
        trainedActivity = true;
        // The title becomes the trainer diary string, a " - " separator, then the email extra.
        toolbarTitle.setText(toolbarTitle.getText() + " - " + userEmail);

        // For trainers, enableEditing(true) shows everything, and setAddingModeConfiguration then
        // narrows it down: delete is hidden for a new note, and confirm is hidden for an existing
        // note until a change is typed.
        if (isTrainer) {
            setupEditext();
            enableEditing(true);
            setAddingModeConfiguration(isAddingNote);
        } else {
            enableEditing(false);
        }

        // tmpNote starts as a separate object built from the intent note, so typing never alters
        // currentNote directly.
        currentNote = getIntent().getParcelableExtra(EXTRA_TRAINER_NOTE_KEY);
        tmpNote = new ShootingTrainerNote(currentNote);

        // A note without an id is handled as new even if the adding extra is false: nothing is
        // fetched, swipe refresh is disabled and the passed note is displayed as given.
        if (isAddingNote || currentNote.getId() == null) {
            AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.TRAINER_NOTE_CREATION);
            swipeRefreshLayout.setEnabled(false);
            setupViews(currentNote);
        } else {
            AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.TRAINER_NOTE_DETAIL);
            setupSwipeRefresh();
            getNoteData();
        }
    }

    /**
     * Runs on the UI thread because it is reached from the create callback. The server id is
     * copied into tmpNote so later edits carry it. Clearing isAddingNote switches confirm and back
     * handling to editing. RESULT_OK with a "result" extra lets the caller know a note was added,
     * but the screen stays open.
     */
    private void finalizeAdd(ShootingTrainerNote note) {
        runOnUiThread(() -> {
            tmpNote.setId(note.getId());
            currentNote = note;
            isAddingNote = false;
            confirmButton.hide();
            MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.note_created), Snackbar.LENGTH_LONG);
            Intent intent = new Intent();
            intent.putExtra("result", "result");

            setResult(RESULT_OK, intent);
        });
    }

    /**
     * Each watcher stores the trimmed field text into tmpNote after every change, including
     * changes made by setText in setupViews, then re-checks the confirm button. For example,
     * typing "ok  " stores "ok".
     */
    private void setupEditext() {
        sharedNoteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tmpNote.setShared_note(s.toString().trim());
                checkForNoteChanges();
            }
        });

        coachNoteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tmpNote.setTrainer_note(s.toString().trim());
                checkForNoteChanges();
            }
        });
    }

    /**
     * Adopts the saved note as the new baseline and hides confirm; tmpNote is kept, so it now
     * matches only if the returned note equals it.
     */
    private void finalizeEdit(ShootingTrainerNote note) {
        runOnUiThread(() -> {
            currentNote = note;
            confirmButton.hide();
            MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.note_saved), Snackbar.LENGTH_LONG);
        });
    }

    /**
     * The dialog opens before the request and every callback closes it. A response with no note
     * body leaves the screen in adding mode with no message, and an auth error asks the session to
     * log out.
     */
    private void confirmNoteCreation(ShootingTrainerNote note) {
        showProgressDialog(true);
        berettaAPI.createTrainerNote(note, new BerettaAPI.ResponseCallback<ShootingTrainerNote>() {
            @Override
            public void onResponse(Call call, ShootingTrainerNote note) {
                showProgressDialog(false);
                if (note != null) {
                    finalizeAdd(note);
                }
            }

            @Override
            public void onAuthError(Call call) {
                showProgressDialog(false);
                Session.getInstance(NoteDetailActivity.this).requestLogout(NoteDetailActivity.this);
            }

            @Override
            public void onError(Call call) {
                showProgressDialog(false);
                MessageUtils.showSnackBar(NoteDetailActivity.this, coordinatorLayout, getString(R.string.error_server),
                        Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                showProgressDialog(false);
                MessageUtils.showSnackBar(NoteDetailActivity.this, coordinatorLayout, getString(R.string.error_internet),
                        Snackbar.LENGTH_LONG);
            }
        });
    }


    /**
     * Toggles the two text fields, the coach section, confirm and delete together, so a
     * non-trainer sees no coach section, no confirm button and no delete entry.
     */
    private void enableEditing(boolean enabled) {
        sharedNoteEditText.setEnabled(enabled);
        coachNoteEditText.setEnabled(enabled);
        coachContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        confirmButton.setEnabled(enabled);
        if (enabled)
            confirmButton.show();
        else
            confirmButton.hide();
        deleteParent.setVisibility(enabled ? View.VISIBLE : View.GONE);
        deleteParent.setEnabled(enabled);
    }


    /**
     * Must run after enableEditing(true), which showed confirm and delete unconditionally.
     * INVISIBLE keeps the delete row's layout space for a new note, whereas enableEditing(false)
     * uses GONE.
     */
    private void setAddingModeConfiguration(boolean isAddingModeActive) {
        if (isAddingModeActive) {
            deleteParent.setVisibility(View.INVISIBLE);
            deleteParent.setEnabled(false);
        } else {
            confirmButton.hide();
            deleteParent.setVisibility(View.VISIBLE);
            deleteParent.setEnabled(true);
        }
    }

    /**
     * Wrapped in runOnUiThread so the request callbacks can call it directly.
     */
    private void showProgressDialog(boolean show) {
        runOnUiThread(() -> {
            if (show) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Bound to the fab click. New notes are always created from tmpNote; existing notes are sent
     * only when tmpNote differs from currentNote, so an unchanged note makes no request.
     */
    @OnClick(R.id.fab)
    void onClickConfirm() {
        if (isTrainer) {
            if (isAddingNote) {
                confirmNoteCreation(tmpNote);
            } else {
                if (tmpNote != null && currentNote != null) {
                    if (!tmpNote.equals(currentNote)) {
                        LogUtils.LOGD("NoteDetail", "note edited");
                        editNote(tmpNote);
                    } else {
                        LogUtils.LOGD("NoteDetail", "note NOT edited");
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden again on every resume, not just once in onCreate.
        settingsParent.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The user id is written into the note before it is sent; when called from confirm or the save
     * dialog, that note is tmpNote itself.
     */
    private void editNote(ShootingTrainerNote note) {
        if (userId != null) {
            note.setUser_id(userId);
        }
        showProgressDialog(true);
        berettaAPI.editNote(note, new BerettaAPI.ResponseCallback<ShootingTrainerNote>() {
            @Override
            public void onResponse(Call call, ShootingTrainerNote note) {
                showProgressDialog(false);
                // An empty body still means the edit was stored, so the sent text becomes the baseline.
                finalizeEdit(note != null ? note : new ShootingTrainerNote(tmpNote));
            }

            @Override
            public void onAuthError(Call call) {
                showProgressDialog(false);
                Session.getInstance(NoteDetailActivity.this).requestLogout(NoteDetailActivity.this);
            }

            @Override
            public void onError(Call call) {
                showProgressDialog(false);
                MessageUtils.showSnackBar(NoteDetailActivity.this, coordinatorLayout, getString(R.string.error_server),
                        Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                showProgressDialog(false);
                MessageUtils.showSnackBar(NoteDetailActivity.this, coordinatorLayout, getString(R.string.error_internet),
                        Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * Both copies are reset from the note first, then the fields are filled on the UI thread. The
     * setText calls trigger the trainer's watchers, which write the trimmed text back into
     * tmpNote. The delete click listener is attached only here, so delete does nothing until a
     * note has been shown.
     */
    private void setupViews(ShootingTrainerNote note) {
        tmpNote = new ShootingTrainerNote(note);
        currentNote = note;
        runOnUiThread(() -> {
            sharedNoteEditText.setText(note.getShared_note());
            coachNoteEditText.setText(note.getTrainer_note());
            dateTextView.setText(note.getVerboseDate());
            hourTextView.setText(note.getHourPartFromDate());
            deleteParent.setOnClickListener(v -> showDeleteAlert());
        });
    }

    private void setRefreshing(boolean isRefreshing) {
        runOnUiThread(() -> swipeRefreshLayout.setRefreshing(isRefreshing));
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this::getNoteData);
    }

    /**
     * Skips setRefreshing(true) when a swipe gesture has already started the spinner. It needs
     * currentNote to hold an id, from the intent or an earlier load.
     */
    public void getNoteData() {
        if (!swipeRefreshLayout.isRefreshing())
            setRefreshing(true);
        berettaAPI.getNoteDetailByID(isTrainer, userId, currentNote.getId(), callback);
    }

    /**
     * Shared by the first load and every swipe refresh. Every outcome stops the spinner, and a
     * response with no note keeps the current display.
     */
    BerettaAPI.ResponseCallback<ShootingTrainerNote> callback = new BerettaAPI.ResponseCallback<ShootingTrainerNote>() {
        @Override
        public void onResponse(Call call, ShootingTrainerNote note) {
            setRefreshing(false);
            if (note != null) {
                currentNote = note;
                setupViews(currentNote);
            }
        }

        @Override
        public void onAuthError(Call call) {
            setRefreshing(false);
            Session.getInstance(NoteDetailActivity.this).requestLogout(NoteDetailActivity.this);
        }

        @Override
        public void onError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(NoteDetailActivity.this, coordinatorLayout, getString(R.string.error_server),
                    Snackbar.LENGTH_LONG);
        }

        @Override
        public void onNetworkError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(NoteDetailActivity.this, coordinatorLayout, getString(R.string.error_internet),
                    Snackbar.LENGTH_LONG);
        }
    };

    /**
     * The request goes out only after the positive button. The user id is converted to a long, and
     * -1 is sent when no user id extra was given.
     */
    private void showDeleteAlert() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete_note_title))
                .setMessage(getString(R.string.delete_note_request))
                .setPositiveButton(R.string.dialog_delete, (dialog, which) -> {
                    long userID = -1;
                    if (userId != null)
                        userID = Long.valueOf(userId);
                    berettaAPI.deleteNote(currentNote.getId(), userID, deleteCallback);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Any response, including a null result, returns RESULT_OK with "delete_result" and closes the
     * screen; errors only show a snackbar and keep it open.
     */
    private BerettaAPI.ResponseCallback<Long> deleteCallback = new BerettaAPI.ResponseCallback<Long>() {
        @Override
        public void onResponse(Call call, Long deleteResult) {
            Intent intent = new Intent();
            intent.putExtra("delete_result", deleteResult);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onAuthError(Call call) {
            Session.getInstance(NoteDetailActivity.this).requestLogout(NoteDetailActivity.this);
        }

        @Override
        public void onError(Call call) {
            MessageUtils.showSnackBar(NoteDetailActivity.this, coordinatorLayout, getString(R.string.error_server),
                    Snackbar.LENGTH_LONG);
        }

        @Override
        public void onNetworkError(Call call) {
            MessageUtils.showSnackBar(NoteDetailActivity.this, coordinatorLayout, getString(R.string.error_internet),
                    Snackbar.LENGTH_LONG);
        }
    };

    /**
     * Intercepts back so unsaved work prompts a save dialog instead of being dropped.
     */
    @Override
    public void onBackPressed() {
        if (needToSave()) {
            showSaveDataAlert(isAddingNote, tmpNote);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A new note always counts as unsaved, even if both fields are empty. An existing note counts
     * only when tmpNote differs from currentNote. Non-trainers never count.
     */
    private boolean needToSave() {
        if (isTrainer) {
            if (isAddingNote) {
                return true;
            } else if (currentNote != null && tmpNote != null) {
                if (!currentNote.equals(tmpNote)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The positive choice only starts the create or edit request, and nothing on that path closes
     * the screen. The negative choice runs the default back behaviour, skipping the check in this
     * class's onBackPressed.
     */
    public void showSaveDataAlert(boolean isCreatingNewNote, ShootingTrainerNote noteToSaveWhenPositive) {
        MessageUtils.createSaveToExitDialog(NoteDetailActivity.this,
                (d, w) -> {
                    if (isCreatingNewNote) {
                        confirmNoteCreation(noteToSaveWhenPositive);
                    } else {
                        editNote(noteToSaveWhenPositive);
                    }
                },
                (d, w) -> super.onBackPressed()
        ).show();
    }

    /**
     * Only existing notes toggle the button here: equal copies hide it and differing copies show
     * it. In adding mode the button stays as setAddingModeConfiguration left it.
     */
    private void checkForNoteChanges() {
        if (isTrainer && !isAddingNote) {
            if (currentNote != null && tmpNote != null) {
                if (!currentNote.equals(tmpNote))
                    confirmButton.show();
                else
                    confirmButton.hide();
            } else {
                confirmButton.hide();
            }
        }
    }
}
