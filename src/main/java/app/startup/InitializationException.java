package app.startup;

/**
 * An {@link Exception} thrown during initialization.
 *
 */
public final class InitializationException extends RuntimeException {

    /**
     * Creates an instance of{@link InitializationException}
     * Please pass in a reason as to why initialization failed through the {@link Throwable}.
     *
     * @param throwable The {@link Throwable} that caused initialization to fail.
     */
    public InitializationException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Code 2 gives a null message; any other code gives the bind failure text.
     */
    public InitializationException(int code) {
        super(code != 2?"Failed to bind to the service.": null);
    }

    /**
     * Fixed message for the case where no context was supplied.
     */
    public InitializationException() {
        super("Context cannot be null");
    }

    public InitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
