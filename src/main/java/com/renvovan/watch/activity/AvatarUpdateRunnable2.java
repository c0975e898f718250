/*
 * AccountInfoAvatarHandler posts this to the UI thread, and it sets the circular avatar bitmap as
 * the background of the activity's avatar view.
 */
package com.renvovan.watch.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** 子Runnable：更新头像到界面 */
final class AvatarUpdateRunnable2 implements Runnable {
    final AccountInfoAvatarHandler listener;
    private final Bitmap bitmap;

    AvatarUpdateRunnable2(AccountInfoAvatarHandler listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        listener.activity.avatarView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
}
