package com.renvovan.watch.activity;

import com.renvovan.watch.model.DeviceInfo;

/**
 * Hands the DeviceInfo from SettingResultHandler to showUpdateDialog on the UI thread.
 */
final class SettingResultRunnable implements Runnable {
    final SettingResultHandler listener;
    private final DeviceInfo payload;

    SettingResultRunnable(SettingResultHandler listener, DeviceInfo payload) {
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public final void run() {
        listener.activity.showUpdateDialog(payload);
    }
}
