/*
 * Reports the reply to a request made from AboutWatchActivity as a toast; it changes no screen or
 * model state, so a failure leaves everything as it was before the request.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;

final class AboutWatchPowerOffHandler implements ResultCallback {
    final AboutWatchActivity activity;

    AboutWatchPowerOffHandler(AboutWatchActivity activity) {
        this.activity = activity;
    }

    /**
     * Progress hides for both outcomes; code 9999 toasts success, and any other code toasts
     * result.data.
     */
    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        if (result.resultCode == 9999) {
            AboutWatchActivity.showSuccessToast(activity);
        } else {
            // toString throws if a failed result carries null data.
            activity.showToast(result.data.toString());
        }
    }
}
