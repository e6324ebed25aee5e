/*
 * Immutable record of one slot that SoundStore builds from a table row or from its defaults; the
 * package-private constructor means only that package creates instances.
 */
package gardetix.com.soundboard.database;

/**
 * One soundboard button as stored: its name, its sound path (empty when it has none) and looping.
 */
public class ButtonData {
    final String name;
    final String path;
    final boolean looping;

    ButtonData(String name, String path, boolean looping) {
        this.name = name;
        this.path = path;
        this.looping = looping;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isLooping() {
        return looping;
    }
}
