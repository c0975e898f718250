/*
 * Lists the watch's alarms, lets each be switched on or off on the server, and hands the final
 * alarm configuration back to the caller. The list is parsed from the alarm extra on first resume
 * and also stored on WatchApp. A switch tap goes through AlarmSwitchClickListener to toggleAlarm,
 * which sends the whole list as the watch's REMIND setting.
 */
package com.renvovan.watch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.adapter.AlarmAdapter;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.model.Reminder;
import com.renvovan.watch.model.ReminderSet;
import com.renvovan.watch.view.SwitchButton;

public class AlarmActivity extends BaseActivity {
	
	private ListView alarmList;
	private AlarmAdapter alarmAdapter;
	FamilyMember watch;
	ReminderSet alarms;
	
	// Sends the alarm list with the tapped alarm switched on or off
	static void toggleAlarm(AlarmActivity activity, SwitchButton button) {
		// The tapped switch carries its Reminder as its tag; a switch with no tag is ignored.
		Reminder current = (Reminder) button.getTag();
		if (current != null) {
			activity.showWaiting();
			Reminder changed = Reminder.copy(current);
			// Mode 0 becomes 1 and any other value becomes 0, so 1 gives 0 and 2 also gives 0. The
			// edit is made on a copy, and the handler receives the original, the copy and the
			// switch.
			changed.setMode(current.getMode() == 0 ? 1 : 0);
			String config = activity.alarms.replaceReminder(changed);
			WatchRequests.setWatchSetting(activity.watch.getWatchDeviceId(), "REMIND", config,
					new AlarmSwitchResultHandler(activity, current, changed, button));
		}
	}
	
	// Returns the alarm configuration to the caller and closes
	private void finishWithAlarms() {
		Intent intent = new Intent();
		intent.putExtra("alarm", alarms.toConfigString());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	static void showSuccessToast(AlarmActivity activity) {
		activity.showToastRes(R.string.error_success);
	}
	
	@Override
	public final void onFirstResume() {
		// alarms stays null until this runs, and both toggleAlarm and finishWithAlarms read it.
		alarms = new ReminderSet(getIntent().getStringExtra("alarm"));
		WatchApp.getInstance().setReminderSet(alarms);
		alarmAdapter.setAlarms(alarms.getAll());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			// Only redraws the rows; the alarm set is not parsed again.
			alarmAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back is handled the same as the title button, so the caller receives the configuration
		// with RESULT_OK on either path.
		finishWithAlarms();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_left:
				finishWithAlarms();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);
		initTitleBar(getString(R.string.watch_alarm), null);
		watch = WatchApp.getInstance().getBaby();
		alarmList = (ListView) findViewById(R.id.lv_alarms);
		alarmAdapter = new AlarmAdapter(new AlarmSwitchClickListener(this));
		alarmList.setAdapter(alarmAdapter);
		alarmList.setOnItemClickListener(new AlarmItemClickListener(this));
	}
}
