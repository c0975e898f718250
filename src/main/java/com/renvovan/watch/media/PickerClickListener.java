/*
 * Opens a date or time picker for whichever of three labels was clicked. Each picker starts from
 * the current values in the shared CalendarDate or TimeOfDay object, and its listener writes the
 * choice back into that object and label, so a second click reopens at the last pick.
 */
package com.renvovan.watch.media;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.model.CalendarDate;
import com.renvovan.watch.model.TimeOfDay;

final class PickerClickListener implements View.OnClickListener {
    private final Context context;
    private final CalendarDate date;
    private final TimeOfDay timeFrom;
    private final TimeOfDay timeTo;
    private final TextView dateView;
    private final TextView timeFromView;
    private final TextView timeToView;

    PickerClickListener(Context context, CalendarDate date, TimeOfDay timeFrom, TimeOfDay timeTo,
                        TextView dateView, TextView timeFromView, TextView timeToView) {
        this.context = context;
        this.date = date;
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.dateView = dateView;
        this.timeFromView = timeFromView;
        this.timeToView = timeToView;
    }

    @Override
    public final void onClick(View v) {
        // Month is passed to DatePickerDialog zero-based, matching what DateSetListener stores.
        // Clicks on views with any other id are ignored.
        if (v.getId() == R.id.tv_date) {
            new DatePickerDialog(context, new DateSetListener(this, date, dateView),
                    date.year, date.month, date.day).show();
        } else if (v.getId() == R.id.tv_time_from) {
            DialogFactory.showTimePicker(context, timeFrom.hour, timeFrom.minute, new FromTimeListener(this, timeFrom, timeFromView));
        } else if (v.getId() == R.id.tv_time_to) {
            DialogFactory.showTimePicker(context, timeTo.hour, timeTo.minute, new ToTimeListener(this, timeTo, timeToView));
        }
    }
}
