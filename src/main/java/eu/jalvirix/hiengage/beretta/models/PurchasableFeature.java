/*
 * Lists the features that can be bought, each linking a backend id, a store key and a drawable
 * icon; fromString resolves a backend id ignoring case.
 */
package eu.jalvirix.hiengage.beretta.models;

import eu.jalvirix.hiengage.beretta.R;

public enum PurchasableFeature {
    /**
     * Both features share the same store key, so only backendId tells them apart.
     */
    USER_KPI("user_kpi", "android.test.purchased", R.drawable.kpi_icon),
    TRAJECTORY_3D("3d_trajectory", "android.test.purchased", R.drawable.ic_show_trajectory);

    String backendId;
    String storeKey;
    int icon;

    PurchasableFeature(String backendId, String storeKey, int icon){
        this.backendId = backendId;
        this.storeKey  = storeKey;
        this.icon      = icon;
    }

    public String getBackendId(){ return backendId; }

    public String getStoreKey(){ return storeKey; }

    public int getIcon(){ return icon; }

    public static PurchasableFeature fromString(String text) {
        for (PurchasableFeature purchasableFeature : PurchasableFeature.values()) {
            if (purchasableFeature.backendId.equalsIgnoreCase(text))
                return purchasableFeature;
        }

        // Unlike the other model enums, an unknown id throws instead of falling back to a default.
        throw new IllegalArgumentException("Does not exists any feature with this ID");
    }
}
