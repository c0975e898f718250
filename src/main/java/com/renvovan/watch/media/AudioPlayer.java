/*
 * Plays one audio source at a time through a single shared MediaPlayer and reports to a
 * LoadingCallback: hide once playback starts, show when it ends, is stopped or is replaced. The
 * first play call creates the player and registers PlaybackCompletionListener, which reads the
 * same static callback. Later calls reset the player first.
 */
package com.renvovan.watch.media;

import android.media.MediaPlayer;

import com.renvovan.watch.callback.LoadingCallback;

/**
 * The Class AudioPlayer.
 */
public final class AudioPlayer {

    /**
     * The callback.
     */
    static LoadingCallback callback;

    /**
     * The media player
     */
    private static MediaPlayer player;

    /**
     * stop playing audio.
     */
    public static void stop() {
        try {
            if (player != null && player.isPlaying()) {
                player.stop();
                callback.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Play audio from a source.
     *
     * @param source   The audio source.
     * @param callback The loading callback.
     */
    public static void play(String source, LoadingCallback callback) {
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnCompletionListener(new PlaybackCompletionListener());
            } else {
                // Reset returns the player to its idle state so setDataSource can be called again,
                // and the previous caller's callback is shown because its playback has ended.
                player.reset();
                if (AudioPlayer.callback != null) {
                    AudioPlayer.callback.show();
                }
            }
            // The callback is stored before prepare so that stop and the completion listener reach
            // this caller.
            AudioPlayer.callback = callback;
            player.setDataSource(source);
            // Prepare blocks until the source is ready; if it throws, hide is skipped.
            player.prepare();
            player.start();
            AudioPlayer.callback.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
