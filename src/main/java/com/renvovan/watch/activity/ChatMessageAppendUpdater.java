package com.renvovan.watch.activity;

import com.renvovan.watch.model.ChatMessage;

final class ChatMessageAppendUpdater implements Runnable {

    ChatMessageAppendUpdater(final VoiceUploadCallback callback, final ChatMessage message) {
        owner = callback;
        this.message = message;
    }

    /**
     * Posted through runOnUiThread, so addMessage runs on the UI thread rather than on the
     * callback's thread.
     */
    @Override
    public final void run() {
        owner.activity.addMessage(message);
    }

    final VoiceUploadCallback owner;
    private final ChatMessage message;
}
