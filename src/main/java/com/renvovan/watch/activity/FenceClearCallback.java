/*
 * Handles the reply to clearing the fence. It hides progress, then on code 9999 shows the success
 * string and posts FenceClearUpdater to the UI thread to drop the fence and hide its map shapes.
 * Other codes toast result.data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class FenceClearCallback implements ResultCallback {

    FenceClearCallback(final FenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Result result) {
        activity.hideProgress();

        if (result.resultCode == 9999) {
            activity.showToastRes(R.string.error_success);
            activity.runOnUiThread(new FenceClearUpdater(this));
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final FenceActivity activity;
}
