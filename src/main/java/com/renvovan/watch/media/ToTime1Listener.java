/*
 * Receives the time picked for timeTo1 and writes it into the schedule as unpadded text, e.g.
 * 22:5. The label is updated with the zero-padded form, e.g. 22:05.
 */
package com.renvovan.watch.media;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvovan.watch.model.ReminderSchedule;

final class ToTime1Listener implements TimePickerDialog.OnTimeSetListener {
	final UndisturbTimeClickListener parent;//所属的点击监听器
	private final ReminderSchedule schedule;
    private final TextView label;

    ToTime1Listener(UndisturbTimeClickListener parent, ReminderSchedule schedule, TextView label) {
        this.parent = parent;
        this.schedule = schedule;
        this.label = label;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        schedule.timeTo1 = hourOfDay + ":" + minute;

        label.setText(DialogFactory.formatTime(hourOfDay, minute));
    }

}
