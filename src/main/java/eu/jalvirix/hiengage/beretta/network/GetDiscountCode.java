package eu.jalvirix.hiengage.beretta.network;

/**
 * Body of api/user/discount: the user's discount code. cached is set to true when the body was
 * replayed from the request cache.
 */
public class GetDiscountCode {
    public String error;
    public Response response;
    public boolean cached = false;

    public static class Response {
        public String discountCode;
    }
}
