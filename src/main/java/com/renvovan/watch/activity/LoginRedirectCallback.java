/*
 * Handles the login reply for the password screen. It hides progress, then on code 9999 posts
 * LoginRedirectUpdater to open the main screen. Any other code posts InputPwdErrorFinisher, which
 * closes this screen without a message.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class LoginRedirectCallback implements ResultCallback {

    LoginRedirectCallback(final InputPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Result result) {
        activity.hideProgress();

        if (result.resultCode == 9999) {
            activity.runOnUiThread(new LoginRedirectUpdater(this));
        } else {
            activity.runOnUiThread(new InputPwdErrorFinisher(this));
        }
    }

    final InputPwdActivity activity;
}
