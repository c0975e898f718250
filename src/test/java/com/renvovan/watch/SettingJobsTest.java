/*
 * Drives the watch settings and alarm screens from the app's start under Robolectric, against the
 * test backend. Each test begins with settingsFromStart: it registers an account, creates a watch
 * on the backend, logs in and binds the watch, launches the app to MainActivity and opens watch
 * settings through the left menu. The fields wd and main keep the watch id and the main screen for
 * the later helpers. Tests then act as a user would through clicks, dialogs and pickers. They
 * check both what the screen shows and what the backend stored for the watch, waiting wherever a
 * request answers asynchronously.
 */
package com.renvovan.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.watch.activity.AlarmActivity;
import com.renvovan.watch.activity.MainActivity;
import com.renvovan.watch.activity.ModifyAlarmActivity;
import com.renvovan.watch.activity.WatchSettingActivity;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.model.ReminderSet;
import com.renvovan.watch.view.PickerView;
import com.renvovan.watch.view.SelectTextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** Watch settings and alarms, from the app's start against the stand-in backend. */
public class SettingJobsTest extends AppTest {
    /**
     * Id of the current test's watch. watchSettings and waitForSetting read through it, so
     * settingsFromStart must run first.
     */
    private String wd;
    /**
     * Main screen reached from the app's start. reopen goes back through it to open watch settings
     * again.
     */
    private MainActivity main;

    /** A new account with a bound watch (stored by its login), from the start to its watch settings. */
    private WatchSettingActivity settingsFromStart() {
        String phone = newPhone();
        register(phone, "secret1");
        wd = newWatchId();
        // The watch has to exist on the backend before bindBaby can bind it to the account.
        backend("POST", "/device/" + wd, "{}");
        // Every successful request in these tests answers 9999. Logging in before start() leaves
        // an account stored, so the app can reach MainActivity without the login screen.
        assertEquals(9999, call(cb -> WatchRequests.login(phone, "secret1", cb)).resultCode);
        assertEquals(9999, call(cb -> WatchRequests.bindBaby("Tom", wd, cb)).resultCode);
        main = waitForScreen(start(), MainActivity.class);
        return reopen();
    }

    /** Left menu → watch settings, waiting for the loaded settings. */
    private WatchSettingActivity reopen() {
        click(main, R.id.iv_baby);
        click(main, R.id.layout_watchsetting);
        WatchSettingActivity s = follow(main, WatchSettingActivity.class);
        // Settings load asynchronously, and an empty work mode text means the answer has not
        // arrived yet.
        waitFor(() -> !text(s, R.id.tv_workmode).isEmpty());
        return s;
    }

    /** What the watch was sent: the stand-in's settings of the watch. */
    private JSONObject watchSettings() {
        return backend("GET", "/device/" + wd, null).optJSONObject("settings");
    }

    private void waitForSetting(String item, String value) {
        // The null fallback keeps a missing item from ever matching, so this waits until the
        // backend really holds the value.
        waitFor(() -> value.equals(watchSettings().optString(item, null)));
    }

    private static void clickIn(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idling the main looper lets work posted by the click, such as dismissing the dialog or
        // sending a request, run before the test looks.
        ShadowLooper.idleMainLooper();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Sets a time picker the way a user does and confirms it. */
    private static void pickTime(int hour, int minute) {
        // Assumes the latest dialog is the time picker that the preceding click opened.
        TimePickerDialog picker = (TimePickerDialog) latestDialog();
        picker.updateTime(hour, minute);
        assertTrue(picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Drags a picker up by whole rows: each row moves the selection one item on. */
    private static void drag(PickerView picker, int rows) {
        // One row is taken as 2.8 eighths of the view height. Each MOVE step travels one row up
        // from mid-height, all events share the same timestamp, and UP ends the gesture where the
        // last move stopped.
        float row = picker.getHeight() / 8f * 2.8f;
        long t = SystemClock.uptimeMillis();
        float y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < rows; i++) {
            y -= row;
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void loadShowsWhatWasSavedAfterComingBack() {
        WatchSettingActivity s = settingsFromStart();
        // A new watch shows normal mode, and 00-00 for an empty quiet period.
        assertEquals(str(R.string.normal_mode), text(s, R.id.tv_workmode));
        assertEquals("00-00", text(s, R.id.tv_undisturb));
        // the watch's settings saved earlier (the app's own requests), then the screen again
        for (String[] kv : new String[][] {{"UPLOAD", "3600"}, {"MONITOR", "13900000001"},
                {"SMS", "13900000002"}, {"LOWBAT", "0"}, {"SOSSMS", "1"}, {"REMOVE", "1"},
                {"SILENCETIME", "8:0-11:30,13:5-14:0,22:0-23:59"}, {"REMIND", "07:30-1-1-1111111"}}) {
            // Each item goes out as its own request, and every one must succeed before the screen
            // is reopened.
            assertEquals(9999, call(cb -> WatchRequests.setWatchSetting(wd, kv[0], kv[1], cb)).resultCode);
        }
        // Finishing and reopening makes the screen load the settings from the backend again.
        s.finish();
        s = reopen();
        // UPLOAD 3600 reads back as saving mode. The quiet summary shows only the first period's
        // hours, so 8:0-11:30 gives 08-11.
        assertEquals(str(R.string.saving_mode), text(s, R.id.tv_workmode));
        assertEquals("13900000001", text(s, R.id.tv_monitor));
        assertEquals("13900000002", text(s, R.id.tv_smsremind));
        assertEquals("08-11", text(s, R.id.tv_undisturb));
        click(s, R.id.layout_smsremind);
        Dialog sms = latestDialog();
        // LOWBAT 0 leaves the low-power box unchecked, while SOSSMS 1 and REMOVE 1 check the other
        // two.
        assertFalse(((CheckBox) sms.findViewById(R.id.cb_remind_lowpower)).isChecked());
        assertTrue(((CheckBox) sms.findViewById(R.id.cb_remind_sos)).isChecked());
        assertTrue(((CheckBox) sms.findViewById(R.id.cb_remind_takeoff)).isChecked());
        clickIn(sms, R.id.dia_left);
        click(s, R.id.layout_undisturb);
        Dialog quiet = latestDialog();
        // The dialog zero-pads the stored 13:5 to 13:05.
        assertEquals("13:05", ((TextView) quiet.findViewById(R.id.tv_time2_from)).getText().toString());
        assertEquals("23:59", ((TextView) quiet.findViewById(R.id.tv_time3_to)).getText().toString());
        clickIn(quiet, R.id.dia_left);
        click(s, R.id.layout_alarm);
        // The alarms screen receives the string as the alarm extra. Rebuilding it through
        // ReminderSet adds the two default slots that the saved REMIND left out.
        assertEquals("07:30-1-1-1111111,00:00-0-2,00:00-0-3",
                new ReminderSet(shadowOf(s).getNextStartedActivity()
                        .getStringExtra("alarm")).toConfigString());
    }

    @Test
    public void workModeIsSavedAndShown() {
        WatchSettingActivity s = settingsFromStart();
        // Each row holds the option to click, the text the screen should then show and the UPLOAD
        // value expected: follow mode sends 60, saving mode 3600.
        int[][] picks = {{R.id.layout_followmode, R.string.follow_mode, 60}, {R.id.layout_savingmode, R.string.saving_mode, 3600}};
        for (int[] p : picks) {
            click(s, R.id.layout_workmode);
            Dialog d = latestDialog();
            clickIn(d, p[0]);
            clickIn(d, R.id.dia_right);
            // Confirming closes the dialog at once, before the request answers.
            assertFalse(d.isShowing());
            waitForToast(R.string.error_success);
            // Clearing the toast record stops the next round's waitForToast from passing on this
            // round's toast.
            ShadowToast.reset();
            waitFor(() -> str(p[1]).equals(text(s, R.id.tv_workmode)));
            assertEquals(String.valueOf(p[2]), watchSettings().optString("UPLOAD"));
        }
        // cancel leaves the mode as it is
        click(s, R.id.layout_workmode);
        clickIn(latestDialog(), R.id.layout_normalmode);
        // dia_left cancels, so the dialog's choice of normal mode is dropped and both screen and
        // backend keep saving mode.
        clickIn(latestDialog(), R.id.dia_left);
        assertEquals(str(R.string.saving_mode), text(s, R.id.tv_workmode));
        assertEquals("3600", watchSettings().optString("UPLOAD"));
    }

    @Test
    public void monitorNumberIsSavedAndShown() {
        WatchSettingActivity s = settingsFromStart();
        click(s, R.id.layout_monitor);
        Dialog d = latestDialog();
        // An empty number is refused with a toast, and the dialog stays open for correction.
        clickIn(d, R.id.dia_right);
        waitForToast(R.string.input_phone);
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.dia_input)).setText("13912345678");
        clickIn(d, R.id.dia_right);
        assertFalse(d.isShowing());
        waitFor(() -> "13912345678".equals(text(s, R.id.tv_monitor)));
        assertEquals(str(R.string.error_success), ShadowToast.getTextOfLatestToast());
        // The single number entered is saved under both CENTER and MONITOR.
        assertEquals("13912345678", watchSettings().optString("CENTER"));
        assertEquals("13912345678", watchSettings().optString("MONITOR"));
        // the dialog opens on the saved number
        click(s, R.id.layout_monitor);
        assertEquals("13912345678", ((TextView) latestDialog().findViewById(R.id.dia_input)).getText().toString());
    }

    @Test
    public void smsAlarmsAreSavedAndComeBackChecked() {
        WatchSettingActivity s = settingsFromStart();
        click(s, R.id.layout_smsremind);
        Dialog d = latestDialog();
        // Without a number nothing is sent, and the dialog stays open.
        clickIn(d, R.id.dia_right);
        waitForToast(R.string.hint_user_phone);
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.dia_input_number)).setText("13800000009");
        // Clicks toggle the boxes. On a new watch all three start unchecked, so low power and
        // take-off become checked and SOS stays off, which goes out as LOWBAT 1, REMOVE 1 and
        // SOSSMS 0.
        clickIn(d, R.id.cb_remind_lowpower);
        clickIn(d, R.id.cb_remind_takeoff);
        clickIn(d, R.id.dia_right);
        assertFalse(d.isShowing());
        waitFor(() -> "13800000009".equals(text(s, R.id.tv_smsremind)));
        // Each flag is its own request, so each one is awaited on its own.
        waitForSetting("REMOVE", "1");
        waitForSetting("LOWBAT", "1");
        waitForSetting("SOSSMS", "0");
        assertEquals("13800000009", watchSettings().optString("SMS"));
        // the boxes come back as saved (each flag is kept once its own answer is in)
        waitFor(() -> {
            click(s, R.id.layout_smsremind);
            Dialog again = latestDialog();
            boolean asSaved = ((CheckBox) again.findViewById(R.id.cb_remind_lowpower)).isChecked()
                    && !((CheckBox) again.findViewById(R.id.cb_remind_sos)).isChecked()
                    && ((CheckBox) again.findViewById(R.id.cb_remind_takeoff)).isChecked();
            clickIn(again, R.id.dia_left);
            return asSaved;
        });
    }

    @Test
    public void undisturbTimesAreSavedAsPicked() {
        WatchSettingActivity s = settingsFromStart();
        click(s, R.id.layout_undisturb);
        Dialog d = latestDialog();
        // The six fields are the start and end of three periods, each set through its own time
        // picker.
        int[] views = {R.id.tv_time1_from, R.id.tv_time1_to, R.id.tv_time2_from, R.id.tv_time2_to,
                R.id.tv_time3_from, R.id.tv_time3_to};
        int[][] times = {{7, 5}, {8, 30}, {12, 0}, {13, 45}, {21, 15}, {23, 59}};
        for (int i = 0; i < 6; i++) {
            clickIn(d, views[i]);
            pickTime(times[i][0], times[i][1]);
        }
        assertEquals("07:05", ((TextView) d.findViewById(R.id.tv_time1_from)).getText().toString());
        assertEquals("13:45", ((TextView) d.findViewById(R.id.tv_time2_to)).getText().toString());
        clickIn(d, R.id.dia_right);
        assertFalse(d.isShowing());
        waitForToast(R.string.error_success);
        // The summary again shows only the first period's hours. The saved SILENCETIME drops zero
        // padding, so 07:05 goes out as 7:5.
        waitFor(() -> "07-08".equals(text(s, R.id.tv_undisturb)));
        assertEquals("7:5-8:30,12:0-13:45,21:15-23:59", watchSettings().optString("SILENCETIME"));
    }

    @Test
    public void alarmsSwitchEditAndReturnToSettings() {
        WatchSettingActivity s = settingsFromStart();
        click(s, R.id.layout_alarm);
        AlarmActivity alarms = follow(s, AlarmActivity.class);
        ListView list = (ListView) alarms.findViewById(R.id.lv_alarms);
        // populateItems lays the list out so that its three rows, one per slot, exist as children.
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        assertEquals("00:00", ((TextView) list.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());
        // A default slot shows 00:00 and once, because it has no repeat mask.
        assertEquals(str(R.string.once), ((TextView) list.getChildAt(1).findViewById(R.id.tv_repeat)).getText().toString());
        // switch slot 2 on, then off again
        View switch2 = list.getChildAt(1).findViewById(R.id.cb_state);
        // The switch state can only be read from the background drawable: ic_close is off, ic_open
        // is on.
        assertEquals(R.drawable.ic_close, shadowOf(switch2.getBackground()).getCreatedFromResId());
        switch2.performClick();
        // Switching slot 2 sends the whole REMIND string with only that slot's on/off digit
        // changed. The drawable is awaited on its own after that.
        waitForSetting("REMIND", "00:00-0-1,00:00-1-2,00:00-0-3");
        waitFor(() -> shadowOf(switch2.getBackground()).getCreatedFromResId() == R.drawable.ic_open);
        switch2.performClick();
        waitForSetting("REMIND", "00:00-0-1,00:00-0-2,00:00-0-3");
        waitFor(() -> shadowOf(switch2.getBackground()).getCreatedFromResId() == R.drawable.ic_close);
        // edit slot 3: 02:03 every day
        list.performItemClick(list.getChildAt(2), 2, 0);
        ModifyAlarmActivity edit = follow(alarms, ModifyAlarmActivity.class);
        // From 00, two rows on the hour picker and three on the minute picker give 02:03.
        drag((PickerView) edit.findViewById(R.id.pv_hour), 2);
        drag((PickerView) edit.findViewById(R.id.pv_minute), 3);
        click(edit, R.id.layout_everyday);
        click(edit, R.id.top_right);
        waitFor(edit::isFinishing);
        // Saving from the editor also switches the alarm on, so slot 3 goes out as 02:03-1-3 with
        // the every-day mask 1111111.
        waitForSetting("REMIND", "00:00-0-1,00:00-0-2,02:03-1-3-1111111");
        // Robolectric does not deliver the editor's result by itself, so the test hands it to
        // AlarmActivity, whose list then shows the edit.
        shadowOf(alarms).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        shadowOf(list).populateItems();
        assertEquals("02:03", ((TextView) list.getChildAt(2).findViewById(R.id.tv_time)).getText().toString());
        assertEquals(str(R.string.every_day), ((TextView) list.getChildAt(2).findViewById(R.id.tv_repeat)).getText().toString());
        // back hands the value to watch settings, which opens the alarms with it next time
        alarms.onBackPressed();
        assertTrue(alarms.isFinishing());
        Intent back = shadowOf(alarms).getResultIntent();
        shadowOf(s).receiveResult(new Intent(s, AlarmActivity.class), Activity.RESULT_OK, back);
        click(s, R.id.layout_alarm);
        assertEquals("00:00-0-1,00:00-0-2,02:03-1-3-1111111",
                shadowOf(s).getNextStartedActivity().getStringExtra("alarm"));
    }

    @Test
    public void alarmRepeatDaysAndTheCustomDayRule() {
        WatchSettingActivity s = settingsFromStart();
        click(s, R.id.layout_alarm);
        AlarmActivity alarms = follow(s, AlarmActivity.class);
        ListView list = (ListView) alarms.findViewById(R.id.lv_alarms);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ModifyAlarmActivity edit = follow(alarms, ModifyAlarmActivity.class);
        // custom preselects Monday; with no day left it is refused and nothing is sent
        click(edit, R.id.layout_custom);
        click(edit, R.id.tv_monday);
        click(edit, R.id.top_right);
        waitForToast(R.string.mustbe_select);
        assertFalse(edit.isFinishing());
        // The refusal sent nothing: the backend still has no REMIND item at all.
        assertNull(watchSettings().optString("REMIND", null));
        // Monday and Wednesday: the mask 1010000, shown as the two day names
        click(edit, R.id.tv_monday);
        click(edit, R.id.tv_wednesday);
        click(edit, R.id.top_right);
        waitFor(edit::isFinishing);
        waitForSetting("REMIND", "00:00-1-1-1010000,00:00-0-2,00:00-0-3");
        shadowOf(alarms).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        shadowOf(list).populateItems();
        // Each day name is followed by a space, the last one included.
        assertEquals(str(R.string.monday) + " " + str(R.string.wednesday) + " ",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_repeat)).getText().toString());
        // the editor opens on the saved days; once clears them
        list.performItemClick(list.getChildAt(0), 0, 0);
        edit = follow(alarms, ModifyAlarmActivity.class);
        assertTrue(((SelectTextView) edit.findViewById(R.id.tv_monday)).isChecked());
        assertFalse(((SelectTextView) edit.findViewById(R.id.tv_tuesday)).isChecked());
        assertTrue(((SelectTextView) edit.findViewById(R.id.tv_wednesday)).isChecked());
        // Once keeps the alarm switched on but drops the repeat mask, so it goes out as 00:00-1-1.
        click(edit, R.id.layout_once);
        click(edit, R.id.top_right);
        waitForSetting("REMIND", "00:00-1-1,00:00-0-2,00:00-0-3");
    }
}
