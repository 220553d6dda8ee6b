package eu.jalvirix.hiengage.beretta.models.purchase;

/**
 * How a paid feature is unlocked for the user, as the feature validation reply tells it: as a
 * beta tester or as a PRO purchase. The screens show a BETA or PRO label accordingly; UNDEFINED
 * shows none.
 */
public enum FeaturePurchaseType {
    UNDEFINED("undefined"),
    BETA("beta"),
    PRO("pro");

    final String name;

    FeaturePurchaseType(String name) {
        this.name = name;
    }

    /**
     * Case-insensitive match on the name the server sends ("beta", "pro"). Null or unknown text
     * gives UNDEFINED.
     */
    public static FeaturePurchaseType getInstance(String feature) {
        if (feature == null)
            return UNDEFINED;

        for (FeaturePurchaseType type : FeaturePurchaseType.values()) {
            if (type.name.equalsIgnoreCase(feature))
                return type;
        }

        return UNDEFINED;
    }
}
