/*
 * Hands the phone number held since the request began to InputPhoneActivity.onPhoneReady.
 * InputPhoneSendCallback runs it on the UI thread after success.
 */
package com.renvovan.watch.activity;

final class InputPhoneSendUpdater implements Runnable {

    InputPhoneSendUpdater(final InputPhoneSendCallback callback, final String phone) {
        owner = callback;
        this.phone = phone;
    }

    @Override
    public final void run() {
        owner.activity.onPhoneReady(phone);
    }

    final InputPhoneSendCallback owner;
    private final String phone;
}
