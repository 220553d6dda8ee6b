/*
 * Shows a diary of shooting notes as a paged, pull-to-refresh list, either the signed-in user's
 * own diary or, when both trained-user extras are supplied, another user's diary in read-only
 * mode. Page 1 is fetched through the shared callback, which replaces the adapter contents, while
 * later pages are requested by the endless scroll listener and appended. Taps on the add button
 * open DiaryDetailActivity to create a note, and taps on an item open it to view a note. The
 * result of each child screen is matched by request code to either reload the list or drop a
 * deleted note from the adapter. Network callbacks route every UI change through runOnUiThread.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.DiaryAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.ShootingNote;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.ui.RecyclerViewDivider;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.EndlessScrollListener;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

@SuppressWarnings("FieldCanBeLocal")
public class DiaryActivity extends AbstractDrawerActivity {

    /**
     * Request code for opening DiaryDetailActivity to add a note; an OK result with a non-empty
     * "result" string extra reloads page 1.
     */
    public static final int DIARY_DETAIL_REQUEST_CODE = 31;
    /**
     * Request code for opening an existing note; an OK result is read as a deletion whose note id
     * sits under DELETE_INTENT_KEY.
     */
    public static final int DELETE_REQUEST_CODE = 91;
    public static final String DELETE_INTENT_KEY = "delete_result";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fab)
    FloatingActionButton floatingButton;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;
    @BindView(R.id.empty_view)
    TextView emptyView;

    /**
     * List handed to the adapter in setupRecyclerView; checkForEmptyDataset decides visibility
     * from its size.
     */
    private LinkedList<ShootingNote> notes = new LinkedList<>();
    private DiaryAdapter diaryAdapter;
    private BerettaAPI berettaAPI;
    private EndlessScrollListener endlessScrollListener;

    /**
     * Id and email of another user whose diary is shown; trainedId is passed as-is to every
     * getDiaryList call, and null asks for the current user's diary.
     */
    private String trainedId = null;
    private String trainedEmail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        ButterKnife.bind(this);
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.JOURNAL);

        this.trainedId = getIntent().getStringExtra("EXTRA_TRAINED_ID_KEY");
        this.trainedEmail = getIntent().getStringExtra("EXTRA_TRAINED_EMAIL_KEY");
        berettaAPI = BerettaAPI.getInstance(this);

        toolbarTitle.setText(getString(R.string.diary));
        // Read-only mode needs both extras: the title becomes the diary label plus " - " and the
        // email, and the add button is hidden; with either one missing the screen stays editable.
        if (trainedId != null && trainedEmail != null) {
            trainedActivity = true;
            toolbarTitle.setText(toolbarTitle.getText().toString().concat(" - " + trainedEmail));
            enableEditing(false);
        } else {
            enableEditing(true);
        }
        // The adapter and scroll listener must exist before the first fetch, because its callback
        // calls diaryAdapter and a swipe calls endlessScrollListener.resetState().
        setupRecyclerView(notes);
        setupSwipeRefresh();
        getNotesData();
    }

    private void enableEditing(boolean enable) {
        floatingButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the paging listener before page 1 is fetched again, so the scroll
                // position and the loaded pages start over together.
                endlessScrollListener.resetState();
                getNotesData();
            }
        });
    }

    /**
     * Called after page 1 replaces the data and after a removal, but not after later pages are
     * appended.
     */
    public void checkForEmptyDataset() {
        if (notes.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the append to the UI thread because it is called from a network callback.
     */
    private void updateRecyclerViewData(final ArrayList<ShootingNote> notesList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                diaryAdapter.appendData(notesList);
            }
        });

    }

    /**
     * Shared by every page-1 load: a response replaces the adapter contents instead of appending,
     * each outcome stops the spinner, a null payload leaves the list as it was, and an auth error
     * asks Session to log out.
     */
    BerettaAPI.ResponseCallback<List<ShootingNote>> callback = new BerettaAPI.ResponseCallback<List<ShootingNote>>() {
        @Override
        public void onResponse(Call call, List<ShootingNote> payload) {
            setRefreshing(false);
            if (payload != null) {
                // Copied into a LinkedList because setRecyclerViewData takes that type.
                LinkedList<ShootingNote> safeCopy = new LinkedList<>(payload);
                setRecyclerViewData(safeCopy);
            }
        }

        @Override
        public void onAuthError(Call call) {
            setRefreshing(false);
            Session.getInstance(DiaryActivity.this).requestLogout(DiaryActivity.this);
        }

        @Override
        public void onError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(DiaryActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
        }

        @Override
        public void onNetworkError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(DiaryActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
        }
    };

    /**
     * The isRefreshing check skips setting the spinner when a swipe gesture has already started
     * it.
     */
    public void getNotesData() {
        if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(true);
        berettaAPI.getDiaryList(trainedId, 1, callback);
    }

    /**
     * Appends a later page; unlike page 1 it leaves the spinner and the empty-view state alone,
     * and a null payload is ignored.
     */
    private void updateNotesList(int page) {
        berettaAPI.getDiaryList(trainedId, page, new BerettaAPI.ResponseCallback<List<ShootingNote>>() {
            @Override
            public void onResponse(Call call, List<ShootingNote> payload) {
                if (payload == null) {
                    return;
                }
                final ArrayList<ShootingNote> newList = new ArrayList<>(payload);
                updateRecyclerViewData(newList);
            }

            @Override
            public void onAuthError(Call call) {
                Session.getInstance(DiaryActivity.this).requestLogout(DiaryActivity.this);
            }

            @Override
            public void onError(Call call) {
                MessageUtils.showSnackBar(DiaryActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                MessageUtils.showSnackBar(DiaryActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * Posts to the UI thread so any network callback can call it.
     */
    private void setRefreshing(final boolean refresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refresh);
            }
        });
    }

    private void setupRecyclerView(final LinkedList<ShootingNote> data) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        endlessScrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                LogUtils.LOGD("load", "load more: " + page);
                // Page 1 always comes from getNotesData, so the listener's page number is shifted
                // by one: a listener page of 1 requests server page 2.
                updateNotesList(page + 1);
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        diaryAdapter = new DiaryAdapter(this, data);
        recyclerView.setAdapter(diaryAdapter);
        recyclerView.addItemDecoration(new RecyclerViewDivider(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    private void setRecyclerViewData(final LinkedList<ShootingNote> notesList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                diaryAdapter.updateData(notesList);
                checkForEmptyDataset();
            }
        });

    }

    /**
     * Deletes on the server first, then removes the adapter item by index, so position must still
     * point at the same note when the response arrives.
     */
    public void deleteNote(Long noteId, final int position) {
        setRefreshing(true);
        berettaAPI.deleteDiary(noteId, new BerettaAPI.ResponseCallback<Long>() {
            @Override
            public void onResponse(Call call, Long payload) {
                setRefreshing(false);
                deleteAdapterNote(position);
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                Session.getInstance(DiaryActivity.this).requestLogout(DiaryActivity.this);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(DiaryActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(DiaryActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    private void deleteAdapterNote(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removal by index happens on the UI thread and is followed by an empty-state
                // check, because the last note may have just been removed.
                diaryAdapter.remove(position);
                checkForEmptyDataset();
            }
        });
    }

    /**
     * Forwards the trained-user extras only when both are present, which matches the read-only
     * check in onCreate; DELETE_REQUEST_CODE makes onActivityResult treat an OK result as a
     * deletion.
     */
    public void openNoteDetail(ShootingNote note) {
        Intent intent = new Intent(this, DiaryDetailActivity.class);
        intent.putExtra("EXTRA_NOTE_KEY", note);
        if (trainedId != null && trainedEmail != null) {
            intent.putExtra("EXTRA_TRAINED_ID_KEY", trainedId);
            intent.putExtra("EXTRA_TRAINED_EMAIL_KEY", trainedEmail);
        }
        intent.putExtra("EXTRA_IS_ADDING_NOTE_KEY", false);
        startActivityForResult(intent, DELETE_REQUEST_CODE);
    }

    @OnClick(R.id.fab)
    void onClickAddNote() {
        // The button is already hidden in trained mode; this check also blocks clicks there, and a
        // new note is seeded with the current time in milliseconds.
        if (!isTrainedActivity()) {
            createNewNote(new ShootingNote(Calendar.getInstance().getTimeInMillis()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // INVISIBLE rather than GONE keeps the view's layout space, and it is applied again on
        // every resume.
        settingsParent.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void createNewNote(ShootingNote empty) {
        Intent intent = new Intent(this, DiaryDetailActivity.class);
        intent.putExtra("EXTRA_IS_ADDING_NOTE_KEY", true);
        intent.putExtra("EXTRA_NOTE_KEY", empty);
        startActivityForResult(intent, DIARY_DETAIL_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DELETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The default of -1 marks a missing id; the note is only dropped from the adapter
                // by id, with no server call from this screen.
                long delete_id = data.getLongExtra(DELETE_INTENT_KEY, -1);
                if (delete_id != -1) {
                    LogUtils.LOGD("Diary", "Deleted note id: " + delete_id);
                    diaryAdapter.deleteNoteById(delete_id);
                }
            }

        } else if (requestCode == DIARY_DETAIL_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                String result = data.getStringExtra("result");
                // The list is reloaded from page 1 only when the detail screen returns a non-empty
                // "result" string.
                if (result != null && !result.isEmpty()) {
                    LogUtils.LOGD("xlogger", "TEST TEST TEST");
                    getNotesData();
                }
            }
        }
    }
}
