/*
 * Resets the given player and points it at a bundled asset or a file path. It then applies the
 * loop flag and prepares the player synchronously, leaving start() to the caller. Load failures
 * are logged and swallowed, so callers never see an exception.
 */
package gardetix.com.soundboard.recorder;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Loads a sound into a MediaPlayer, ready for the caller's start().
 */
public class SoundPlayer {

    /**
     * With a null context, a path that starts with "fixed" is also opened as a file path.
     */
    public static void play(String path, boolean loop, MediaPlayer player) {
        play(null, path, loop, player);
    }

    /**
     * A built-in "fixed" path is read from the assets of the given context; any other path is a
     * file on disk.
     */
    public static void play(Context context, String path, boolean loop, MediaPlayer player) {
        try {
            // reset returns the player to its idle state whatever it was doing before, which
            // setDataSource requires.
            player.reset();
            if (context != null && path.startsWith("fixed")) {
                AssetFileDescriptor afd = context.getAssets().openFd(path);
                player.setDataSource(afd);
                afd.close();
            } else {
                player.setDataSource(path);
            }
            player.setLooping(loop);
            // prepare blocks until the source is ready, so the caller can call start() right after
            // play returns.
            player.prepare();
        } catch (IOException e) {
            Log.e("SoundPlayer", "cannot play " + path, e);
        }
    }
}
