/*
 * First stage of saving a monitor number. On code 9999 it sends the MONITOR setting for the
 * activity's device with the same value and chains MonitorSettingCallback. On any other code it
 * hides progress and toasts result.data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.api.WatchRequests;

/** 子Handler：设置结果解析 */
final class MonitorSettingResultHandler implements ResultCallback {
    final WatchSettingActivity activity;
    private final String value;

    MonitorSettingResultHandler(WatchSettingActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onResult(Result result) {
        // Progress stays shown on this path until MonitorSettingCallback runs.
        if (result.resultCode == 9999) {
            WatchRequests.setWatchSetting(activity.device.getWatchDeviceId(), "MONITOR", value,
                    new MonitorSettingCallback(this, value));
        } else {
            activity.hideProgress();
            activity.showToast(result.data.toString());
        }
    }
}
