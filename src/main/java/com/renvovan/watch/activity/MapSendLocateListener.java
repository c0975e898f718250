/*
 * Handles the reply to a locate command sent from the map screen. Progress is hidden, code 9999
 * shows the send_locate text and starts the refresh timer, and other codes toast rs.data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class MapSendLocateListener implements ResultCallback
{
	final MapActivity activity;
	
	MapSendLocateListener(MapActivity activity)
	{
		this.activity = activity;
	}
	
    public void onResult(Result rs)
    {
        activity.hideProgress();
        if (rs.resultCode == 9999) 
        {
            activity.showToast(activity.getString(R.string.send_locate));
            MapActivity.startRefreshTimer(activity);
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
    
}
