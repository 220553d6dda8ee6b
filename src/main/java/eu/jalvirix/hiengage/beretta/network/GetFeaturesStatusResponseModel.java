package eu.jalvirix.hiengage.beretta.network;

import java.util.List;
import java.util.Map;

/**
 * Body of api/shooter/serie/import/featuresStatus: the import features and their status. cached is
 * set to true when the body was replayed from the request cache.
 */
public class GetFeaturesStatusResponseModel {
    public String error;
    public boolean success;
    public List<Feature> response;
    public boolean cached = false;

    /**
     * The feature with the given name, or null when the response has none.
     */
    public Feature getFeature(String featureName) {
        if (response != null) {
            for (Feature feature : response) {
                if (featureName.equals(feature.featureName)) {
                    return feature;
                }
            }
        }
        return null;
    }

    /**
     * One import feature, e.g. "gestGareImport". status holds its settings by key (isEnabled,
     * card, name, surname, category). The same shape is sent back to change the status.
     */
    public static class Feature {
        public String featureName;
        public Map<String, Object> status;
    }
}
