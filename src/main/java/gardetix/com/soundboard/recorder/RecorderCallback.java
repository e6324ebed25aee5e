/*
 * Events AudioRecorder sends: onProgress about once a second while recording, and onFinished after
 * stopRecording.
 */
package gardetix.com.soundboard.recorder;

/**
 * Receives AudioRecorder's events on the main thread.
 */
public interface RecorderCallback {
    void onFinished();

    void onProgress(String elapsedText, long elapsedMillis);
}
