/*
 * Toggles a preview on the dialog's shared MediaPlayer: if it is playing it stops; otherwise
 * SoundPlayer.play receives filePath and the player, and then start is called. The button appears
 * only after RecordCallback.onFinished.
 */
package gardetix.com.soundboard.buttons;

import android.view.View;

import gardetix.com.soundboard.recorder.SoundPlayer;

class PlayButtonListener implements View.OnClickListener {
    final ButtonDialog dialog;

    PlayButtonListener(ButtonDialog buttonDialog) {
        this.dialog = buttonDialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog.player.isPlaying())
            dialog.player.stop();
        else {
            SoundPlayer.play(dialog.filePath, false, dialog.player);
            dialog.player.start();
        }
    }
}
