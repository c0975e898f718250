/*
 * Closes the password screen. InputPwdFailCallback posts it to the UI thread after code 9999.
 */
package com.renvovan.watch.activity;

final class InputPwdFinisher implements Runnable {

    InputPwdFinisher(final InputPwdFailCallback callback) {
        super();
        owner = callback;
    }

    @Override
    public final void run() {
        owner.activity.finish();
    }

    final InputPwdFailCallback owner;
}
