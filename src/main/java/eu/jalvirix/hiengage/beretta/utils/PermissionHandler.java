/*
 * Checks runtime permissions for location, external storage writes and the camera, plus whether
 * location providers are on, and asks for whatever is missing. Each public checker returns true at
 * once when the permission or setting is already in place. Otherwise it starts a request and
 * returns false, and the outcome reaches the activity later through onRequestPermissionsResult
 * with the matching request constant. Location shows an explanatory dialog first and requests only
 * after its button is clicked; storage and camera request straight away.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

public class PermissionHandler {

    /**
     * These request codes let the activity's onRequestPermissionsResult tell the three requests
     * apart, so they must stay distinct.
     */
    public static final int REQUEST_LOCATION = 11;
    public static final int REQUEST_WRITE_PERMISSION = 12;
    public static final int REQUEST_CAMERA_PERMISSION = 13;

    /**
     * A false return means only that the dialog was shown; permission may still be granted later,
     * so callers act on the result callback.
     */
    public static boolean rationaleLocationChecker(Activity activity, String dialogTitle, String dialogMessage) {
        if (isLocationPermissionEnabled(activity)) return true;
        requestRationaleForLocation(activity, dialogTitle, dialogMessage);
        return false;
    }

    public static boolean writePermissionChecker(Activity activity) {
        if (isWriteExternalStoragePermissionEnabled(activity)) return true;
        launchWritePermissionIntent(activity);
        return false;
    }

    public static boolean cameraPermissionChecker(Activity activity) {
        if (isCameraPermissionEnabled(activity)) return true;
        launchCameraPermissionIntent(activity);
        return false;
    }

    private static void requestRationaleForLocation(final Activity activity, String dialogTitle, String dialogMessage) {
        // The click listener passed to createCompleteDialog starts the permission request; null is
        // passed for the other listener.
        MessageUtils.createCompleteDialog(activity, dialogTitle, dialogMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                launchLocationPermissionIntent(activity);
            }
        }, null).show();
    }

    private static void requestRationaleForGeoLocation(final Activity activity, String title, String msg) {
        MessageUtils.createCompleteDialog(activity, title, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                launchGpsPermissionIntent(activity);
            }
        }, null).show();
    }

    /**
     * Needs both the network and GPS providers on. Otherwise the dialog's button opens system
     * location settings, which delivers no request code, so the activity must check again after
     * the user returns.
     */
    public static boolean rationaleGeoLocationChecker(Activity activity, String dialogTitle, String dialogMessage) {
        if (isGeoLocationEnabled(activity)) return true;
        requestRationaleForGeoLocation(activity, dialogTitle, dialogMessage);
        return false;
    }

    public static boolean isWriteExternalStoragePermissionEnabled(Context context) {
        return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCameraPermissionEnabled(Context context) {
        return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both coarse and fine location must be granted, and launchLocationPermissionIntent asks for
     * both together.
     */
    public static boolean isLocationPermissionEnabled(Context context){
        return (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean isGeoLocationEnabled(Activity activity) {
        final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private static void launchLocationPermissionIntent(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    private static void launchWritePermissionIntent(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
    }

    private static void launchCameraPermissionIntent(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    /**
     * Opens system location settings rather than a permission prompt, because provider state is a
     * device setting the app cannot grant itself.
     */
    private static void launchGpsPermissionIntent(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
