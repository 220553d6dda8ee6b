// Stand-in for the Google Maps SDK (com.google.android.gms.maps): the Web Mercator projection of
// one camera position on a view of the given size (256 dp tiles), taken when the map is asked.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * A flat Web Mercator projection of the camera as it stood when asked; it ignores the camera's
 * tilt and bearing, which the SDK's projection takes into account, so a tilted or rotated map
 * gives other screen points here.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width, height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    private double worldSize() {
        return 256 * density * Math.pow(2, camera.zoom);
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng location) {
        double world = worldSize();
        double dx = (x(location) - x(camera.target)) * world;
        if (dx > world / 2) dx -= world;
        if (dx < -world / 2) dx += world;
        double dy = (y(location) - y(camera.target)) * world;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize();
        double mx = x(camera.target) + (point.x - width / 2.0) / world;
        double my = Math.min(1, Math.max(0, y(camera.target) + (point.y - height / 2.0) / world));
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLng southwest = nearLeft, northeast = farRight;
        if (width >= worldSize()) {
            // the whole world fits across the view
            southwest = new LatLng(nearLeft.latitude, -180);
            northeast = new LatLng(farRight.latitude, Math.nextDown(180.0));
        }
        return new VisibleRegion(nearLeft, new LatLng(nearLeft.latitude, farRight.longitude),
                new LatLng(farRight.latitude, nearLeft.longitude), farRight, new LatLngBounds(southwest, northeast));
    }
}
