package com.renvovan.watch.activity;

final class ContactAddFinishRunnable implements Runnable
{
	final ContactAddListener owner;
	
	ContactAddFinishRunnable(ContactAddListener owner)
	{
		this.owner = owner;
	}
	
    public final void run()
    {
        // -1 is RESULT_OK, which reports the change to the calling screen.
        owner.activity.setResult(-1);
        owner.activity.finish();
    }
}
