package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class InputVerifyResetCallback implements ResultCallback {

    InputVerifyResetCallback(final InputVerifycodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Result result) {
        activity.hideProgress();

        // clearSession runs before the redirect, so the login screen starts without the old
        // session.
        if (result.resultCode == 9999) {
            activity.clearSession();
            activity.runOnUiThread(new InputVerifyLoginRedirectUpdater(this));
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final InputVerifycodeActivity activity;
}
