package storage;

/**
 * The data transport's client-metrics store, read inside the store's guard.
 */
public interface EventStore {
    /** The metrics recorded so far. */
    Object load();
}
