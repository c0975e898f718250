/*
 * Handles the reply to adding an SOS contact. Code 9999 shows success, copies the SosContact
 * returned in rs.data into the activity's contact and posts a runnable that closes the screen.
 * Other codes toast rs.data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.SosContact;

final class ContactAddListener implements ResultCallback
{
	final ModifyContactActivity activity;
	
	ContactAddListener(ModifyContactActivity activity)
	{
		this.activity = activity;
	}
	
    public void onResult(Result rs)
    {
        if (rs.resultCode == 9999)
        {
            ModifyContactActivity.showSuccess(activity);
            // The activity keeps its own contact object and only its fields are overwritten from
            // the reply.
            activity.contact.copyFrom((SosContact)rs.data);
            activity.runOnUiThread(new ContactAddFinishRunnable(this));
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
    
}
