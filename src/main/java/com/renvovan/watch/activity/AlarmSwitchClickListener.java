/*
 * Forwards a tap on an alarm switch to the static AlarmActivity.toggleAlarm; the clicked view is
 * cast to SwitchButton, so this listener must only be set on SwitchButton views.
 */
package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.view.SwitchButton;

final class AlarmSwitchClickListener implements View.OnClickListener
{
    final AlarmActivity activity;

    AlarmSwitchClickListener(AlarmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        AlarmActivity.toggleAlarm(activity, (SwitchButton)view);
    }
}
