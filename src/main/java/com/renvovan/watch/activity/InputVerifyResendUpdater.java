/*
 * Restarts the verification countdown on the UI thread once InputVerifyResendCallback sees code
 * 9999.
 */
package com.renvovan.watch.activity;

final class InputVerifyResendUpdater implements Runnable {

    InputVerifyResendUpdater(final InputVerifyResendCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        owner.activity.startCountdown();
    }

    final InputVerifyResendCallback owner;
}
