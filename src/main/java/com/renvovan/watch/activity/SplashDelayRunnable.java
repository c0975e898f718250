package com.renvovan.watch.activity;

final class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    private SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    SplashDelayRunnable(SplashActivity activity, byte marker) {
        this(activity);
    }

    /**
     * Calls onDelayElapsed on whichever thread runs it; holds no other state.
     */
    @Override
    public final void run() {
        activity.onDelayElapsed();
    }
}
