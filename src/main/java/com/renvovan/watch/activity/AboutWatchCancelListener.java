/*
 * Closes the shutdown dialog on every button click. Only a click on the view with id dia_right
 * then calls AboutWatchActivity.requestPowerOff with the activity; any other id just returns.
 */
package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;

final class AboutWatchCancelListener implements View.OnClickListener {

    AboutWatchCancelListener(final AboutWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.dismissShutdownDialog();

        switch (view.getId()) {
            case R.id.dia_right:
                AboutWatchActivity.requestPowerOff(activity);
            default:
                return;
        }
    }

    final AboutWatchActivity activity;
}
