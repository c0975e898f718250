/*
 * Handles the login reply. Progress is hidden for any outcome, code 9999 posts
 * LoginSuccessRunnable, and other codes toast rs.data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class LoginResultListener implements ResultCallback
{
	final LoginActivity activity;
	
	LoginResultListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
    public void onResult(Result rs)
    {
        activity.hideProgress();
        if (rs.resultCode == 9999)
        {
            activity.runOnUiThread(new LoginSuccessRunnable(this));
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
    
}
