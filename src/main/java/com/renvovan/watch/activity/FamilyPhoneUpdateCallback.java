/*
 * Reply handler for a family phone change on BabyInfoActivity; it holds the number that was sent,
 * so the screen takes it only after the server accepts.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.R;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class FamilyPhoneUpdateCallback implements ResultCallback {

    FamilyPhoneUpdateCallback(final BabyInfoActivity activity, final String value) {
        this.activity = activity;
        this.value = value;
    }

    /**
     * Only result code 9999 counts as success. On success the family phone is applied on the UI
     * thread. On any other code result.data must be non-null, because its text is shown.
     */
    @Override
    public final void onResult(final Result result) {
        activity.hideProgress();

        if (result.resultCode == 9999) {
            activity.showToastRes(R.string.error_success);
            // BabyInfoThirdFieldUpdater receives this callback and the number, and runs on the
            // main thread.
            activity.runOnUiThread(new BabyInfoThirdFieldUpdater(this, value));
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final BabyInfoActivity activity;
    /**
     * The number exactly as it was sent in the request.
     */
    private final String value;
}
