package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.LocationPoint;

final class MapLocationUpdateListener implements ResultCallback
{
	final MapActivity activity;
	
	MapLocationUpdateListener(MapActivity activity)
	{
		this.activity = activity;
	}
	
    public void onResult(Result rs)
    {
        if (rs.resultCode == 9999)
        {
            LocationPoint location = (LocationPoint)rs.data;
            // Only valid points with a different time pass; with no location on the watch, any
            // valid point does.
            if ((location.isValid()) && (activity.watch.getLocation() == null || !activity.watch.getLocation().isSameTimeAs(location)))
            {
                // Unlike the initial load, the watch is updated inside the UI runnable.
                activity.runOnUiThread(new MapLocationUpdateRunnable(this, location));
            }
        }
    }
    
}
