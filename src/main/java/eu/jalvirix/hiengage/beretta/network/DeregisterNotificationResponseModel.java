/*
 * Gson shape of a deregister reply: an error text, or a Response with a deleted flag.
 */
package eu.jalvirix.hiengage.beretta.network;

public class DeregisterNotificationResponseModel {
    public String error;

    public Response response;
    public boolean cached = false;
    public String getError() {
        return error;
    }

    public class Response {
        public boolean deleted;
    }
}
