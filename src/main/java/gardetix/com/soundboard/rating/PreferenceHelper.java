package gardetix.com.soundboard.rating;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A utility class for storing preferences in shared preference
 */
public class PreferenceHelper {
    Context context;

    /**
     * The Context is used only to open "prefFile", which is separate from RatePrompt's "apprater"
     * prefs.
     */
    public PreferenceHelper(Context applicationContext) {
        this.context = applicationContext;
    }

    /*
    Method sets the flag in shared preference
     */
    public void setFlag(String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("prefFile", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key,value);
        // apply writes to disk asynchronously but updates memory at once, so a following getFlag
        // sees the new value.
        editor.apply();
    }

    /*
    returns value for key if exists else returns true
     */
    public boolean getFlag(String key) {
        return context.getSharedPreferences("prefFile", Context.MODE_PRIVATE).getBoolean(key,true);
    }
}
