package com.renvovan.watch.activity;

final class ContactSaveFinishRunnable implements Runnable
{
	final ContactSaveListener owner;
	
	ContactSaveFinishRunnable(ContactSaveListener owner)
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
