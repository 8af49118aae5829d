package app.data.saves;

/**
 * The int-backed enums: a value is its ordinal plus one, so 0 means "none".
 */
public final class IntMapper {
    /** The values of an enum with count constants: 1 .. count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The ordinal of a value. */
    public static int ordinal(int value) {
        // The none value 0 gives -1, which is no ordinal.
        return value - 1;
    }

    /** The name of a mount type (Mount.type). */
    public static String name(int mountType) {
        // Any other value, 0 included, gives the text "null", not a null reference.
        return mountType == Mount.TYPE_HARDDISK ? "HARDDISK" : mountType == 2 ? "CDROM" : "null";
    }
}
