package deferred;

/**
 * Stands in for the crash reporter's provider of a component that may arrive later.
 */
public interface Provider {
    Object get();
}
