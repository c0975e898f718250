/*
 * General callback for a watch setting request. It hides progress, toasts the success string on
 * code 9999, and toasts result.data's text for any other code; it changes no activity state.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;

/** 子Handler：操作结果回调 */
final class WatchSettingResultHandler2 implements ResultCallback {
    final WatchSettingActivity activity;

    WatchSettingResultHandler2(WatchSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        if (result.resultCode == 9999) {
            activity.showToastRes(R.string.error_success);
        } else {
            activity.showToast(result.data.toString());
        }
    }
}
