package com.renvovan.watch.activity;

import android.app.Activity;

import com.renvovan.watch.WatchApp;
import com.renvovan.watch.model.FamilyMember;

/** 子Runnable：添加成功后返回 */
final class AddWatchSuccessRunnable implements Runnable {
    final AddWatchStep2ResultHandler listener;
    private final FamilyMember device;

    AddWatchSuccessRunnable(AddWatchStep2ResultHandler listener, FamilyMember device) {
        this.listener = listener;
        this.device = device;
    }

    @Override
    public final void run() {
        // The added device is stored before finish, so the caller can read it when RESULT_OK
        // arrives.
        WatchApp.getInstance().setAddedBaby(device);
        listener.activity.setResult(Activity.RESULT_OK);
        listener.activity.finish();
    }
}
