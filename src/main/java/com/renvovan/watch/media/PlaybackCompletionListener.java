/*
 * When the shared player finishes a track, shows the callback last stored by AudioPlayer.play, if
 * one is set.
 */
package com.renvovan.watch.media;

import android.media.MediaPlayer;

/**
 * The Class PlaybackCompletionListener.
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCompletion(MediaPlayer player) {
        if (AudioPlayer.callback != null) {
            AudioPlayer.callback.show();
        }
    }
}
