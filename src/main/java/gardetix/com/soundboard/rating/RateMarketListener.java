package gardetix.com.soundboard.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateMarketListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;

    RateMarketListener(Context context1, Dialog dialog1) {
        this.context = context1;
        this.dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        // Opens this package's store page. This needs an app that handles market: URIs.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id="
                        + "gardetix.com.soundboard")));
        // Prefs are untouched, so the prompt keeps appearing on later launches.
        dialog.dismiss();
    }
}
