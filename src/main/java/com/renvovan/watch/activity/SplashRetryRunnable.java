package com.renvovan.watch.activity;

final class SplashRetryRunnable implements Runnable {
    final SplashResultHandler listener;

    SplashRetryRunnable(SplashResultHandler listener) {
        this.listener = listener;
    }

    /**
     * Posted for any code but 9999; it only calls goLogin.
     */
    @Override
    public final void run() {
        listener.activity.goLogin();
    }
}
