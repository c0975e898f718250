/*
 * Receives the silence-time save result and hides progress. On code 9999 it toasts success, copies
 * the hours, minutes, enabled flag and repeat of the sent ReminderSchedule into the activity's
 * silenceTimeRange, and posts WatchSettingsRefreshRunnable. Other codes toast result.data and keep
 * the old range.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.ReminderSchedule;
import com.renvovan.watch.api.Result;

/** 子Handler：保存结果解析 */
final class WatchSettingsSaveResultHandler implements ResultCallback {
    final WatchSettingActivity activity;
    private final ReminderSchedule settings;

    WatchSettingsSaveResultHandler(WatchSettingActivity activity, ReminderSchedule settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        if (result.resultCode == 9999) {
            activity.showToastRes(R.string.error_success);
            // 更新本地内存
            activity.silenceTimeRange.startHour = settings.startHour;
            activity.silenceTimeRange.endHour = settings.endHour;
            activity.silenceTimeRange.startMinute = settings.startMinute;
            activity.silenceTimeRange.endMinute = settings.endMinute;
            activity.silenceTimeRange.enabled = settings.enabled;
            activity.silenceTimeRange.repeat = settings.repeat;
            // The copy finishes before this post, because the runnable reads silenceTimeRange, not
            // settings.
            activity.runOnUiThread(new WatchSettingsRefreshRunnable(this));
        } else {
            activity.showToast(result.data.toString());
        }
    }
}
