package com.renvovan.watch.activity;

final class WatchSettingUpdateRunnable implements Runnable {
    final WatchSettingResultHandler listener;
    private final String text;

    WatchSettingUpdateRunnable(WatchSettingResultHandler listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    /**
     * Shows the settings from the successful result on the UI thread.
     */
    @Override
    public final void run() {
        listener.activity.showSettings(text);
    }
}
