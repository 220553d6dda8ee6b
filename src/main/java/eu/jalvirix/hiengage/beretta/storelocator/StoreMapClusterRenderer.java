/*
 * Draws store markers on a Google Map with a fixed pin icon for each item, inflating a layout into
 * an IconGenerator over a pin drawable once in the constructor. The two prebuilt icon descriptors
 * are reused for every marker, and clustering is switched off by always answering false in
 * shouldRenderAsCluster.
 */
package eu.jalvirix.hiengage.beretta.storelocator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;

import eu.jalvirix.hiengage.beretta.R;

public class StoreMapClusterRenderer<T extends ClusterItem> extends MyClusterRenderer<T> {
    /**
     * Holds the inflated pin layout and background; it is drawn once to create itemIcon.
     */
    public final IconGenerator iconGen;

    public final BitmapDescriptor itemIcon;
    public final BitmapDescriptor itemIconEmpty;

    /**
     * Field initializers run right after super() and before the rest of the constructor body, so
     * icon and layout are already set when initIconGen is called.
     */
    @DrawableRes
    private final int icon = R.drawable.ic_map_pin_40_blue;
    @DrawableRes
    private final int icon_empty = R.drawable.ic_map_pin_40_pallino_2;
    @LayoutRes
    private final int layout = R.layout.view_store_locator_cluster_pin;

    public StoreMapClusterRenderer(Context ctx, GoogleMap map, ClusterManager<T> clusterManager) {
        super(ctx, map, clusterManager);


        iconGen = new IconGenerator(ctx);

        initIconGen(ctx, iconGen, icon, layout);

        // makeIcon() is called with no text, so the icon is the inflated layout over the blue pin
        // drawable.
        itemIcon = BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon());
        itemIconEmpty = BitmapDescriptorFactory.fromResource(icon_empty);
    }

    private void initIconGen(Context ctx, IconGenerator iconGenerator, @DrawableRes int iconId, @LayoutRes int layoutId) {
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        ViewGroup pinView = (ViewGroup) layoutInflater
                .inflate(layoutId, null);


        // IconGenerator writes its text into the view with id amu_text, so a layout without that
        // view is rejected here instead of failing later.
        if (pinView.findViewById(R.id.amu_text) == null)
            throw new RuntimeException("StoreMapClusterRenderer: the layout must contain a textView with id amu_text");


        Drawable backgroundDrawable = ResourcesCompat.getDrawable(ctx.getResources(), iconId, null);

        iconGenerator.setContentView(pinView);
        iconGenerator.setBackground(backgroundDrawable);
    }

    @Override
    protected void onClusterItemRendered(T clusterItem, Marker marker) {
        marker.setIcon(itemIcon);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        markerOptions.icon(itemIconEmpty);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return false;
    }
}
