/*
 * Runs on the UI thread and gives the contact adapter the activity's contacts field as it stands
 * when the runnable executes.
 */
package com.renvovan.watch.activity;

/** 子Runnable：更新联系人列表到适配器 */
final class ContactListRunnable implements Runnable {
    final ContactListResultHandler listener;

    ContactListRunnable(ContactListResultHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.contactAdapter.setContacts(listener.activity.contacts);
    }
}
