/*
 * Opens a 24-hour TimePickerDialog for whichever of the six time labels was clicked. The picker is
 * preloaded with that slot's stored time from the ReminderSchedule, or with the current hour and
 * minute when parseTime returns null. Each picker gets its own OnTimeSetListener, built with this
 * listener, the shared schedule and the clicked label, so the picked time reaches an object
 * holding both. Clicks from any other view id are ignored.
 */
package com.renvovan.watch.media;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.model.ReminderSchedule;

import java.util.Calendar;

/** 免打扰时间段监听器. */
final class UndisturbTimeClickListener implements View.OnClickListener {

    /**
     * This is the same ReminderSchedule the caller passed to the dialog, and every picker listener
     * is built with it. FromTime1Listener, FromTime2Listener and ToTime1Listener write picked
     * times into its fields.
     */
    private final ReminderSchedule settings;
    private final Context ctx;
    private final TextView timeFrom1View;
    private final TextView timeTo1View;
    private final TextView timeFrom2View;
    private final TextView timeTo2View;
    private final TextView timeFrom3View;
    private final TextView timeTo3View;

    /**
     * Each label field is handed only to the picker for its own slot, so swapping two constructor
     * arguments would show a picked time on the wrong label.
     */
    UndisturbTimeClickListener(ReminderSchedule settings, Context ctx, TextView timeFrom1View,
            TextView timeTo1View, TextView timeFrom2View, TextView timeTo2View,
            TextView timeFrom3View, TextView timeTo3View) {
        this.settings = settings;
        this.ctx = ctx;
        this.timeFrom1View = timeFrom1View;
        this.timeTo1View = timeTo1View;
        this.timeFrom2View = timeFrom2View;
        this.timeTo2View = timeTo2View;
        this.timeFrom3View = timeFrom3View;
        this.timeTo3View = timeTo3View;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time1_from:
                int[] time = ReminderSchedule.parseTime(settings.timeFrom1);
                // A missing or unparseable stored time falls back to now, e.g. a click at 21:07
                // opens the picker at 21:07.
                if (time == null) {
                    time = new int[2];

                    Calendar calendar = Calendar.getInstance();
                    time[0] = calendar.get(Calendar.HOUR_OF_DAY);
                    time[1] = calendar.get(Calendar.MINUTE);
                }

                // true requests 24-hour mode, and the listener gets this slot's label, so only
                // that label changes.
                new TimePickerDialog(ctx, new FromTime1Listener(this, settings, timeFrom1View),
                        time[0], time[1], true).show();
                break;
                
            case R.id.tv_time1_to: {
                int[] time1 = ReminderSchedule.parseTime(settings.timeTo1);
                if (time1 == null) {
                    time1 = new int[2];

                    Calendar calendar = Calendar.getInstance();
                    time1[0] = calendar.get(Calendar.HOUR_OF_DAY);
                    time1[1] = calendar.get(Calendar.MINUTE);
                }

                // The same steps for the end of slot 1, written to timeTo1 by ToTime1Listener.
                new TimePickerDialog(ctx, new ToTime1Listener(this, settings, timeTo1View),
                        time1[0], time1[1], true).show();
                break;
            }
            
            case R.id.tv_time2_from: {
                int[] time2 = ReminderSchedule.parseTime(settings.timeFrom2);
                if (time2 == null) {
                    time2 = new int[2];

                    Calendar calendar = Calendar.getInstance();
                    time2[0] = calendar.get(Calendar.HOUR_OF_DAY);
                    time2[1] = calendar.get(Calendar.MINUTE);
                }

                // The start of slot 2 uses FromTime2Listener, which writes timeFrom2.
                new TimePickerDialog(ctx, new FromTime2Listener(this, settings, timeFrom2View),
                        time2[0], time2[1], true).show();
                break;
            }
                
            case R.id.tv_time2_to: {
                // The end of slot 2 reads timeTo2 for its starting value.
                int[] time3 = ReminderSchedule.parseTime(settings.timeTo2);
                if (time3 == null) {
                    time3 = new int[2];

                    Calendar calendar = Calendar.getInstance();
                    time3[0] = calendar.get(Calendar.HOUR_OF_DAY);
                    time3[1] = calendar.get(Calendar.MINUTE);
                }

                // tv_time2_to goes to FirstTimeListener, tv_time3_from to SecondTimeListener and
                // tv_time3_to to ThirdTimeListener.
                new TimePickerDialog(ctx, new FirstTimeListener(this, settings, timeTo2View),
                        time3[0], time3[1], true).show();
                break;
            }
                
            case R.id.tv_time3_from:{
                // The start of slot 3 reads timeFrom3, and the end of slot 3 below reads timeTo3.
                int[] time4 = ReminderSchedule.parseTime(settings.timeFrom3);
                if (time4 == null) {
                    time4 = new int[2];

                    Calendar calendar = Calendar.getInstance();
                    time4[0] = calendar.get(Calendar.HOUR_OF_DAY);
                    time4[1] = calendar.get(Calendar.MINUTE);
                }

                new TimePickerDialog(ctx, new SecondTimeListener(this, settings, timeFrom3View),
                        time4[0], time4[1], true).show();
                break;
            }
                
            case R.id.tv_time3_to:{
                int[] time5 = ReminderSchedule.parseTime(settings.timeTo3);
                if (time5 == null) {
                    time5 = new int[2];

                    Calendar calendar = Calendar.getInstance();
                    time5[0] = calendar.get(Calendar.HOUR_OF_DAY);
                    time5[1] = calendar.get(Calendar.MINUTE);
                }

                new TimePickerDialog(ctx, new ThirdTimeListener(this, settings, timeTo3View),
                        time5[0], time5[1], true).show();
                break;
            }
                
        }

    }

}
