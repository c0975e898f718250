/*
 * Opens MainActivity, asks ActivityStack to finish LoginActivity instances, then finishes this
 * password screen. LoginRedirectCallback posts it after code 9999.
 */
package com.renvovan.watch.activity;

import android.content.Intent;

import com.renvovan.watch.base.ActivityStack;

final class LoginRedirectUpdater implements Runnable {

    LoginRedirectUpdater(final LoginRedirectCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        owner.activity.startActivity(new Intent(owner.activity, MainActivity.class));
        ActivityStack.finishInstances(LoginActivity.class);
        owner.activity.finish();
    }

    final LoginRedirectCallback owner;
}
