/*
 * Receives the result of saving the SMS alarm number. On code 9999 it sends three more setting
 * requests for the activity's device, LOWBAT, SOSSMS and REMOVE. Each has its own callback, which
 * records its flag on the activity only if that request returns 9999. It also posts
 * SettingTextRunnable with the text; on failure it toasts result.data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.api.WatchRequests;

/** 子Handler：保存结果解析 */
final class WatchAlarmSaveHandler implements ResultCallback {
    final WatchSettingActivity activity;
    private final String lowBattery;
    private final String sos;
    private final String remove;
    private final String text;

    WatchAlarmSaveHandler(WatchSettingActivity activity, String lowBattery, String sos, String remove, String text) {
        this.activity = activity;
        this.lowBattery = lowBattery;
        this.sos = sos;
        this.remove = remove;
        this.text = text;
    }

    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999) {
            WatchRequests.setWatchSetting(activity.device.getWatchDeviceId(), "LOWBAT", lowBattery,
                    new LowBatterySettingHandler(this, lowBattery));
            WatchRequests.setWatchSetting(activity.device.getWatchDeviceId(), "SOSSMS", sos,
                    new SosSmsSettingHandler(this, sos));
            WatchRequests.setWatchSetting(activity.device.getWatchDeviceId(), "REMOVE", remove,
                    new RemoveSettingHandler(this, remove));
            activity.runOnUiThread(new SettingTextRunnable(this, text));
        } else {
            activity.showToast(result.data.toString());
        }
        // Progress hides right after the three requests are sent, with no wait for their
        // callbacks, and those callbacks report nothing to the user.
        activity.hideProgress();
    }
}
