package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class InputVerifyResendCallback implements ResultCallback {

    InputVerifyResendCallback(final InputVerifycodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Result result) {
        activity.hideProgress();

        // Only code 9999 restarts the countdown on the UI thread. Other codes show result.data,
        // which must be non-null.
        if (result.resultCode == 9999) {
            activity.runOnUiThread(new InputVerifyResendUpdater(this));
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final InputVerifycodeActivity activity;
}
