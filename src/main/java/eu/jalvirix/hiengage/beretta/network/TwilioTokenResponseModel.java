package eu.jalvirix.hiengage.beretta.network;

/**
 * Body of api/messaging/token: the chat access token. cached is set to true when the body was
 * replayed from the request cache.
 */
public class TwilioTokenResponseModel {
    public String error;
    public boolean success;
    public Response response;
    public boolean cached = false;

    public static class Response {
        public String token;
    }
}
