/*
 * AddWatchStep2ResultHandler posts this to the UI thread when adding a watch returns
 * BabyError.APPROVAL_REQUIRED, and it opens the binded dialog with the stored value.
 */
package com.renvovan.watch.activity;

/** 子Runnable：需要审批的处理 */
final class AddWatchApprovalRunnable implements Runnable {
    final AddWatchStep2ResultHandler listener;
    private final String value;

    AddWatchApprovalRunnable(AddWatchStep2ResultHandler listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void run() {
        AddWatchStep2Activity.showBindedDialog(listener.activity, value);
    }
}
