/*
 * Receives the work-mode save result and hides progress. On code 9999 it toasts success and posts
 * WatchModeUpdateRunnable with the saved value and mode index. Other codes toast result.data and
 * leave the shown mode unchanged.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;

/** 子Handler：保存结果解析 */
final class WatchModeSaveResultHandler implements ResultCallback {
    final WatchSettingActivity activity;
    private final String value;
    /**
     * The mode index, 0, 1 or 2, as WatchModeUpdateRunnable reads it.
     */
    private final int mode;

    WatchModeSaveResultHandler(WatchSettingActivity activity, String value, int mode) {
        this.activity = activity;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        if (result.resultCode == 9999) {
            activity.showToastRes(R.string.error_success);
            activity.runOnUiThread(new WatchModeUpdateRunnable(this, value, mode));
        } else {
            activity.showToast(result.data.toString());
        }
    }
}
