package eu.jalvirix.hiengage.beretta.network;

/**
 * A completed in-app purchase sent to api/purchase/receipt: the store platform, the feature
 * bought, the receipt, the currency code and the price as text.
 */
public class UnlockFeatureRequestModel {
    public final String platform;
    public final String feature;
    public final String receipt;
    public final String currency;
    public final String price;

    public UnlockFeatureRequestModel(String platform, String feature, String receipt, String currency, String price) {
        this.platform = platform;
        this.feature = feature;
        this.receipt = receipt;
        this.currency = currency;
        this.price = price;
    }
}
