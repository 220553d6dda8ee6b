/*
 * Carries the account's marketing and profiling consent flags as public Booleans, which may be
 * null and are set together in the constructor.
 */
package eu.jalvirix.hiengage.beretta.models;

public class PrivacySettings {

    //Account Privacy Settings
    public Boolean privacy_marketing;
    public Boolean privacy_profiling;

    public PrivacySettings(Boolean privacy_marketing, Boolean privacy_profiling){
        this.privacy_marketing = privacy_marketing;
        this.privacy_profiling = privacy_profiling;
    }
}
