/*
 * Handler for the remind button: it only dismisses and leaves the counters as they are, so
 * RatePrompt shows the dialog again on later launches.
 */
package gardetix.com.soundboard.rating;

import android.app.Dialog;
import android.view.View;

final class RateDismissListener implements View.OnClickListener {
    final Dialog dialog;

    RateDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
