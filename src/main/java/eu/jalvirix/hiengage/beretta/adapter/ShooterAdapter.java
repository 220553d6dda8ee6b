package eu.jalvirix.hiengage.beretta.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.TeamActivity;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.chat.chat.ScreenFactory;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;
import eu.jalvirix.hiengage.beretta.network.TrainedListResponseModel;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the team's list of trained shooters. Each row has a collapsible panel whose open or
 * closed state is kept in expandState. Trend, diary, note and delete actions are passed back to
 * the hosting TeamActivity along with the row's adapter position.
 */
public class ShooterAdapter extends RecyclerView.Adapter<ShooterAdapter.ViewHolder> {
    OnItemClickListener mItemClickListener;
    private final List<TrainedListResponseModel.TrainedShooter> data;
    /**
     * Open or closed state, keyed by adapter position rather than by shooter.
     * SparseBooleanArray.get returns false for a missing key, so a position that was never stored
     * reads as collapsed.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    private Context context;
    private TeamActivity activity;

    /**
     * Class constructor
     *
     * @param activity Team activity hosting the list.
     * @param data     Shooter data to initialize the class with.
     */
    public ShooterAdapter(TeamActivity activity, List<TrainedListResponseModel.TrainedShooter> data) {
        // The caller's list is kept as is, not copied, so remove, add, clear and addAll change
        // that same list.
        this.data = data;
        this.activity = activity;
        // Every starting position is recorded as collapsed. Rows added later have no entry and
        // fall back to the false default.
        for (int i = 0; i < data.size(); i++) {
            expandState.append(i, false);
        }
    }

    /**
     * setOnItemClickListener assigns a listener to the holder.
     *
     * @param mItemClickListener Listener to be assigned.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the chat click handler uses it to open the messaging screen. It
        // stays null until the first holder has been created.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate layout
        View view = inflater.inflate(R.layout.shooter_row, parent, false);

        // Return a new holder instance
        return new ShooterAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Get the data model based on position
        final TrainedListResponseModel.TrainedShooter shooter = data.get(position);

        // Chat button and unread message count
        holder.chatContainer.setVisibility(shooter.isChatEnabled() ? View.VISIBLE : View.GONE);
        // The badge and its circle are hidden together when the count is null or 0, so a zero
        // count never shows.
        holder.unreadMessages.setVisibility(shooter.getUnreadMessages() == null ||
                shooter.getUnreadMessages() == 0 ? View.GONE : View.VISIBLE);
        holder.unreadMessagesCircle.setVisibility(shooter.getUnreadMessages() == null ||
                shooter.getUnreadMessages() == 0 ? View.GONE : View.VISIBLE);
        // When the count is null, the badge text is left as it was; the badge is hidden in that
        // case anyway.
        if(shooter.getUnreadMessages() != null) {
            holder.unreadMessages.setText(shooter.getUnreadMessages().toString());
        }

        // This is where we turn off item recycling.
        holder.setIsRecyclable(false);
        holder.expandableLayout.setInRecyclerView(true);
        // Restores this row's saved panel state on every bind, since a row can be bound again
        // after it scrolls back in.
        holder.expandableLayout.setExpanded(expandState.get(holder.getAdapterPosition()));
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                // Runs before the panel opens. The arrow turns from 0 to 180 degrees, and the open
                // state is stored so a later bind restores it.
                AnimationUtils.createRotateAnimator(holder.arrowButton, 0f, 180f).start();
                expandState.put(holder.getAdapterPosition(), true);
            }

            @Override
            public void onPreClose() {
                // The mirror of onPreOpen: the arrow turns back from 180 to 0 degrees, and the row
                // is stored as collapsed.
                AnimationUtils.createRotateAnimator(holder.arrowButton, 180f, 0f).start();
                expandState.put(holder.getAdapterPosition(), false);
            }
        });

        // Set listeners
        holder.horizontalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton(holder.expandableLayout);
            }
        });
        holder.chatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversation lists the current user first, with the id from
                // RuntimeStorageManager, the name from Session and no image. The shooter comes
                // second.
                ArrayList<ParticipantInfo> userData = new ArrayList<>();
                userData.add(new ParticipantInfo(RuntimeStorageManager.getInstance().getUserID(), Session.getInstance(activity).getDisplayName(), null));
                userData.add(new ParticipantInfo(shooter.getId().toString(), shooter.getUserName(), shooter.getUserImage()));
                Conversation conversation = new Conversation(userData, 0);
                ScreenFactory.openMessagingScreen(context, conversation);
            }
        });
        holder.trendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, so it
                // stays correct after rows above are inserted or removed.
                activity.onTrendClick(holder.getAdapterPosition());
            }
        });
        holder.diaryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onDiaryClick(holder.getAdapterPosition());
            }
        });
        holder.noteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onNoteClick(true, holder.getAdapterPosition());
            }
        });

        // Set field texts
        String teamInfo = GenericUtils.retrieveShooterInfo(shooter);
        holder.teamTextView.setText(teamInfo);
        holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id and position are passed on. Nothing is removed until the user
                // confirms in the dialog.
                showDeleteAlert(shooter.getId(), holder.getAdapterPosition());
            }
        });
    }

    /**
     * Remove a shooter at a given position.
     *
     * @param position int position
     */
    public void remove(int position) {
        // Notifies just this one row so RecyclerView can animate the removal. expandState entries
        // below it move up one position.
        data.remove(position);
        shiftExpandState(position, true);
        notifyItemRemoved(position);
    }

    /**
     * Add a shooter to the adapter at a given position.
     *
     * @param item     Shooter data model to be added.
     * @param position int position
     */
    public void add(TrainedListResponseModel.TrainedShooter item, int position) {
        data.add(position, item);
        shiftExpandState(position, false);
        // Notifies just the inserted row. The new position gets no expandState entry and so reads
        // as collapsed.
        notifyItemInserted(position);
    }

    private void shiftExpandState(int from, boolean removed) {
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < expandState.size(); i++) {
            int key = expandState.keyAt(i);
            if (removed && key == from) {
                continue;
            }
            int newKey = key < from ? key : (removed ? key - 1 : key + 1);
            shifted.put(newKey, expandState.valueAt(i));
        }
        expandState = shifted;
    }

    /**
     * Method to toggle a view between expanded and collapsed.
     *
     * @param layout ExpandableLayout layout.
     */
    private void onClickButton(final ExpandableLayout layout) {
        // Opens or closes the panel. The listener set in onBindViewHolder turns the arrow and
        // records the new state.
        layout.toggle();
    }

    /**
     * Method to clear data from the recycler view.
     */
    private void clear() {
        // Sends no notification; the caller must notify afterwards.
        data.clear();
    }

    /**
     * addAll puts a list of shooters into the recycler view.
     *
     * @param list List object to all displayed in the RecyclerView.
     */
    private void addAll(List<TrainedListResponseModel.TrainedShooter> list) {
        // Null or empty input is ignored. Like clear(), this leaves notification to the caller.
        if (list == null || list.size() == 0)
            return;
        data.addAll(list);
    }

    /**
     * showDeleteAlert prompts the user for confirmation before deleting an item.
     *
     * @param shooterId Long shooter identifier for deletion.
     * @param position  int position
     */
    private void showDeleteAlert(Long shooterId, final int position) {
        // Confirming hands the id and position to TeamActivity.deleteShooter. The adapter does not
        // remove the row itself.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.delete_shooter_title))
                .setMessage(activity.getString(R.string.delete_shooter_request))
                .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.deleteShooter(shooterId, position);
                        Log.d("DELETE", "POSITION: " + position + "items: " + getItemCount());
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
     * updateData gets a list of shooters to display to the user.
     *
     * @param teams List of shooters data model.
     */
    public void updateData(List<TrainedListResponseModel.TrainedShooter> teams) {
        // Clears first, so a null or empty list leaves the adapter empty, followed by a full
        // refresh.
        clear();
        expandState.clear();
        addAll(teams);
        notifyDataSetChanged();
    }

    /**
     * appendData adds a list of items to the existent list, so not clearing it.
     *
     * @param trainedShooter List of shooters displayed to the user.
     */
    public void appendData(List<TrainedListResponseModel.TrainedShooter> trainedShooter) {
        // The existing rows are kept. A null or empty list adds nothing but still triggers a full
        // refresh.
        addAll(trainedShooter);
        notifyDataSetChanged();
    }

    /**
     * Delete an item from the recycler view based on position passed.
     *
     * @param position int position
     */
    public void deleteItemByPosition(int position) {
        // Unlike remove(), this refreshes the whole list, so no removal animation plays.
        data.remove(position);
        shiftExpandState(position, true);
        notifyDataSetChanged();
    }

    /**
     * Get Item from a selected position.
     *
     * @param position int position
     * @return the shooter corresponding to the position
     */
    public TrainedListResponseModel.TrainedShooter getItemAtPosition(int position) {
        // Throws IndexOutOfBoundsException when the position is outside 0 to getItemCount() - 1.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // Interface for the on item click listener.
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // Provides a reference to the views for each data item. This avoids unnecessary "findViewById()" calls.
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView teamTextView;
        public RelativeLayout deleteContainer;
        public RelativeLayout chatContainer;
        public RelativeLayout noteContainer;
        public RelativeLayout trendContainer;
        public RelativeLayout diaryContainer;
        public ExpandableLinearLayout expandableLayout;
        public LinearLayout horizontalLayout;
        public ImageView arrowButton;
        public RelativeLayout arrowContainer;
        public TextView unreadMessages;
        public TextView unreadMessagesCircle;

        public ViewHolder(View itemView) {
            super(itemView);

            this.teamTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            this.deleteContainer = (RelativeLayout) itemView.findViewById(R.id.deleteContainer);
            this.chatContainer = (RelativeLayout) itemView.findViewById(R.id.chatContainer);
            this.noteContainer = (RelativeLayout) itemView.findViewById(R.id.noteContainer);
            this.trendContainer = (RelativeLayout) itemView.findViewById(R.id.trendContainer);
            this.diaryContainer = (RelativeLayout) itemView.findViewById(R.id.diaryContainer);
            this.expandableLayout = (ExpandableLinearLayout) itemView.findViewById(R.id.expandableLayout);
            this.horizontalLayout = (LinearLayout) itemView.findViewById(R.id.horizontalCard);
            this.arrowButton = (ImageView) itemView.findViewById(R.id.arrowButton);
            this.arrowContainer = (RelativeLayout) itemView.findViewById(R.id.arrowContainer);
            this.unreadMessages = (TextView) itemView.findViewById(R.id.textViewUnreadMessages);
            this.unreadMessagesCircle = (TextView) itemView.findViewById(R.id.circleUnreadMessages);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // An exception thrown by the listener is printed, not rethrown, so a failing listener
            // does not crash the click.
            try {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
