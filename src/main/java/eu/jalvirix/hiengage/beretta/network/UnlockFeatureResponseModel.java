package eu.jalvirix.hiengage.beretta.network;

/**
 * Body of api/purchase/receipt. The purchase is accepted when error is null.
 */
public class UnlockFeatureResponseModel {
    public String error;

    public String getError() {
        return error;
    }
}
