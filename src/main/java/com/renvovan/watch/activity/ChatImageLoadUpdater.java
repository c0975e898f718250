package com.renvovan.watch.activity;

import android.widget.ImageView;

import com.renvovan.watch.model.ChatMessage;

final class ChatImageLoadUpdater implements Runnable {

    ChatImageLoadUpdater(final ChatImageLoadCallback callback,
                         final ImageView imageView,
                         final ChatMessage message,
                         final String path) {
        owner = callback;
        this.imageView = imageView;
        this.message = message;
        this.path = path;
    }

    /**
     * playVoice receives true for messages that are not the user's own and false for the user's
     * own. This runs on the UI thread because it updates an ImageView.
     */
    @Override
    public final void run() {
        owner.activity.playVoice(imageView, !message.isMine(), path);
    }

    final ChatImageLoadCallback owner;
    private final ImageView imageView;
    private final ChatMessage message;
    private final String path;
}
