package eu.jalvirix.hiengage.beretta.network;

/**
 * Body of the note and journal delete calls: response.success tells whether the entry was deleted.
 */
public class NoteDeleteResponseModel {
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
        private boolean success;

        public boolean getSuccess() {
            return success;
        }
    }
}
