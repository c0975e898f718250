/*
 * Closes the feedback screen. FeedBackSuccessCallback posts it to the UI thread after code 9999.
 */
package com.renvovan.watch.activity;

final class FeedBackFinisher implements Runnable {

    FeedBackFinisher(final FeedBackSuccessCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        owner.activity.finish();
    }

    final FeedBackSuccessCallback owner;
}
