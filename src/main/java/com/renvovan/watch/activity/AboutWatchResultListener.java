package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class AboutWatchResultListener implements ResultCallback
{
	final AboutWatchActivity activity;
	
	AboutWatchResultListener(AboutWatchActivity a)
	{
		activity = a;
	}
	
    public final void onResult(Result rs)
    {
        // Progress is hidden first for both outcomes. A failure shows data as a toast.
        activity.hideProgress();
        if (rs.resultCode == 9999)
        {
            activity.onRequestSuccess();
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
}
