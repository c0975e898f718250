/*
 * Sets a downloaded avatar on its ImageView when posted to that view, so the change runs on the UI
 * thread.
 */
package com.renvovan.watch.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ChatImageUpdater implements Runnable {

    private final Bitmap bitmap;
    private final ImageView view;
    private final ChatImageCallback callback;
    
    ChatImageUpdater(ChatImageCallback callback, ImageView imageView, Bitmap photo) {
        super();
        this.callback = callback;
        this.view = imageView;
        this.bitmap = photo;
    }

    @Override
    public void run() {
        this.view.setImageBitmap(this.bitmap);
    }

}
