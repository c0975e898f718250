package com.renvovan.watch.activity;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;

final class WatchSettingResultHandler implements ResultCallback {
    final WatchSettingActivity activity;

    WatchSettingResultHandler(WatchSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        if (result.resultCode == 9999) {
            // On 9999 the data's string form is shown as the settings, on the UI thread;
            // failure toasts it instead.
            String settings = result.data.toString();
            activity.runOnUiThread(new WatchSettingUpdateRunnable(this, settings));
        } else {
            activity.showToast(result.data.toString());
        }
    }
}
