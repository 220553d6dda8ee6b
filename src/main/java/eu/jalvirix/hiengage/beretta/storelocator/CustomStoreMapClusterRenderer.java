package eu.jalvirix.hiengage.beretta.storelocator;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Set;

/**
 * Store map renderer that reports, after each clustering, the stores lying in the visible part of
 * the map, so the screen can list them. The screen says which store ids are visible
 * (getInboundStoreIds) and receives the matching items (onMapRefreshComplete), both on the main
 * thread, where the cluster manager delivers its clusters.
 */
public abstract class CustomStoreMapClusterRenderer extends StoreMapClusterRenderer<StoreClusterItem> {

    public CustomStoreMapClusterRenderer(Context context, GoogleMap map, ClusterManager<StoreClusterItem> clusterManager) {
        super(context, map, clusterManager);
    }

    public abstract void onMapRefreshComplete(ArrayList<StoreClusterItem> clusterItems);

    public abstract Set<Long> getInboundStoreIds();

    @Override
    public void onClustersChanged(Set<? extends Cluster<StoreClusterItem>> clusters) {
        super.onClustersChanged(clusters);

        Set<Long> inboundIds = getInboundStoreIds();
        ArrayList<StoreClusterItem> visibleItems = new ArrayList<>();
        for (Cluster<StoreClusterItem> cluster : clusters) {
            for (StoreClusterItem item : cluster.getItems()) {
                if (inboundIds.contains(item.getStoreId())) {
                    visibleItems.add(item);
                }
            }
        }
        onMapRefreshComplete(visibleItems);
    }
}
