/*
 * Receives the contact list. On code 9999 it stores the ArrayList from result.data on the
 * activity, shows the empty view when the list has no entries, and still posts ContactListRunnable
 * to load the list into the adapter. Other codes toast result.data.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.SosContact;
import com.renvovan.watch.api.Result;

import java.util.ArrayList;

/** 子Handler：获取联系人列表结果回调 */
final class ContactListResultHandler implements ResultCallback {
    final WatchContactActivity activity;

    ContactListResultHandler(WatchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        if (result.resultCode == 9999) {
            activity.contacts = (ArrayList<SosContact>) result.data;
            if (activity.contacts.size() == 0) {
                activity.showEmptyView();
            }
            activity.runOnUiThread(new ContactListRunnable(this));
        } else {
            activity.showToast(result.data.toString());
        }
    }
}
