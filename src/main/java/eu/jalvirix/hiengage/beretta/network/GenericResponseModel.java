package eu.jalvirix.hiengage.beretta.network;

/**
 * Envelope shared by the calls that only report an outcome: success, and an error code when the
 * server refuses the request.
 */
public class GenericResponseModel {
    public Boolean success;
    public String error;

    public Boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    /**
     * Error codes the server puts in the error field. getMessage() gives the code as sent.
     */
    public enum ResponseError {
        USER_NOT_FOUND("user_not_found"),
        NOTHING_TO_UPDATE("nothing_to_update"),
        SHOOTER_ALREADY_TRAINER("shooter_already_trainer"),
        CODE_ALREADY_USED("code_already_used"),
        CODE_NOT_FOUND("code_not_found"),
        FEATURE_ALREADY_UNLOCKED("feature_already_unlocked"),
        TYPE_NOT_SUPPORTED("type_not_supported");

        private final String message;

        ResponseError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
