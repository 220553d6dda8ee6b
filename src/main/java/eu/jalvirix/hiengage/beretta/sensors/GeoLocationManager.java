/*
 * Tracks the device position through the network and GPS providers, keeps the best fix seen so
 * far, and turns coordinates into a postal address on a background thread. A single instance built
 * from the application context registers itself as the LocationListener in requestUpdates and
 * unregisters in removeUpdates. Each incoming fix is ranked by isBetterLocation against the stored
 * one; a winner replaces it and is sent as a copy to every OnBetterLocation listener. Provider
 * enable and disable events go to Action<Boolean> listeners, while requestGeocoding starts a
 * GeoCoderThread that stores the first Geocoder result in the static address guarded by
 * addressLock.
 */
package eu.jalvirix.hiengage.beretta.sensors;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import eu.jalvirix.hiengage.beretta.utils.Action;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class GeoLocationManager implements LocationListener
{
	/**
	 * Callback for fixes that isBetterLocation accepts; each listener receives its own Location
	 * copy, so changing it does not touch the stored fix.
	 */
	public interface OnBetterLocation
	{
		public void onBetterLocationFound(Location location);
	}

	/**
	 * Result of requestGeocoding, invoked on the geocoder thread rather than on the thread that
	 * made the request.
	 */
	public interface OnGeocodingListener
	{
		public void onGeocodingComplete(String address, String city);

		public void onGeocodingError();
	}

	private static final String	TAG						      = GeoLocationManager.class.getSimpleName();

	/**
	 * Minimum interval between provider updates, 60000 ms.
	 */
	private static final long	MIN_UPDATE_TIME		   = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);
	/**
	 * Minimum movement in metres before a provider sends a new fix; it is passed to
	 * requestLocationUpdates together with the interval.
	 */
	private static final long	MIN_UPDATE_DISTANCE	   = 1000;
	/**
	 * Age gap of 120000 ms beyond which isBetterLocation decides on time alone.
	 */
	private static final int	TWO_MINUTES				   = 1000 * 60 * 2;
	/**
	 * Sole instance, created lazily by getInstance.
	 */
	private static GeoLocationManager	mInstance;
	private String	networklocationProvider	 = LocationManager.NETWORK_PROVIDER;
	private String	gpslocationProvider		 = LocationManager.GPS_PROVIDER;
	private boolean			isActive						 = false;
	private LocationManager	locationManager;
	private Context					ctx;
	private Location				currentBestLocation	= null;
	/**
	 * Insertion-ordered set, so listeners are notified in registration order and adding the same
	 * listener twice has no effect.
	 */
	private final Set<OnBetterLocation>	onBetterLocationListeners	= new LinkedHashSet<>();

	/**
	 * Same ordering and duplicate rule as the location listeners; each receives the combined
	 * provider state.
	 */
	private final Set<Action<Boolean>>	providerStateUpdateListenr = new LinkedHashSet<>();
	/**
	 * Last geocoded address, static and shared across threads; the geocoder thread's write and
	 * both readers hold addressLock.
	 */
	private static Address	address;
	private static final Object	addressLock = new Object();

	/**
	 * Reads the cached last fix so getCurrentBestLocation has an answer before any update arrives;
	 * it is null when no location permission is granted.
	 */
	private GeoLocationManager(Context context)
	{
		ctx = context;
		locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		currentBestLocation = getLastKnownLocation();
		// Starts as a non-null address with no lines or locality.
		address = new Address(Locale.getDefault());
	}

	/**
	 * Always keeps the application context, so the singleton holds on to no activity.
	 */
	public static GeoLocationManager getInstance(Context context)
	{
		if (mInstance == null) mInstance = new GeoLocationManager(context.getApplicationContext());
		return mInstance;
	}

	/**
	 * Needs fine or coarse permission, otherwise returns without registering and leaves isActive
	 * unchanged. Network updates are always requested; GPS is added from Android 12 on or when
	 * fine permission is granted, both using the one-minute and 1000-metre thresholds.
	 */
	public void requestUpdates()
	{
		if (ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			return;
		}
		LogUtils.LOGD(TAG, "Request geo updates");
		isActive = true;
		locationManager.requestLocationUpdates(networklocationProvider, MIN_UPDATE_TIME, MIN_UPDATE_DISTANCE, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ||
				ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
		{
			locationManager.requestLocationUpdates(gpslocationProvider, MIN_UPDATE_TIME, MIN_UPDATE_DISTANCE, this);
		}
	}

	/**
	 * Unregisters this listener from every provider it was registered with and clears isActive;
	 * the stored best location is kept.
	 */
	public void removeUpdates()
	{
		if (ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		LogUtils.LOGD(TAG, "Remove geo updates");
		isActive = false;
		locationManager.removeUpdates(this);
	}

	private Location getLastKnownLocation()
	{
		if (ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			return null;
		}
		// A cached GPS fix is preferred; the network fix is used only when GPS has none or, before
		// Android 12, only coarse permission is granted.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ||
				ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
				locationManager.getLastKnownLocation(gpslocationProvider) != null)
		{
			return locationManager.getLastKnownLocation(gpslocationProvider);
		}
		return locationManager.getLastKnownLocation(networklocationProvider);
	}

	/**
	 * Returns the locality of the last geocoded address, or "" when it has none.
	 */
	private String getCurrentBestCity()
	{
		synchronized (addressLock)
		{
			if (address != null && address.getLocality() != null)
			{
				return address.getLocality();
			}
		}
		return "";
	}

	public boolean isActive()
	{
		return isActive;
	}

	/**
	 * Joins every address line, each followed by a newline, so lines "A" and "B" give "A\nB\n"; an
	 * address with no lines, as the constructor sets, gives "". Any exception is printed and the
	 * result is "".
	 */
	private String getCurrentBestCompleteAddressString()
	{
		String strAddress = "";
		try
		{
			synchronized (addressLock)
			{
				if (address != null)
				{
					StringBuilder builder = new StringBuilder("");
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
					{
						builder.append(address.getAddressLine(i)).append("\n");
					}
					strAddress = builder.toString();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return strAddress;
	}

	/**
	 * True when at least one location provider is currently enabled.
	 */
	private static boolean isLocationServiceAvailable(Context context)
	{
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> list = locationManager.getProviders(true);
		return list.size() > 0;
	}

	/**
	 * True only when both the network and the GPS provider are enabled; one of them alone gives
	 * false.
	 */
	public boolean isProviderEnabled()
	{
		return locationManager.isProviderEnabled(networklocationProvider) && locationManager.isProviderEnabled(gpslocationProvider);
	}

	/**
	 * Returns a copy so callers cannot change the stored fix.
	 */
	public Location getCurrentBestLocation()
	{
		return currentBestLocation != null ? new Location(currentBestLocation) : null;
	}

	/**
	 * Any fix beats none. A fix more than two minutes newer wins and one more than two minutes
	 * older loses outright; otherwise accuracy, age and provider decide.
	 */
	protected boolean isBetterLocation(Location newLocation, Location currentBestLocation)
	{
		if (currentBestLocation == null) return true;
		long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		boolean isNewer = timeDelta > 0;
		if (isSignificantlyNewer) return true;
		else if (isSignificantlyOlder) return false;

		// Accuracy is a radius in metres, so a smaller value is better; the difference is
		// truncated to int. Example: current 50 m, new 100 m taken 60 s later from the same
		// provider gives delta 50, neither more accurate nor over 200, so the third rule accepts
		// it; from a different provider it is rejected.
		int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), currentBestLocation.getProvider());

		// A more accurate fix wins even if slightly older; a newer fix wins if equally or more
		// accurate, or, from the same provider, if at most 200 m worse.
		if (isMoreAccurate) return true;
		else if (isNewer && !isLessAccurate)
		{
			return true;
		}
		else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
		{
			return true;
		}
		return false;
	}

	/**
	 * Null-safe comparison in which two null providers count as the same.
	 */
	private boolean isSameProvider(String provider1, String provider2)
	{
		if (provider1 == null)
		{
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	/**
	 * Both providers report here because both register this listener. The stored fix is replaced
	 * before listeners run, and an exception in one listener is printed so the rest still run.
	 */
	@Override
	public void onLocationChanged(Location newLocation)
	{
		LogUtils.LOGD(TAG, "NEW Location");
		if (isBetterLocation(newLocation, currentBestLocation))
		{
			LogUtils.LOGD(TAG, "NEW BETTER Location");
			currentBestLocation = newLocation;
			for (OnBetterLocation listener : onBetterLocationListeners)
			{
				try
				{
					listener.onBetterLocationFound(new Location(currentBestLocation));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle)
	{

	}

	/**
	 * Reports the combined state from isProviderEnabled, not which provider changed.
	 */
	@Override
	public void onProviderEnabled(String s)
	{
		updateProviderState(isProviderEnabled());
	}

	@Override
	public void onProviderDisabled(String s)
	{
		updateProviderState(isProviderEnabled());
	}

	/**
	 * Returns at once; the result arrives later on a GeoCoderThread.
	 */
	public void requestGeocoding(double lat, double lon, OnGeocodingListener geocodingListener)
	{
		startGeocoderThread(ctx, lat, lon, geocodingListener);
	}

	private void startGeocoderThread(Context context, double lat, double lon, OnGeocodingListener geocodingListener)
	{
		new GeoCoderThread(context, lat, lon, geocodingListener).start();
	}

	/**
	 * One-shot thread per request, so several requests can run at the same time and the last one
	 * to store a result sets the shared address.
	 */
	private class GeoCoderThread extends Thread
	{
		private Context						context;
		private double						lat;
		private double						lon;
		private OnGeocodingListener	listener;

		GeoCoderThread(Context context, double lat, double lon, OnGeocodingListener geocodingListener)
		{
			this.context = context;
			this.lat = lat;
			this.lon = lon;
			this.listener = geocodingListener;
		}

		@Override
		public void run()
		{
			final Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
			List<Address> addresses;
			try
			{
				// Asks for at most one result. An empty list leaves the stored address unchanged
				// and calls neither listener method; an exception, such as an I/O failure, calls
				// onGeocodingError.
				addresses = geoCoder.getFromLocation(lat, lon, 1);
				if (addresses.size() > 0)
				{
					synchronized (addressLock)
					{
						address = addresses.get(0);
					}
					LogUtils.LOGD(TAG, "Geocoding Success");
					if (listener != null)
					{
						listener.onGeocodingComplete(getCurrentBestCompleteAddressString(), getCurrentBestCity());
					}
				}
			}
			catch (Exception e)
			{
				if (listener != null)
				{
					listener.onGeocodingError();
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Catches per listener so one failing listener does not stop the others.
	 */
	private void updateProviderState(boolean isProviderEnabled)
	{
		for (Action<Boolean> listener : providerStateUpdateListenr)
		{
			try
			{
				listener.call(isProviderEnabled);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Listeners receive true only when both providers are enabled.
	 */
	public void addOnProviderStateUpdateListenr(Action<Boolean> listener)
	{
		providerStateUpdateListenr.add(listener);
	}

	public void removeOnProviderStateUpdateListenr(Action<Boolean> listener)
	{
		providerStateUpdateListenr.remove(listener);
	}

	public void addOnBetterLocationListener(OnBetterLocation listener)
	{
		onBetterLocationListeners.add(listener);
	}

	public void removeOnBetterLocationListener(OnBetterLocation listener)
	{
		onBetterLocationListeners.remove(listener);
	}
}
