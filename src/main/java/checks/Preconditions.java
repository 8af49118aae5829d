package checks;

/**
 * Null checks on values the code expects to be there.
 */
public final class Preconditions {
    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            // The message names the checked expression, for example "gameBox must not be null".
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
