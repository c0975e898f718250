/*
 * Holds three from/to time ranges as text, a numeric start/end with flags, and a parser that turns
 * "H:M" text into hour and minute.
 */
package com.renvovan.watch.model;

/**
 * The watch's do-not-disturb schedule: three from/to ranges kept as "H:M" text (unpadded, as the
 * time pickers store them), plus the saved range in numbers.
 */
public final class ReminderSchedule
{
    public String timeFrom1;
    public String timeTo1;
    public String timeFrom2;
    public String timeTo2;
    public String timeFrom3;
    public String timeTo3;

    /**
     * These numeric fields are not derived from the text fields anywhere in this class. They must
     * be set separately.
     */
    public int startHour;
    public int endHour;
    public int startMinute;
    public int endMinute;
    public boolean enabled;
    public boolean repeat;

    /**
     * Parses "H:M" (padding optional) into {hour, minute}; null for null or unparseable text.
     */
    public static int[] parseTime(String time)
    {
        if (time == null) {
            return null;
        }
        // Surrounding spaces are trimmed first. "7:05" gives {7, 5}. "7" or "7:1:2" has the wrong
        // part count and gives null.
        String[] parts = time.trim().split(":");
        // split drops trailing empty strings, so "7:" becomes one part and returns null. ":5"
        // keeps two parts, but parseInt("") throws, so it also returns null.
        if (parts.length != 2) {
            return null;
        }
        try {
            // Ranges are not checked, so "25:99" gives {25, 99}. parseInt also accepts a sign, so
            // "-1:5" gives {-1, 5}.
            return new int[] { Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) };
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
