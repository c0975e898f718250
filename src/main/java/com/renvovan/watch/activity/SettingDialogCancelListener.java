/*
 * Handles the logout dialog's buttons. Any button cancels the dialog, and the right button then
 * calls logout on the activity.
 */
package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;

final class SettingDialogCancelListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingDialogCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.logoutDialog.cancel();
        if (v.getId() == R.id.dia_right) {
            activity.logout();
        }
    }
}
