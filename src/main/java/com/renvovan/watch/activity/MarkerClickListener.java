/*
 * Opens MapActivity with request code 3 for the current watch when a map marker is tapped, unless
 * the current entry is Baby_Add.
 */
package com.renvovan.watch.activity;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.renvovan.watch.WatchApp;

final class MarkerClickListener implements AMap.OnMarkerClickListener
{
	final MainActivity activity;
	
	MarkerClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
    public final boolean onMarkerClick(Marker marker)
    {
        if (!"Baby_Add".equals(activity.currentWatch.getId()))
        {
            WatchApp.getInstance().setBaby(activity.currentWatch);
            activity.startActivityForResult(new Intent(activity, MapActivity.class), 3);
        }
        // Returning true marks the click as consumed, even for Baby_Add, so the map's default
        // marker handling never runs.
        return true;
    }
}
