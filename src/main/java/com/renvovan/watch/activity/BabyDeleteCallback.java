/*
 * Reply handler for deleting a baby that works with any BaseActivity. It is its own UI-thread
 * runnable, and on success it closes that activity with an OK result for the screen that started
 * it.
 */
package com.renvovan.watch.activity;

import android.app.Activity;
import android.content.Intent;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.callback.ResultCallback;

final class BabyDeleteCallback implements ResultCallback, Runnable {
    final BaseActivity activity;

    BabyDeleteCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        activity.hideProgress();
        if (result.resultCode == 9999) {
            activity.runOnUiThread(this);
        } else {
            // On failure the activity stays open; data must be non-null, since its text is shown.
            activity.showToast(result.data.toString());
        }
    }

    /**
     * The "isDelete" extra tells MainActivity to drop the baby from its list (after a delete on
     * BabyInfoActivity or an unbind on AboutWatchActivity).
     */
    @Override
    public final void run() {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isDelete", true));
        activity.finish();
    }
}
