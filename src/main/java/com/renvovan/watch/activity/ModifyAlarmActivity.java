/*
 * Edits one watch alarm, chosen by the "position" intent extra, using hour and minute pickers and
 * a repeat mode of once, every day, or custom weekdays. onCreate loads the reminder from the app's
 * reminder set and fills the pickers. onFirstResume then restores the repeat mode from the saved
 * repeat-day digits. On confirm, the selected state of the three mode views decides the repeat
 * string, a new Reminder is built with the same slot, and the value returned by the reminder set
 * is sent as the watch's "REMIND" setting. Custom mode is the only one that enables the weekday
 * views.
 */
package com.renvovan.watch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.StringUtils;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.model.Reminder;
import com.renvovan.watch.view.PickerView;
import com.renvovan.watch.view.SelectTextView;

import java.util.ArrayList;

/**
 * 闹钟设置
 * */
public class ModifyAlarmActivity extends BaseActivity {

	/** View */
	private TextView onceText;
	private TextView everydayText;
	private TextView customText;
	private PickerView hourPicker;
	private PickerView minutePicker;
	/**
	 * Index 0 is Monday through 6 Sunday, matching the digit order of the repeat days.
	 */
	private SelectTextView[] weekViews = new SelectTextView[7];

	/** Alarm */
	Reminder alarm;

	/**
	 * 更新星期
	 */
	private void setWeekEnabled(boolean enabled) {
		// Disabling also unchecks every day, so leaving custom mode discards the weekdays picked
		// earlier.
		for (SelectTextView weekView : weekViews) {
			weekView.setEnabled(enabled);
			if (!enabled)
				weekView.setChecked(false);
		}
	}

	@Override
	public final void onFirstResume() {
		if (alarm != null) {
			// The repeat days are one '0'/'1' digit per day, Monday first; blank means a one-time
			// alarm.
			if (!StringUtils.isBlank(alarm.getRepeatDays())) {
				String tag = alarm.getRepeatDays();
				byte[] cycles = new byte[7];
				// Repeat days longer than seven characters throw ArrayIndexOutOfBoundsException, and
				// a non-digit throws NumberFormatException. Shorter ones leave the remaining
				// days at 0.
				for (int i = 0; i < tag.length(); i++) {
					// Each character becomes one day's value; for example, "1010100" gives
					// {1,0,1,0,1,0,0}, which is Monday, Wednesday and Friday.
					cycles[i] = Byte.parseByte(String.valueOf(tag.charAt(i)));
				}
				int count = 0;
				for (byte cycle : cycles) {
					if (cycle == 1)
						count++;
				}
				// Only seven 1s select every day. "1111111" shows every day, while "111111" leaves
				// Sunday at 0 and so shows custom with Monday to Saturday checked.
				if (count == cycles.length) {
					everydayText.setSelected(true);
					everydayText.setBackgroundResource(R.drawable.ic_select);
				} else {
					customText.setSelected(true);
					customText.setBackgroundResource(R.drawable.ic_select);
					// Index i of cycles corresponds to weekViews[i], Monday first; any value other
					// than 1 leaves the day unchecked.
					if (cycles[0] == 1)
						weekViews[0].setChecked(true);
					if (cycles[1] == 1)
						weekViews[1].setChecked(true);
					if (cycles[2] == 1)
						weekViews[2].setChecked(true);
					if (cycles[3] == 1)
						weekViews[3].setChecked(true);
					if (cycles[4] == 1)
						weekViews[4].setChecked(true);
					if (cycles[5] == 1)
						weekViews[5].setChecked(true);
					if (cycles[6] == 1)
						weekViews[6].setChecked(true);
				}
			} else {
				onceText.setSelected(true);
				onceText.setBackgroundResource(R.drawable.ic_select);
			}
		}
	}

	/**
	 * 相关点击操作
	 * */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_once:
			onceText.setSelected(true);
			everydayText.setSelected(false);
			customText.setSelected(false);
			onceText.setBackgroundResource(R.drawable.ic_select);
			everydayText.setBackgroundDrawable(null);
			customText.setBackgroundDrawable(null);
			// Once and every-day modes both lock the weekday views and clear them.
			setWeekEnabled(false);
			break;
		case R.id.layout_everyday:
			onceText.setSelected(false);
			everydayText.setSelected(true);
			customText.setSelected(false);
			everydayText.setBackgroundResource(R.drawable.ic_select);
			onceText.setBackgroundDrawable(null);
			customText.setBackgroundDrawable(null);
			setWeekEnabled(false);
			break;
		case R.id.layout_custom:
			onceText.setSelected(false);
			everydayText.setSelected(false);
			customText.setSelected(true);
			customText.setBackgroundResource(R.drawable.ic_select);
			onceText.setBackgroundDrawable(null);
			everydayText.setBackgroundDrawable(null);
			setWeekEnabled(true);
			// Entering custom mode checks Monday right away, so the initial selection is never all
			// zero.
			weekViews[0].setChecked(true);
			break;
		case R.id.top_right:
			final Reminder newAlarm = new Reminder();
			newAlarm.setMode(1);
			newAlarm.setHours(hourPicker.getSelectedItem());
			newAlarm.setMinutes(minutePicker.getSelectedItem());
			// Keeps the edited alarm's slot, so the new reminder carries the same slot as the one
			// loaded in onCreate.
			newAlarm.setSlot(alarm.getSlot());
			if (onceText.isSelected())
				newAlarm.setRepeatDays("");
			if (everydayText.isSelected())
				newAlarm.setRepeatDays("1111111");
			if (customText.isSelected()) {
				// Built Monday first, in the same digit order that onFirstResume parses. For
				// example, Monday and Friday checked gives "1000100".
				StringBuffer buffer = new StringBuffer();
				buffer.append(weekViews[0].isChecked() ? "1" : "0");
				buffer.append(weekViews[1].isChecked() ? "1" : "0");
				buffer.append(weekViews[2].isChecked() ? "1" : "0");
				buffer.append(weekViews[3].isChecked() ? "1" : "0");
				buffer.append(weekViews[4].isChecked() ? "1" : "0");
				buffer.append(weekViews[5].isChecked() ? "1" : "0");
				buffer.append(weekViews[6].isChecked() ? "1" : "0");
				String week = buffer.toString();
				// A custom alarm with no days is rejected with a toast before anything is sent.
				if (week.equals("0000000")) {
					showToastRes(R.string.mustbe_select);
					return;
				} else {
					newAlarm.setRepeatDays(week);
				}
			}
			showWaiting();
			FamilyMember watch = WatchApp.getInstance().getBaby();
			// The string returned by replaceReminder is sent as the value; AlarmSaveListener
			// receives newAlarm for the reply.
			String value = WatchApp.getInstance().getReminderSet().replaceReminder(newAlarm);
			WatchRequests.setWatchSetting(watch.getWatchDeviceId(), "REMIND", value, new AlarmSaveListener(this, newAlarm));
			break;
		case R.id.top_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyalarm);
		initTitleBar(getString(R.string.modify_alarm), getString(R.string.confirm));

		// View
		onceText = (TextView) findViewById(R.id.tv_once);
		everydayText = (TextView) findViewById(R.id.tv_everyday);
		customText = (TextView) findViewById(R.id.tv_custom);
		weekViews[0] = (SelectTextView) findViewById(R.id.tv_monday);
		weekViews[1] = (SelectTextView) findViewById(R.id.tv_tuesday);
		weekViews[2] = (SelectTextView) findViewById(R.id.tv_wednesday);
		weekViews[3] = (SelectTextView) findViewById(R.id.tv_thursday);
		weekViews[4] = (SelectTextView) findViewById(R.id.tv_friday);
		weekViews[5] = (SelectTextView) findViewById(R.id.tv_saturday);
		weekViews[6] = (SelectTextView) findViewById(R.id.tv_sunday);
		findViewById(R.id.layout_once).setOnClickListener(this);
		findViewById(R.id.layout_everyday).setOnClickListener(this);
		findViewById(R.id.layout_custom).setOnClickListener(this);
		hourPicker = (PickerView) findViewById(R.id.pv_hour);
		minutePicker = (PickerView) findViewById(R.id.pv_minute);

		// Alarm
		int position = getIntent().getIntExtra("position", 0);
		// A missing "position" extra falls back to index 0.
		alarm = WatchApp.getInstance().getReminderSet().getReminder(position);

		// Show
		ArrayList<String> hourList = new ArrayList<String>();
		String selectedHour = alarm.getHours();
		// The hour list is rotated depending on the saved hour. For "0" or "00" it runs "10".."23"
		// then "00".."09". For "23" it runs "01".."23" then "00". Any other hour gives "00".."23".
		if ("0".equals(selectedHour) || "00".equals(selectedHour)) {
			for (int i = 10; i < 24; i++) {
				hourList.add(String.valueOf(i));
			}
			for (int i = 0; i < 10; i++) {
				hourList.add("0" + i);
			}
		} else if ("23".equals(selectedHour)) {
			for (int i = 1; i < 24; i++) {
				hourList.add(i < 10 ? "0" + i : String.valueOf(i));
			}
			hourList.add("00");
		} else {
			for (int i = 0; i < 24; i++) {
				hourList.add(i < 10 ? "0" + i : String.valueOf(i));
			}
		}
		hourPicker.setItems(hourList);
		// The selection is set after the items, because it has to refer to an entry in the list.
		hourPicker.setSelectedItem(selectedHour);
		ArrayList<String> minuteList = new ArrayList<String>();
		String selectedMinute = alarm.getMinutes();
		// Minutes use the same rotation with 59 as the upper edge: "0"/"00" starts at "10", "59"
		// starts at "01" and ends with "00".
		if ("0".equals(selectedMinute) || "00".equals(selectedMinute)) {
			for (int i = 10; i < 60; i++) {
				minuteList.add(String.valueOf(i));
			}
			for (int i = 0; i < 10; i++) {
				minuteList.add("0" + i);
			}
		} else if ("59".equals(selectedMinute)) {
			for (int i = 1; i < 60; i++) {
				minuteList.add(i < 10 ? "0" + i : String.valueOf(i));
			}
			minuteList.add("00");
		} else {
			for (int i = 0; i < 60; i++) {
				minuteList.add(i < 10 ? "0" + i : String.valueOf(i));
			}
		}
		minutePicker.setItems(minuteList);
		minutePicker.setSelectedItem(selectedMinute);
	}

}
