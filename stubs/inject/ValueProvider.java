package inject;

/**
 * Stands in for the Firebase components' provider of a value that may arrive later.
 */
public interface ValueProvider {
    Object get();
}
