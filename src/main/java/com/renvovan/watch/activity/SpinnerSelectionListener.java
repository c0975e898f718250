/*
 * Passes every spinner selection to MainActivity.selectWatch with true as the second argument.
 * Clearing the selection does nothing.
 */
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
	
    public final void onNothingSelected(AdapterView<?> parent)
    {
        
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        activity.selectWatch(position, true);
    }
}
