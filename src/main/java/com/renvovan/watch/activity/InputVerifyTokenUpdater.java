/*
 * Passes the token parsed by InputVerifyTokenCallback to InputVerifycodeActivity.onTokenReceived.
 * It runs on the UI thread.
 */
package com.renvovan.watch.activity;

final class InputVerifyTokenUpdater implements Runnable {

    InputVerifyTokenUpdater(final InputVerifyTokenCallback callback, final String token) {
        owner = callback;
        this.token = token;
    }

    @Override
    public final void run() {
        owner.activity.onTokenReceived(token);
    }

    final InputVerifyTokenCallback owner;
    private final String token;
}
