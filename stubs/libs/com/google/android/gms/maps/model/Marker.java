// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model): a marker on the stand-in
// map, drawn as a small image at its place (a default pin without an icon); tapping the image
// does what tapping a marker does (see GoogleMap).
package com.google.android.gms.maps.model;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    public final ImageView view;
    public final float anchorU, anchorV;
    private LatLng position;
    private String title;
    private String snippet;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        view = new ImageView(map.view.getContext());
        view.setContentDescription(title);
        view.setOnClickListener(v -> map.onMarkerTapped(this));
        setIcon(options.icon);
        setVisible(options.visible);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.view.requestLayout();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        view.setContentDescription(title);
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon != null && icon.bitmap != null) {
            view.setImageBitmap(icon.bitmap);
        } else if (icon != null && icon.resourceId != 0) {
            view.setImageResource(icon.resourceId);
        } else {
            // Without an icon this stub shows a red-tinted star drawable, where the SDK shows its
            // default red pin.
            view.setImageResource(android.R.drawable.star_on);
            view.setColorFilter(Color.RED);
        }
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            map.hideInfoWindow(this);
        }
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void remove() {
        map.remove(this);
    }
}
