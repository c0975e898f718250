/*
 * Handles a finished avatar download for one chat message and hands the image to the row's
 * ImageView.
 */
package com.renvovan.watch.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.renvovan.watch.api.Result;
import com.renvovan.watch.callback.ResultCallback;
import com.renvovan.watch.media.BitmapUtils;
import com.renvovan.watch.model.ChatMessage;

final class ChatImageCallback implements ResultCallback {

    private final ChatMessage message;
    private final ImageView imageView;
    private final ChatAdapter adapter;

    ChatImageCallback(ChatAdapter adapter, ChatMessage message, ImageView imageView) {
        super();
        this.adapter = adapter;
        this.message = message;
        this.imageView = imageView;
    }

    @Override
    public final void onResult(Result result) {
        // Only result code 9999 leads to the data being read as a Bitmap, scaled to the adapter's
        // avatar size and then cut to a circle.
        if (result.resultCode == 9999) {
            Bitmap photo = (Bitmap) result.data;
            photo = BitmapUtils.scale(photo, adapter.width, adapter.height);
            photo = BitmapUtils.toCircle(photo);
            message.setPhoto(photo);
            if (message.isMine()) {
                adapter.selfAvatar = photo;
            }
            imageView.post(new ChatImageUpdater(this, imageView, photo));
        }
        // Cleared in every case so getView may start another download later.
        message.setAvatarLoading(false);
    }
}
