package gardetix.com.soundboard.rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

final class RateMarketListener implements View.OnClickListener {
    final Context context;
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    RateMarketListener(Context context, SharedPreferences.Editor editor, Dialog dialog) {
        this.context = context;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Opens this package's store page. This needs an app that handles market: URIs; without
        // one nothing opens and the prompt returns on later launches.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id="
                            + "gardetix.com.soundboard")));
            // Once the store page opens, "dontshowagain" stops the prompt, as "no thanks" does.
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        } catch (ActivityNotFoundException e) {
        }
        dialog.dismiss();
    }
}
