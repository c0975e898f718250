/*
 * Shows a loaded bitmap as the background of the activity's iconView, reaching the activity
 * through the owning AvatarResponseListener. Since it changes a view, it must run on the UI
 * thread.
 */
package com.renvovan.watch.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class SetBackgroundTask implements Runnable {

    SetBackgroundTask(final AvatarResponseListener listener, final Bitmap bitmap) {
        owner = listener;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        owner.activity.iconView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    final AvatarResponseListener owner;
    private final Bitmap bitmap;
}
