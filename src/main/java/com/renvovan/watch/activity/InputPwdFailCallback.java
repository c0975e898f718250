/*
 * On code 9999 it shows the success string and posts InputPwdFinisher to close the password
 * screen. Progress is hidden only on the other path, where result.data, which must be non-null, is
 * shown as a toast.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class InputPwdFailCallback implements ResultCallback {

    InputPwdFailCallback(final InputPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Result result) {
        if (result.resultCode == 9999) {
            activity.showToastRes(R.string.error_success);
            activity.runOnUiThread(new InputPwdFinisher(this));
        } else {
            activity.hideProgress();
            activity.showToast(result.data.toString());
        }
    }

    final InputPwdActivity activity;
}
