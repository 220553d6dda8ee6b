/*
 * Shows Trainer rows, each with a header that expands a detail section, a chat shortcut with an
 * unread-message badge, and note and delete controls. Expanded or collapsed state is stored per
 * row position in expandState. It is written by the expandable layout's open and close callbacks,
 * read back on bind, and moved by shiftExpandState whenever a row is inserted or removed, so it
 * stays aligned with the data list. Notes and deletion are handed to TeamActivity, deletion only
 * after a confirmation dialog, while the chat control opens a messaging screen for the current
 * user and the trainer. Holders are made non-recyclable during bind, so each bound row keeps its
 * own listeners.
 */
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
import eu.jalvirix.hiengage.beretta.network.TrainerListResponseModel.Trainer;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.ArrayList;
import java.util.List;

public class TrainerAdapter extends RecyclerView.Adapter<TrainerAdapter.ViewHolder> {

    /**
     * The caller's list is stored as is and is changed directly by the add, remove and update
     * methods.
     */
    private final List<Trainer> data;
    /**
     * Flags are keyed by adapter position, not trainer id. They are shifted when rows are added or
     * removed, and cleared when the list is replaced.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    /**
     * Set from the parent on every onCreateViewHolder; the chat click handler reads it to open the
     * messaging screen.
     */
    private Context context;
    /**
     * Optional and may stay null; ViewHolder.onClick checks for null before calling it.
     */
    OnItemClickListener mItemClickListener;
    private TeamActivity activity;

    // Define the mListener interface
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    // Define the method that allows the parent activity or fragment to define the listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public TrainerAdapter(TeamActivity activity, List<Trainer> data) {
        this.data = data;
        this.activity = activity;
        // Seeds a collapsed entry for each initial row. SparseBooleanArray.get returns false for
        // missing keys, so rows added later without an entry also read as collapsed.
        for (int i = 0; i < data.size(); i++) {
            expandState.append(i, false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new ViewHolder(layoutInflater.inflate(R.layout.trainer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Trainer item = data.get(position);

        // The chat control is removed from the layout entirely when chat is disabled for this
        // trainer.
        holder.chatContainer.setVisibility(item.isChatEnabled() ? View.VISIBLE : View.GONE);

        // With a null or zero count, the text is hidden but keeps its space while the circle is
        // removed from the layout; any other count shows both.
        holder.unreadMessagesText.setVisibility(item.getUnreadMessages() == null || item.getUnreadMessages() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.unreadMessagesCircle.setVisibility(item.getUnreadMessages() == null || item.getUnreadMessages() == 0 ? View.GONE : View.VISIBLE);
        if(item.getUnreadMessages() != null) {
            // A count of 0 is still written here, but it stays invisible because of the check
            // above.
            holder.unreadMessagesText.setText(item.getUnreadMessages().toString());
        }

        // Keeps this holder out of the reuse pool, so the listeners and expanded state bound here
        // are never carried over to another trainer's row.
        holder.setIsRecyclable(false);
        holder.expandableLayout.setInRecyclerView(true);
        // Restores the stored state for the row's current adapter position; a position with no
        // entry comes back as collapsed.
        holder.expandableLayout.setExpanded(expandState.get(holder.getAdapterPosition()));
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                // Rotates the arrow from 0 to 180 degrees on opening and from 180 back to 0 on
                // closing, recording the new state at the position the holder has when the
                // callback runs.
                AnimationUtils.createRotateAnimator(holder.arrowButton, 0f, 180f).start();
                expandState.put(holder.getAdapterPosition(), true);
            }

            @Override
            public void onPreClose() {
                AnimationUtils.createRotateAnimator(holder.arrowButton, 180f, 0f).start();
                expandState.put(holder.getAdapterPosition(), false);
            }
        });
        holder.horizontalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the section; the open or close callback above then updates expandState.
                onClickButton(holder.expandableLayout);
            }
        });

        String teamInfo = GenericUtils.retrieveTrainerInfo(item);

        holder.teamTextView.setText(teamInfo);

        holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trainer id comes from the item bound at bind time, while the position is
                // read when the delete control is clicked.
                showDeleteAlert(item.getId(), holder.getAdapterPosition());
            }
        });

        holder.noteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after earlier rows were
                // inserted or removed.
                activity.onNoteClick(false, holder.getAdapterPosition());
            }
        });

        holder.chatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first participant is the signed-in user, built from the stored user id and
                // the session display name with no image; the second is this trainer, built from
                // the id as text, the user name and the image.
                ArrayList<ParticipantInfo> participantList = new ArrayList<>();
                participantList.add(new ParticipantInfo(RuntimeStorageManager.getInstance().getUserID(), Session.getInstance(activity).getDisplayName(), null));
                participantList.add(new ParticipantInfo(item.getId().toString(), item.getUserName(), item.getUserImage()));
                Conversation conversationParams = new Conversation(participantList, 0);
                // Uses the context captured in onCreateViewHolder.
                ScreenFactory.openMessagingScreen(context, conversationParams);
            }
        });
    }

    private void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

    /**
     * Strings are read from the activity rather than the captured context. The position captured
     * when delete was clicked is passed unchanged to activity.deleteTrainer once the user
     * confirms.
     */
    private void showDeleteAlert(final Long trainerId, final int position) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.delete_trainer_title))
                .setMessage(activity.getString(R.string.delete_trainer_request))
                .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.deleteTrainer(trainerId, position);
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
     * Notifies a single removal, while deleteItemByPosition refreshes every row. Both shift
     * expandState, and both throw for an out-of-range position.
     */
    public void remove(int position) {
        data.remove(position);
        shiftExpandState(position, true);
        notifyItemRemoved(position);
    }

    public void add(Trainer trainer, int position) {
        data.add(position, trainer);
        shiftExpandState(position, false);
        notifyItemInserted(position);
    }

    /**
     * Rebuilds the map instead of moving keys in place, so shifted keys never overwrite each
     * other. On removal the entry at the position is dropped and higher keys move down by one:
     * {0:false, 1:true, 2:true} minus 1 gives {0:false, 1:true}. On insertion every key at or
     * above the position moves up by one, leaving the new row without an entry, so it reads
     * collapsed: {0:false, 1:true} plus a row at 1 gives {0:false, 2:true}.
     */
    private void shiftExpandState(int position, boolean removed) {
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < expandState.size(); i++) {
            int key = expandState.keyAt(i);
            if (removed && key == position) {
                continue;
            }
            if (key > position || (!removed && key == position)) {
                key += removed ? -1 : 1;
            }
            shifted.put(key, expandState.valueAt(i));
        }
        // The expand callbacks read this field each time they run, so they see the new map right
        // away.
        expandState = shifted;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Neither clear nor addAll touches expandState or sends a notification; their callers handle
     * both.
     */
    private void clear() {
        data.clear();
    }

    private void addAll(List<Trainer> list) {
        // A null or empty list leaves the data untouched.
        if (list == null || list.size() == 0) {
            return;
        }
        data.addAll(list);
    }

    /**
     * A null or empty list leaves the adapter empty. expandState is cleared, so every row starts
     * collapsed.
     */
    public void updateData(List<Trainer> list) {
        clear();
        expandState.clear();
        addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appended rows get no expandState entries and read as collapsed; all rows are refreshed even
     * when nothing was added.
     */
    public void appendData(List<Trainer> list) {
        addAll(list);
        notifyDataSetChanged();
    }

    public void deleteItemByPosition(int position) {
        data.remove(position);
        shiftExpandState(position, true);
        notifyDataSetChanged();
    }

    /**
     * Throws for a position outside 0..size-1.
     */
    public Trainer getItemAtPosition(int pos) {
        return data.get(pos);
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView teamTextView;
        public RelativeLayout deleteContainer;
        public ExpandableLinearLayout expandableLayout;
        public RelativeLayout chatContainer;
        public ImageView arrowButton;
        public RelativeLayout arrowContainer;
        public RelativeLayout noteContainer;
        public LinearLayout horizontalLayout;
        public TextView unreadMessagesText;
        public TextView unreadMessagesCircle;

        /**
         * Looks up the row views once per holder; a click on the whole row is forwarded to
         * mItemClickListener by onClick below.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            teamTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            deleteContainer = (RelativeLayout) itemView.findViewById(R.id.deleteContainer);
            expandableLayout = (ExpandableLinearLayout) itemView.findViewById(R.id.expandableLayout);
            chatContainer = (RelativeLayout) itemView.findViewById(R.id.chatContainer);
            arrowButton = (ImageView) itemView.findViewById(R.id.arrowButton);
            arrowContainer = (RelativeLayout) itemView.findViewById(R.id.arrowContainer);
            noteContainer = (RelativeLayout) itemView.findViewById(R.id.noteContainer);
            horizontalLayout = (LinearLayout) itemView.findViewById(R.id.horizontalCard);
            unreadMessagesText = (TextView) itemView.findViewById(R.id.textViewUnreadMessages);
            unreadMessagesCircle = (TextView) itemView.findViewById(R.id.circleUnreadMessages);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Any exception thrown by the listener is caught and printed, so it does not propagate
            // out of the click handling.
            try {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
