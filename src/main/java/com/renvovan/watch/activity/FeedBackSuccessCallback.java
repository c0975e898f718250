package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class FeedBackSuccessCallback implements ResultCallback {

    FeedBackSuccessCallback(final FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Result result) {
        activity.hideProgress();

        // Only code 9999 counts as success. showFeedbackSuccess runs on the callback's thread, and
        // closing the screen is then posted to the UI thread.
        if (result.resultCode == 9999) {
            activity.showFeedbackSuccess();
            activity.runOnUiThread(new FeedBackFinisher(this));
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final FeedBackActivity activity;
}
