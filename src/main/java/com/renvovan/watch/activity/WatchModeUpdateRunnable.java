/*
 * Applies a saved work mode on the UI thread. It stores the value as the activity's
 * uploadInterval, then sets the mode label from the index: 0 follow, 1 normal, 2 saving.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;

/** 子Runnable：更新工作模式到界面 */
final class WatchModeUpdateRunnable implements Runnable {
    final WatchModeSaveResultHandler listener;
    private final String value;
    private final int mode;

    WatchModeUpdateRunnable(WatchModeSaveResultHandler listener, String value, int mode) {
        this.listener = listener;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public final void run() {
        listener.activity.uploadInterval = value;
        // Any other index still updates uploadInterval but leaves the label as it was.
        if (mode == 0) {
            listener.activity.workModeView.setText(R.string.follow_mode);
        } else if (mode == 1) {
            listener.activity.workModeView.setText(R.string.normal_mode);
        } else if (mode == 2) {
            listener.activity.workModeView.setText(R.string.saving_mode);
        }
    }
}
