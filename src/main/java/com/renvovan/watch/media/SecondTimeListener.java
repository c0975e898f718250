package com.renvovan.watch.media;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvovan.watch.model.ReminderSchedule;

/**
 * Writes the third slot's start time into the shared schedule and its label; each pick overwrites
 * the previous value.
 */
final class SecondTimeListener implements TimePickerDialog.OnTimeSetListener {
    private final ReminderSchedule schedule;
    private final TextView label;
    final UndisturbTimeClickListener parent;

    SecondTimeListener(UndisturbTimeClickListener aThis, ReminderSchedule schedule, TextView tv_second) {
        parent = aThis;
        this.schedule = schedule;
        label = tv_second;
    }

    @Override
    public final void onTimeSet(TimePicker t, int hour, int minute) {
        // Stored without zero padding, so 7:05 is kept as "7:5" while the label shows the
        // formatted time.
        schedule.timeFrom3 = hour + ":" + minute;
        label.setText(DialogFactory.formatTime(hour, minute));
    }
}
