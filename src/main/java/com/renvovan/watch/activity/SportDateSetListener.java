/*
 * Forwards the date picked in a DatePickerDialog to the sport activity's setDate. The month is
 * passed unchanged, so it is zero-based, e.g. March arrives as 2.
 */
package com.renvovan.watch.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** 子Handler：日期变更回调 */
final class SportDateSetListener implements DatePickerDialog.OnDateSetListener {
    final SportActivity activity;

    SportDateSetListener(SportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        activity.setDate(year, month, day);
    }
}
