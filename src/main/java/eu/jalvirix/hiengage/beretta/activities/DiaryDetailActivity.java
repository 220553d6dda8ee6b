/*
 * Shows one diary note in a form, letting the user create or edit it, or shows it read-only when
 * another user's id and email arrive in the intent. The activity keeps two copies of the note:
 * currentNote holds the last version loaded from or saved to the server, and tmpNote is a working
 * copy that every input listener writes into. Comparing the two with equals decides when the
 * confirm button appears and when leaving the screen asks to save. Network results come back
 * through BerettaAPI callbacks and are moved onto the UI thread before they touch views. Saving,
 * loading and deleting each replace currentNote or close the screen.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.ShootingNote;
import eu.jalvirix.hiengage.beretta.models.SleepType;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.UnitConverter;

import java.util.Locale;

import okhttp3.Call;

public class DiaryDetailActivity extends AbstractDrawerActivity {

    /**
     * Intent extra that carries the ShootingNote parcelable; onCreate reads it and needs it to be
     * present in both modes, because the copy constructor and getNoteData both use it.
     */
    public static final String EXTRA_NOTE_KEY = "EXTRA_NOTE_KEY";
    /**
     * Intent extra that selects creation mode; when absent it defaults to false, which means
     * editing an existing note.
     */
    public static final String EXTRA_IS_ADDING_NOTE_KEY = "EXTRA_IS_ADDING_NOTE_KEY";

    /**
     * Both are read from the intent. The screen turns read-only only when both are non-null;
     * trainedId is also passed to the detail request, so it is null when the user loads their own
     * notes.
     */
    private String trainedId = null, trainedEmail = null;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.checkbox_abbondante)
    CheckBox checkBoxAbbondante;
    @BindView(R.id.checkbox_insonnia)
    CheckBox checkInsonnia;
    @BindView(R.id.checkbox_normale)
    CheckBox checkNormale;
    @BindView(R.id.checkbox_scarso)
    CheckBox checkScarso;

    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;

    @BindView(R.id.weightEditText)
    EditText weightEditText;
    @BindView(R.id.unitTextView)
    TextView unitTextView;
    /**
     * Converts weights between the user's chosen unit and the unit the backend uses, in both
     * directions.
     */
    private UnitConverter unitConverter;

    @BindView(R.id.noteEditText)
    EditText noteEditText;

    @BindView(R.id.switch1)
    Switch switchMalattia;

    @BindView(R.id.switch2)
    Switch switchFarmaci;

    @BindView(R.id.fab)
    FloatingActionButton confirmButton;

    @BindView(R.id.fitSeekBar)
    SeekBar fitSeekBar;

    @BindView(R.id.mentalSeekBar)
    SeekBar mentalSeekBar;

    @BindView(R.id.noteContainer)
    RelativeLayout noteContainer;

    @BindView(R.id.dateTextView)
    TextView dateTextView;
    @BindView(R.id.hourTextView)
    TextView hourTextView;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    @BindView(R.id.dayEditText)
    TextView dayEditText;

    @BindView(R.id.fitLevelTextView)
    TextView fitLevel;
    @BindView(R.id.mentalLevelTextView)
    TextView mentalLevel;

    @BindView(R.id.deleteParent)
    RelativeLayout deleteParent;

    /**
     * currentNote is the reference version and tmpNote the edited copy; setupViews resets both, so
     * after any load they start out equal.
     */
    private ShootingNote currentNote, tmpNote;
    private BerettaAPI berettaAPI;
    /**
     * Suffix for the level labels, so a progress of 7 is shown as "7/10".
     */
    private static final String totalLevel = "/10";
    /**
     * True until a creation succeeds. It routes saves to createDiary instead of editDiary, and it
     * makes needToSave report true even when nothing was typed.
     */
    private boolean isAddingNote = false;
    /**
     * Built once in onCreate and shown or dismissed only through showProgressDialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_detail);
        ButterKnife.bind(this);

        unitConverter = UnitConverter.getInstance();

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.waiting));

        // These two keys are plain literals, not constants of this class; the senders must use the
        // same strings.
        trainedId = getIntent().getStringExtra("EXTRA_TRAINED_ID_KEY");
        trainedEmail = getIntent().getStringExtra("EXTRA_TRAINED_EMAIL_KEY");
        isAddingNote = getIntent().getBooleanExtra(EXTRA_IS_ADDING_NOTE_KEY, false);
        berettaAPI = BerettaAPI.getInstance(this);

        toolbarTitle.setText(getString(R.string.note_detail));

        // Viewing another user's note turns off every input, and setAddingModeConfiguration is
        // skipped, so the delete control stays hidden.
        if (trainedId != null && trainedEmail != null) {
            trainedActivity = true;
            toolbarTitle.setText(toolbarTitle.getText().toString().concat(" - " + trainedEmail));
            enableEditing(false);
        } else {
            enableEditing(true);
            setAddingModeConfiguration(isAddingNote);
        }

        currentNote = getIntent().getParcelableExtra(EXTRA_NOTE_KEY);
        // tmpNote has to exist before any listener fires. It is rebuilt from the server copy again
        // when setupViews runs.
        tmpNote = new ShootingNote(currentNote);
        // An existing note is fetched again by id, and the form is filled in when the response
        // arrives. A new note is drawn at once from the intent's note, and pull-to-refresh is
        // turned off because there is nothing on the server to reload yet.
        if (!isAddingNote) {
            AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.JOURNAL_DETAIL);
            setupSwipeRefresh();
            getNoteData();
        }
        else {
            AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.JOURNAL_CREATION);
            swipeRefreshLayout.setEnabled(false);
            setupViews(currentNote);
        }
    }

    /**
     * Called from network callbacks as well as the UI thread, so the dialog is always shown or
     * dismissed through runOnUiThread.
     */
    private void showProgressDialog(final boolean show){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(show)
                    progressDialog.show();
                else
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Turns every input on or off together. Disabled mode also hides the confirm button and makes
     * the delete control invisible and unclickable.
     */
    private void enableEditing(boolean enabled){
        checkBoxAbbondante.setEnabled(enabled);
        checkInsonnia.setEnabled(enabled);
        checkNormale.setEnabled(enabled);
        checkScarso.setEnabled(enabled);
        fitSeekBar.setEnabled(enabled);
        mentalSeekBar.setEnabled(enabled);
        switchFarmaci.setEnabled(enabled);
        switchMalattia.setEnabled(enabled);
        dayEditText.setEnabled(enabled);
        noteEditText.setEnabled(enabled);
        weightEditText.setEnabled(enabled);
        confirmButton.setEnabled(enabled);
        if(enabled)
            confirmButton.show();
        else
            confirmButton.hide();
        if(enabled) {
            deleteParent.setVisibility(RelativeLayout.VISIBLE);
            deleteParent.setEnabled(true);
        }
        else{
            deleteParent.setVisibility(RelativeLayout.INVISIBLE);
            deleteParent.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides this layout on every resume, so it stays hidden even after returning from another
        // screen.
        settingsParent.setVisibility(RelativeLayout.GONE);
    }

    /**
     * A new note has no server id yet, so delete is hidden. An existing note shows delete and
     * hides confirm, which comes back through checkForNoteChanges once tmpNote differs from
     * currentNote.
     */
    private void setAddingModeConfiguration(boolean isAddingNote) {
        if (isAddingNote) {
            deleteParent.setVisibility(RelativeLayout.INVISIBLE);
            deleteParent.setEnabled(false);
        } else {
            confirmButton.hide();
            deleteParent.setVisibility(RelativeLayout.VISIBLE);
            deleteParent.setEnabled(true);
        }
    }

    @OnClick(R.id.fab)
    void onClickConfirm() {
        // Does nothing in read-only mode. In edit mode an unchanged note makes no request, so
        // repeated taps after a save do not send the same data again.
        if(!isTrainedActivity()) {
            if (isAddingNote) {
                confirmNoteCreation(tmpNote);
            } else if(tmpNote != null && currentNote != null){
                if (!tmpNote.equals(currentNote)) {
                    LogUtils.LOGD("NoteDetail", "note edited");
                    editDiary(tmpNote);
                } else
                    LogUtils.LOGD("NoteDetail", "note NOT edited");
            }
        }
    }

    /**
     * Runs after createDiary succeeds. tmpNote gets the server id so that later edits and equality
     * checks refer to the stored note. Clearing isAddingNote sends later saves through editDiary,
     * and the RESULT_OK intent tells the caller that the list needs a refresh.
     */
    private void finalizeAdd(final ShootingNote newNote) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tmpNote.setId(newNote.getId());
                currentNote = newNote;
                confirmButton.hide();
                MessageUtils.showSnackBar(DiaryDetailActivity.this, coordinatorLayout, getString(R.string.note_created), Snackbar.LENGTH_LONG);
                Intent intent = new Intent();
                intent.putExtra("result", "result");
                setResult(RESULT_OK, intent);
                isAddingNote = false;
            }
        });
    }

    /**
     * After a successful edit the server copy becomes the reference, so needToSave and
     * checkForNoteChanges now compare against the saved state.
     */
    private void finalizeEdit(final ShootingNote newNote) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentNote = newNote;
                confirmButton.hide();
                MessageUtils.showSnackBar(DiaryDetailActivity.this, coordinatorLayout, getString(R.string.note_saved), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * The progress dialog is dismissed in every callback branch. A null response dismisses it but
     * neither finalizes nor reports an error, so the screen stays in adding mode.
     */
    private void confirmNoteCreation(final ShootingNote note) {
        showProgressDialog(true);
        berettaAPI.createDiary(note, new BerettaAPI.ResponseCallback<ShootingNote>() {
            @Override
            public void onResponse(Call call, ShootingNote response) {
                showProgressDialog(false);
                if(response != null)
                    finalizeAdd(response);
            }

            @Override
            public void onAuthError(Call call) {
                showProgressDialog(false);
                // An authentication failure ends the session rather than showing a message.
                Session.getInstance(DiaryDetailActivity.this).requestLogout(DiaryDetailActivity.this);
            }

            @Override
            public void onError(Call call) {
                showProgressDialog(false);
                MessageUtils.showSnackBar(DiaryDetailActivity.this,
                        coordinatorLayout,
                        getString(R.string.error_server),
                        Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                showProgressDialog(false);
                MessageUtils.showSnackBar(DiaryDetailActivity.this,
                        coordinatorLayout,
                        getString(R.string.error_internet),
                        Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * Shared by the initial load and every pull-to-refresh. A non-null response replaces
     * currentNote and rebuilds the form, and that also resets tmpNote, so unsaved edits are
     * dropped on refresh.
     */
    BerettaAPI.ResponseCallback<ShootingNote> callback = new BerettaAPI.ResponseCallback<ShootingNote>() {
        @Override
        public void onResponse(Call call, ShootingNote response) {
            // The spinner is stopped first in every branch, so a failed load never leaves the
            // refresh indicator running.
            setRefreshing(false);
            if (response != null) {
                currentNote = response;
                setupViews(currentNote);
            }
        }

        @Override
        public void onAuthError(Call call) {
            setRefreshing(false);
            Session.getInstance(DiaryDetailActivity.this).requestLogout(DiaryDetailActivity.this);
        }

        @Override
        public void onError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(DiaryDetailActivity.this,
                    coordinatorLayout,
                    getString(R.string.error_server),
                    Snackbar.LENGTH_LONG);
        }

        @Override
        public void onNetworkError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(DiaryDetailActivity.this,
                    coordinatorLayout,
                    getString(R.string.error_internet),
                    Snackbar.LENGTH_LONG);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sends tmpNote as a whole. On success finalizeEdit makes the response the new reference; on
     * failure currentNote is left as it was, so the note still counts as unsaved.
     */
    private void editDiary(final ShootingNote note) {
        showProgressDialog(true);
        berettaAPI.editDiary(note, new BerettaAPI.ResponseCallback<ShootingNote>() {

            @Override
            public void onResponse(Call call, ShootingNote response) {
                showProgressDialog(false);
                if(response != null)
                    finalizeEdit(response);
            }

            @Override
            public void onAuthError(Call call) {
                showProgressDialog(false);
                Session.getInstance(DiaryDetailActivity.this).requestLogout(DiaryDetailActivity.this);
            }

            @Override
            public void onError(Call call) {
                showProgressDialog(false);
                MessageUtils.showSnackBar(DiaryDetailActivity.this,
                        coordinatorLayout,
                        getString(R.string.error_server),
                        Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                showProgressDialog(false);
                MessageUtils.showSnackBar(DiaryDetailActivity.this,
                        coordinatorLayout,
                        getString(R.string.error_internet),
                        Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * Gives both seek bars a round thumb 20 dp across, in the primary color. Density converts dp
     * to pixels with rounding: at density 2.0, 20 × 2 + 0.5 = 40.5, which is cast down to 40 px.
     */
    private void setupSeekBars() {
        float densityMultiplier = getResources().getDisplayMetrics().density;
        final float scale = densityMultiplier;

        int pixels = (int) (20 * scale + 0.5f);

        ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mDrawable.setIntrinsicHeight(pixels);
        mDrawable.setIntrinsicWidth(pixels);
        fitSeekBar.setThumb(mDrawable);

        // A new ShapeDrawable is built for the second bar rather than reusing the first one.
        mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mDrawable.setIntrinsicHeight(pixels);
        mDrawable.setIntrinsicWidth(pixels);
        mentalSeekBar.setThumb(mDrawable);

    }

    /**
     * Both copies are set before the UI work is queued, so listeners that run later write into the
     * fresh tmpNote. The caller may be a network thread, so all view changes happen inside
     * runOnUiThread.
     */
    private void setupViews(final ShootingNote note) {
        tmpNote = new ShootingNote(note);
        currentNote = note;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The click handlers that keep only one box checked are installed first. The
                    // stored sleep type is then checked and made unclickable, so tapping it again
                    // cannot leave no box selected.
                    setupCheckBoxes(checkBoxAbbondante, checkInsonnia, checkScarso, checkNormale);
                    if(note.getSleepTypeEnum() != null){
                        switch (note.getSleepTypeEnum()){
                            case NONE:
                                checkInsonnia.setClickable(false);
                                checkInsonnia.setChecked(true);
                                break;
                            case LOW:
                                checkScarso.setClickable(false);
                                checkScarso.setChecked(true);
                                break;
                            case STANDARD:
                                checkNormale.setClickable(false);
                                checkNormale.setChecked(true);
                                break;
                            case PLENTIFUL:
                                checkBoxAbbondante.setClickable(false);
                                checkBoxAbbondante.setChecked(true);
                                break;
                            default:
                                break;
                        }
                    }

                    // Each sleep listener writes only when its box becomes checked. Unchecking a
                    // box is a side effect of another box being checked, and that box's own
                    // listener records the new type. These listeners are attached after the
                    // initial setChecked, so filling in the form does not change tmpNote.
                    checkBoxAbbondante.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked)
                                tmpNote.setSleepType(SleepType.PLENTIFUL.getName());
                            checkForNoteChanges();
                        }
                    });

                    checkInsonnia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked)
                                tmpNote.setSleepType(SleepType.NONE.getName());
                            checkForNoteChanges();
                        }
                    });

                    checkScarso.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked)
                                tmpNote.setSleepType(SleepType.LOW.getName());
                            checkForNoteChanges();
                        }
                    });

                    checkNormale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked)
                                tmpNote.setSleepType(SleepType.STANDARD.getName());
                            checkForNoteChanges();
                        }
                    });

                    // The seek bar progress and level labels are set before their listeners exist,
                    // so the initial values are not copied into tmpNote or treated as edits.
                    unitTextView.setText(unitConverter.getUserWeightSymbol(DiaryDetailActivity.this));

                    fitSeekBar.setProgress(note.getPhisical_shape());
                    mentalSeekBar.setProgress(note.getMental_shape());
                    setupSeekBars();
                    fitLevel.setText(String.format(java.util.Locale.getDefault(), "%d%s", note.getPhisical_shape(), totalLevel));
                    mentalLevel.setText(String.format(java.util.Locale.getDefault(), "%d%s", note.getMental_shape(), totalLevel));

                    // Zero illness days and zero weight leave their fields blank instead of
                    // showing 0. A null note text leaves the field unchanged.
                    if(note.getIllness_days() != 0)
                        dayEditText.setText(String.valueOf(note.getIllness_days()));
                    if(note.getDrugs())
                        switchFarmaci.setChecked(true);
                    if(note.getIllness())
                        switchMalattia.setChecked(true);
                    if(note.getNote() != null)
                        noteEditText.setText(note.getNote());
                    if(note.getWeight() != 0.f)
                        weightEditText.setText(unitConverter.convertUserWeightForUI(String.valueOf(note.getWeight())));

                    // The days field can be edited only when illness is set and the screen is not
                    // read-only. The illness switch listener below keeps it in step afterward.
                    dayEditText.setEnabled(note.getIllness() && !isTrainedActivity());

                    dateTextView.setText(note.getVerboseDate());
                    hourTextView.setText(note.getHourPartFromDate());

                    deleteParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteAlert();
                        }
                    });

                    // Turning illness off also clears the days text and resets illness_days to 0,
                    // so a stale day count is never saved. Clearing the text fires the days
                    // watcher too, and that also writes 0.
                    switchMalattia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            tmpNote.setIllness(isChecked);
                            dayEditText.setEnabled(isChecked);
                            if (!isChecked) {
                                dayEditText.setText("");
                                tmpNote.setIllness_days(0);
                            }
                            checkForNoteChanges();
                        }
                    });

                    switchFarmaci.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            tmpNote.setDrugs(isChecked);
                            checkForNoteChanges();
                        }
                    });

                    // The label follows the thumb as it moves, but tmpNote is updated only when
                    // the drag ends, so a single drag counts as one change.
                    fitSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            fitLevel.setText(String.format(java.util.Locale.getDefault(), "%d%s", progress, totalLevel));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            tmpNote.setPhisical_shape(seekBar.getProgress());
                            checkForNoteChanges();
                        }
                    });

                    mentalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            mentalLevel.setText(String.format(java.util.Locale.getDefault(), "%d%s", progress, totalLevel));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            tmpNote.setMental_shape(seekBar.getProgress());
                            checkForNoteChanges();
                        }
                    });

                    noteEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (s != null) {
                                tmpNote.setNote(s.toString());
                                checkForNoteChanges();
                            }
                        }
                    });

                    weightEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (s != null) {
                                // Typed text is in the user's unit and is converted to the backend
                                // unit before parsing. Empty text maps to a weight of 0, which
                                // setupViews shows as a blank field.
                                tmpNote.setWeight(!s.toString().equals("") ? Float.parseFloat(unitConverter.convertUserWeightForBackend(s.toString())) : 0 );
                                checkForNoteChanges();
                            }
                        }
                    });

                    dayEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (s != null) {
                                // Empty text means 0 days, matching what setupViews does when it
                                // leaves the field blank for 0.
                                tmpNote.setIllness_days(!s.toString().equals("") ? Integer.parseInt(s.toString()) : 0);
                                checkForNoteChanges();
                            }
                        }
                    });

                }
            });

    }

    /**
     * Like showProgressDialog, this can be called from network callbacks, so the spinner state is
     * set on the UI thread.
     */
    private void setRefreshing(final boolean refreshing) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getNoteData();
            }
        });
    }

    /**
     * On a pull-to-refresh the spinner is already running, so it is turned on only for the first
     * load from onCreate. Requires currentNote to be non-null with a server id. The result arrives
     * in the shared callback field.
     */
    public void getNoteData() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        berettaAPI.getDiaryDetailByID(trainedId, currentNote.getId(), callback);
    }

    /**
     * Makes the four boxes act like radio buttons. The tapped box has already toggled itself on;
     * it is then made unclickable so it cannot be turned off, and the other three are unchecked
     * and made clickable again. For example, with Normale checked, tapping Scarso leaves only
     * Scarso checked, and Normale can be tapped again.
     */
    private void setupCheckBoxes(final CheckBox abbondante, final CheckBox insonnia, final CheckBox scarso, final CheckBox normale) {
        abbondante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abbondante.setClickable(false);
                insonnia.setChecked(false);
                insonnia.setClickable(true);
                scarso.setChecked(false);
                scarso.setClickable(true);
                normale.setChecked(false);
                normale.setClickable(true);
            }
        });

        insonnia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insonnia.setClickable(false);
                abbondante.setChecked(false);
                abbondante.setClickable(true);
                scarso.setChecked(false);
                scarso.setClickable(true);
                normale.setChecked(false);
                normale.setClickable(true);
            }
        });

        scarso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scarso.setClickable(false);
                abbondante.setChecked(false);
                abbondante.setClickable(true);
                insonnia.setChecked(false);
                insonnia.setClickable(true);
                normale.setChecked(false);
                normale.setClickable(true);
            }
        });

        normale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normale.setClickable(false);
                abbondante.setChecked(false);
                abbondante.setClickable(true);
                insonnia.setChecked(false);
                insonnia.setClickable(true);
                scarso.setChecked(false);
                scarso.setClickable(true);
            }
        });
    }

    /**
     * Deletion needs a confirmation first. Only the positive button sends the request, using the
     * id of currentNote, and no progress dialog is shown while it runs.
     */
    private void showDeleteAlert() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete_note_title))
                .setMessage(getString(R.string.delete_note_request))
                .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        berettaAPI.deleteDiary(currentNote.getId(), deleteCallback);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * On success the deleted id goes back to the caller under "delete_result" with RESULT_OK, and
     * the screen closes. On failure the screen stays open and shows a snackbar.
     */
    private BerettaAPI.ResponseCallback<Long> deleteCallback = new BerettaAPI.ResponseCallback<Long>() {
        @Override
        public void onResponse(Call call, Long response) {
            Intent intent = new Intent();
            intent.putExtra("delete_result", response);
            setResult(RESULT_OK, intent);
            DiaryDetailActivity.this.finish();
        }

        @Override
        public void onAuthError(Call call) {
            Session.getInstance(DiaryDetailActivity.this).requestLogout(DiaryDetailActivity.this);
        }

        @Override
        public void onError(Call call) {
            MessageUtils.showSnackBar(DiaryDetailActivity.this,
                    coordinatorLayout,
                    getString(R.string.error_server),
                    Snackbar.LENGTH_LONG);
        }

        @Override
        public void onNetworkError(Call call) {
            MessageUtils.showSnackBar(DiaryDetailActivity.this,
                    coordinatorLayout,
                    getString(R.string.error_internet),
                    Snackbar.LENGTH_LONG);
        }
    };

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        if(needToSave()){
            MessageUtils.createSaveToExitDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(isAddingNote)
                        confirmNoteCreation(tmpNote);
                    else
                        editDiary(tmpNote);
                    DiaryDetailActivity.super.closeDrawer();
                    updateNavImportSessionVisibility();
                }
            },
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DiaryDetailActivity.super.onNavigationItemSelected(item);
                }
            }).show();

            return false;
        }
        return super.onNavigationItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if(needToSave()){
            showSaveDataAlert();
        }
        else super.onBackPressed();
    }

    /**
     * Read-only mode never needs saving. Adding mode always does, even if no field changed.
     * Editing needs saving only when the working copy differs from the reference, and it is false
     * if either copy is null.
     */
    public boolean needToSave(){
        if(!isTrainedActivity()){
            if(isAddingNote){
                return true;
            }
            else{
                if(currentNote != null && tmpNote != null)
                    return !currentNote.equals(tmpNote);
                else
                    return false;
            }
        }
        return false;
    }

    /**
     * The first button saves and keeps the screen open, because super.onBackPressed runs only from
     * the second button.
     */
    public void showSaveDataAlert(){
        MessageUtils.createSaveToExitDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(isAddingNote)
                            confirmNoteCreation(tmpNote);
                        else
                            editDiary(tmpNote);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DiaryDetailActivity.super.onBackPressed();
                    }
                }).show();
    }

    /**
     * Keeps the confirm button visible only while an existing note has unsaved changes; reverting
     * an edit hides it again. In adding mode the button is left as it is, so it stays available
     * for creating the note.
     */
    private void checkForNoteChanges() {
        if (isTrainedActivity()){
            return;
        }

        if(!isAddingNote) {
            if (currentNote != null && tmpNote != null && !currentNote.equals(tmpNote)) {
                confirmButton.show();
            }
            else confirmButton.hide();
        }
    }
}
