/*
 * Passes the token parsed by InputVerifyTokenRetryCallback to
 * InputVerifycodeActivity.onTokenReceived. It runs on the UI thread.
 */
package com.renvovan.watch.activity;

final class InputVerifyTokenRetryUpdater implements Runnable {

    InputVerifyTokenRetryUpdater(final InputVerifyTokenRetryCallback callback, final String token) {
        owner = callback;
        this.token = token;
    }

    @Override
    public final void run() {
        owner.activity.onTokenReceived(this.token);
    }

    final InputVerifyTokenRetryCallback owner;
    private final String token;
}
