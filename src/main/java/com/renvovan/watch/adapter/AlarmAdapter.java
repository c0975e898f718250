/*
 * Feeds a list of Reminder objects to a list view, one row per alarm showing its time, its repeat
 * days as text and an on/off switch. Day labels are read once from the application's string
 * resources when the adapter is built, so WatchApp must already be created. getView turns the
 * repeat-day digit string into a seven-entry array, and formatRepeat turns that array into text.
 * Every switch shares the one click listener passed in, which finds its alarm through the switch's
 * tag.
 */
package com.renvovan.watch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.media.StringUtils;
import com.renvovan.watch.model.Reminder;
import com.renvovan.watch.view.SwitchButton;

import java.util.ArrayList;

public final class AlarmAdapter  extends BaseAdapter {

    /**
     * Raw list of Reminder; null counts as empty.
     */
    private ArrayList alarms;
    
    private View.OnClickListener switchListener;
    
    private String onceLabel;
    private String everyDayLabel;
    private String mondayLabel;
    private String tuesdayLabel;
    private String wednesdayLabel;
    private String thursdayLabel;
    private String fridayLabel;
    private String saturdayLabel;
    private String sundayLabel;
    
    public AlarmAdapter(View.OnClickListener switchListener) {
        this.switchListener = switchListener;
        onceLabel = WatchApp.getInstance().getString(R.string.once);
        everyDayLabel = WatchApp.getInstance().getString(R.string.every_day);
        mondayLabel = WatchApp.getInstance().getString(R.string.monday);
        tuesdayLabel = WatchApp.getInstance().getString(R.string.tuesday);
        wednesdayLabel = WatchApp.getInstance().getString(R.string.wednesday);
        thursdayLabel = WatchApp.getInstance().getString(R.string.thursday);
        fridayLabel = WatchApp.getInstance().getString(R.string.friday);
        saturdayLabel = WatchApp.getInstance().getString(R.string.saturday);
        sundayLabel = WatchApp.getInstance().getString(R.string.sunday);
    }
    
    /**
     * Returns null for any position outside 0 to size minus one, including every position while
     * the list is empty.
     */
    private Reminder getAlarm(int position) {
        Reminder alarm = null;
        int size = getCount();
        if (size > 0 && position >= 0 && position < size) {
            alarm = (Reminder) alarms.get(position);
        }
        return alarm;
    }
    
    /**
     * Expects seven entries, Monday first, where only the value 1 marks a day. If all seven are 1,
     * the every-day label is returned. Otherwise each marked day's label is added in week order
     * with a trailing space, so [1,0,1,0,0,0,0] gives the Monday and Wednesday labels followed by
     * a space, and all zeros give an empty string.
     */
    private String formatRepeat(byte[] repeat) {
        boolean everyday = false;
        int i = 0;
        for (byte b : repeat) {
            if (b == 1) {
                i++;
            }
        }
        if (i == repeat.length) {
            everyday = true;
        }
        String str = "";
        if (everyday) {
            str = everyDayLabel;
        } else {
            StringBuffer strBuf = new StringBuffer();
            if (repeat[0] == 1) {
                strBuf.append(mondayLabel + " ");
            }
            if (repeat[1] == 1) {
                strBuf.append(tuesdayLabel + " ");
            }
            if (repeat[2] == 1) {
                strBuf.append(wednesdayLabel + " ");
            }
            if (repeat[3] == 1) {
                strBuf.append(thursdayLabel + " ");
            }
            if (repeat[4] == 1) {
                strBuf.append(fridayLabel + " ");
            }
            if (repeat[5] == 1) {
                strBuf.append(saturdayLabel + " ");
            }
            if (repeat[6] == 1) {
                strBuf.append(sundayLabel + " ");
            }
            str = strBuf.toString();
        }
        return str;
    }
    
    public final void setAlarms(ArrayList list) {
        this.alarms = list;
        notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return alarms == null ? 0 : alarms.size();
    }

    @Override
    public final Object getItem(int position) {
        return getAlarm(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so callers go by position or getItem.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up and their holder attached only when there is no recycled row; later
        // binds reuse the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_alarm, null);
            AlarmHolder alarmHolder = new AlarmHolder();
            alarmHolder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_time);
            alarmHolder.repeatView = (TextView) convertView
                    .findViewById(R.id.tv_repeat);
            alarmHolder.switchButton = (SwitchButton) convertView
                    .findViewById(R.id.cb_state);
            // The listener is attached once per inflated row; the tag set below tells it which
            // alarm the switch belongs to.
            alarmHolder.switchButton.setOnClickListener(switchListener);
            convertView.setTag(alarmHolder);
        }
        Reminder alarm = getAlarm(position);
        AlarmHolder holder = (AlarmHolder) convertView.getTag();
        // Hours and minutes are joined with a colon as returned, with no padding added here.
        holder.timeView.setText(alarm.getHours() + ":" + alarm.getMinutes());
        holder.switchButton.setOn(alarm.isActive());
        // Reset on every bind because a recycled row would otherwise keep the previous alarm.
        holder.switchButton.setTag(alarm);
        // Blank repeat days mean a one-off alarm.
        String label = onceLabel;
        if (!StringUtils.isBlank(alarm.getRepeatDays())) {
            String repeat = alarm.getRepeatDays();
            // Each character of the repeat days is one digit. Fewer than seven leave the
            // remaining days at 0.
            byte[] bytes = new byte[7];
            // Each character must be a decimal digit, or Byte.parseByte throws, and there may be
            // at most seven of them.
            for (int i = 0; i < repeat.length(); i++) {
                char c = repeat.charAt(i);
                bytes[i] = Byte.parseByte(String.valueOf(c));
            }
            label = formatRepeat(bytes);
        }
        holder.repeatView.setText(label);
        return convertView;
    }

}
