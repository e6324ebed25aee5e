/*
 * Handler for "no thanks": it stores dontshowagain as true through the shared editor, which makes
 * RatePrompt.showIfNeeded return early on later launches, then dismisses the dialog. With a null
 * editor it only dismisses.
 */
package gardetix.com.soundboard.rating;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class DontShowAgainListener implements View.OnClickListener {
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    DontShowAgainListener(SharedPreferences.Editor editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
