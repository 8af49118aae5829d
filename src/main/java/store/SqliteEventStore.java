package store;

import android.database.Cursor;

import com.google.android.datatransport.Encoding;

/**
 * The data transport's SQLite event store helpers: the payload encoding it keeps events in and a
 * cursor read that always closes the cursor.
 */
public final class SqliteEventStore {
    public static final Encoding ENCODING = Encoding.of("proto");

    private SqliteEventStore() {
    }

    public interface Function {
        Object apply(Object input);
    }

    public static Object withCursor(Cursor cursor, Function function) {
        try {
            // The cursor is closed even when function throws, so function must not keep the
            // cursor.
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
