package eu.jalvirix.hiengage.beretta.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.DiaryActivity;
import eu.jalvirix.hiengage.beretta.models.ShootingNote;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows of the shooting journal (R.layout.diary_row): the day, the hour and the note text. A tap
 * opens the note in DiaryActivity; the delete button, shown only in the user's own journal, asks
 * for confirmation and lets the activity delete the note on the server. The list passed in is
 * the activity's own list and is changed in place, since the activity reads its size for the
 * empty state.
 */
public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.ViewHolder> {

    private final LinkedList<ShootingNote> data;
    private final DiaryActivity activity;

    public DiaryAdapter(DiaryActivity activity, LinkedList<ShootingNote> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diary_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ShootingNote note = data.get(position);

        holder.dateTextView.setText(note.getVerboseDate());
        holder.hourTextView.setText(note.getHourPartFromDate());
        holder.noteTextView.setText(note.getNote());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openNoteDetail(note);
            }
        });

        // Another user's journal is read-only.
        holder.deleteContainer.setVisibility(activity.isTrainedActivity() ? View.GONE : View.VISIBLE);
        holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken at click time, so rows inserted or removed since binding do not shift it.
                showDeleteAlert(note.getId(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the rows with the given notes.
     */
    public void updateData(LinkedList<ShootingNote> notes) {
        List<ShootingNote> copy = new LinkedList<>(notes);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Adds a further page of notes at the end.
     */
    public void appendData(List<ShootingNote> notes) {
        if (notes != null && !notes.isEmpty()) {
            data.addAll(notes);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the row at the position; a position no longer in the list is ignored.
     */
    public void remove(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removes the note with the given id, after it was deleted from its detail screen.
     */
    public void deleteNoteById(long noteId) {
        Iterator<ShootingNote> iterator = data.iterator();
        while (iterator.hasNext()) {
            ShootingNote note = iterator.next();
            if (note.getId() != null && note.getId() == noteId) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
        activity.checkForEmptyDataset();
    }

    private void showDeleteAlert(final Long noteId, final int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.delete_note_title))
                .setMessage(activity.getString(R.string.delete_note_request))
                .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.deleteNote(noteId, position);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dateTextView;
        public TextView hourTextView;
        public TextView noteTextView;
        public RelativeLayout deleteContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            hourTextView = itemView.findViewById(R.id.hourTextView);
            noteTextView = itemView.findViewById(R.id.noteTextView);
            deleteContainer = itemView.findViewById(R.id.deleteContainer);
        }
    }
}
