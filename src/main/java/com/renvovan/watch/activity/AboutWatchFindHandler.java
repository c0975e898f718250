/*
 * Reports the reply to a request made from AboutWatchActivity as a toast and changes no other
 * state.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class AboutWatchFindHandler implements ResultCallback
{
	final AboutWatchActivity activity;
	
	AboutWatchFindHandler(AboutWatchActivity activity)
	{
		this.activity = activity;
	}
	
    public final void onResult(Result rs)
    {
        // Progress is hidden first for both outcomes. A failure shows data as a toast.
        activity.hideProgress();
        // 9999 is the only success code; on any other code data must be non-null, since its text
        // becomes the toast.
        if (rs.resultCode == 9999)
        {
            AboutWatchActivity.showSuccessToast(activity);
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
}
