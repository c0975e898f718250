/*
 * Handles the footprint list reply. Progress is hidden for any outcome, code 9999 hands the
 * ArrayList in rs.data to MapListUpdateRunnable, and other codes toast rs.data.
 */
package com.renvovan.watch.activity;

import java.util.ArrayList;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class MapListResultListener implements ResultCallback
{
	final MapActivity activity;
	
	MapListResultListener(MapActivity activity)
	{
		this.activity = activity;
	}
	
    public void onResult(Result rs)
    {
        activity.hideProgress();
        if (rs.resultCode == 9999)
        {
            final ArrayList list = (ArrayList)rs.data;
            activity.runOnUiThread(new MapListUpdateRunnable(this, list));
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
    
}
