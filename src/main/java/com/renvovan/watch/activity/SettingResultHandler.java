package com.renvovan.watch.activity;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.DeviceInfo;
import com.renvovan.watch.api.Result;

final class SettingResultHandler implements ResultCallback {
    final SettingActivity activity;

    SettingResultHandler(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * A DeviceInfo is applied only when the code is 9999 and data is present; any other case shows
     * the no-update toast.
     */
    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        if (result.resultCode == 9999 && result.data != null) {
            DeviceInfo info = (DeviceInfo) result.data;
            activity.runOnUiThread(new SettingResultRunnable(this, info));
        } else {
            activity.showNoUpdate();
        }
    }
}
