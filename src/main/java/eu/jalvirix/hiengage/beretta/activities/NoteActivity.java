/*
 * Shows a scrollable, paged list of trainer notes for one user and opens the note detail screen to
 * view, add or delete notes. onCreate reads the user id, email and trainer flag from the launching
 * intent, binds views and loads page 1 through the shared callback, which replaces the adapter
 * data. Scrolling near the end calls updateNotesList, which appends later pages, and
 * swipe-to-refresh resets the scroll state before reloading page 1. Network callbacks post all
 * view changes through runOnUiThread. Results from the detail screen either remove one note by id
 * or trigger a full reload.
 */
package eu.jalvirix.hiengage.beretta.activities;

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
import eu.jalvirix.hiengage.beretta.adapter.NoteAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.ShootingTrainerNote;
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

public class NoteActivity extends AbstractDrawerActivity {

	@BindView(R.id.coordinatorLayout)
	CoordinatorLayout coordinatorLayout;

	@BindView(R.id.toolbarTitle)
	TextView toolbarTitle;

	@BindView(R.id.swiperefresh)
	SwipeRefreshLayout swipeRefreshLayout;

	@BindView(R.id.settingsParent)
	RelativeLayout settingsParent;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@BindView(R.id.fab)
	FloatingActionButton floatingButton;

	@BindView(R.id.empty_view)
	TextView emptyView;

	/**
	 * Backing list handed to the adapter in setupRecyclerView; checkForEmptyDataset decides
	 * visibility from its size.
	 */
	private LinkedList<ShootingTrainerNote> notes = new LinkedList<>();

	private NoteAdapter noteAdapter;

	/**
	 * Set from intent extras in onCreate; userId gates note creation, reloads after a detail
	 * result and the id sent with deletes.
	 */
	private String userId = null;
	private String userEmail = null;
	private boolean isTrainer = false;

	public static final String EXTRA_USER_ID_KEY = "EXTRA_USER_ID_KEY";
	public static final String EXTRA_USER_EMAIL_KEY = "EXTRA_USER_EMAIL_KEY";
	public static final String EXTRA_IS_TRAINER_KEY = "EXTRA_IS_TRAINER_KEY";

	private BerettaAPI berettaAPI;
	private EndlessScrollListener endlessScrollListener;

	/**
	 * Request code used when opening an existing note; its result may carry the id of a deleted
	 * note under DELETE_INTENT_KEY.
	 */
	public static final int DELETE_REQUEST_CODE = 91;
	public static final String DELETE_INTENT_KEY = "delete_result";

	/**
	 * Request code used when adding a note; a non-empty "result" string in its result triggers a
	 * reload.
	 */
	public static final int NOTE_DETAIL_REQUEST_CODE = 67;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_note);


		ButterKnife.bind(this);

		AnalyticsManager.getInstance(this)
				.trackScreenEvent(AnalyticsManager.ScreenName.TRAINER_NOTE);
		userId = getIntent().getStringExtra(EXTRA_USER_ID_KEY);
		userEmail = getIntent().getStringExtra(EXTRA_USER_EMAIL_KEY);
		isTrainer = getIntent().getBooleanExtra(EXTRA_IS_TRAINER_KEY, false);

		berettaAPI = BerettaAPI.getInstance(this);
		trainedActivity = true;

		toolbarTitle.setText(getString(R.string.trainer_diary));
		toolbarTitle.setText((toolbarTitle.getText().toString()
														  .concat(" - " + userEmail)));

		// Only trainers see the add button; everyone else gets it GONE, so onClickAddNote cannot
		// be reached from the UI.
		if (isTrainer()) {
			enableEditing(true);
		} else {
			enableEditing(false);
		}

		// The adapter and the scroll listener must exist before getNotesData runs, because its
		// callback writes into noteAdapter and the refresh listener calls endlessScrollListener.
		setupRecyclerView(notes);
		setupSwipeRefresh();

		getNotesData();
	}

	private void enableEditing(boolean isEditing) {
		floatingButton.setVisibility(isEditing ? View.VISIBLE : View.GONE);
	}

	private void setupSwipeRefresh() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clears the listener's paging state so scrolling after the refresh requests pages
				// again from the start instead of continuing from the old page count.
				endlessScrollListener.resetState();
				getNotesData();
			}
		});
	}

	public boolean isTrainer() {
		return this.isTrainer;
	}

	private void updateRecyclerViewData(final ArrayList<ShootingTrainerNote> newNotes) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Appends rather than replaces, so each later page is added below the rows already
				// shown.
				noteAdapter.appendData(newNotes);
				noteAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Always fetches page 1 and routes it to the shared callback, whose onResponse replaces the
	 * whole list; used for the first load, pull-to-refresh and reloads after adding a note.
	 */
	public void getNotesData() {
		// When the call comes from a swipe the spinner is already showing, so it is only switched
		// on for programmatic loads.
		if (!swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(true);
		}
		berettaAPI.getNoteList(isTrainer, userId, 1, callback);

	}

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
	 * Shared handler for page-1 loads: every outcome stops the spinner first, then replaces the
	 * data, logs out on an auth failure or shows a server or connection snackbar.
	 */
	BerettaAPI.ResponseCallback<List<ShootingTrainerNote>> callback = new BerettaAPI.ResponseCallback<List<ShootingTrainerNote>>() {

		@Override
		public void onResponse(Call call, List<ShootingTrainerNote> newNotes) {
			setRefreshing(false);
			// A null body leaves the current list untouched; the spinner has already been stopped
			// above.
			if (newNotes == null) {
				return;
			}
			LinkedList<ShootingTrainerNote> tempNotes = new LinkedList<>(newNotes);
			setRecyclerViewData(tempNotes);
		}

		@Override
		public void onAuthError(Call call) {
			setRefreshing(false);
			Session.getInstance(NoteActivity.this).requestLogout(NoteActivity.this);
		}

		@Override
		public void onError(Call call) {
			setRefreshing(false);
			MessageUtils.showSnackBar(NoteActivity.this, coordinatorLayout,
					getString(R.string.error_server), Snackbar.LENGTH_LONG);
		}

		@Override
		public void onNetworkError(Call call) {
			setRefreshing(false);
			MessageUtils.showSnackBar(NoteActivity.this, coordinatorLayout,
					getString(R.string.error_internet), Snackbar.LENGTH_LONG);
		}
	};


	/**
	 * Loads a further page and appends it; unlike getNotesData it never touches the refresh
	 * spinner, so paging happens silently.
	 */
	private void updateNotesList(int page) {
		berettaAPI.getNoteList(isTrainer, userId, page,
				new BerettaAPI.ResponseCallback<List<ShootingTrainerNote>>() {

					@Override
					public void onResponse(Call call, List<ShootingTrainerNote> newNotes) {
						if (newNotes == null) {
							return;
						}
						ArrayList<ShootingTrainerNote> tempNotes = new ArrayList<>(newNotes);
						updateRecyclerViewData(tempNotes);
					}

					@Override
					public void onAuthError(Call call) {
						Session.getInstance(NoteActivity.this).requestLogout(NoteActivity.this);
					}

					@Override
					public void onError(Call call) {
						MessageUtils.showSnackBar(NoteActivity.this, coordinatorLayout,
								getString(R.string.error_server), Snackbar.LENGTH_LONG);
					}

					@Override
					public void onNetworkError(Call call) {
						MessageUtils.showSnackBar(NoteActivity.this, coordinatorLayout,
								getString(R.string.error_internet), Snackbar.LENGTH_LONG);
					}
				});
	}


	private void setRefreshing(final boolean refreshing) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(refreshing);
			}
		});
	}


	private void setupRecyclerView(LinkedList<ShootingTrainerNote> notes) {

		LinearLayoutManager llm = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		endlessScrollListener = new EndlessScrollListener(llm) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				LogUtils.LOGD("load", "load more: " + page);
				// Requests the page one above the number the listener reports, so page 1, already
				// fetched by getNotesData, is not requested again here.
				updateNotesList(page + 1);
			}
		};

		recyclerView.setLayoutManager(llm);
		noteAdapter = new NoteAdapter(this, notes);
		recyclerView.setAdapter(noteAdapter);
		recyclerView.addItemDecoration(new RecyclerViewDivider(this));
		// Fixed size is allowed because changing the item count does not change the RecyclerView's
		// own dimensions in this layout.
		recyclerView.setHasFixedSize(true);
		recyclerView.addOnScrollListener(endlessScrollListener);

	}

	private void setRecyclerViewData(final LinkedList<ShootingTrainerNote> notes) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NoteActivity.this.noteAdapter.updateData(notes);
				checkForEmptyDataset();
			}
		});
	}

	/**
	 * Deletes on the server first and removes the row only on success, using the adapter position
	 * captured when the delete was requested.
	 */
	public void deleteNote(Long note_id, final int position) {
		setRefreshing(true);
		// With no user id the request carries -1; a userId that is not a decimal number makes
		// Long.valueOf throw NumberFormatException before any request is sent.
		long id = -1;
		if (userId != null) {
			id = Long.valueOf(userId);
		}
		berettaAPI.deleteNote(note_id, id, new BerettaAPI.ResponseCallback<Long>() {
			@Override
			public void onResponse(Call call, Long deletedNoteNodeId) {
				setRefreshing(false);
				deleteAdapterNote(position);
			}

			@Override
			public void onAuthError(Call call) {
				setRefreshing(false);
				Session.getInstance(NoteActivity.this).requestLogout(NoteActivity.this);
			}

			@Override
			public void onError(Call call) {
				setRefreshing(false);
				MessageUtils.showSnackBar(NoteActivity.this, coordinatorLayout,
						getString(R.string.error_server), Snackbar.LENGTH_LONG);
			}

			@Override
			public void onNetworkError(Call call) {
				setRefreshing(false);
				MessageUtils.showSnackBar(NoteActivity.this, coordinatorLayout,
						getString(R.string.error_internet), Snackbar.LENGTH_LONG);
			}
		});
	}


	private void deleteAdapterNote(final int position) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NoteActivity.this.noteAdapter.remove(position);
				checkForEmptyDataset();
			}
		});
	}

	/**
	 * Opens an existing note in view mode; the user extras are forwarded only when both are known,
	 * and the trainer flag only when it is true.
	 */
	public void openNoteDetail(ShootingTrainerNote trainerNote) {
		Intent intent = new Intent(this, NoteDetailActivity.class);
		intent.putExtra("EXTRA_TRAINER_NOTE_KEY", trainerNote);
		if (userId != null && userEmail != null) {
			intent.putExtra(EXTRA_USER_ID_KEY, userId);
			intent.putExtra(EXTRA_USER_EMAIL_KEY, userEmail);
		}
		if (isTrainer()) {
			intent.putExtra(EXTRA_IS_TRAINER_KEY, isTrainer);
		}

		intent.putExtra("EXTRA_IS_ADDING_NOTE_KEY", false);
		// DELETE_REQUEST_CODE lets onActivityResult pick up a note deleted on the detail screen.
		startActivityForResult(intent, DELETE_REQUEST_CODE);
	}

	@OnClick(R.id.fab)
	void onClickAddNote() {

		// A new note is stamped with the current time in milliseconds and is only opened for
		// editing when a user id is present to attach it to.
		if (isTrainer) {
			ShootingTrainerNote newNote = new ShootingTrainerNote(
					Calendar.getInstance().getTimeInMillis());
			if (userId != null) {
				newNote.setUser_id(userId);
				createNewNote(newNote);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// INVISIBLE hides the settings area but keeps its layout space.
		settingsParent.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void createNewNote(ShootingTrainerNote newNote) {
		Intent intent = new Intent(this, NoteDetailActivity.class);
		intent.putExtra("EXTRA_IS_ADDING_NOTE_KEY", true);
		intent.putExtra("EXTRA_TRAINER_NOTE_KEY", newNote);
		intent.putExtra(EXTRA_USER_ID_KEY, userId);
		intent.putExtra(EXTRA_USER_EMAIL_KEY, userEmail);

		intent.putExtra(EXTRA_IS_TRAINER_KEY, isTrainer);
		startActivityForResult(intent, NOTE_DETAIL_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == DELETE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// -1 is the sentinel for "no id returned", so only a real id removes a row, by
					// id rather than by position.
					long deletedNoteId = data.getLongExtra(DELETE_INTENT_KEY, -1);
					if (deletedNoteId != -1) {
						LogUtils.LOGD("Diary", "Deleted note id: " + deletedNoteId);
						noteAdapter.deleteNoteById(deletedNoteId);
					}
				}
			}
		} else if (requestCode == NOTE_DETAIL_REQUEST_CODE) {
				if (resultCode == RESULT_OK) {
					if (data != null) {
						String resultCheck = data.getStringExtra("result");
						// Any non-empty result string means a note was saved, and the list is
						// reloaded from page 1 to show it.
						if (resultCheck != null && !resultCheck.isEmpty()) {
							if (userId != null) {
								getNotesData();
							}
						}
					}
				}
			}
	}


}
