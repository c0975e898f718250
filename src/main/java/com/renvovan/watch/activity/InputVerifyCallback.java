/*
 * Handles a verification request's reply. It hides progress, then on code 9999 posts a
 * RetryRunnable built on this callback to the UI thread. Other codes toast result.data, which must
 * be non-null.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class InputVerifyCallback implements ResultCallback {

    InputVerifyCallback(final InputVerifycodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Result result) {
        activity.hideProgress();

        if (result.resultCode == 9999) {
            activity.runOnUiThread(new RetryRunnable(this));
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final InputVerifycodeActivity activity;
}
