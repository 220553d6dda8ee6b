/*
 * An immutable latitude and longitude pair, set once in the constructor and only read afterwards.
 */
package eu.jalvirix.hiengage.beretta.models;

/**
 * A point on the map, in degrees.
 */
public class Coords {

    /**
     * There are no range checks: any double, NaN included, is stored as given.
     */
    private final double latitude;
    private final double longitude;

    public Coords(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
