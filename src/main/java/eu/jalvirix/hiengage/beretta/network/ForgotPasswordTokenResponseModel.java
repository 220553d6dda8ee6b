package eu.jalvirix.hiengage.beretta.network;

/**
 * Body of the forgot-password calls. After the confirmation code is checked, token authorizes the
 * password reset.
 */
public class ForgotPasswordTokenResponseModel {
    private Boolean success;
    private String token;
    private String error;

    public Boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public String getError() {
        return error;
    }

    /**
     * Error codes of the forgot-password calls. getMessage() gives the code as sent.
     */
    public enum ForgotPasswordError {
        USER_NOT_FOUND("user_not_found");

        private final String message;

        ForgotPasswordError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
