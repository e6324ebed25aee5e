/*
 * Builds a vertical column of buttons whose labels come from SoundStore and whose view ids are the
 * slot numbers, so every handler maps a view back to its slot through getId(). One MediaPlayer is
 * shared by all slots. A tap either stops whatever is playing or loads the slot's sound through
 * SoundPlayer and starts it. A long press opens ButtonDialog under a fixed tag, and dismissDialog
 * later finds it by that tag. onDestroy releases the shared player.
 */
package gardetix.com.soundboard;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import gardetix.com.soundboard.buttons.ButtonDialog;
import gardetix.com.soundboard.database.ButtonData;
import gardetix.com.soundboard.database.SoundStore;
import gardetix.com.soundboard.rating.PreferenceHelper;
import gardetix.com.soundboard.rating.RatePrompt;
import gardetix.com.soundboard.recorder.SoundPlayer;

/**
 * The soundboard: one button per slot. A tap plays the slot's sound, a long press edits it.
 */
public class MainActivity extends FragmentActivity
        implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Slot ids run from 0 to SLOTS - 1. SoundStore answers every one of them, with built-in sounds
     * for the first four.
     */
    static final int SLOTS = 8;
    /**
     * onLongClick shows the dialog under this tag, and dismissDialog and the tests look it up by
     * the same string.
     */
    static final String DIALOG_TAG = "the button dialog";
    SoundStore store = new SoundStore();
    MediaPlayer player;
    LinearLayout board;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        board = new LinearLayout(this);
        board.setOrientation(LinearLayout.VERTICAL);
        setContentView(board);
        // One player for the whole board; SoundPlayer.play resets it before every load, so it can
        // be reused from any state.
        player = new MediaPlayer();
        createSoundButtons();
        RatePrompt.showIfNeeded(this);
        // The flag is cleared only after RatePrompt.showIfNeeded has run for this launch.
        new PreferenceHelper(getApplicationContext()).setFlag("firstRun", false);
    }

    /**
     * (Re)builds one button per slot, labelled with the stored name; the button's id is the slot.
     */
    public void createSoundButtons() {
        // Clearing first keeps the board at exactly SLOTS buttons, so this method can run again to
        // relabel slots after a save.
        board.removeAllViews();
        for (int id = 0; id < SLOTS; id++) {
            Button button = new Button(this);
            // The view id doubles as the SoundStore key, which is how onClick and onLongClick know
            // their slot.
            button.setId(id);
            button.setText(store.getSound(id, this).getName());
            button.setOnClickListener(this);
            button.setOnLongClickListener(this);
            board.addView(button);
        }
    }

    /**
     * Finds the dialog that onLongClick showed, through DIALOG_TAG, and closes it without saving
     * anything here.
     */
    public void dismissDialog() {
        ((DialogFragment) getSupportFragmentManager().findFragmentByTag(DIALOG_TAG)).dismiss();
    }

    /**
     * Plays the slot's sound; a tap while a sound plays stops it. A slot with no sound is edited.
     */
    @Override
    public void onClick(View view) {
        // The sound is read from the database on every tap, so edits saved by the dialog apply at
        // once.
        ButtonData sound = store.getSound(view.getId(), this);
        // Any tap while something plays only stops it, even on another slot. For example, with
        // slot 0 playing, a tap on slot 3 stops the sound and a second tap on slot 3 plays it.
        if (player.isPlaying())
            player.stop();
        else if (sound.getPath().length() == 0)
            onLongClick(view);
        else {
            // play leaves the player prepared, with its loop flag set, but not started, so start
            // must follow it.
            SoundPlayer.play(this, sound.getPath(), sound.isLooping(), player);
            player.start();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        ButtonDialog.newInstance(view.getId()).show(getSupportFragmentManager(), DIALOG_TAG);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here, when the activity ends.
        player.release();
    }
}
