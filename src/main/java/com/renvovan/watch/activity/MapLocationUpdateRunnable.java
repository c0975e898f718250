/*
 * Applies a newer polled location on MapActivity's UI thread. The refresh timer is cancelled and
 * the point becomes the watch's location. The time label, marker and camera then follow the point,
 * and the address is either reused from its label or looked up.
 */
package com.renvovan.watch.activity;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.renvovan.watch.media.DateUtil;
import com.renvovan.watch.model.LocationPoint;

final class MapLocationUpdateRunnable implements Runnable
{
	final MapLocationUpdateListener owner;
	private final LocationPoint info;
	
	MapLocationUpdateRunnable(MapLocationUpdateListener owner, LocationPoint info)
	{
		this.owner = owner;
		this.info = info;
	}
	
    public final void run()
    {
        // Cancelling first stops any further polls once a newer point has arrived.
        owner.activity.cancelTimer();
        // The watch is updated first, so later polls compare against this point's time.
        owner.activity.watch.setLocation(info);
        owner.activity.timeText.setText(DateUtil.formatTimeAgo(info.getTime(), ""));
        LatLng latLng = new LatLng(info.getLatitude(), info.getLongitude());
        owner.activity.updateMarker(latLng);
        owner.activity.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18.0F, 0.0F, 30.0F)));
        // A null label means the point has no address yet, so a lookup is requested. Otherwise the
        // stored label is shown at once without another request.
        if (info.getLabel() == null)
        {
        	owner.activity.requestAddress(info);
        }
        else
        {
        	owner.activity.addrText.setText(info.getLabel());
        }
    }
    
}
