/*
 * Posted by ContactUpdateListener so that the contact screen closes on the UI thread after the
 * contact has been stored.
 */
package com.renvovan.watch.activity;

import android.app.Activity;

final class ContactUpdateFinishRunnable implements Runnable
{
	final ContactUpdateListener owner;
	
	ContactUpdateFinishRunnable(ContactUpdateListener owner)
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
