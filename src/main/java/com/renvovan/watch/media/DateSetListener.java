/*
 * Writes a date chosen in a DatePickerDialog into the shared CalendarDate and shows it on the
 * label. The picker's month is zero-based and stored unchanged, and only the label adds one, so
 * March is stored as 2 and shown as 3.
 */
package com.renvovan.watch.media;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.renvovan.watch.model.CalendarDate;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    private final CalendarDate date;
    private final TextView label;
    final PickerClickListener parent;

    DateSetListener(PickerClickListener parent, CalendarDate date, TextView label) {
        this.parent = parent;
        this.date = date;
        this.label = label;
    }

    @Override
    public final void onDateSet(DatePicker v, int year, int month, int day) {
        date.year = year;
        date.month = month;
        date.day = day;
        label.setText(DialogFactory.formatDate(year, month + 1, day));
    }
}
