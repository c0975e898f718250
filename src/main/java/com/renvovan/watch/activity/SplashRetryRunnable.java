package com.renvovan.watch.activity;

final class SplashRetryRunnable implements Runnable {
    final SplashResultHandler listener;

    SplashRetryRunnable(SplashResultHandler listener) {
        this.listener = listener;
    }

    /**
     * Posted for any code but 9999; it only calls dismissProgress.
     */
    @Override
    public final void run() {
        listener.activity.dismissProgress();
    }
}
