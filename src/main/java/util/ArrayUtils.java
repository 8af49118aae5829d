package util;

/**
 * Maps the analytics service's short internal event names to their public names.
 */
public final class ArrayUtils {
    public static final String[] sourceNames = {"_e", "_f", "_s", "_v", "_ae", "_ui", "_vs"};
    /**
     * Parallel to sourceNames: the same index stands for the same event.
     */
    public static final String[] targetNames = {"user_engagement", "first_open", "session_start",
            "first_visit", "app_exception", "app_remove", "screen_view"};

    private ArrayUtils() {
    }

    /** The entry of {@code to} at the index where {@code from} holds {@code value}, else null. */
    public static String mapValue(String value, String[] from, String[] to) {
        // Searches only up to the shorter array's length; a value beyond that maps to null.
        int n = Math.min(from.length, to.length);
        for (int i = 0; i < n; i++) {
            // A null value matches nothing and yields null.
            if (from[i].equals(value))
                return to[i];
        }
        return null;
    }
}
