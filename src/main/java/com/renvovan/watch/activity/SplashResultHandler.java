/*
 * Receives the splash request result and hides progress. It then posts one of two runnables to the
 * UI thread: SplashNextRunnable on code 9999, or SplashRetryRunnable, which calls goLogin, on any
 * other code.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;

final class SplashResultHandler implements ResultCallback {
    final SplashActivity activity;

    SplashResultHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        if (result.resultCode == 9999) {
            activity.runOnUiThread(new SplashNextRunnable(this));
        } else {
            activity.runOnUiThread(new SplashRetryRunnable(this));
        }
    }
}
