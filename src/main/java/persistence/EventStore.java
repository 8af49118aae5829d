package persistence;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

/**
 * The data transport's event store, with the argument order and names the upload steps call.
 */
public interface EventStore extends com.google.android.datatransport.runtime.scheduling.persistence.EventStore {
    default void recordNextCallTime(long time, TransportContext context) {
        recordNextCallTime(context, time);
    }

    /** Records the events as sent, which removes them from the store. */
    default void putAll(Iterable<PersistedEvent> events) {
        recordSuccess(events);
    }
}
