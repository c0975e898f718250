package com.renvovan.watch.media;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvovan.watch.model.ReminderSchedule;

/**
 * Writes the third slot's end time into the shared schedule and its label; each pick overwrites
 * the previous value.
 */
final class ThirdTimeListener implements TimePickerDialog.OnTimeSetListener {
    private final ReminderSchedule schedule;
    private final TextView label;
    final UndisturbTimeClickListener parent;

    ThirdTimeListener(UndisturbTimeClickListener parent, ReminderSchedule schedule, TextView label) {
        this.parent = parent;
        this.schedule = schedule;
        this.label = label;
    }

    @Override
    public final void onTimeSet(TimePicker t, int hour, int minute) {
        // Stored without zero padding, so 7:05 is kept as "7:5" while the label shows the
        // formatted time.
        schedule.timeTo3 = hour + ":" + minute;
        label.setText(DialogFactory.formatTime(hour, minute));
    }
}
