package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.LocationPoint;

final class LocationUpdateListener implements ResultCallback
{
	final MainActivity activity;
	
	LocationUpdateListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
    public void onResult(Result rs)
    {
        if (rs.resultCode == 9999)
        {
            LocationPoint location = (LocationPoint)rs.data;
            // Only a valid point whose time differs from the stored one counts; with none stored,
            // any valid point does.
            if ((location.isValid()) && (activity.currentWatch.getLocation() == null || !activity.currentWatch.getLocation().isSameTimeAs(location)))
            {
                activity.currentWatch.setLocation(location);
                activity.queryAddress(location);
                // Polling stops after the first fresh fix.
                activity.stopRefreshTimer();
            }
        }
    }
    
}
