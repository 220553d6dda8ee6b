/*
 * Adds a numeric id and a zone name to the geo and notification authorization flags kept by
 * PrivacySettings; both new fields are public and mutable.
 */
package eu.jalvirix.hiengage.beretta.models;

public class TavPrivacySettings extends PrivacySettings {

    public Integer id;
    public String zone_name;

    public TavPrivacySettings(Integer id, String zone_name, Boolean geoAuthorized, Boolean notificationAuthorized) {
        super(geoAuthorized, notificationAuthorized);
        this.id = id;
        this.zone_name = zone_name;
    }
}
