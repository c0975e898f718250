/*
 * Runs on the UI thread when MapActivity's location reply holds an invalid point. It puts the
 * no_data text in the address field and calls MapActivity.showNoData.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;

final class NoDataRunnable implements Runnable
{
	final MapLocationListener owner;
	
	NoDataRunnable(MapLocationListener owner)
	{
		this.owner = owner;
	}
	
    public final void run()
    {
        owner.activity.addrText.setText(R.string.no_data);
        MapActivity.showNoData(owner.activity);
    }
    
}
