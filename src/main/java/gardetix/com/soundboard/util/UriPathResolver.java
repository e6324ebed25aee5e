/*
 * A file Uri's path is returned directly. Any other Uri is queried for the DATA column, and the
 * first row's value is returned, or null when the query gives no cursor or no rows. Once a cursor
 * exists, it is closed on every path out of the method.
 */
package gardetix.com.soundboard.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked file's Uri into a file path: a file: Uri gives its path, a content: Uri is looked
 * up in the media store's DATA column.
 */
public class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
