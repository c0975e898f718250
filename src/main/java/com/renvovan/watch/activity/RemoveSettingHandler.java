/*
 * Callback for the REMOVE request sent by WatchAlarmSaveHandler. On code 9999 it records the sent
 * value in the activity's removeRemind; other codes leave that field unchanged and show nothing.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;

final class RemoveSettingHandler implements ResultCallback {
    final WatchAlarmSaveHandler listener;
    private final String value;

    RemoveSettingHandler(WatchAlarmSaveHandler listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999) {
            listener.activity.removeRemind = value;
        }
    }
}
