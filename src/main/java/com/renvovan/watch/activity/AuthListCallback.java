/*
 * Handles the authorization list result: progress is hidden in every case, then the list goes to
 * the adapter or the message text is shown.
 */
package com.renvovan.watch.activity;

import java.util.ArrayList;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class AuthListCallback implements ResultCallback
{
    final AuthManageActivity activity;

    @Override
    public final void onResult(Result result)
    {
        activity.hideProgress();
        // Only code 9999 treats data as an ArrayList, and the adapter update is posted to the UI
        // thread.
        if(result.resultCode == 9999)
        {
            ArrayList list = (ArrayList)result.data;
            activity.runOnUiThread(new AuthListUpdater(this, list));
        } else
        {
            // Any other code treats data as a message, so data must be non-null here.
            activity.showToast(result.data.toString());
        }
    }

    AuthListCallback(AuthManageActivity activity)
    {
        this.activity = activity;
    }
}
