/*
 * SportResultHandler posts this on code 9999 to hand the result's ActivityStats to updateSportData
 * on the UI thread. A null data field is passed on as null.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.model.ActivityStats;

final class SportDataRunnable implements Runnable {
    final SportResultHandler listener;
    private final ActivityStats data;

    SportDataRunnable(SportResultHandler listener, ActivityStats data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public final void run() {
        listener.activity.updateSportData(data);
    }
}
