package com.renvovan.watch.activity;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
	final MainActivity activity;
	
	SpinnerSelectionListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
    /**
     * Clearing the selection leaves the current watch unchanged.
     */
    public final void onNothingSelected(AdapterView<?> paramAdapterView)
    {
        
    }

    /**
     * A Spinner also reports its initial selection, so selectWatch runs when the list is first
     * shown.
     */
    public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        activity.selectWatch(paramInt, true);
    }
}
