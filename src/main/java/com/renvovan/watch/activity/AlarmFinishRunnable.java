/*
 * Closes the alarm-editing activity reached through its AlarmSaveListener; that listener posts it
 * to the UI thread once a save has gone through.
 */
package com.renvovan.watch.activity;

import android.app.Activity;

final class AlarmFinishRunnable implements Runnable
{
	final AlarmSaveListener owner;
	
	AlarmFinishRunnable(AlarmSaveListener owner)
	{
		this.owner = owner;
	}
	
	public final void run()
    {
        // RESULT_OK tells the caller the alarm changed.
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
