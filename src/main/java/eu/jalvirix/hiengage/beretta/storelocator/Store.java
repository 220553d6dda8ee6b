package eu.jalvirix.hiengage.beretta.storelocator;

/**
 * A store (shooting ground or dealer) of the locator, as stored in the STORE table. Its name,
 * address parts and services are LocalizableString rows linked to it through
 * StoreLocalizableStringLink.
 */
public class Store {

    private Long id;
    private double latitude;
    private double longitude;

    public Store(Long id, double latitude, double longitude) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
