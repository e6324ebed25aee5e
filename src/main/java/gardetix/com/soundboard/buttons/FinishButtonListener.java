/*
 * Click handler for Finish: it saves the typed label, the loop toggle and the dialog's filePath
 * for this button, then has MainActivity rebuild its sound buttons and close the dialog.
 */
package gardetix.com.soundboard.buttons;

import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import gardetix.com.soundboard.MainActivity;
import gardetix.com.soundboard.R;

class FinishButtonListener implements View.OnClickListener {
    final View view;
    final ButtonDialog dialog;

    FinishButtonListener(ButtonDialog buttonDialog, View view) {
        this.dialog = buttonDialog;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        String text = ((EditText)this.view.findViewById(R.id.editButtonText)).getText().toString();
        boolean loop = ((ToggleButton)this.view.findViewById(R.id.loopButton)).isChecked();
        // filePath is null when nothing was picked or recorded, and after Clear.
        dialog.store.saveSound(dialog.buttonId, text, dialog.filePath, loop,this.view.getContext());
        ((MainActivity) dialog.getActivity()).createSoundButtons();
        ((MainActivity) dialog.getActivity()).dismissDialog();
    }
}
