/*
 * Handles taps on the message list. A tap on a BIND message opens the auth dialog with that
 * message's id.
 */
package com.renvovan.watch.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvovan.watch.model.Notice;

/** 子Handler：消息列表项点击处理 */
final class MsgItemClickListener implements AdapterView.OnItemClickListener {
    final MsgActivity activity;

    MsgItemClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The index is shifted by one: a tap on position 1 reads message 0.
        Notice notice = activity.adapter.getMessage(pos - 1);
        if ("BIND".equals(notice.messageType)) {
            MsgActivity.showAuthDialog(activity, notice.id);
        }
    }
}
