package tasks;

/**
 * Thrown inside a task when it sees its cancelled flag.
 */
public final class CancelledException extends Exception {
    public CancelledException() {
        // The message is fixed; callers tell a cancellation apart by its type.
        super("Cancelled");
    }
}
