/*
 * Each read opens a new SQLiteOpenHelper, looks up one row by id and then closes both the cursor
 * and the helper. A missing row is answered with a default and is not inserted. saveSound reads
 * the current values first, so that null arguments can fall back to them, and then replaces the
 * whole row. Rows therefore exist only for slots that have been saved at least once.
 */
package gardetix.com.soundboard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps each button's name, sound path and loop flag in one SQLite table. Buttons 0-3 start with
 * the built-in sounds, the others empty.
 */
public class SoundStore {
    /**
     * Index i pairs with the asset "fixed" + (i + 1) + ".mp3", so slot 2 defaults to fixed3.mp3.
     * The array length decides how many slots get a built-in sound.
     */
    static final String[] FIXED_NAMES = {"JOHN CENA", "Just DO IT", "Horn", "Punch"};

    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "sounds.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLite has no boolean type, so loop is stored as an integer and getSound reads any
            // nonzero value as true.
            db.execSQL("CREATE TABLE sounds (id INTEGER PRIMARY KEY, name TEXT, path TEXT, loop INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public ButtonData getSound(int id, Context context) {
        Helper helper = new Helper(context);
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT name, path, loop FROM sounds WHERE id = ?", new String[]{String.valueOf(id)});
        try {
            if (cursor.moveToFirst())
                return new ButtonData(cursor.getString(0), cursor.getString(1), cursor.getInt(2) != 0);
            // For example, id 3 with no row yields fixed4.mp3, not looping, while id 6 yields an
            // empty name and an empty path.
            if (id < FIXED_NAMES.length)
                return new ButtonData(FIXED_NAMES[id], "fixed" + (id + 1) + ".mp3", false);
            return new ButtonData("", "", false);
        } finally {
            // The finally block closes the cursor and the helper even when a branch returns early.
            cursor.close();
            helper.close();
        }
    }

    /**
     * A null name or path keeps the stored one.
     */
    public void saveSound(int id, String name, String path, boolean loop, Context context) {
        // Reading first supplies the current values, which may be defaults for a slot that has
        // never been saved.
        ButtonData stored = getSound(id, context);
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name != null ? name : stored.getName());
        values.put("path", path != null ? path : stored.getPath());
        // loop is a primitive, so it is always written as given and never falls back to the stored
        // value.
        values.put("loop", loop);
        Helper helper = new Helper(context);
        // CONFLICT_REPLACE on the id primary key overwrites an existing row, so the same call
        // works for the first save and for later ones.
        helper.getWritableDatabase().insertWithOnConflict("sounds", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        helper.close();
    }
}
