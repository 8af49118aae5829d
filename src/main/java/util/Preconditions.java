/*
 * Argument checks: checkNotNullParameter throws a NullPointerException naming the null parameter,
 * and areEqual treats two nulls as equal.
 */
package util;

/**
 * Parameter checks and null-safe equality.
 */
public final class Preconditions {
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
