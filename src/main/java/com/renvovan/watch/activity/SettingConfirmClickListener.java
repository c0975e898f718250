package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;
import com.renvovan.watch.model.DeviceInfo;

/**
 * Handles the update dialog's buttons. Any button cancels the dialog, and only the right button
 * posts SettingApplyRunnable with the DeviceInfo given at construction.
 */
final class SettingConfirmClickListener implements View.OnClickListener {
    final SettingActivity activity;
    /**
     * The DeviceInfo handed on to SettingApplyRunnable when the right button is pressed.
     */
    private final DeviceInfo payload;

    SettingConfirmClickListener(SettingActivity activity, DeviceInfo payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        activity.updateDialog.cancel();
        if (v.getId() == R.id.dia_right) {
            try {
                activity.runOnUiThread(new SettingApplyRunnable(this, payload));
            } catch (Exception e) {
            }
        }
    }
}
