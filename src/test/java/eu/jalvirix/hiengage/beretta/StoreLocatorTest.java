/*
 * Tests the store locator screen opened from the drawer. openLocator sets the location permissions
 * and providers first, then signs in as the seeded shooter, skips the setup wizard if it appears,
 * and opens the locator. One test feeds a location to GeoLocationManager and checks the list order
 * and the directions intents. One starts without permission or providers and follows the prompts.
 * One calls StoreLocatorUpdater directly, checking the stored update time against the backend's
 * list.
 */
package eu.jalvirix.hiengage.beretta;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity;
import eu.jalvirix.hiengage.beretta.sensors.GeoLocationManager;
import eu.jalvirix.hiengage.beretta.storage.MyDaoOpenHelper;
import eu.jalvirix.hiengage.beretta.storelocator.StoreDao;
import eu.jalvirix.hiengage.beretta.storelocator.StoreLocatorUpdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store locator: the list the sign-in downloads, on the map and in the list, nearest first. */
public class StoreLocatorTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With located false nothing is granted and both providers are off, so the screen opens with
     * permission missing and location off.
     */
    private Activity openLocator(boolean located) {
        if (located) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, located);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, located);
        Activity activity = host.launch();
        type(activity, R.id.editText, "anna@example.com");
        type(activity, R.id.passwordEditText, "secret1");
        activity = click(activity, R.id.loginButton);
        if (activity instanceof SetupWizardActivity) { // on the first sign-in of the run
            click(activity, R.id.SetupWizardSkip);
            click(activity, R.id.SetupWizardSkip);
            activity = click(activity, R.id.endGoToApp);
        }
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_tav_locator, 0);
        return host.settle();
    }

    private static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches rendered text or content description. get(0) throws IndexOutOfBoundsException
        // when nothing matches.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void storesShowNearestFirstAndOpenDirections() {
        Activity locator = openLocator(true);
        // The location is timestamped now and handed straight to GeoLocationManager's listener.
        Location verona = new Location(LocationManager.GPS_PROVIDER);
        verona.setLatitude(45.44);
        verona.setLongitude(10.99);
        verona.setTime(System.currentTimeMillis());
        GeoLocationManager.getInstance(app).onLocationChanged(verona);
        host.settle();
        RecyclerView list = locator.findViewById(R.id.store_locator_recycler);
        // Three rows are shown, and their positions in the screen text must run from nearest to
        // farthest.
        assertEquals(3, list.getChildCount());
        String rows = host.describe();
        assertTrue(rows, rows.indexOf("Outdoor Gear Verona") < rows.indexOf("Range Shop North")
                && rows.indexOf("Range Shop North") < rows.indexOf("Clay Sports Centre"));
        assertTrue(rows, rows.contains("Verona, Italy"));

        // the marker opens its info window, which opens directions
        withText(locator, "Range Shop North").performClick();
        host.settle();
        View infoWindow = withText(locator, "Brescia, Italy");
        while (!infoWindow.hasOnClickListeners()) {
            infoWindow = (View) infoWindow.getParent();
        }
        infoWindow.performClick();
        // The directions intent carries the store's coordinates and its name with spaces encoded
        // as %20. peekNextStartedActivity reads the intent without removing it.
        assertEquals("geo:45.5416,10.2118?q=Range%20Shop%20North", shadowOf(locator).peekNextStartedActivity().getDataString());
        host.settle();

        // the first row's direction button
        ((ViewGroup) list.getChildAt(0)).findViewById(R.id.direction).performClick();
        assertEquals("geo:45.4384,10.9916?q=Outdoor%20Gear%20Verona", shadowOf(locator).peekNextStartedActivity().getDataString());
    }

    @Test
    public void refusedPermissionAndLocationOffShowThePrompts() {
        Activity locator = openLocator(false);
        // The rationale dialog comes first. android.R.id.button1 is the dialog's positive button,
        // which leads to the permission request.
        assertTrue(host.describe().contains(app.getString(R.string.location_rationale)));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.settle();
        ShadowActivity.PermissionsRequest request = shadowOf(locator).getLastRequestedPermission();

        // granted, with the location providers off
        shadowOf(app).grantPermissions(request.requestedPermissions);
        locator.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        host.settle();
        // With permission granted but both providers off, the geolocation prompt appears.
        assertTrue(host.describe().contains(app.getString(R.string.geolocation_rationale)));
    }

    /** The list is written only when it is newer than the one stored. */
    @Test
    public void updaterWritesOnlyANewerList() {
        // The sign-in inside openLocator has downloaded and stored three stores.
        openLocator(true);
        StoreDao stores = MyDaoOpenHelper.getInstance(app).getSession().getStoreDao();
        assertEquals(3, stores.count());

        // After deleting them, update writes nothing, because the stored update time is not older
        // than the list's.
        stores.deleteAll();
        StoreLocatorUpdater.update(app);
        assertEquals(0, stores.count());

        // An update time of 1 makes the list count as newer, so update writes all three again.
        // commit writes synchronously, before update reads the time.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("PREFS_LAST_STORE_LIST_UPDATE", 1).commit();
        StoreLocatorUpdater.update(app);
        assertEquals(3, stores.count());
    }
}
