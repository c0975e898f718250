package com.renvovan.watch.activity;

import android.widget.ImageView;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.model.ChatMessage;

final class ChatImageLoadCallback implements ResultCallback {

    ChatImageLoadCallback(final ChatActivity activity, final ImageView imageView, final ChatMessage message) {
        this.activity = activity;
        this.imageView = imageView;
        this.message = message;
    }

    /**
     * Only result code 9999 counts as success, and result.data is then read as the file's path.
     * Other codes show result.data as a toast, so it must be non-null.
     */
    @Override
    public final void onResult(final Result result) {
        activity.hideProgress();

        if (result.resultCode == 9999) {
            final String path = result.data.toString();
            activity.runOnUiThread(new ChatImageLoadUpdater(this, imageView, message, path));
        } else {
            activity.showToast(result.data.toString());
        }
    }

    final ChatActivity activity;
    private final ImageView imageView;
    private final ChatMessage message;
}
