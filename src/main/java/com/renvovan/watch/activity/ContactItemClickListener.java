/*
 * On a tap on a contact row it looks up the contact at that position. If one is found, it stores
 * the activity's device, that contact and the whole contact list on the WatchApp singleton. It
 * then opens ModifyContactActivity for a result with request code 1.
 */
package com.renvovan.watch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvovan.watch.WatchApp;
import com.renvovan.watch.model.SosContact;

/** 子Handler：联系人列表项点击回调 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final WatchContactActivity activity;

    ContactItemClickListener(WatchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SosContact contact = activity.contactAdapter.getContact(position);
        if (contact != null) {
            WatchApp.getInstance().setBaby(activity.device);
            WatchApp.getInstance().setContact(contact);
            WatchApp.getInstance().setContacts(activity.contacts);
            activity.startActivityForResult(new Intent(activity, ModifyContactActivity.class), 1);
        }
    }
}
