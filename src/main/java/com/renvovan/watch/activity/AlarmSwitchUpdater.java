/*
 * Runnable that copies the mode of a freshly returned Reminder onto the shown one and sets the
 * switch to match; it changes a view, so it has to run on the UI thread.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.model.Reminder;
import com.renvovan.watch.view.SwitchButton;

final class AlarmSwitchUpdater implements Runnable
{
    final AlarmSwitchResultHandler parent;
    private final Reminder alarm;
    private final Reminder newAlarm;
    private final SwitchButton switchButton;

    @Override
    public final void run()
    {
        // Only the mode is copied, and every other field of alarm keeps its old value.
        alarm.setMode(newAlarm.getMode());
        switchButton.setOn(newAlarm.isActive());
    }

    AlarmSwitchUpdater(AlarmSwitchResultHandler parent, Reminder alarm, Reminder newAlarm, SwitchButton switchButton)
    {
        this.parent = parent;
        this.alarm = alarm;
        this.newAlarm = newAlarm;
        this.switchButton = switchButton;
    }
}
