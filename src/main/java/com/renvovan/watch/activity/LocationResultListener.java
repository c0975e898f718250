package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.media.StringUtils;
import com.renvovan.watch.model.LocationPoint;

final class LocationResultListener implements ResultCallback
{
	final MainActivity activity;
	
	LocationResultListener(MainActivity a)
	{
		activity = a;
	}
	
	public void onResult(Result rs)
    {
        if (rs.resultCode == 9999)
        {
            LocationPoint localLocationPoint = (LocationPoint)rs.data;
            // A valid fix is stored and then looked up. An invalid fix shows the no-data text with
            // no location.
            if (localLocationPoint.isValid())
            {
                // Stored before the lookup, because the geocode callback reads it back from
                // currentWatch.
                activity.currentWatch.setLocation(localLocationPoint);
                activity.queryAddress(localLocationPoint);
            }
            else
            {
                activity.showAddress(null, activity.getString(R.string.no_data));
            }
        }
        else
        {
            String str = rs.data.toString();
            // A failure with a blank message falls back to the dedicated no-location toast instead
            // of an empty one.
            if (StringUtils.isBlank(str))
            {
            	activity.showNoLocationToast();
            }
            else
            {
            	activity.showToast(str);
            }
        }
    }
    
}
