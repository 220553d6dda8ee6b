package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.ShootingNote;

/**
 * Body of the journal detail, create and edit calls: one journal entry.
 */
public class NoteReponseModel {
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
        private ShootingNote journal;

        public ShootingNote getJournal() {
            return journal;
        }
    }
}
