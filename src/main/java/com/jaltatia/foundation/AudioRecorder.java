package com.jaltatia.foundation;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * A short test recording from the microphone into a 3GP file (TPUtils.recordTestAudio): execute
 * tells whether the microphone could be recorded from.
 */
public class AudioRecorder {
    private static final long RECORD_MILLIS = 500;
    private final MediaRecorder recorder = new MediaRecorder();
    private String outputFile;

    public void setOutputFile(String path) {
        outputFile = path;
    }

    public void prepare() throws IOException {
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputFile);
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            throw e;
        }
    }

    /** Records for half a second; false when the microphone can't be started or gave nothing. */
    public boolean execute() throws InterruptedException {
        try {
            recorder.start();
            Thread.sleep(RECORD_MILLIS);
            recorder.stop();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            recorder.release();
        }
    }
}
