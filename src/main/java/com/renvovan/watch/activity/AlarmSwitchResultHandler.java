/*
 * Reply handler for a switch change on one alarm in AlarmActivity. It is built with two Reminder
 * values and the tapped SwitchButton and holds them until the reply arrives. On code 9999 it shows
 * the success toast and hands all three to AlarmSwitchUpdater.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.Reminder;
import com.renvovan.watch.view.SwitchButton;

/**
 * Applies a switch change only after the server accepts it; on failure the alarm and the switch
 * stay as they were.
 */
final class AlarmSwitchResultHandler implements ResultCallback
{
    final AlarmActivity activity;
    private final SwitchButton switchButton;
    private final Reminder newAlarm;
    private final Reminder alarm;

    @Override
    public final void onResult(Result result)
    {
        activity.hideProgress();
        if(result.resultCode == 9999)
        {
            AlarmActivity.showSuccessToast(activity);
            // Posted to the main thread so the switch view is changed there whichever thread
            // delivers onResult.
            activity.runOnUiThread(new AlarmSwitchUpdater(this, alarm, newAlarm, switchButton));
        } else
        {
            // data must be non-null here, as its text is the toast.
            activity.showToast(result.data.toString());
        }
    }

    /**
     * The argument order differs from AlarmSwitchUpdater's, which takes the handler first.
     */
    AlarmSwitchResultHandler(AlarmActivity activity, Reminder alarm, Reminder newAlarm, SwitchButton switchButton)
    {
        this.activity = activity;
        this.alarm = alarm;
        this.newAlarm = newAlarm;
        this.switchButton = switchButton;
    }
}
