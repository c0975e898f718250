/*
 * Handles the work-mode dialog's buttons. Only the right button saves, passing the mode index
 * stored as the clicked view's tag.
 */
package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;

/** 子Handler：确认点击处理 */
final class WatchSettingClickListener implements View.OnClickListener {
    final WatchSettingActivity activity;

    WatchSettingClickListener(WatchSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The work-mode dialog is dismissed for any button.
        activity.dismissWorkModeDialog();
        if (v.getId() == R.id.dia_right) {
            // The tag must be an Integer; a null tag fails when it is unboxed to an int.
            activity.saveWorkMode((Integer) v.getTag());
        }
    }
}
