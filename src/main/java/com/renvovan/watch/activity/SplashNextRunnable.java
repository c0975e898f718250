/*
 * SplashResultHandler posts this on code 9999 to call goNext on the UI thread.
 */
package com.renvovan.watch.activity;

/** 子Runnable：跳转下一页 */
final class SplashNextRunnable implements Runnable {
    final SplashResultHandler listener;

    SplashNextRunnable(SplashResultHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.goNext();
    }
}
