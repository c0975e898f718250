package com.renvovan.watch.media;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvovan.watch.model.ReminderSchedule;

final class FromTime2Listener implements TimePickerDialog.OnTimeSetListener {
	final UndisturbTimeClickListener owner;
    private final ReminderSchedule settings;
    private final TextView timeFrom2View;

    FromTime2Listener(UndisturbTimeClickListener ownLsn, ReminderSchedule settings, TextView v0) {
        owner = ownLsn;
        this.settings = settings;
        timeFrom2View = v0;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Stored without padding: picking 9:05 saves "9:5", while the view shows "09:05" through
        // formatTime.
        settings.timeFrom2 = hourOfDay + ":" + minute;

        timeFrom2View.setText(DialogFactory.formatTime(hourOfDay, minute));
    }

}
