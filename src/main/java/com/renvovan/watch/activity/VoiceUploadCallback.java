/*
 * Reply handler for a voice upload from ChatActivity. On success it builds the sent message
 * locally, using none of the reply's data, and appends it through ChatMessageAppendUpdater on the
 * UI thread.
 */
package com.renvovan.watch.activity;

import com.renvovan.watch.WatchApp;
import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

final class VoiceUploadCallback implements ResultCallback {

    VoiceUploadCallback(final ChatActivity activity, final String path) {
        this.activity = activity;
        this.path = path;
    }

    /**
     * On success the message is built locally from the current user's id, the file path and the
     * device clock. Unlike the other callbacks here, this one never hides the progress indicator.
     */
    @Override
    public final void onResult(final Result result) {
        if (result.resultCode == 9999) {
            // SimpleDateFormat is not thread-safe, so a new one is made for each call instead of
            // being shared.
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The timestamp uses the device's default time zone and 24-hour HH, so 2 pm formats as
            // 14.
            final ChatMessage message = new ChatMessage(WatchApp.getInstance().getAccount().getAccountId(), path, formatter.format(new Date()));
            activity.runOnUiThread(new ChatMessageAppendUpdater(this, message));
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final ChatActivity activity;
    /**
     * Local path of the recorded file, put into the appended message.
     */
    private final String path;
}
