/*
 * Formats timestamps as display text. formatNow gives the current local time as yyyy-MM-dd
 * HH:mm:ss. formatTimeAgo turns a time in that same pattern into a relative label built from app
 * string resources, or into a plain date once the time is a day or more old.
 */
package com.renvovan.watch.media;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** [业务] 时间工具. */
public final class DateUtil {

    /** 时间格式化. */
    public static String formatNow() {
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /** 根据传入的时间返回"多久以前". */
    public static String formatTimeAgo(String time, String timeStr) {
        // Blank or unparseable input returns the caller's timeStr unchanged, so that argument acts
        // as the fallback text.
        if (!StringUtils.isBlank(time)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date;

            try {
                // 获取该时间对应的日期对象
                date = format.parse(time);
                // 相差的毫秒数
                long milliseconds = (new Date()).getTime() - date.getTime();

                // A time equal to or later than now takes the else branch and shows as zero
                // seconds ago.
                if (milliseconds > 0) {
                    // From exactly 24 hours on, the text switches from a count to the date part
                    // alone.
                    if (milliseconds >= 24 * 60 * 60 * 1000) {
                        timeStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    } else if (milliseconds >= 60 * 60 * 1000) {
                        // Units are truncated, e.g. 150 minutes (9,000,000 ms) gives 2 hours.
                        int hours = (int) (milliseconds / (60 * 60 * 1000));
                        timeStr = String.valueOf(hours) +
                                WatchApp.getInstance().getString(R.string.before_hour);
                    } else if (milliseconds >= 60 * 1000) {
                        int minutes = (int) (milliseconds / (60 * 1000));
                        timeStr = String.valueOf(minutes) +
                                WatchApp.getInstance().getString(R.string.before_minute);
                    } else {
                        int seconds = (int) (milliseconds / 1000);
                        timeStr = String.valueOf(seconds) +
                                WatchApp.getInstance().getString(R.string.before_second);
                    }
                } else { // 0秒前
                    timeStr = "0" + WatchApp.getInstance().getString(R.string.before_second);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timeStr;
    }

}
