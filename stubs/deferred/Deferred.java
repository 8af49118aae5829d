package deferred;

/**
 * Stands in for the crash reporter's deferred component: handlers hear of its provider once it is
 * available.
 */
public interface Deferred {
    interface Handler {
        void onProviderAvailable(Provider provider);
    }
}
