package eu.jalvirix.hiengage.beretta.storelocator;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A store as a map marker and as a row of the store list. The texts are read once, in the app's
 * language where there is one and in the default one otherwise. The index is the store's number
 * in the list getAll builds: stores nearest to the user come first, or lowest id first when the
 * user's position is unknown.
 */
public class StoreClusterItem implements ClusterItem, Addressable {

    private final long storeId;
    private final LatLng position;
    private final String title;
    private final String address;
    private int index;

    private StoreClusterItem(@NonNull Store store, @NonNull StoreInfoHelper storeInfoHelper) {
        this.storeId = store.getId();
        this.position = new LatLng(store.getLatitude(), store.getLongitude());
        String name = storeInfoHelper.getSingle(storeId, LocalizableString.Type.StoreName);
        this.title = name != null ? name : "";
        this.address = buildAddress(storeInfoHelper, storeId);
    }

    /**
     * Every stored store, numbered from 1 in the order described above.
     */
    public static List<StoreClusterItem> getAll(StoreInfoHelper storeInfoHelper, @Nullable final Location location) {
        List<StoreClusterItem> items = new ArrayList<>();
        for (Store store : storeInfoHelper.getAllStores()) {
            items.add(new StoreClusterItem(store, storeInfoHelper));
        }

        if (location != null) {
            final float[] distance = new float[1];
            Collections.sort(items, new Comparator<StoreClusterItem>() {
                @Override
                public int compare(StoreClusterItem first, StoreClusterItem second) {
                    return Float.compare(first.distanceTo(location, distance), second.distanceTo(location, distance));
                }
            });
        } else {
            Collections.sort(items, new Comparator<StoreClusterItem>() {
                @Override
                public int compare(StoreClusterItem first, StoreClusterItem second) {
                    return Long.compare(first.storeId, second.storeId);
                }
            });
        }

        for (int i = 0; i < items.size(); i++) {
            items.get(i).index = i + 1;
        }
        return items;
    }

    /**
     * City, district and country, those that are known, separated by commas.
     */
    private static String buildAddress(StoreInfoHelper storeInfoHelper, long storeId) {
        StringBuilder builder = new StringBuilder();
        LocalizableString.Type[] parts = {LocalizableString.Type.City, LocalizableString.Type.District, LocalizableString.Type.Country};
        for (LocalizableString.Type part : parts) {
            String text = storeInfoHelper.getSingle(storeId, part);
            if (text != null && !text.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(text);
            }
        }
        return builder.toString();
    }

    private float distanceTo(Location location, float[] result) {
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                position.latitude, position.longitude, result);
        return result[0];
    }

    public long getStoreId() {
        return storeId;
    }

    /**
     * The number getAll gave the store.
     */
    public int getPositionIndex() {
        return index;
    }

    /**
     * The store's position as a Location.
     */
    public Location getLocation() {
        Location location = new Location("store");
        location.setLatitude(position.latitude);
        location.setLongitude(position.longitude);
        return location;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return address;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getIndex() {
        return String.valueOf(index);
    }
}
