package com.renvovan.watch.activity;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;

/** 子Handler：保存结果处理 */
final class AccountInfoSaveHandler implements ResultCallback {
    final AccountInfoActivity activity;

    AccountInfoSaveHandler(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        // On success the success toast shows first, then the local avatar bitmap is set on it.
        if (result.resultCode == 9999) {
            AccountInfoActivity.showSuccessToast(activity);
            activity.account.setAvatarBitmap(activity.avatarBitmap);
        } else {
            activity.showToast(result.data.toString());
        }
    }
}
