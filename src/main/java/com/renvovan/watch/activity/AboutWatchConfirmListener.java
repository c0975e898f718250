package com.renvovan.watch.activity;

import android.view.View;

import com.renvovan.watch.R;

final class AboutWatchConfirmListener implements View.OnClickListener {

    AboutWatchConfirmListener(final AboutWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The dialog closes on any click. Only the right button, dia_right, goes on to find the
        // watch.
        activity.dismissSearchDialog();

        switch (view.getId()) {
            case R.id.dia_right:
                AboutWatchActivity.requestFindWatch(activity);
            default:
                return;
        }
    }

    final AboutWatchActivity activity;
}
