package com.renvovan.watch.media;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Process-wide recorder that writes AMR narrowband voice clips under external storage.
 */
public final class VoiceRecorder {
    private static VoiceRecorder instance = null;

    public static synchronized VoiceRecorder getInstance() {
        if (instance == null) {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    private String voiceDir;
    private MediaRecorder recorder;
    private boolean recording = false;
    private long startTime;
    private String filePath;

    private VoiceRecorder() {
        prepareDirectory();
    }

    /**
     * The directory path is computed once. If storage was unmounted at construction, it is retried
     * on every start.
     */
    private boolean prepareDirectory() {
        boolean prepared = true;
        if (StringUtils.isBlank(voiceDir)) {
            if (FileUtils.isExternalStorageMounted()) {
                String extDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                voiceDir = new StringBuilder(extDir).append("/watch/voice/").toString();
            } else {
                prepared = false;
            }
        }
        return prepared;
    }

    /**
     * Returns false while a recording is already running or when there is no external storage.
     */
    public final boolean startRecording() {
        // This local is the return value; the field recording tracks the recorder state.
        boolean started = true;
        if (!prepareDirectory() || this.recording) {
            started = false;
        } else {
            if (recorder == null) {
                recorder = new MediaRecorder();
                // MediaRecorder needs source, then output format, then encoder, and all three
                // before setOutputFile and prepare.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            // Each clip gets a new name from the boot-relative clock, for example
            // "send_123456.amr".
            filePath = new StringBuilder(voiceDir).append("send_").append(SystemClock.elapsedRealtime()).append(
                    ".amr")
                    .toString();
            FileUtils.ensureFile(filePath);
            recorder.setOutputFile(filePath);

            try {
                startTime = SystemClock.elapsedRealtime();
                recorder.prepare();
                recorder.start();
                this.recording = true;
            } catch (IOException e) {
                e.printStackTrace();
                started = false;
                // A recorder whose prepare failed can't be used again; the next start builds a
                // fresh one.
                recorder.release();
                recorder = null;
            }
        }
        return started;
    }

    /**
     * Stops and releases the recorder, so the next start builds a fresh one. Returns null if
     * nothing was started or captured.
     */
    public final String stopRecording() {
        String clipPath = null;
        if (recorder != null) {
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop fails when no audio was captured yet, so there is no clip to return.
                e.printStackTrace();
                filePath = null;
            }
            recorder.release();
            recorder = null;
            // Measured from just before prepare. A clip that is too long still stays on disk; only
            // its path is withheld.
            long duration = SystemClock.elapsedRealtime() - startTime;
            // recordings longer than 15 seconds are not returned
            if (duration <= 15000) {
                clipPath = this.filePath;
            }
        }
        return clipPath;
    }
}
