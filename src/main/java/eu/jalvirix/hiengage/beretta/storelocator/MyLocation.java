/*
 * Draws the user's position on a GoogleMap as a centred icon marker plus a circle whose radius
 * shows the fix accuracy. The constructor adds both shapes to the map, updatePos moves them or
 * hides them, and release removes them. The marker and circle are always shown, hidden or removed
 * together.
 */
package eu.jalvirix.hiengage.beretta.storelocator;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import eu.jalvirix.hiengage.beretta.R;

public class MyLocation
{
	@DrawableRes
	private final int	centerIcon				= R.drawable.ic_store_locator_my_position3;

	@ColorRes
	private final int	fillColorRes		 	= R.color.storeLocatorMyLocationOuterFill;

	@ColorRes
	private final int	strokeColorRes	 	= R.color.storeLocatorMyLocationOuterStroke;

	private final Marker	marker;

	private final Circle	circle;

	public MyLocation(Context context, GoogleMap googleMap)
	{
		// Both shapes start at latitude 0, longitude 0 with a 2000 m circle until the first
		// updatePos call moves them.
		LatLng position = new LatLng(0, 0);
		Resources resources = context.getResources();
		BitmapDescriptor iconDesc = BitmapDescriptorFactory.fromResource(centerIcon);
		// Anchor 0.5, 0.5 puts the icon's centre, not its bottom edge, on the position.
		MarkerOptions markerOptions = new MarkerOptions().
				icon(iconDesc).
				position(position).
				anchor(
						0.5f,
						0.5f
				);
		marker = googleMap.addMarker(markerOptions);
		// Colours are resolved once here, so the shapes keep them for their whole life.
		int strokeColor = resources.getColor(strokeColorRes);
		int fillColor = resources.getColor(fillColorRes);
		CircleOptions circleOptions = new CircleOptions()
				.center(position)
				.strokeColor(strokeColor)
				.strokeWidth(2)
				.fillColor(fillColor)
				.radius(2000d);
		circle = googleMap.addCircle(circleOptions);
	}

	/**
	 * A null location hides both shapes rather than leaving them at the old spot; otherwise both
	 * move and the circle radius becomes the fix accuracy in metres, such as 35.
	 */
	public void updatePos(Location location)
	{
		if (location == null)
		{
			setVisibility(false);
		}
		else
		{
			setVisibility(true);
			LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
			marker.setPosition(position);
			circle.setCenter(position);
			circle.setRadius(location.getAccuracy());
		}
	}

	/**
	 * Removes both shapes from the map; afterwards this object's methods act on removed shapes.
	 */
	public void release()
	{
		circle.remove();
		marker.remove();
	}

	/**
	 * Applies one visibility to marker and circle so they never differ.
	 */
	public void setVisibility(Boolean b)
	{
		circle.setVisible(b);
		marker.setVisible(b);
	}
}
