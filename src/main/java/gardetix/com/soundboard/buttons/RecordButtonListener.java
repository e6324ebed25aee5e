/*
 * Click handler for the record button; it forwards to ButtonDialog.toggleRecording, which decides
 * between starting and stopping.
 */
package gardetix.com.soundboard.buttons;

import android.view.View;

class RecordButtonListener implements View.OnClickListener {
    final ButtonDialog dialog;

    RecordButtonListener(ButtonDialog buttonDialog) {
        this.dialog = buttonDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.toggleRecording();
    }
}
