/*
 * Runnable that hands an update's download link to the system for viewing; it reaches the activity
 * through the confirm listener it holds.
 */
package com.renvovan.watch.activity;

import android.content.Intent;
import android.net.Uri;

import com.renvovan.watch.model.DeviceInfo;

/**
 * Opens the update's download URL (kept in the DeviceInfo url) on the UI thread.
 */
final class SettingApplyRunnable implements Runnable {
    final SettingConfirmClickListener listener;
    private final DeviceInfo payload;

    SettingApplyRunnable(SettingConfirmClickListener listener, DeviceInfo payload) {
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // startActivity throws if no installed app handles ACTION_VIEW for this URI.
        listener.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payload.getUrl())));
    }
}
