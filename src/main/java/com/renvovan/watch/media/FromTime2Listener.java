/*
 * Receives the time picked for timeFrom2 and stores it in the schedule as unpadded hour:minute
 * text, such as 9:0. The label shows the zero-padded form, such as 09:00, via
 * DialogFactory.formatTime.
 */
package com.renvovan.watch.media;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvovan.watch.model.ReminderSchedule;

final class FromTime2Listener implements TimePickerDialog.OnTimeSetListener {
	final UndisturbTimeClickListener parent;
    private final ReminderSchedule schedule;
    private final TextView label;

    FromTime2Listener(UndisturbTimeClickListener parent, ReminderSchedule schedule, TextView label) {
        this.parent = parent;
        this.schedule = schedule;
        this.label = label;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        schedule.timeFrom2 = hourOfDay + ":" + minute;

        label.setText(DialogFactory.formatTime(hourOfDay, minute));
    }

}
