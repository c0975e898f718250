/*
 * Takes the avatar reply for BabyInfoActivity, crops it to a circle and shows it on the icon view.
 * One object is both the reply callback and the UI-thread runnable; the bitmap field carries the
 * picture from onResult to run, so run must only follow a success.
 */
package com.renvovan.watch.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.media.BitmapUtils;

final class AvatarResponseListener implements ResultCallback, Runnable {
    final BabyInfoActivity activity;
    private Bitmap bitmap;

    AvatarResponseListener(BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        // Failure does nothing; on success the circle bitmap is kept on the baby and shown on the
        // UI thread.
        if (result.resultCode == 9999) {
            // On success data must be a Bitmap, or the cast throws.
            bitmap = BitmapUtils.toCircle((Bitmap) result.data);
            activity.baby.setAvatarBitmap(bitmap);
            activity.runOnUiThread(this);
        }
    }

    @Override
    public final void run() {
        activity.iconView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
}
