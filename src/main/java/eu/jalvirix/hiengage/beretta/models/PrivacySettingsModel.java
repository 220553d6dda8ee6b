/*
 * Bundles account privacy settings with a list of TavPrivacySettings. Both are kept by reference
 * as passed and can be read only within this package.
 */
package eu.jalvirix.hiengage.beretta.models;

import java.util.List;

public class PrivacySettingsModel {
    PrivacySettings accountPrivacySettings;
    List<TavPrivacySettings> tavPrivacySettings;

    public PrivacySettingsModel(PrivacySettings accountPrivacySettings, List<TavPrivacySettings> tavPrivacySettings){
        this.accountPrivacySettings = accountPrivacySettings;
        this.tavPrivacySettings = tavPrivacySettings;

    }
}
