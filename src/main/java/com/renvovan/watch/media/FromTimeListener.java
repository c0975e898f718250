/*
 * Stores the hour and minute picked for the start time into the TimeOfDay shared with
 * PickerClickListener and shows them on the label, so reopening the picker starts from this
 * choice.
 */
package com.renvovan.watch.media;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvovan.watch.model.TimeOfDay;

final class FromTimeListener implements TimePickerDialog.OnTimeSetListener {
    private final TimeOfDay time;
    private final TextView label;
    final PickerClickListener parent;

    FromTimeListener(PickerClickListener parent, TimeOfDay time, TextView label) {
        this.parent = parent;
        this.time = time;
        this.label = label;
    }

    @Override
    public final void onTimeSet(TimePicker v, int hour, int minute) {
        time.hour = hour;
        time.minute = minute;
        label.setText(DialogFactory.formatTime(hour, minute));
    }
}
