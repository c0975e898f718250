/*
 * A TimerTask that asks MainActivity to refresh the watch location each time the timer fires, on
 * the timer's thread.
 */
package com.renvovan.watch.activity;

import java.util.TimerTask;

final class LocationPollTask extends TimerTask
{
	final MainActivity activity;
	
	LocationPollTask(MainActivity activity)
	{
		this.activity = activity;
	}
	 
	public final void run()
    {
        activity.refreshLocation();
    }
}
