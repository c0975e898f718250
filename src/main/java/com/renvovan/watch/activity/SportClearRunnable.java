/*
 * SportResultHandler posts this for any code but 9999, and it calls updateSportData with null on
 * the UI thread.
 */
package com.renvovan.watch.activity;

final class SportClearRunnable implements Runnable {
    final SportResultHandler listener;

    SportClearRunnable(SportResultHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.updateSportData(null);
    }
}
