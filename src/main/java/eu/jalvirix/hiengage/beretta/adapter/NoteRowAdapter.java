package eu.jalvirix.hiengage.beretta.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import eu.jalvirix.hiengage.beretta.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows of notes (R.layout.note_row): the day, the hour and the note text. A tap opens the note;
 * the delete button, where shown, asks for confirmation and lets the activity delete the note on
 * the server. The list passed in is the activity's own list and is changed in place, since the
 * activity reads its size for the empty state.
 */
public abstract class NoteRowAdapter<N> extends RecyclerView.Adapter<NoteRowAdapter.ViewHolder> {

    private final LinkedList<N> data;
    private final Context context;

    protected NoteRowAdapter(Context context, LinkedList<N> data) {
        this.context = context;
        this.data = data;
    }

    /** Fills the row's date, hour and text with the note's. */
    protected abstract void bindTexts(ViewHolder holder, N note);

    protected abstract Long idOf(N note);

    protected abstract void openNoteDetail(N note);

    /** Whether the user may delete notes of this list. */
    protected abstract boolean canDelete();

    protected abstract void deleteNote(Long noteId, int position);

    protected abstract void checkForEmptyDataset();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final N note = data.get(position);
        bindTexts(holder, note);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNoteDetail(note);
            }
        });

        holder.deleteContainer.setVisibility(canDelete() ? View.VISIBLE : View.GONE);
        holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken at click time, so rows inserted or removed since binding do not shift it.
                showDeleteAlert(idOf(note), holder.getAdapterPosition());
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
    public void updateData(LinkedList<N> notes) {
        List<N> copy = new LinkedList<>(notes);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Adds a further page of notes at the end.
     */
    public void appendData(List<N> notes) {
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
        Iterator<N> iterator = data.iterator();
        while (iterator.hasNext()) {
            Long id = idOf(iterator.next());
            if (id != null && id == noteId) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
        checkForEmptyDataset();
    }

    private void showDeleteAlert(final Long noteId, final int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.delete_note_title))
                .setMessage(context.getString(R.string.delete_note_request))
                .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteNote(noteId, position);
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

    public static class ViewHolder extends RecyclerView.ViewHolder {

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
