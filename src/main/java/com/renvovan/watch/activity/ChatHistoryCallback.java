/*
 * Handles the chat history reply. It first hides progress. On code 9999, result.data must be an
 * ArrayList of ChatMessage, and it is queued to the activity's handler as a message with what 1.
 * Any other code shows result.data as a toast.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.ChatMessage;

import java.util.ArrayList;

final class ChatHistoryCallback implements ResultCallback {

    ChatHistoryCallback(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(final Result result) {
        activity.hideProgress();

        if (result.resultCode == 9999) {
            final ArrayList<ChatMessage> messages = (ArrayList<ChatMessage>) result.data;
            activity.handler.sendMessage(activity.handler.obtainMessage(1, messages));
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final ChatActivity activity;
}
