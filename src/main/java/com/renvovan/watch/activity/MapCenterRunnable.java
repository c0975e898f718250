/*
 * Runs on the UI thread after MapActivity receives a valid location. The time label shows how long
 * ago the point was taken, the marker moves to the point and the camera centres there at zoom 18.
 */
package com.renvovan.watch.activity;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.renvovan.watch.media.DateUtil;
import com.renvovan.watch.model.LocationPoint;

final class MapCenterRunnable implements Runnable
{
	final MapLocationListener owner;
	private final LocationPoint info;
	
	MapCenterRunnable(MapLocationListener owner, LocationPoint info)
	{
		this.owner = owner;
		this.info = info;
	}
	
    public final void run()
    {
        owner.activity.timeText.setText(DateUtil.formatTimeAgo(this.info.getTime(), ""));
        LatLng latLng = new LatLng(info.getLatitude(), info.getLongitude());
        owner.activity.updateMarker(latLng);
        owner.activity.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18.0F, 0.0F, 30.0F)));
    }
}
