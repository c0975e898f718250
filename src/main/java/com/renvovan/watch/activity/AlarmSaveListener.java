/*
 * Handles the reply to an alarm save. The progress indicator is hidden for any reply. Code 9999
 * copies the edited alarm into the activity's alarm and posts AlarmFinishRunnable, and any other
 * code shows rs.data as a toast.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.Reminder;

final class AlarmSaveListener implements ResultCallback
{
	final ModifyAlarmActivity activity;
	private final Reminder alarm;
	
	AlarmSaveListener(ModifyAlarmActivity activity, Reminder alarm)
	{
		this.activity = activity;
		this.alarm = alarm;
	}
	
	public final void onResult(Result rs)
    {
        activity.hideProgress();
        if (rs.resultCode == 9999)
        {
            // The copy runs on the callback's thread before the finish is posted, so the
            // activity's alarm already holds the saved values when the screen closes.
            activity.alarm.copyFrom(alarm);
            activity.runOnUiThread(new AlarmFinishRunnable(this));
        }
        else
        {
            activity.showToast(rs.data.toString());
        }
    }
}
