package com.renvovan.watch.activity;

import android.app.Activity;

final class ContactAddFinishRunnable implements Runnable
{
	final ContactAddListener owner;
	
	ContactAddFinishRunnable(ContactAddListener owner)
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
