/*
 * WatchAlarmSaveHandler posts this on code 9999. On the UI thread it writes the given text into
 * the activity's SMS remind view.
 */
package com.renvovan.watch.activity;

/** 子Runnable：更新提醒方式显示 */
final class SettingTextRunnable implements Runnable {
    final WatchAlarmSaveHandler listener;
    private final String text;

    SettingTextRunnable(WatchAlarmSaveHandler listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public final void run() {
        listener.activity.smsRemindView.setText(text);
    }
}
