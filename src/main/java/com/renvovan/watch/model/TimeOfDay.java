/*
 * Holds an hour and minute taken from a Date and formats them back as a time string.
 */
package com.renvovan.watch.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeOfDay
{

    public int hour;
    public int minute;

    public TimeOfDay(Date date)
    {
        super();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Today's date is used and seconds are set to 0, so hour 7 and minute 5 give "07:05:00".
     */
    public final String toTimeString()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, this.hour);
        calendar.set(Calendar.MINUTE, this.minute);
        calendar.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("HH:mm:ss").format(calendar.getTime());
    }
}
