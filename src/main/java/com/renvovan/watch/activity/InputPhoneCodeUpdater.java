/*
 * Hands the phone number held since the request began to InputPhoneActivity.onPhoneReady.
 * InputPhoneCodeCallback runs it on the UI thread after success.
 */
package com.renvovan.watch.activity;

final class InputPhoneCodeUpdater implements Runnable {

    InputPhoneCodeUpdater(final InputPhoneCodeCallback callback, final String phone) {
        owner = callback;
        this.phone = phone;
    }

    @Override
    public final void run() {
        owner.activity.onPhoneReady(phone);
    }

    final InputPhoneCodeCallback owner;
    private final String phone;
}
