/*
 * Handles the reply to a locate command sent from the main screen. Progress is hidden, code 9999
 * shows the send_locate text and starts MainActivity's refresh timer, and other codes toast
 * rs.data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class SendLocateListener implements ResultCallback
{
	final MainActivity activity;
	
	SendLocateListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
    public void onResult(Result rs)
    {
        activity.hideProgress();
        if (rs.resultCode == 9999)
        {
            activity.showToast(activity.getString(R.string.send_locate));
            activity.startRefreshTimer();
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
    
}
