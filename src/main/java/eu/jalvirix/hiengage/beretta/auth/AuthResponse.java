package eu.jalvirix.hiengage.beretta.auth;

/**
 * Body of the sign-in and refresh-token calls. A sign-in counts only when success is true and both
 * tokens are present; otherwise error carries the server's code.
 */
public class AuthResponse {
    private boolean success;
    private String authToken;
    private String refreshToken;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getError() {
        return error;
    }

    /**
     * Server error codes for a refused sign-in. An unknown or null code gives UNDEFINED_ERROR.
     */
    public enum AuthenticationError {
        UNDEFINED_ERROR("undefined_error"),
        USERT_TO_CONFIRM("user_to_confirm"),
        WRONG_AUTHENTICATION_DATA("wrong_authentication_data"),
        PASSWORD_MISMATCH("password_mismatch"),
        USER_NOT_FOUND("user_not_found"),
        VALIDATION_ERROR("validation_error");

        private final String code;

        AuthenticationError(String code) {
            this.code = code;
        }

        public static AuthenticationError fromString(String code) {
            for (AuthenticationError error : values()) {
                if (error.code.equalsIgnoreCase(code)) {
                    return error;
                }
            }
            return UNDEFINED_ERROR;
        }
    }
}
