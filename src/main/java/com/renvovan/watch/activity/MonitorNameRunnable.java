/*
 * MonitorSettingCallback posts this after the MONITOR setting is saved. On the UI thread it stores
 * the number in monitorNumber and shows it in the voice-monitor view.
 */
package com.renvovan.watch.activity;

/** 子Runnable：更新监听电话显示 */
final class MonitorNameRunnable implements Runnable {
    final MonitorSettingCallback listener;
    private final String value;

    MonitorNameRunnable(MonitorSettingCallback listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void run() {
        listener.listener.activity.monitorNumber = value;
        listener.listener.activity.voiceMonitorView.setText(value);
    }
}
