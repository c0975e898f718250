/*
 * Posted after a silence-time save. On the UI thread it shows the start and end hours now held in
 * the activity's silenceTimeRange; the minutes are not passed.
 */
package com.renvovan.watch.activity;

/** 子Runnable：刷新免打扰时间显示 */
final class WatchSettingsRefreshRunnable implements Runnable {
    final WatchSettingsSaveResultHandler listener;

    WatchSettingsRefreshRunnable(WatchSettingsSaveResultHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.showSilenceTime(listener.activity.silenceTimeRange.startHour,
                listener.activity.silenceTimeRange.endHour);
    }
}
