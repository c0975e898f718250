/*
 * Drives hold-to-record voice messages. Pressing stops any playing audio, shows the mic popup and
 * starts the shared recorder. Lifting or cancelling closes the popup and stops recording, then
 * either uploads the returned file or reports it as too long.
 */
package com.renvovan.watch.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renvovan.watch.media.AudioPlayer;
import com.renvovan.watch.media.VoiceRecorder;

final class ChatVoiceTouchListener implements View.OnTouchListener {

    ChatVoiceTouchListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Every action returns false, so the touch is not consumed and the view's own touch
        // handling still runs.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AudioPlayer.stop();
                activity.showMicPopup();
                VoiceRecorder.getInstance().startRecording();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.dismissMicPopup();
                final String fileName = VoiceRecorder.getInstance().stopRecording();

                // A null file name means there is no usable recording, so the user is told it was
                // too long and nothing is sent.
                if (fileName == null) {
                    activity.showTooLarge();
                } else {
                    activity.uploadVoice(fileName);
                }

            default:
                return false;
        }
        return false;
    }

    final ChatActivity activity;
}
