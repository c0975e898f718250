/*
 * Handles the footprint time dialog. Either button closes it. The dia_right button builds start
 * and end strings by joining the chosen date with each time, separated by a space, and requests
 * the footprint for that span.
 */
package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;
import com.renvovan.watch.model.CalendarDate;
import com.renvovan.watch.model.TimeOfDay;

final class MapDialogClickListener implements View.OnClickListener
{
	final MapActivity activity;
	private final CalendarDate date;
	private final TimeOfDay startTime;
	private final TimeOfDay endTime;
	
	MapDialogClickListener(MapActivity activity, CalendarDate date, TimeOfDay startTime, TimeOfDay endTime)
	{
		this.activity = activity;
		this.date = date;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
    public final void onClick(View view)
    {
        activity.dismissDialog();
        if (view.getId() == R.id.dia_right)
        {
            // Both bounds use the same date, so a requested span never crosses into another day.
            String start = date.toDateString() + " " + startTime.toTimeString();
            String end = date.toDateString() + " " + endTime.toTimeString();
            MapActivity.requestFootprint(activity, start, end);
        }
    }
    
}
