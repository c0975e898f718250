/*
 * Reply handler for saving a new avatar from BabyInfoActivity; on success the bitmap held in
 * activity.avatarBitmap becomes the baby's avatar.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class SaveResponseListener implements ResultCallback {
    final BabyInfoActivity activity;

    SaveResponseListener(BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        // The uploaded bitmap is kept on the baby only once the server accepted it.
        if (result.resultCode == 9999) {
            activity.showToastRes(R.string.error_success);
            activity.baby.setAvatarBitmap(activity.avatarBitmap);
        } else {
            // On failure the baby keeps its earlier avatar and the server's text is shown; data
            // must be non-null.
            activity.showToast(result.data.toString());
        }
    }
}
