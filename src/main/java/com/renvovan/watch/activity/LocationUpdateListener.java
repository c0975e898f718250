package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.LocationPoint;

final class LocationUpdateListener implements ResultCallback
{
	final MainActivity activity;
	
	LocationUpdateListener(MainActivity a)
	{
		activity = a;
	}
	
    public void onResult(Result rs)
    {
        if (rs.resultCode == 9999)
        {
            LocationPoint localLocationPoint = (LocationPoint)rs.data;
            // Only a valid point whose time differs from the stored one counts; with none stored,
            // any valid point does.
            if ((localLocationPoint.isValid()) && (activity.currentWatch.getLocation() == null || !activity.currentWatch.getLocation().isSameTimeAs(localLocationPoint)))
            {
                activity.currentWatch.setLocation(localLocationPoint);
                activity.queryAddress(localLocationPoint);
                // Polling stops after the first fresh fix.
                activity.stopRefreshTimer();
            }
        }
    }
    
}
