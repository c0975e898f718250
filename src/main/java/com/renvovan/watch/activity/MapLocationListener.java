package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.LocationPoint;

final class MapLocationListener implements ResultCallback
{
	final MapActivity activity;
	
	MapLocationListener(MapActivity activity)
	{
		this.activity = activity;
	}
	
    public void onResult(Result rs)
    {
        if (rs.resultCode == 9999)
        {
            LocationPoint location = (LocationPoint)rs.data;
            if (location.isValid())
            {
                // The watch and the address request are handled on this callback's thread. Only
                // view updates are posted to the UI thread.
                activity.watch.setLocation(location);
                activity.requestAddress(location);
                activity.runOnUiThread(new MapCenterRunnable(this, location));
            }
            else
            {
                // For an invalid fix, the address shows no-data and the activity handles the
                // missing fix.
                activity.runOnUiThread(new NoDataRunnable(this));
            }
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
    
}
