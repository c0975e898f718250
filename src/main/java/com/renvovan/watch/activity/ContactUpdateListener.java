/*
 * On code 9999 this shows success and adds the SosContact carried in rs.data to the WatchApp
 * store. It then posts ContactUpdateFinishRunnable to close the screen. Other codes toast rs.data
 * as text.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.WatchApp;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.SosContact;

final class ContactUpdateListener implements ResultCallback
{
	final ModifyContactActivity activity;
	
	ContactUpdateListener(ModifyContactActivity activity)
	{
		this.activity = activity;
	}
	
    public void onResult(Result rs)
    {
        if (rs.resultCode == 9999)
        {
            ModifyContactActivity.showSuccess(activity);
            // On this path rs.data must be an SosContact or the cast throws.
            WatchApp.getInstance().addContact((SosContact)rs.data);
            activity.runOnUiThread(new ContactUpdateFinishRunnable(this));
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
    
}
