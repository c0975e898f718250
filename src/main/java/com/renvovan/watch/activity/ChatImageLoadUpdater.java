package com.renvovan.watch.activity;

import android.widget.ImageView;

import com.renvovan.watch.model.ChatMessage;

final class ChatImageLoadUpdater implements Runnable {

    ChatImageLoadUpdater(final ChatImageLoadCallback callback,
                         final ImageView imageView,
                         final ChatMessage message,
                         final String url) {
        owner = callback;
        this.imageView = imageView;
        this.message = message;
        this.url = url;
    }

    /**
     * playVoice receives true for messages that are not the user's own and false for the user's
     * own. This runs on the UI thread because it updates an ImageView.
     */
    @Override
    public final void run() {
        owner.activity.playVoice(imageView, !message.isMine(), url);
    }

    final ChatImageLoadCallback owner;
    private final ImageView imageView;
    private final ChatMessage message;
    private final String url;
}
