package eu.jalvirix.hiengage.beretta.network;

/**
 * Body of the registration calls: success, and the server's error code when it is false.
 */
public class RegistrationResponse {
    private boolean success;
    private String error;

    public boolean isSuccessful() {
        return success;
    }

    public String getError() {
        return error;
    }

    /**
     * The phone registration screen switches on the ordinal: 2 is an invalid number and 3 a number
     * already registered, so the order of the constants must stay as it is. An unknown or null code
     * gives UNDEFINED_ERROR.
     */
    public enum RegistrationError {
        UNDEFINED_ERROR("undefined_error"),
        USER_FOUND_WITH_THIS_EMAIL("user_found_with_this_email"),
        VALIDATION_ERROR("validation_error"),
        USER_FOUND_WITH_THIS_MOBILE_PHONE("user_found_with_this_mobile_phone");

        private final String code;

        RegistrationError(String code) {
            this.code = code;
        }

        public static RegistrationError fromString(String code) {
            for (RegistrationError error : values()) {
                if (error.code.equalsIgnoreCase(code)) {
                    return error;
                }
            }
            return UNDEFINED_ERROR;
        }
    }
}
