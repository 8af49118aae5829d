package storage;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

/**
 * The data transport's client-metrics store, with the name its guarded read calls.
 */
public interface EventStore extends ClientHealthMetricsStore {
    /** The metrics recorded so far. */
    default Object load() {
        return loadClientMetrics();
    }
}
