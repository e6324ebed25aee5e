/*
 * Receives recorder events registered by toggleRecording and updates the dialog's fields and
 * widgets.
 */
package gardetix.com.soundboard.buttons;

import android.view.View;

import gardetix.com.soundboard.R;
import gardetix.com.soundboard.recorder.RecorderCallback;

class RecordCallback implements RecorderCallback {
    final ButtonDialog dialog;

    RecordCallback(ButtonDialog fragment) {
        this.dialog = fragment;
    }

    @Override
    public void onFinished() {
        // Clearing recording here, not in toggleRecording, makes the next record tap start a new
        // recording; Play and Finish also become usable.
        dialog.recording = false;
        dialog.playButton.setVisibility(View.VISIBLE);
        dialog.recordButton.setText(R.string.reRecord);
        dialog.finishButton.setEnabled(true);
    }

    @Override
    public void onProgress(String elapsedText, long elapsedMillis) {
        dialog.timerView.setText(elapsedText);
    }
}
