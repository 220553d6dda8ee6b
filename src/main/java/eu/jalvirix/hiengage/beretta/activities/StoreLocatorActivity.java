/*
 * Shows stores on a Google map as clustered markers, and beside the map a list of the stores the
 * renderer reports after each refresh, sorted by id. onCreate builds the store helper and the list
 * adapter, then asks for the map. onMapReady then wires clustering, info windows and the
 * my-location button, and loads the first points using the last known location. Between onResume
 * and onPause the geolocation manager pushes better fixes and provider changes into
 * setLastLocation, which rebuilds the cluster items and moves the own-position marker. Tapping a
 * list row flies the camera to that store; the direction button or an info window tap hands a geo
 * URI to another app.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.snackbar.Snackbar;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.ClusterManager;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.databinding.ActivityTavLocatorBinding;
import eu.jalvirix.hiengage.beretta.databinding.StoreLocatorRaw2Binding;
import eu.jalvirix.hiengage.beretta.databinding.ViewStoreLocatorInfoWindowBinding;
import eu.jalvirix.hiengage.beretta.models.Coords;
import eu.jalvirix.hiengage.beretta.models.DaoSession;
import eu.jalvirix.hiengage.beretta.sensors.GeoLocationManager;
import eu.jalvirix.hiengage.beretta.storage.MyDaoOpenHelper;
import eu.jalvirix.hiengage.beretta.storelocator.CustomStoreMapClusterRenderer;
import eu.jalvirix.hiengage.beretta.storelocator.IdComparator;
import eu.jalvirix.hiengage.beretta.storelocator.MyLocation;
import eu.jalvirix.hiengage.beretta.storelocator.RecyclerViewBindings;
import eu.jalvirix.hiengage.beretta.storelocator.Store;
import eu.jalvirix.hiengage.beretta.storelocator.StoreClusterItem;
import eu.jalvirix.hiengage.beretta.storelocator.StoreInfoHelper;
import eu.jalvirix.hiengage.beretta.storelocator.StoreRecyclerAdapter;
import eu.jalvirix.hiengage.beretta.ui.RecyclerViewDivider;
import eu.jalvirix.hiengage.beretta.utils.Action;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.LanguageUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.PermissionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class StoreLocatorActivity extends AbstractDrawerActivity {

    private final static String TAG = "StoreLocatorActivity";
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;
    /**
     * Source of store records for the cluster items. It is created in onCreate, which must run
     * before onMapReady reads it.
     */
    StoreInfoHelper storeInfoHelper;
    CustomStoreMapClusterRenderer storeMapClusterRenderer;
    /**
     * Created in initClusters once the map is ready and null before that, which setLastLocation
     * checks for.
     */
    ClusterManager<StoreClusterItem> clusterManager;
    StoreRecyclerAdapter<StoreClusterItem> storeRecyclerAdapter;
    /**
     * Own-position marker, null until onMapReady; while it is null, setLastLocation only stores
     * the location.
     */
    MyLocation myLocation;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    private GoogleMap mMap;
    private LinkedList<Store> allStore = new LinkedList<>();
    private ActivityTavLocatorBinding root;
    /**
     * Camera zoom used when flying to a tapped store; the my-location button uses half of it, 5.
     */
    float ZOOM_SEARCH_LEVEL = 10.0f;
    final OnMapReadyCallback onMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {

            mMap = googleMap;
            // Keeps the map north-up and flat, with only the my-location button shown; zoom
            // controls are off but zoom gestures still work.
            mMap.getUiSettings().setRotateGesturesEnabled(false);
            mMap.getUiSettings().setTiltGesturesEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);

            mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {

                    // Returning true below consumes the click, so the map's own recentring never
                    // runs. The camera moves only through launchSearchWithCurrentLocation, which
                    // waits for geocoding.
                    try {
                        if (geoLocationManager.getCurrentBestLocation() == null) {
                            MessageUtils.createSimpleDialog(StoreLocatorActivity.this, getString(R.string.message_title_information), getString(R.string.no_location)).show();
                        } else {
                            launchSearchWithCurrentLocation(ZOOM_SEARCH_LEVEL / 2.0f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });

            final StoreLocatorActivity activity = StoreLocatorActivity.this;
            // The marker starts hidden and becomes visible only through setLastLocation with a
            // non-null fix.
            myLocation = new MyLocation(StoreLocatorActivity.this, mMap);
            myLocation.setVisibility(false);
            // Uses the location cached by earlier listener callbacks, or else the manager's
            // current best fix; it may be null.
            Location location = getLastLocation();
            // initClusters must run before items are added because it creates clusterManager. The
            // items are then built the same way as in updateLocationForPoints.
            initClusters(activity);
            List<StoreClusterItem> clusterItemList = StoreClusterItem.getAll(storeInfoHelper, location);
            clusterManager.clearItems();
            clusterManager.addItems(clusterItemList);
            clusterManager.cluster();
            // Replaces the camera idle listener that initClusters gave to the ClusterManager, so
            // cluster() is rerun each time the camera stops.
            mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    clusterManager.cluster();
                }
            });
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(final Marker marker) {
                    // For markers the renderer does not map to a store item this returns null, and
                    // the map then falls back to getInfoContents, which also returns null, and so
                    // to its default window.
                    StoreClusterItem clusterItem = storeMapClusterRenderer.getClusterItem(marker);
                    if (clusterItem == null) {
                        return null;
                    }

                    ViewStoreLocatorInfoWindowBinding binding = ViewStoreLocatorInfoWindowBinding.inflate(getLayoutInflater());
                    binding.setStore(clusterItem);
                    binding.executePendingBindings();

                    // The camera move is posted 10 ms later instead of being done inside
                    // getInfoWindow, which the map calls while building the window.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: at zoom 10 the center moves 30 / 2^10 ≈ 0.029 degrees of
                            // latitude north, and at zoom 5 about 0.94. The shift therefore keeps
                            // roughly the same screen distance at any zoom and leaves room for the
                            // window above the marker.
                            float zoom = mMap.getCameraPosition().zoom;
                            // Center slightly north of the marker, scaled by the current zoom
                            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude + 30f / Math.pow(2, zoom), marker.getPosition().longitude), zoom);
                            mMap.animateCamera(center);
                        }
                    }, 10);


                    // The returned view is the whole window, so getInfoContents below is not
                    // consulted for store markers.
                    return binding.getRoot();
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });

            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    StoreClusterItem clusterItem = storeMapClusterRenderer.getClusterItem(marker);
                    if (clusterItem == null) {
                        return;
                    }
                    // The q part carries the marker title, URI-encoded so that spaces and
                    // punctuation don't break the query; the list's direction button builds the
                    // same format.
                    Uri gmmIntentUri = Uri.parse("geo:" + marker.getPosition().latitude + "," + marker.getPosition().longitude + "?q=" + Uri.encode(marker.getTitle()));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // startActivity throws when no installed app handles geo URIs, and the user
                    // then sees a snackbar instead of a crash.
                    try {
                        startActivity(mapIntent);
                    } catch (Exception e) {
                        MessageUtils.showSnackBar(StoreLocatorActivity.this, coordinatorLayout, getString(R.string.service_unavailable), Snackbar.LENGTH_LONG);
                    }
                }
            });
            // The blue dot is enabled only when the location permission and device location are
            // both on. The explicit checkSelfPermission pair is what setMyLocationEnabled needs,
            // and either fine or coarse is enough.
            if (PermissionHandler.isLocationPermissionEnabled(StoreLocatorActivity.this) && PermissionHandler.isGeoLocationEnabled(StoreLocatorActivity.this)) {
                if (ActivityCompat.checkSelfPermission(StoreLocatorActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(StoreLocatorActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mMap.setMyLocationEnabled(true);
            }
        }
    };

    GeoLocationManager geoLocationManager;
    /**
     * Hides the marker first; setLastLocation shows it again only once the map is ready and the
     * location is non-null.
     */
    private final GeoLocationManager.OnBetterLocation onBetterLocationListener = new GeoLocationManager.OnBetterLocation() {
        @Override
        public void onBetterLocationFound(Location location) {
            if (myLocation != null) {
                myLocation.setVisibility(false);
            }
            setLastLocation(location);
        }
    };

    /**
     * The Boolean passed in is ignored. On any provider change the current best fix is re-read,
     * and a null result hides the own-position marker.
     */
    private Action<Boolean> locationAvailablityChangedListener = new Action<Boolean>() {
        @Override
        public void call(Boolean value) {
            Location location = geoLocationManager.getCurrentBestLocation();
            setLastLocation(location);
        }
    };
    
    /**
     * Fix shared by the listeners, onMapReady and the my-location animation; it stays null until a
     * fix arrives.
     */
    Location lastLocation = null;

    @Override
    protected void onResume() {
        super.onResume();
        settingsParent.setVisibility(View.GONE);
        // Updates and both listeners are registered here and removed in onPause, so fixes flow
        // only while the activity is in the foreground.
        geoLocationManager.requestUpdates();
        geoLocationManager.addOnBetterLocationListener(onBetterLocationListener);

        geoLocationManager.addOnProviderStateUpdateListenr(locationAvailablityChangedListener);
    }

    @Override
    protected void onPause() {
        // Both listeners are removed before updates stop and before super.onPause.
        geoLocationManager.removeOnBetterLocationListener(onBetterLocationListener);
        geoLocationManager.removeOnProviderStateUpdateListenr(locationAvailablityChangedListener);
        geoLocationManager.removeUpdates();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The content view must be set before ButterKnife.bind, which looks the annotated views up
        // in it.
        root = DataBindingUtil.setContentView(this, R.layout.activity_tav_locator);
        ButterKnife.bind(this);
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.TAV_LOCATOR);
        toolbarTitle.setText(getString(R.string.tav_locator));
        geoLocationManager = GeoLocationManager.getInstance(this);

        MyDaoOpenHelper daoOpenHelper = MyDaoOpenHelper.getInstance(this);
        DaoSession daoSession = daoOpenHelper.getSession();
        String locale = LanguageUtils.getLanguageString();
        String source = "Dfl";
        // The helper is built here, before the map is requested, because onMapReady reads it to
        // build the first cluster items.
        storeInfoHelper = new StoreInfoHelper(daoSession, locale, source);


        //Store Locator
        allStore.addAll(storeInfoHelper.getAllStores());


        storeRecyclerAdapter = new StoreRecyclerAdapter<StoreClusterItem>() {
            @Override
            public void onBindViewHolder(final RecyclerViewBindings<StoreLocatorRaw2Binding> rv, StoreLocatorRaw2Binding binding, int position) {
                super.onBindViewHolder(rv, binding, position);
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time, so
                        // it reflects later list updates.
                        int i = rv.getAdapterPosition();
                        StoreClusterItem selected = getItem(i);
                        // Only the camera moves, to ZOOM_SEARCH_LEVEL, through
                        // onSearchedCoordinates.
                        onSearchedCoordinates(new Coords(selected.getLocation().getLatitude(), selected.getLocation().getLongitude()));
                    }
                });
                binding.getRoot().findViewById(R.id.direction).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = rv.getAdapterPosition();

                        StoreClusterItem selected = getItem(i);

                        Uri gmmIntentUri = Uri.parse("geo:" + selected.getLocation().getLatitude() + "," + selected.getLocation().getLongitude() + "?q=" + Uri.encode(selected.getTitle()));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

                        try {
                            startActivity(mapIntent);
                        } catch (Exception e) {
                            MessageUtils.showSnackBar(StoreLocatorActivity.this, coordinatorLayout, getString(R.string.service_unavailable), Snackbar.LENGTH_LONG);
                        }

                    }
                });

            }
        };
        root.storeLocatorRecycler.setAdapter(storeRecyclerAdapter);
        root.storeLocatorRecycler.addItemDecoration(new RecyclerViewDivider(this));

        setSupportActionBar(toolbar);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync calls onMapReadyCallback later on the main thread; until then mMap,
        // clusterManager and myLocation stay null.
        mapFragment.getMapAsync(onMapReadyCallback);

        //Check for geolocation permission and rationale.
        if (PermissionHandler.rationaleLocationChecker(StoreLocatorActivity.this,
                getString(R.string.message_title_information),
                getString(R.string.location_rationale))) {
            // The geolocation check runs only when the location check returns true.
            PermissionHandler.rationaleGeoLocationChecker(StoreLocatorActivity.this,
                    getString(R.string.message_title_information),
                    getString(R.string.geolocation_rationale));
        }


    }


    /**
     * Collects the ids of the stores inside the visible region. The renderer asks for them through
     * getInboundStoreIds, so mMap must already be set.
     */
    Set<Long> getStoreInboundIds() {
        Set<Long> inBoundIds = new HashSet<>();
        for (Store store : getStoreInBounds()) {
            inBoundIds.add(store.getId());
        }
        return inBoundIds;
    }

    List<Store> getStoreInBounds() {
        // The bounds are passed as the south, north, west and east edges of the visible region.
        LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
        return storeInfoHelper.getStoresInBound(bounds.southwest.latitude, bounds.northeast.latitude, bounds.southwest.longitude, bounds.northeast.longitude);
    }

    void initClusters(Context context) {
        // The ClusterManager takes marker clicks and, until onMapReady replaces it, camera idle
        // events.
        clusterManager = new ClusterManager<>(context, mMap, new MarkerManager(mMap));
        mMap.setOnCameraIdleListener(clusterManager);
        mMap.setOnMarkerClickListener(clusterManager);
        // The renderer's two hooks route back into this activity: refreshed items go to the list,
        // and the ids of visible stores come from getStoreInboundIds.
        storeMapClusterRenderer = new CustomStoreMapClusterRenderer(context, mMap, clusterManager) {
            @Override
            public void onMapRefreshComplete(ArrayList<StoreClusterItem> clusterItems) {
                StoreLocatorActivity.this.onMapRefreshComplete(clusterItems);
            }

            @Override
            public Set<Long> getInboundStoreIds() {
                return StoreLocatorActivity.this.getStoreInboundIds();
            }
        };
        clusterManager.setRenderer(storeMapClusterRenderer);
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<StoreClusterItem>() {
            @Override
            public boolean onClusterItemClick(StoreClusterItem storeClusterItem) {
                // Returning false leaves the click unhandled, so the map's default marker
                // behaviour still runs: it shows the info window and centres on the marker.
                return false;
            }
        });
    }

    void onMapRefreshComplete(ArrayList<StoreClusterItem> clusterItems) {
        // Copies before sorting so the renderer's list is not reordered. An empty result still
        // reaches the adapter and empties the list.
        List<StoreClusterItem> sortedList = new ArrayList<>(clusterItems);
        if (!sortedList.isEmpty()) {
            Collections.sort(sortedList, new IdComparator());
        }
        storeRecyclerAdapter.update(sortedList);
    }

    private void onSearchedCoordinates(final Coords coords) {

        // Posted to the UI thread because camera calls must happen there. An exception, for
        // example when the map is not ready yet, is printed and the move is dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LatLng latLng = new LatLng(coords.getLatitude(), coords.getLongitude());
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_SEARCH_LEVEL));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The geolocation check runs only when the location request came back with its first result granted,
        // because && stops early.
        if (requestCode == PermissionHandler.REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && PermissionHandler.rationaleGeoLocationChecker(StoreLocatorActivity.this,
                getString(R.string.message_title_information), getString(R.string.geolocation_rationale))) {
            // Stops if neither fine nor coarse location is granted, the same guard as in
            // onMapReady.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The map may not be ready yet; in that case onMapReady enables the blue dot itself
            // when the permissions allow.
            if (mMap != null) {
                mMap.setMyLocationEnabled(true);
            }
            // Updates start right away instead of waiting for the next onResume.
            geoLocationManager.requestUpdates();
        }
    }

    void updateLocationForPoints(Location location) {
        // Rebuilds every cluster item from the helper for the given location, which may be null,
        // and reclusters from scratch. clearItems runs first so no store appears twice.
        List<StoreClusterItem> clusterItemList = StoreClusterItem.getAll(storeInfoHelper, location);
        clusterManager.clearItems();
        clusterManager.addItems(clusterItemList);
        clusterManager.cluster();
    }

    private void setLastLocation(Location location) {

        // Points are rebuilt first, then the location is stored and the marker is moved. A null
        // location hides the marker. Before the map is ready only the location is stored.
        if (clusterManager == null || myLocation == null) {
            lastLocation = location;
            return;
        }
        updateLocationForPoints(location);

        lastLocation = location;
        myLocation.updatePos(location);
        myLocation.setVisibility(location != null);
        myLocation.updatePos(location);
    }

    @Nullable
    private Location getLastLocation() {
        // Falls back to the manager's best fix and caches it; the result stays null when neither
        // has one.
        if (lastLocation == null) {
            lastLocation = geoLocationManager.getCurrentBestLocation();
        }
        return lastLocation;
    }

    @Nullable
    LatLng wrap(Location location) {
        // A null location gives null.
        if (location == null) {
            return null;
        } else {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Moves the camera to the cached location at zoomLevel, but only after reverse geocoding of
     * the current best fix succeeds. The address and city are ignored, and a geocoding error
     * leaves the camera where it is.
     */
    private void launchSearchWithCurrentLocation(final float zoomLevel) {

        // Returns quietly when there is no manager or no fix; for a missing fix, the my-location
        // click handler shows the no-location dialog before it would call here.
        if (geoLocationManager == null)
            return;

        Location location = geoLocationManager.getCurrentBestLocation();
        if (location == null) {
            return;
        }

        geoLocationManager.requestGeocoding(
                location.getLatitude(),
                location.getLongitude(),
                new GeoLocationManager.OnGeocodingListener() {
                    @Override
                    public void onGeocodingComplete(String address, String city) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Uses getLastLocation, the cached fix, which may differ from
                                    // the fix that was geocoded if a newer one arrived in between.
                                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(wrap(getLastLocation()), zoomLevel));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                    @Override
                    public void onGeocodingError() {
                    }
                });
    }
}
