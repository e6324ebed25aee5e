/*
 * Dialog fragment that edits one soundboard button: its label, its sound (picked from a file,
 * recorded, or reset to a default) and its looping flag. newInstance stores the button id in the
 * arguments, onCreate reads it back and prepares the sound folder and player, and onCreateView
 * loads the saved data into the widgets and attaches one listener object per control. Those
 * listeners and RecordCallback share the package-visible fields, chiefly filePath, which the
 * picker, the recorder and Clear change and Finish saves. onDestroy stops any recording still
 * running and releases the player.
 */
package gardetix.com.soundboard.buttons;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;

import gardetix.com.soundboard.R;
import gardetix.com.soundboard.recorder.AudioRecorder;
import gardetix.com.soundboard.database.ButtonData;
import gardetix.com.soundboard.database.SoundStore;
import gardetix.com.soundboard.util.UriPathResolver;

public class ButtonDialog extends DialogFragment {
    /**
     * True from the start of a recording until RecordCallback.onFinished clears it; onDestroy
     * reads it to stop a recording left running.
     */
    boolean recording;
    Button recordButton, playButton, finishButton;
    String soundDir;
    int buttonId;
    String filePath;
    EditText textField;
    SoundStore store = new SoundStore();
    MediaPlayer player;
    TextView timerView;

    public static ButtonDialog newInstance(int id) {
        ButtonDialog frag = new ButtonDialog();
        Bundle args = new Bundle();
        args.putInt("buttonId", id);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Called by RecordButtonListener. Starting disables Finish and records to a per-button file;
     * stopping leaves recording set, because RecordCallback.onFinished resets it and re-enables
     * Finish.
     */
    final void toggleRecording() {
        AudioRecorder audioRecorder = AudioRecorder.getInstance(getActivity());
        recordButton.setText(R.string.Stop);
        if (recording) {
            //stopping recording
            if (AudioRecorder.getRecorder() != null) {
                audioRecorder.stopRecording();
            }
        } else {
            //starting recording
            finishButton.setEnabled(false);
            // For example, button 2 records to <soundDir>2.msb, so each re-record replaces the
            // same file.
            filePath = soundDir + buttonId + ".msb";
            audioRecorder.startRecording(false,filePath);
            recording = true;
            audioRecorder.setListener(new RecordCallback(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.set_button_dialog, container);
        getDialog().setTitle(R.string.buttonDialogTitle);
        ButtonData buttonData;  //button sound and name
        textField = (EditText) v.findViewById(R.id.editButtonText);
        timerView = (TextView) v.findViewById(R.id.timer);
        buttonData = store.getSound(buttonId,v.getContext());
        textField.setText(buttonData.getName());
        Button chooseFile = (Button) v.findViewById(R.id.buttonSelectSound);
        Button clearFile = (Button) v.findViewById(R.id.clear);
        recordButton = (Button) v.findViewById(R.id.recSound);
        playButton = (Button) v.findViewById(R.id.play);
        //shows the clear button when a custom (non built-in) sound is set
        if(buttonData.getPath().length() > 0 && !buttonData.getPath().contains("fixed"))
        {
                // For example, a default path such as fixed1.mp3 leaves Clear hidden, while a
                // recorded path ending in 2.msb shows it.
                clearFile.setVisibility(View.VISIBLE);
        }
        chooseFile.setOnClickListener(new ChooseFileListener(this, v));

        clearFile.setOnClickListener(new ClearButtonListener(this, v));

        recordButton.setOnClickListener(new RecordButtonListener(this));
        playButton.setOnClickListener( new PlayButtonListener(this));

        ToggleButton loopControl = (ToggleButton) v.findViewById(R.id.loopButton);
        loopControl.setChecked(buttonData.isLooping());
        loopControl.setOnCheckedChangeListener( new LoopCheckListener(this, v));
        finishButton = (Button) v.findViewById(R.id.finishButton);
        finishButton.setOnClickListener(new FinishButtonListener(this, v));
        // Touches outside the dialog are ignored, so edits and a running recording are not closed
        // by a stray tap.
        getDialog().setCanceledOnTouchOutside(false);
        return v;
    }

    /**
     * Receives the result of the picker that ChooseFileListener starts, with the button id as the
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Data is read only when the pick was not cancelled. The new path is held in filePath and
        // saved only when Finish is pressed.
        if (resultCode != Activity.RESULT_CANCELED) {

            super .onActivityResult(requestCode, resultCode, data);
            Uri selectedfile = data.getData();
            Log.e("uri", selectedfile.getPath());
            filePath = UriPathResolver.getPath(getActivity(),selectedfile);
            Log.e("filepath", filePath + " ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so buttonId and soundDir are set before the views load data or
        // start recordings.
        buttonId = getArguments().getInt("buttonId");
        setStyle(STYLE_NORMAL, R.style.MyCustomTheme);
        soundDir = getActivity().getExternalFilesDir(null) + "/MySoundBoard/";
        player = new MediaPlayer();
        //creates a new directory if there isn't one
        File dir = new File(soundDir);
        if(!dir.isDirectory())
        {
            // mkdir creates only the last folder, so this step relies on the external files
            // directory itself already existing.
            dir.mkdir();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recording still running when the dialog closes (as by the back key) is stopped here.
        if (recording)
            AudioRecorder.getInstance(getActivity()).stopRecording();
        if(player != null)
            player.release();
    }
}
