package inject;

/**
 * Stands in for the Firebase components' deferred value: handlers hear of its provider once it is
 * available.
 */
public interface LazyValue {
    interface Handler {
        void handle(ValueProvider provider);
    }
}
