package eu.jalvirix.hiengage.beretta.network;

/**
 * Body of the account association calls: an HTTP-like status code (see StatusCodeManager) and the
 * server's message, shown to the user when the status is not OK.
 */
public class BasicResponseModel {
    private Integer status;
    private String message;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
