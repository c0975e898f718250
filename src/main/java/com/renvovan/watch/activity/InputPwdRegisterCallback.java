package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class InputPwdRegisterCallback implements ResultCallback {

    InputPwdRegisterCallback(final InputPwdActivity activity, final String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public final void onResult(final Result result) {
        // On success the progress indicator stays up while login(password) starts the next
        // step. Only a failure hides it.
        if (result.resultCode == 9999) {
            activity.showToastRes(R.string.regist_success);
            activity.login(password);
        } else {
            activity.hideProgress();
            activity.showToast(result.data.toString());
        }
    }

    final InputPwdActivity activity;
    private final String password;
}
