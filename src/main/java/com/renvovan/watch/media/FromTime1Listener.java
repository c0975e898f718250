package com.renvovan.watch.media;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvovan.watch.model.ReminderSchedule;

final class FromTime1Listener implements TimePickerDialog.OnTimeSetListener {
	final UndisturbTimeClickListener owner;//所属的点击监听器
    private final TextView timeFrom1View;
    private final ReminderSchedule settings;

    FromTime1Listener(UndisturbTimeClickListener ownLsn, ReminderSchedule settings, TextView v0) {
        owner = ownLsn;
        this.settings = settings;
        timeFrom1View = v0;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Stored without padding: picking 9:05 saves "9:5", while the view shows "09:05" through
        // formatTime.
        settings.timeFrom1 = hourOfDay + ":" + minute;

        timeFrom1View.setText(DialogFactory.formatTime(hourOfDay, minute));
    }

}
