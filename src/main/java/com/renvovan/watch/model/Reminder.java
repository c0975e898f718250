package com.renvovan.watch.model;

import com.renvovan.watch.media.StringUtils;

public final class Reminder
{
	private String hours;
	private String minutes;
	private int mode; //  0 关闭 1 开启 
    private String repeatDays;
    private int slot;
    
    public Reminder()
    {
    	
    }
	
    /**
     * Parses a fixed-width entry "HH:MM-m-s[-days]". For example, "07:30-1-2-1111100" gives hours
     * "07", minutes "30", mode 1, slot 2 and repeat days "1111100". Only one-digit mode and slot
     * values are read, and the separator characters are skipped, not checked.
     */
    public Reminder(String conStr)
	{
		try
		{
			if (conStr != null)
			{
				conStr = conStr.trim();
				this.hours = conStr.substring(0, 2);
				this.minutes = conStr.substring(3, 5);
			    this.mode = Integer.parseInt(conStr.substring(6,7));
			    this.slot = Integer.parseInt(conStr.substring(8,9));
			    // The repeat days start at index 10, so a string of exactly 10 characters also yields
			    // empty repeat days.
			    if (conStr.length() > 9)
			    {
			        this.repeatDays = conStr.substring(10);
			    }
			    else
			    {
			        this.repeatDays = "";
			    }
			}
		}
		catch(Exception e)
		{
			// a malformed entry leaves the remaining fields unset
		}
	}
    
    public static Reminder copy(Reminder from)
    {
    	Reminder copy = new Reminder();
        copy.hours = from.hours;
        copy.minutes = from.minutes;
        copy.mode = from.mode;
        copy.slot = from.slot;
        copy.repeatDays = from.repeatDays;
        return copy;
    }
    
    public final String getHours()
    {
      return this.hours;
    }
    
    public final void setHours(String hours)
    {
      this.hours = hours;
    }
    
    public final void setMode(int mode)
    {
      this.mode = mode;
    }
    
    
    public final String getMinutes()
    {
      return this.minutes;
    }
    
    public final void setSlot(int slot)
    {
      this.slot = slot;
    }
    
    public final void copyFrom(Reminder other)
    {
      this.hours = other.hours;
      this.minutes = other.minutes;
      this.mode = other.mode;
      this.slot = other.slot;
      this.repeatDays = other.repeatDays;
    }
    
    
    public final void setMinutes(String minutes)
    {
      this.minutes = minutes;
    }
    
    public final int getMode()
    {
      return this.mode;
    }

   
    public final void setRepeatDays(String repeatDays)
    {
      this.repeatDays = repeatDays;
    }
    
    /**
     * Only mode 1 counts as on; 0 and any other value read as off.
     */
    public final boolean isActive()
    {
      return this.mode == 1;
    }
    
    public final String getRepeatDays()
    {
      return this.repeatDays;
    }
    
    public final int getSlot()
    {
      return this.slot;
    }
    
    /**
     * This is the inverse of the parsing constructor. Blank repeat days are left out, so
     * "00:00-0-1" round-trips. Hours and minutes are written as stored, so they must be two
     * digits for the result to parse again.
     */
    public final String toConfigString()
    {
      String str = this.hours + ":" + this.minutes + "-" + this.mode + "-" + this.slot;
      if (!StringUtils.isBlank(this.repeatDays)) {
      str = str + "-" + this.repeatDays;
      }
      return str;
    }

}
