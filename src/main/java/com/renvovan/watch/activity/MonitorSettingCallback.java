/*
 * Second stage of saving the monitor number. It receives the MONITOR setting result, hides
 * progress, and on code 9999 toasts success and posts MonitorNameRunnable. Other codes toast
 * result.data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;

final class MonitorSettingCallback implements ResultCallback {
    final MonitorSettingResultHandler listener;
    private final String value;

    MonitorSettingCallback(MonitorSettingResultHandler listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void onResult(Result result) {
        // The first stage hides progress only on failure, so on success the progress ends here.
        listener.activity.hideProgress();
        if (result.resultCode == 9999) {
            listener.activity.showToastRes(R.string.error_success);
            // 更新监听电话显示
            listener.activity.runOnUiThread(new MonitorNameRunnable(this, value));
        } else {
            listener.activity.showToast(result.data.toString());
        }
    }
}
