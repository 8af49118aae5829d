package tasks;

/**
 * A task failed for a reason it can name.
 */
public final class TaskException extends Exception {
    public TaskException(String message) {
        // Carries only a message and no cause.
        super(message);
    }
}
