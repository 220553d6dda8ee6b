/*
 * Wraps a page of ShootingTrainerNote objects under response.notes, beside the error text and the
 * cached flag. Callers reach the list through getResponse().getNotes(), and either step can return
 * null.
 */
package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.ShootingTrainerNote;

import java.util.List;

/**
 * Body of the note list call: one page of trainer notes.
 */
public class TrainerNoteListResponseModel {
    public String error;
    public Response response;
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private List<ShootingTrainerNote> notes;

        public List<ShootingTrainerNote> getNotes() {
            return notes;
        }
    }
}
