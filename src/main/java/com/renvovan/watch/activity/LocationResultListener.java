/*
 * Handles a location reply for MainActivity's current watch. A valid point is stored on the watch
 * and sent for address lookup, and an invalid one shows the no_data text. A failed reply shows its
 * message, or a separate no-location toast when that message is blank.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.media.StringUtils;
import com.renvovan.watch.model.LocationPoint;

final class LocationResultListener implements ResultCallback
{
	final MainActivity activity;
	
	LocationResultListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	public void onResult(Result rs)
    {
        if (rs.resultCode == 9999)
        {
            LocationPoint location = (LocationPoint)rs.data;
            // Invalid points are never stored, so the watch keeps its previous location.
            if (location.isValid())
            {
                activity.currentWatch.setLocation(location);
                activity.queryAddress(location);
            }
            else
            {
                activity.showAddress(null, activity.getString(R.string.no_data));
            }
        }
        else
        {
            String message = rs.data.toString();
            // A blank message would make an empty toast, so the fixed no-location toast is shown
            // in its place.
            if (StringUtils.isBlank(message))
            {
            	activity.showNoLocationToast();
            }
            else
            {
            	activity.showToast(message);
            }
        }
    }
    
}
