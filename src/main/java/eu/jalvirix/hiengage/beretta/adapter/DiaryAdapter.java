package eu.jalvirix.hiengage.beretta.adapter;

import eu.jalvirix.hiengage.beretta.activities.DiaryActivity;
import eu.jalvirix.hiengage.beretta.models.ShootingNote;

import java.util.LinkedList;

/**
 * Rows of the shooting journal. A tap opens the note in DiaryActivity; the delete button shows
 * only in the user's own journal.
 */
public class DiaryAdapter extends NoteRowAdapter<ShootingNote> {

    private final DiaryActivity activity;

    public DiaryAdapter(DiaryActivity activity, LinkedList<ShootingNote> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    protected void bindTexts(ViewHolder holder, ShootingNote note) {
        holder.dateTextView.setText(note.getVerboseDate());
        holder.hourTextView.setText(note.getHourPartFromDate());
        holder.noteTextView.setText(note.getNote());
    }

    @Override
    protected Long idOf(ShootingNote note) {
        return note.getId();
    }

    @Override
    protected void openNoteDetail(ShootingNote note) {
        activity.openNoteDetail(note);
    }

    @Override
    protected boolean canDelete() {
        // Another user's journal is read-only.
        return !activity.isTrainedActivity();
    }

    @Override
    protected void deleteNote(Long noteId, int position) {
        activity.deleteNote(noteId, position);
    }

    @Override
    protected void checkForEmptyDataset() {
        activity.checkForEmptyDataset();
    }
}
