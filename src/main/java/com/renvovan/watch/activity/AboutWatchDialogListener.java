/*
 * Button handler for AboutWatchActivity's unbind dialog; it reaches the dialog, the wait indicator
 * and the watch id through the activity it was built with, and passes that activity on to the
 * reply handler.
 */
package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;
import com.renvovan.watch.api.WatchRequests;

final class AboutWatchDialogListener implements View.OnClickListener {

    AboutWatchDialogListener(final AboutWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The unbind dialog closes on any click. Only dia_right unbinds, through the baby DELETE.
        activity.dismissUnbindDialog();

        switch (view.getId()) {
            case R.id.dia_right:
                activity.showWaiting();
                // On success BabyDeleteCallback closes this same activity with an isDelete result.
                WatchRequests.deleteBaby(activity.watch.getId(), new BabyDeleteCallback(activity));
            default:
                return;
        }
    }

    final AboutWatchActivity activity;
}
