/*
 * Restarts the verification countdown on the UI thread after InputVerifyRetryCallback sees code
 * 9999.
 */
package com.renvovan.watch.activity;

final class InputVerifyRetryUpdater implements Runnable {

    InputVerifyRetryUpdater(final InputVerifyRetryCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        owner.activity.startCountdown();
    }

    final InputVerifyRetryCallback owner;
}
