/*
 * Handles a reset request's reply. It hides progress, then on code 9999 shows the success toast
 * and posts InputVerifyLoginRedirectUpdater, which closes the screen stack and opens login. Any
 * other code toasts result.data, which must be non-null.
 */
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

        // showSuccessToast runs before the redirect to the login screen.
        if (result.resultCode == 9999) {
            activity.showSuccessToast();
            activity.runOnUiThread(new InputVerifyLoginRedirectUpdater(this));
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final InputVerifycodeActivity activity;
}
