package eu.jalvirix.hiengage.beretta.adapter;

import eu.jalvirix.hiengage.beretta.activities.NoteActivity;
import eu.jalvirix.hiengage.beretta.models.ShootingTrainerNote;

import java.util.LinkedList;

/**
 * Rows of the trainer's notes. The shared note is what both the trainer and the shooter see; a
 * note with only a private trainer note shows that one to the trainer. A tap opens the note in
 * NoteActivity; the delete button shows only to the trainer.
 */
public class NoteAdapter extends NoteRowAdapter<ShootingTrainerNote> {

    private final NoteActivity activity;

    public NoteAdapter(NoteActivity activity, LinkedList<ShootingTrainerNote> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    protected void bindTexts(ViewHolder holder, ShootingTrainerNote note) {
        holder.dateTextView.setText(note.getVerboseDate());
        holder.hourTextView.setText(note.getHourPartFromDate());
        String text = note.getShared_note();
        if (text.isEmpty() && activity.isTrainer()) {
            text = note.getTrainer_note();
        }
        holder.noteTextView.setText(text);
    }

    @Override
    protected Long idOf(ShootingTrainerNote note) {
        return note.getId();
    }

    @Override
    protected void openNoteDetail(ShootingTrainerNote note) {
        activity.openNoteDetail(note);
    }

    @Override
    protected boolean canDelete() {
        // Only the trainer writes and deletes notes.
        return activity.isTrainer();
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
