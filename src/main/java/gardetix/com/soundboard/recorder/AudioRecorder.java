/*
 * One shared instance, bound to the main looper, posts the progress Runnable every second while a
 * recording runs. startRecording creates and starts a MediaRecorder held in a static field, then
 * schedules the first tick. stopRecording cancels the ticks, stops and releases the recorder,
 * clears the field and notifies the listener. setListener must run before the first tick and
 * before stopRecording, because both call the listener directly.
 */
package gardetix.com.soundboard.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

/**
 * Records from the microphone into a file and reports the elapsed time about once a second.
 */
public class AudioRecorder {
    /**
     * Created once from the first context passed to getInstance; contexts passed later are
     * ignored.
     */
    static AudioRecorder instance;
    static MediaRecorder recorder;
    final Handler handler;
    RecorderCallback listener;
    long startTime;

    final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // For example, 125000 ms elapsed gives 125000 / 60000 = 2 minutes and 125 % 60 = 5
            // seconds, formatted as "2:05".
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            listener.onProgress(String.format(Locale.US, "%d:%02d", elapsed / 60000, elapsed / 1000 % 60), elapsed);
            // The Runnable re-posts itself, so only removeCallbacks in stopRecording ends the
            // chain.
            handler.postDelayed(this, 1000);
        }
    };

    AudioRecorder(Context context) {
        // Using the main looper makes every onProgress call run on the main thread.
        handler = new Handler(context.getMainLooper());
    }

    public static AudioRecorder getInstance(Context context) {
        if (instance == null)
            instance = new AudioRecorder(context);
        return instance;
    }

    /**
     * The recorder while a recording runs, else null.
     */
    public static MediaRecorder getRecorder() {
        return recorder;
    }

    /**
     * Callers pass false for the flag; it changes nothing.
     */
    public void startRecording(boolean flag, String path) {
        // MediaRecorder requires this order: audio source, then output format, then encoder and
        // output file, then prepare and start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            Log.e("AudioRecorder", "cannot record to " + path, e);
        }
        // Timing starts after start() returns, and the first tick comes one second later.
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(progress, 1000);
    }

    public void setListener(RecorderCallback listener) {
        this.listener = listener;
    }

    public void stopRecording() {
        handler.removeCallbacks(progress);
        recorder.stop();
        recorder.release();
        // A null value tells getRecorder callers that no recording is running.
        recorder = null;
        listener.onFinished();
    }
}
