/*
 * Receives daily sport data and hides progress. On code 9999 it posts SportDataRunnable with the
 * ActivityStats from result.data. Other codes toast result.data and post SportClearRunnable, so
 * updateSportData gets null.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.ActivityStats;
import com.renvovan.watch.api.Result;

final class SportResultHandler implements ResultCallback {
    final SportActivity activity;

    SportResultHandler(SportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        if (result.resultCode == 9999) {
            ActivityStats stats = (ActivityStats) result.data;
            activity.runOnUiThread(new SportDataRunnable(this, stats));
        } else {
            activity.showToast(result.data.toString());
            activity.runOnUiThread(new SportClearRunnable(this));
        }
    }
}
