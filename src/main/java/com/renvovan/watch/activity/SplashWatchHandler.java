package com.renvovan.watch.activity;

import com.renvovan.watch.WatchApp;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.DeviceInfo;
import com.renvovan.watch.api.Result;

final class SplashWatchHandler implements ResultCallback {
    final SplashActivity activity;

    SplashWatchHandler(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the update info app-wide only on 9999 with data; failures leave the stored info as it
     * was and show no message.
     */
    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999 && result.data != null) {
            WatchApp.getInstance().setUpdateInfo((DeviceInfo) result.data);
        }
    }
}
