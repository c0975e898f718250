/*
 * Hands the phone number held since the request began to InputPhoneActivity.onPhoneReady.
 * InputPhoneVerifyCallback runs it on the UI thread after success.
 */
package com.renvovan.watch.activity;

final class InputPhoneVerifyUpdater implements Runnable {

    InputPhoneVerifyUpdater(final InputPhoneVerifyCallback callback, final String phone) {
        owner = callback;
        this.phone = phone;
    }

    @Override
    public final void run() {
        owner.activity.onPhoneReady(phone);
    }

    final InputPhoneVerifyCallback owner;
    private final String phone;
}
