/*
 * Switches a chat voice bubble's image between a playing animation and a still image, with left
 * choosing the left or right drawables. hide() installs and starts the animation. show() stops a
 * running animation and puts the _3 still image in its place.
 */
package com.renvovan.watch.activity;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.renvovan.watch.R;
import com.renvovan.watch.callback.LoadingCallback;

final class VoiceAnimationController implements LoadingCallback {

    VoiceAnimationController(final ChatActivity activity, final ImageView imageView, final boolean left) {
        this.activity = activity;
        this.imageView = imageView;
        this.left = left;
    }

    @Override
    public final void show() {
        // When the current drawable is not an AnimationDrawable, show() leaves the image
        // untouched.
        final boolean animating = imageView.getDrawable() instanceof AnimationDrawable;

        if (animating) {
            ((AnimationDrawable) imageView.getDrawable()).stop();
            if (left) {
                imageView.setImageResource(R.drawable.ic_voice_play_left_3);
            } else {
                imageView.setImageResource(R.drawable.ic_voice_play_right_3);
            }
        }
    }

    @Override
    public final void hide() {
        // The animate_voice drawables must inflate to an AnimationDrawable, or the cast that
        // starts the animation throws ClassCastException.
        if (left) {
            imageView.setImageResource(R.drawable.animate_voice_left);
        } else {
            imageView.setImageResource(R.drawable.animate_voice_right);
        }
        ((AnimationDrawable) imageView.getDrawable()).start();
    }

    final ChatActivity activity;
    private final ImageView imageView;
    private final boolean left;
}
