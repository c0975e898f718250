package com.renvovan.watch.activity;

final class AlarmFinishRunnable implements Runnable
{
	final AlarmSaveListener owner;
	
	AlarmFinishRunnable(AlarmSaveListener owner)
	{
		this.owner = owner;
	}
	
	public final void run()
    {
        // -1 is RESULT_OK, which tells the caller the alarm changed.
        owner.activity.setResult(-1);
        owner.activity.finish();
    }
}
