/*
 * Watch settings screen. On first resume it loads every item in one request, and showSettings
 * spreads the JSON reply into fields and views. Each dialog saves through setWatchSetting with a
 * reply handler that is given the new value; the save methods themselves change no field or view.
 * Work mode is stored as an upload interval, and the silence time as six times in one string. The
 * alarm text is only carried to and from AlarmActivity.
 */
package com.renvovan.watch.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.DialogFactory;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.model.ReminderSchedule;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * 手表设置：工作模式、监听号码、短信提醒、免打扰时段、闹钟和安全区域
 * */
public class WatchSettingActivity extends BaseActivity {

	/** Work mode = setting item "UPLOAD", the upload interval in seconds: 0 follow 60, 1 normal 600, 2 saving 3600. */
	private static final String[] INTERVALS = { "60", "600", "3600" };
	/**
	 * Index-aligned with INTERVALS: mode i sends INTERVALS[i] and shows MODE_LABELS[i], so both
	 * arrays must keep the same order and length.
	 */
	private static final int[] MODE_LABELS = { R.string.follow_mode, R.string.normal_mode, R.string.saving_mode };
	/** Item "SILENCETIME": three ranges "H:M-H:M,H:M-H:M,H:M-H:M". */
	private static final String NO_SILENCE = "0:0-0:0,0:0-0:0,0:0-0:0";

	/** View */
	TextView workModeView;
	TextView voiceMonitorView;
	TextView smsRemindView;
	private TextView undisturbView;

	/** Dialog */
	private Dialog workModeDialog;
	Dialog voiceDialog;
	Dialog smsDialog;
	private Dialog undisturbDialog;

	/** Settings */
	FamilyMember device;
	String uploadInterval;
	String monitorNumber;
	String lowBatRemind;
	String sosSmsRemind;
	String removeRemind;
	/**
	 * Starts from the all-zero schedule, so the silence dialog has six times before any settings
	 * arrive.
	 */
	ReminderSchedule silenceTimeRange = parseSilenceTime(NO_SILENCE);
	private String remind;

	/**
	 * Splitting on '-' and ',' turns "22:0-7:0,0:0-0:0,0:0-0:0" into six parts, read as from/to
	 * pairs: timeFrom1 "22:0", timeTo1 "7:0", then two "0:0" pairs. Fewer than six parts throws
	 * ArrayIndexOutOfBoundsException, and extra parts are ignored.
	 */
	private static ReminderSchedule parseSilenceTime(String value) {
		String[] times = value.split("[-,]");
		ReminderSchedule schedule = new ReminderSchedule();
		schedule.timeFrom1 = times[0];
		schedule.timeTo1 = times[1];
		schedule.timeFrom2 = times[2];
		schedule.timeTo2 = times[3];
		schedule.timeFrom3 = times[4];
		schedule.timeTo3 = times[5];
		return schedule;
	}

	/**
	 * 当前工作模式，未知的间隔按普通模式
	 * */
	private int currentMode() {
		// A null or unlisted interval such as "300" gives -1 and becomes normal mode 1, while
		// "3600" gives 2.
		int mode = Arrays.asList(INTERVALS).indexOf(uploadInterval);
		return mode < 0 ? 1 : mode;
	}

	/**
	 * 显示读取的设置：value 是以设置项名为键的 JSON 对象
	 * */
	void showSettings(String value) {
		JSONObject items;
		try {
			items = new JSONObject(value);
		} catch (JSONException e) {
			// Unparsable text acts like an empty object: optString then returns "" for every item,
			// so the work mode shows as normal and the silence time falls back to NO_SILENCE.
			items = new JSONObject();
		}
		uploadInterval = items.optString("UPLOAD");
		workModeView.setText(MODE_LABELS[currentMode()]);
		monitorNumber = items.optString("MONITOR");
		voiceMonitorView.setText(monitorNumber);
		smsRemindView.setText(items.optString("SMS"));
		lowBatRemind = items.optString("LOWBAT");
		sosSmsRemind = items.optString("SOSSMS");
		removeRemind = items.optString("REMOVE");
		remind = items.optString("REMIND");
		// A SILENCETIME value that is present must hold six times, or parseSilenceTime throws.
		silenceTimeRange = parseSilenceTime(items.optString("SILENCETIME", NO_SILENCE));
		// Only the hours of the first range are shown; parseTime's index 0 is the hour, as
		// saveSilenceTime also reads it.
		showSilenceTime(ReminderSchedule.parseTime(silenceTimeRange.timeFrom1)[0],
				ReminderSchedule.parseTime(silenceTimeRange.timeTo1)[0]);
	}

	final void dismissWorkModeDialog() {
		workModeDialog.cancel();
	}

	/**
	 * mode must be 0 to 2; both the interval and the mode go to the reply handler.
	 */
	void saveWorkMode(int mode) {
		showWaiting();
		WatchRequests.setWatchSetting(device.getWatchDeviceId(), "UPLOAD", INTERVALS[mode],
				new WatchModeSaveResultHandler(this, INTERVALS[mode], mode));
	}

	final void dismissVoiceDialog() {
		voiceDialog.cancel();
	}

	/**
	 * 先设中心号码，成功后再设监听号码
	 * */
	void saveMonitorNumber(String number) {
		showWaiting();
		WatchRequests.setWatchSetting(device.getWatchDeviceId(), "CENTER", number, new MonitorSettingResultHandler(this, number));
	}

	final void dismissSmsDialog() {
		smsDialog.cancel();
	}

	/**
	 * 先设短信提醒号码，成功后再设三个提醒开关
	 * */
	void saveAlarm(String number, String lowBat, String sos, String takeoff) {
		showWaiting();
		// Only SMS is sent here; the three switch values travel in the handler.
		WatchRequests.setWatchSetting(device.getWatchDeviceId(), "SMS", number,
				new WatchAlarmSaveHandler(this, lowBat, sos, takeoff, number));
	}

	final void dismissUndisturbDialog() {
		undisturbDialog.cancel();
	}

	/**
	 * 保存免打扰时段，第一个时段作为开始和结束时间
	 * */
	void saveSilenceTime(ReminderSchedule schedule) {
		// The first range's hours and minutes become the start and end, so "22:30" and "7:0" give
		// 22:30 to 7:00.
		int[] from = ReminderSchedule.parseTime(schedule.timeFrom1);
		int[] to = ReminderSchedule.parseTime(schedule.timeTo1);
		schedule.startHour = from[0];
		schedule.startMinute = from[1];
		schedule.endHour = to[0];
		schedule.endMinute = to[1];
		showWaiting();
		// Rebuilt in the same "from-to,from-to,from-to" shape that parseSilenceTime reads back.
		WatchRequests.setWatchSetting(device.getWatchDeviceId(), "SILENCETIME", schedule.timeFrom1 + "-" + schedule.timeTo1
				+ "," + schedule.timeFrom2 + "-" + schedule.timeTo2 + "," + schedule.timeFrom3 + "-" + schedule.timeTo3,
				new WatchSettingsSaveResultHandler(this, schedule));
	}

	void showSilenceTime(int startHour, int endHour) {
		// Two-digit hours only, so 22 and 7 show as "22-07"; minutes are not shown.
		undisturbView.setText(String.format("%02d-%02d", startHour, endHour));
	}

	@Override
	public final void onFirstResume() {
		showWaiting();
		WatchRequests.getWatchSetting(device.getWatchDeviceId(), new WatchSettingResultHandler(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			// Request code 1 is the alarm screen; its "alarm" extra replaces remind, so the next
			// launch passes the latest value.
			remind = data.getStringExtra("alarm");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.layout_workmode:
			workModeDialog = DialogFactory.showWorkModeDialog(this, currentMode(), new WatchSettingClickListener(this));
			break;
		case R.id.layout_monitor:
			voiceDialog = DialogFactory.showInputDialog(this, getString(R.string.monitor_number),
					getString(R.string.monitor_number) + ":", monitorNumber, getString(R.string.cancel),
					getString(R.string.confirm), 11, 3, new PhoneInputClickListener(this));
			break;
		case R.id.layout_smsremind:
			// A switch shows on only when its stored value is exactly "1"; null or "" shows it
			// off.
			smsDialog = DialogFactory.showSmsRemindDialog(this, smsRemindView.getText().toString(), "1".equals(lowBatRemind),
					"1".equals(sosSmsRemind), "1".equals(removeRemind), new WatchNumberInputClickListener(this));
			break;
		case R.id.layout_undisturb:
			// The same schedule object goes to both the dialog and its confirm listener.
			undisturbDialog = DialogFactory.showUndisturbTimeDialog(this, silenceTimeRange,
					new WatchSettingsConfirmClickListener(this, silenceTimeRange));
			break;
		case R.id.layout_alarm:
			Intent alarm = new Intent(this, AlarmActivity.class);
			alarm.putExtra("alarm", remind);
			startActivityForResult(alarm, 1);
			break;
		case R.id.layout_fence:
			startActivity(new Intent(this, FenceActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_setting);
		initTitleBar(getString(R.string.watch_setting), null);
		device = WatchApp.getInstance().getBaby();

		// View
		workModeView = (TextView) findViewById(R.id.tv_workmode);
		voiceMonitorView = (TextView) findViewById(R.id.tv_monitor);
		smsRemindView = (TextView) findViewById(R.id.tv_smsremind);
		undisturbView = (TextView) findViewById(R.id.tv_undisturb);
		findViewById(R.id.layout_workmode).setOnClickListener(this);
		findViewById(R.id.layout_monitor).setOnClickListener(this);
		findViewById(R.id.layout_smsremind).setOnClickListener(this);
		findViewById(R.id.layout_undisturb).setOnClickListener(this);
		findViewById(R.id.layout_alarm).setOnClickListener(this);
		findViewById(R.id.layout_fence).setOnClickListener(this);
	}

}
