package com.renvovan.watch.media;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvovan.watch.model.ReminderSchedule;

final class ToTime1Listener implements TimePickerDialog.OnTimeSetListener {
	final UndisturbTimeClickListener owner;//所属的点击监听器
	private final ReminderSchedule settings;
    private final TextView timeTo1View;

    ToTime1Listener(UndisturbTimeClickListener ownLsn, ReminderSchedule settings, TextView v0) {
        owner = ownLsn;
        this.settings = settings;
        timeTo1View = v0;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Stored without padding: picking 9:05 saves "9:5", while the view shows "09:05" through
        // formatTime.
        settings.timeTo1 = hourOfDay + ":" + minute;

        timeTo1View.setText(DialogFactory.formatTime(hourOfDay, minute));
    }

}
