/*
 * Closes the password screen. LoginRedirectCallback posts it to the UI thread when login returns
 * any code but 9999.
 */
package com.renvovan.watch.activity;

final class InputPwdErrorFinisher implements Runnable {

    InputPwdErrorFinisher(final LoginRedirectCallback callback) {
        super();
        owner = callback;
    }

    @Override
    public final void run() {
        owner.activity.finish();
    }

    final LoginRedirectCallback owner;
}
