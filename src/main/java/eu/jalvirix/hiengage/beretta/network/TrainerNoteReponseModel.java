package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.ShootingTrainerNote;

/**
 * Body of the note detail, create and edit calls: one trainer note.
 */
public class TrainerNoteReponseModel {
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
        private ShootingTrainerNote note;

        public ShootingTrainerNote getNote() {
            return note;
        }
    }
}
