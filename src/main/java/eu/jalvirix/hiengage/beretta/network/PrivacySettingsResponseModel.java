/*
 * Holds the data of the consents screen: the account's marketing and profiling consents and, for
 * each shooting ground, its id, name and the same two consents. All of it is reached through
 * public fields under response, next to the error text and cached flag.
 */
package eu.jalvirix.hiengage.beretta.network;

import java.util.List;

/**
 * Body of api/shooter/privacy/zone/list: the privacy consents of the account and of each shooting
 * ground.
 */
public class PrivacySettingsResponseModel {
    public String error;
    public Response response;
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        public PrivacySettingsAccountResponse account;
        public PrivacySettingsZonesResponse zones;
    }

    public static class PrivacySettingsAccountResponse {
        public PrivacySettingsValues privacy_settings;
    }

    public static class PrivacySettingsValues {
        /**
         * These are boxed Booleans, so a consent missing from the body stays null rather than
         * false; check for null before unboxing.
         */
        public Boolean privacy_marketing;
        public Boolean privacy_profiling;
    }

    public static class PrivacySettingsZonesResponse {
        public List<ZoneConsents> zone_list;

        /**
         * One shooting ground with its consents.
         */
        public static class ZoneConsents {
            public Integer id;
            public String zone_name;
            public PrivacySettingsValues privacy_settings;
        }
    }
}
