/*
 * Callback for the SOSSMS request sent by WatchAlarmSaveHandler. On code 9999 it records the sent
 * value in the activity's sosSmsRemind; other codes leave that field unchanged and show nothing.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;

final class SosSmsSettingHandler implements ResultCallback {
    final WatchAlarmSaveHandler listener;
    private final String value;

    SosSmsSettingHandler(WatchAlarmSaveHandler listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999) {
            listener.activity.sosSmsRemind = value;
        }
    }
}
