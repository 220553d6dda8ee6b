/*
 * Holds one page of journal entries under response, next to the server's error text and a cached
 * flag. Callers reach the list through getResponse().getJournals(), and either step can return
 * null.
 */
package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.ShootingNote;

import java.util.List;

/**
 * Body of the journal list call: one page of journal entries.
 */
public class NoteListResponseModel {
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
        private List<ShootingNote> journals;

        public List<ShootingNote> getJournals() {
            return journals;
        }
    }
}
