/*
 * A runnable that only calls onDelayElapsed on the splash activity when it runs.
 */
package com.renvovan.watch.activity;

final class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onDelayElapsed();
    }
}
