/*
 * Posted by ContactSaveListener so that the contact screen closes on the UI thread once its
 * request has gone through.
 */
package com.renvovan.watch.activity;

import android.app.Activity;

final class ContactSaveFinishRunnable implements Runnable
{
	final ContactSaveListener owner;
	
	ContactSaveFinishRunnable(ContactSaveListener owner)
	{
		this.owner = owner;
	}
	
    public final void run()
    {
        // RESULT_OK reports the change to the calling screen.
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
    
}
