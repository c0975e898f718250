/*
 * A TimerTask that calls MapActivity.refreshLocation each time the timer fires, on the timer's
 * thread and not the UI thread.
 */
package com.renvovan.watch.activity;

import java.util.TimerTask;

final class MapPollTask extends TimerTask
{
	final MapActivity activity;
	
	MapPollTask(MapActivity activity)
	{
		this.activity = activity;
	}
	
    public final void run()
    {
        MapActivity.refreshLocation(activity);
    }
    
}
