// Stand-in for the Google Maps SDK (com.google.android.gms.maps), written for this project: Google
// Play services, which draws the map on a phone, is absent under Robolectric. See GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
