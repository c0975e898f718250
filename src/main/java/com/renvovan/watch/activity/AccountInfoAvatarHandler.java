/*
 * Receives an avatar result. For code 9999 it rounds the Bitmap in result.data into a circle,
 * saves it on the activity's account, then posts AvatarUpdateRunnable2 so the view changes on the
 * UI thread.
 */
package com.renvovan.watch.activity;

import android.graphics.Bitmap;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.media.BitmapUtils;

/** 子Handler：刷新头像 */
final class AccountInfoAvatarHandler implements ResultCallback {
    final AccountInfoActivity activity;

    AccountInfoAvatarHandler(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        // Any other code is dropped with no message.
        if (result.resultCode == 9999) {
            Bitmap bitmap = BitmapUtils.toCircle((Bitmap) result.data);
            activity.account.setAvatarBitmap(bitmap);
            activity.runOnUiThread(new AvatarUpdateRunnable2(this, bitmap));
        }
    }
}
