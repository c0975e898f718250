/*
 * Reports a fence request's outcome. It hides progress, then shows the success string for code
 * 9999. Any other code toasts result.data, which must then be non-null.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class FenceSuccessCallback implements ResultCallback {

    FenceSuccessCallback(final FenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Result result) {
        activity.hideProgress();

        if (result.resultCode == 9999) {
            activity.showToastRes(R.string.error_success);
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final FenceActivity activity;
}
