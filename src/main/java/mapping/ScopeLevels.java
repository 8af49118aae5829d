package mapping;

/**
 * Int-backed settings of a session: a stored value maps to its 1-based constant; a value no
 * constant has maps to the first one.
 */
public final class ScopeLevels {
    /** Scope levels 0 to 2. */
    private static final int SCOPE_LEVELS = 3;
    /** Priorities 0 to 3. */
    private static final int PRIORITIES = 4;

    private ScopeLevels() {
    }

    public static int fromValue(int value) {
        return toConstant(value, SCOPE_LEVELS);
    }

    public static int priorityFromValue(int value) {
        return toConstant(value, PRIORITIES);
    }

    /**
     * count is the number of stored values, 0 to count - 1.
     */
    private static int toConstant(int value, int count) {
        // With count 3: 2 maps to 3, while -1 and 3 both map to 1.
        return value >= 0 && value < count ? value + 1 : 1;
    }
}
