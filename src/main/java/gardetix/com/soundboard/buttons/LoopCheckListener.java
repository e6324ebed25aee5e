/*
 * Saves the loop flag as soon as the toggle changes, passing null for the name and path, so the
 * flag is written before Finish is pressed.
 */
package gardetix.com.soundboard.buttons;

import android.view.View;
import android.widget.CompoundButton;

class LoopCheckListener implements CompoundButton.OnCheckedChangeListener {
    final View view;
    final ButtonDialog dialog;

    LoopCheckListener(ButtonDialog buttonDialog, View view) {
        this.dialog = buttonDialog;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        dialog.store.saveSound(dialog.buttonId, null, null, isChecked,this.view.getContext());
    }
}
