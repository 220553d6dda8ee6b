package eu.jalvirix.hiengage.beretta.network.purchase;

/**
 * Body of the feature validation call: response.feature is the kind of access the user has to the
 * feature (see FeaturePurchaseType).
 */
public class ValidateFeatureResponseModel {
    public String error;
    public Response response;

    public String getError() {
        return error;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        public String feature;
    }
}
