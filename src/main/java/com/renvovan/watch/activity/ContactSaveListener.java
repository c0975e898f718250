/*
 * Handles the reply to a contact request. On code 9999 it shows success and removes the activity's
 * contact from the WatchApp store by id, then posts ContactSaveFinishRunnable. Other codes toast
 * rs.data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.WatchApp;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class ContactSaveListener implements ResultCallback
{
	final ModifyContactActivity activity;
	
	ContactSaveListener(ModifyContactActivity activity)
	{
		this.activity = activity;
	}
	
    public void onResult(Result rs)
    {
        if (rs.resultCode == 9999)
        {
            ModifyContactActivity.showSuccess(activity);
            // The removal runs before the finish is posted, so the store is changed by the time
            // the calling screen receives RESULT_OK.
            WatchApp.getInstance().removeContact(activity.contact.getId());
            activity.runOnUiThread(new ContactSaveFinishRunnable(this));
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
    
}
