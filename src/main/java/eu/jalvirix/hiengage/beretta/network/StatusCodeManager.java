package eu.jalvirix.hiengage.beretta.network;

/**
 * Status codes carried in BasicResponseModel.
 */
public class StatusCodeManager {
    public static final int OK = 200;

    /**
     * True when the status is present and equals the expected code.
     */
    public static boolean compareStatus(Integer status, int expected) {
        return status != null && status == expected;
    }
}
