package eu.jalvirix.hiengage.beretta.storelocator;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * The maps-utils cluster renderer the store map renderers build on. Subclasses change how markers
 * and clusters look through the renderer's hooks (onClusterItemRendered,
 * onBeforeClusterRendered, shouldRenderAsCluster).
 */
public class MyClusterRenderer<T extends ClusterItem> extends DefaultClusterRenderer<T> {

    public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        super(context, map, clusterManager);
    }
}
