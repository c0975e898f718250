/*
 * Handles the password change reply. Progress is hidden for any outcome. Code 9999 shows success
 * and posts LogoutRunnable, and other codes toast rs.data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class PasswordModifyListener implements ResultCallback
{
	final ModifyPwdActivity activity;
	
	PasswordModifyListener(ModifyPwdActivity activity)
	{
		this.activity = activity;
	}
	
    public void onResult(Result rs)
    {
        activity.hideProgress();
        if (rs.resultCode == 9999)
        {
            ModifyPwdActivity.showSuccess(activity);
            activity.runOnUiThread(new LogoutRunnable(this));
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
    
}
