/*
 * Runnable that starts the frame animation of an image in ChatActivity; it is meant to be posted
 * so the start happens on the UI thread.
 */
package com.renvovan.watch.activity;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

final class MicAnimationRunnable implements Runnable {

    MicAnimationRunnable(final ChatActivity activity, final ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    /**
     * Starts the image's animation on the UI thread. The drawable must already be an
     * AnimationDrawable, or the cast throws.
     */
    @Override
    public final void run() {
        ((AnimationDrawable) imageView.getDrawable()).start();
    }

    final ChatActivity activity;
    /**
     * Its drawable must be set before run is called.
     */
    private final ImageView imageView;
}
