/*
 * Draws the received footprint list on MapActivity from the UI thread, where view changes have to
 * run.
 */
package com.renvovan.watch.activity;

import java.util.ArrayList;

final class MapListUpdateRunnable implements Runnable
{
	final MapListResultListener owner;
	private final ArrayList list;
	
	MapListUpdateRunnable(MapListResultListener owner, ArrayList list)
	{
		this.owner = owner;
		this.list = list;
	}
	
    public final void run()
    {
        MapActivity.showFootprint(owner.activity, list);
    }
    
}
