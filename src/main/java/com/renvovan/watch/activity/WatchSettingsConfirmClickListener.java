/*
 * Handles the do-not-disturb dialog's buttons. Any button closes the dialog, and only the right
 * button saves the ReminderSchedule given at construction as the silence time.
 */
package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;
import com.renvovan.watch.model.ReminderSchedule;

/** 子Handler：确认点击处理 */
final class WatchSettingsConfirmClickListener implements View.OnClickListener {
    final WatchSettingActivity activity;
    private final ReminderSchedule settings;

    WatchSettingsConfirmClickListener(WatchSettingActivity activity, ReminderSchedule settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        activity.dismissUndisturbDialog();
        if (v.getId() == R.id.dia_right) {
            activity.saveSilenceTime(settings);
        }
    }
}
