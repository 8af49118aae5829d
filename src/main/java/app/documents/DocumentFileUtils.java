/*
 * Runs single-column content-resolver queries on a document URI. Failures are logged and turned
 * into default results instead of being thrown.
 */
package app.documents;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract.Document;
import android.util.Log;

public final class DocumentFileUtils {
    /**
     * Reads COLUMN_SIZE from the first row and returns 0 when there is no row, the cell is null,
     * or the query throws.
     */
    public static long getFileSize(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        long value;
        Cursor cursor = null;
        value = 0;
        try {
            cursor = resolver.query(uri, new String[] {
                    Document.COLUMN_SIZE
            }, null, null, null);
            // If query returns null, this dereference throws, and the catch below logs it, so the
            // default value stands.
            if (cursor.moveToFirst() && !cursor.isNull(0))
                value = cursor.getLong(0);
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            closeQuietly(cursor);
        }
        return value;
    }

    /**
     * Ignores a null cursor. Runtime exceptions from close propagate, and any other exception is
     * swallowed.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Follows the same pattern as getFileSize for a named string column, and returns null when
     * there is no row, the cell is null, or the query fails.
     */
    public static String queryColumn(Context context, Uri uri, String column) {
        ContentResolver resolver = context.getContentResolver();
        String result = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] {
                    column
            }, null, null, null);
            if (cursor.moveToFirst() && !cursor.isNull(0))
                result = cursor.getString(0);
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            closeQuietly(cursor);
        }
        return result;
    }
}
