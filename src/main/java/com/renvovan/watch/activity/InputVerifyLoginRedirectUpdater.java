/*
 * Returns the user to login. It finishes the screens held by ActivityStack, starts LoginActivity,
 * then finishes this activity as well. InputVerifyResetCallback posts it on the UI thread after
 * code 9999.
 */
package com.renvovan.watch.activity;

import android.content.Intent;

import com.renvovan.watch.base.ActivityStack;

final class InputVerifyLoginRedirectUpdater implements Runnable {

    InputVerifyLoginRedirectUpdater(final InputVerifyResetCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        ActivityStack.finishAll();
        owner.activity.startActivity(new Intent(owner.activity, LoginActivity.class));
        owner.activity.finish();
    }

    final InputVerifyResetCallback owner;
}
