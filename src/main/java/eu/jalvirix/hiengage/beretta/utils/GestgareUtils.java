/*
 * Builds and reads the "gestGareImport" entry of a feature-status response. The two builders fill
 * a Feature whose status map holds an isEnabled flag and four string fields under fixed keys.
 * getGestgareFeature reads those same keys back into a GestGareFeature, so a key renamed on one
 * side must be renamed on the other.
 */
package eu.jalvirix.hiengage.beretta.utils;

import eu.jalvirix.hiengage.beretta.models.GestGareFeature;
import eu.jalvirix.hiengage.beretta.network.GetFeaturesStatusResponseModel;

import java.util.HashMap;

public class GestgareUtils {

    /**
     * Builds the same map as the enabling builder, but with isEnabled false; name, surname, card
     * and category go in as given, nulls included, since HashMap accepts null values.
     */
    public static GetFeaturesStatusResponseModel.Feature createGestGareFeatureForDisabling(String name, String surname, String card, String category){
        GetFeaturesStatusResponseModel.Feature feature = new GetFeaturesStatusResponseModel.Feature();

        feature.featureName = "gestGareImport";
        feature.status = new HashMap<>();

        feature.status.put("isEnabled", false);
        feature.status.put("name", name);
        feature.status.put("surname", surname);
        feature.status.put("card", card);
        feature.status.put("category", category);

        return feature;
    }

    /**
     * Sends isEnabled as a Boolean, which getGestgareFeature casts back to Boolean when reading.
     */
    public static GetFeaturesStatusResponseModel.Feature createGestGareFeatureForEnabling(String name, String surname, String card, String category){
        GetFeaturesStatusResponseModel.Feature feature = new GetFeaturesStatusResponseModel.Feature();

        feature.featureName = "gestGareImport";
        feature.status = new HashMap<>();

        feature.status.put("isEnabled", true);
        feature.status.put("name", name);
        feature.status.put("surname", surname);
        feature.status.put("card", card);
        feature.status.put("category", category);

        return feature;
    }

    /**
     * Throws a plain Exception when the response has no "gestGareImport" feature, so callers must
     * handle it even when they expect the feature.
     */
    public static GestGareFeature getGestgareFeature(GetFeaturesStatusResponseModel obj) throws Exception{
        GestGareFeature gestgare;
        GetFeaturesStatusResponseModel.Feature featureGestgare = obj.getFeature("gestGareImport");
        if (featureGestgare == null) {
            throw (new Exception("missing gestgare feature"));
        }

        gestgare = new GestGareFeature();

        // Each status value is cast, so a value of another type under a key raises
        // ClassCastException. A missing or null isEnabled becomes false.
        Boolean isEnabled = (featureGestgare != null) ? ((Boolean) featureGestgare.status.get("isEnabled")) : Boolean.FALSE;
        gestgare.enabled =  isEnabled != null ? isEnabled : false;

        String name = (featureGestgare != null) ? ((String) featureGestgare.status.get("name")) : null;
        // A missing string key leaves that field of the new GestGareFeature as its constructor set
        // it, rather than writing null over it.
        if (name != null) {
            gestgare.name = name;
        }

        String surname = (featureGestgare != null) ? ((String) featureGestgare.status.get("surname")) : null;
        if (surname != null) {
            gestgare.surname = surname;
        }

        String card = (featureGestgare != null) ? ((String) featureGestgare.status.get("card")) : null;
        if (card != null) {
            gestgare.card = card;
        }

        String category = (featureGestgare != null) ? ((String) featureGestgare.status.get("category")) : null;
        if (category != null) {
            gestgare.category = category;
        }

        return gestgare;
    }
}
