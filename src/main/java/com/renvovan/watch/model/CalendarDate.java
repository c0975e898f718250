package com.renvovan.watch.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class CalendarDate
{
   public int day;
   
   public int month;
   
   public int year;
   
   public CalendarDate(Date date) {
      super();
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      this.year = calendar.get(Calendar.YEAR);
      // month is zero-based, as in Calendar.MONTH, so January is 0; toDateString passes it back
      // unchanged.
      this.month = calendar.get(Calendar.MONTH);
      this.day = calendar.get(Calendar.DAY_OF_MONTH);
   }
   
   public final String toDateString()
   {
	    Calendar calendar = Calendar.getInstance();
	    // The time of day stays at now, and the format drops it.
	    calendar.set(Calendar.YEAR, this.year);
	    calendar.set(Calendar.MONTH, this.month);
	    calendar.set(Calendar.DAY_OF_MONTH, this.day);
	    return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
}
