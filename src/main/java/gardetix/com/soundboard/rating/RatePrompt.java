/*
 * Decides at each launch whether to show the rating dialog, and builds that dialog. showIfNeeded
 * keeps a launch counter and a first-launch time in the apprater preferences and shows the dialog
 * unless dontshowagain is set. The dialog's three buttons open the store, dismiss, or set
 * dontshowagain, using the editor that showIfNeeded commits afterwards.
 */
package gardetix.com.soundboard.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import gardetix.com.soundboard.R;

public class RatePrompt {

    public static void showIfNeeded(final Context context) {

        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return ;
        }

        // Increment launch counter
        SharedPreferences.Editor editor = prefs.edit();
        // The counter is increased before the check, so a stored 2 becomes 3 on the third launch,
        // which shows the dialog, as does every later launch.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);

        // check if it is the app's first run
        boolean isFirstRun = preferenceHelper.getFlag("firstRun");

        // Show after at least 3 launches, or on the first run
        if (launch_count >= 3) {
            showRateDialog(context, editor);
        }
        else if(isFirstRun){
            // getFlag returns true when the key is absent, so unless firstRun is stored as false
            // elsewhere, launches 1 and 2 also show the dialog.
            showRateDialog(context, editor);
        }
        // Commits the counter and the first-launch date even when no dialog was shown.
        editor.commit();
    }

    /**
     * The editor is shared with RateMarketListener and DontShowAgainListener.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate My SoundBoard");

        View view = LayoutInflater.from(context).inflate( R.layout.rate_dialog,
                null, false);
        view.findViewById(R.id.Rate).setOnClickListener(
                new RateMarketListener(context, editor, dialog));
        //remind maybe
        view.findViewById(R.id.remaind).setOnClickListener(
                new RateDismissListener(dialog));
        view.findViewById(R.id.nothanks).setOnClickListener(
                new DontShowAgainListener(editor, dialog));

        dialog.setContentView(view);
        dialog.show();
    }
}
