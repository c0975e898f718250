package com.renvovan.watch.activity;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;

/**
 * Handles the result of a message request on MsgActivity.
 */
final class MsgResultHandler implements ResultCallback {
    final MsgActivity activity;

    MsgResultHandler(MsgActivity activity) {
        this.activity = activity;
    }

    /**
     * Progress hides for both outcomes; only code 9999 shows the success toast, and any other code
     * toasts result.data.
     */
    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        if (result.resultCode == 9999) {
            MsgActivity.showSuccess(activity);
        } else {
            activity.showToast(result.data.toString());
        }
    }
}
