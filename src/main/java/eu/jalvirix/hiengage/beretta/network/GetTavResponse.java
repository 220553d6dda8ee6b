package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.storelocator.StoreGsonModel;

/**
 * Body of api/shooter/locations/locator: the shooting grounds shown by the store locator.
 */
public class GetTavResponse {
    private Boolean success;
    private StoreGsonModel locatorData;

    public Boolean isSuccess() {
        return success;
    }

    public StoreGsonModel getLocatorData() {
        return locatorData;
    }
}
