/*
 * Click handler for Clear: it resets the button to its default entry, which for ids 0 to 3 is a
 * built-in fixed sound and label and for any other id an empty name and path. It then refreshes
 * the dialog's widgets to match.
 */
package gardetix.com.soundboard.buttons;

import android.view.View;
import android.widget.ToggleButton;

import gardetix.com.soundboard.R;

class ClearButtonListener implements View.OnClickListener {
    final View view;
    final ButtonDialog dialog;

    ClearButtonListener(ButtonDialog buttonDialog, View view) {
        this.dialog = buttonDialog;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if(dialog.buttonId == 0)
            dialog.store.saveSound(dialog.buttonId, "JOHN CENA", "fixed1.mp3", false,this.view.getContext());
        else if(dialog.buttonId == 1)
            dialog.store.saveSound(dialog.buttonId, "Just DO IT", "fixed2.mp3", false, this.view.getContext());
        else if(dialog.buttonId == 2)
            dialog.store.saveSound(dialog.buttonId, "Horn", "fixed3.mp3", false,this.view.getContext());
        else if(dialog.buttonId == 3)
            dialog.store.saveSound(dialog.buttonId, "Punch", "fixed4.mp3", false,this.view.getContext());
        else
            dialog.store.saveSound(dialog.buttonId, "", "", false,this.view.getContext());
        // The dialog shows the restored values, and Finish keeps the restored path.
        dialog.filePath = null;
        // The label is reread from the store rather than taken from the literals above; unchecking
        // the toggle on the next line fires LoopCheckListener only if the toggle was on.
        dialog.textField.setText(dialog.store.getSound(dialog.buttonId, this.view.getContext()).getName());
        ((ToggleButton) this.view.findViewById(R.id.loopButton)).setChecked(false);
    }
}
