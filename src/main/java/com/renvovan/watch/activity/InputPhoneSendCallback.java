/*
 * Handles a phone send reply. It hides progress, then on code 9999 posts InputPhoneSendUpdater to
 * the UI thread carrying the phone number given at construction. Other codes toast result.data,
 * which must be non-null.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;

final class InputPhoneSendCallback implements ResultCallback {

    InputPhoneSendCallback(final InputPhoneActivity activity, final String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onResult(final Result result) {
        activity.hideProgress();

        if (result.resultCode == 9999) {
            activity.runOnUiThread(new InputPhoneSendUpdater(this, phone));
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final InputPhoneActivity activity;
    private final String phone;
}
