/*
 * Keeps the watch's three reminder slots, parsed from a comma-separated list of Reminder entries
 * and written back in the same form. Each entry is placed by its slot number. Any slot the input
 * lacks gets a disabled "00:00" default, so none of the three fields is null after construction.
 */
package com.renvovan.watch.model;

import com.renvovan.watch.media.StringUtils;

import java.util.ArrayList;

public final class ReminderSet
{
    private Reminder reminderOne;
    private Reminder reminderThree;
    private Reminder reminderTwo;
    
    public ReminderSet(String conStr)
    {
        if (!StringUtils.isBlank(conStr))
        {
            conStr = conStr.trim();
            String[] strs = conStr.split(",");
            if ((strs != null) && (strs.length > 0))
            {
                for (int i = 0; ; i++)
                {
                    if (i >= strs.length) {
                        break;
                    }
                    // An entry whose slot is not 1, 2 or 3 is dropped, and so is one whose parsing
                    // fails before its slot is read and leaves it at 0. A later entry for the same
                    // slot replaces an earlier one.
                    Reminder reminder = new Reminder(strs[i]);
                    if (reminder.getSlot() == 1) {
                        this.reminderOne = reminder;
                    }
                    if (reminder.getSlot() == 2) {
                        this.reminderTwo = reminder;
                    }
                    if (reminder.getSlot() == 3) {
                        this.reminderThree = reminder;
                    }
                }
            }
        }
        if (this.reminderOne == null) {
            this.reminderOne = new Reminder("00:00-0-1");
        }
        if (this.reminderTwo == null) {
            this.reminderTwo = new Reminder("00:00-0-2");
        }
        if (this.reminderThree == null) {
            this.reminderThree = new Reminder("00:00-0-3");
        }
    }
    
    /**
     * The index is zero-based: 0, 1 and 2 give the reminders for slots 1, 2 and 3, and any other
     * index returns null.
     */
    public final Reminder getReminder(int index)
    {
      if (index == 0) {
        return this.reminderOne;
      }
      if (index == 1) {
        return this.reminderTwo;
      }
      if (index == 2) {
        return this.reminderThree;
      }
      return null;
    }
    
    /**
     * Builds a config string with the matching slot swapped for the given reminder but leaves this
     * set unchanged; for "08:15-1-2" it joins slot one's string, "08:15-1-2" and slot three's
     * string. With no matching slot it returns an empty string.
     */
    public final String replaceReminder(Reminder reminder)
    {
      if (this.reminderOne.getSlot() == reminder.getSlot()) {
        return reminder.toConfigString() + "," + this.reminderTwo.toConfigString() + "," + this.reminderThree.toConfigString();
      }
      if (this.reminderTwo.getSlot() == reminder.getSlot()) {
        return this.reminderOne.toConfigString() + "," + reminder.toConfigString() + "," + this.reminderThree.toConfigString();
      }
      if (this.reminderThree.getSlot() == reminder.getSlot()) {
        return this.reminderOne.toConfigString() + "," + this.reminderTwo.toConfigString() + "," + reminder.toConfigString();
      }
      return "";
    }
    
    public final ArrayList getAll()
    {
      ArrayList list = new ArrayList();
      list.add(this.reminderOne);
      list.add(this.reminderTwo);
      list.add(this.reminderThree);
      return list;
    }
    
    public final String toConfigString()
    {
      return this.reminderOne.toConfigString() + "," + this.reminderTwo.toConfigString() + "," + this.reminderThree.toConfigString();
    }
}
