package eu.jalvirix.hiengage.beretta.network;

/**
 * Body of api/messaging/address/register: sid identifies the registered address (binding).
 */
public class RegisterForNotificationModel {
    public String error;
    public Response response;

    public static class Response {
        public String sid;
    }
}
