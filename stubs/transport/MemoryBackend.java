package transport;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the telemetry back end the data transport uploads to: keeps every event it is
 * sent in memory and acknowledges the batch; there is no network.
 */
public final class MemoryBackend implements TransportBackend {
    public final List<EventInternal> received = new ArrayList<>();

    @Override
    public EventInternal decorate(EventInternal event) {
        return event;
    }

    @Override
    public BackendResponse send(BackendRequest request) {
        for (EventInternal event : request.getEvents())
            received.add(event);
        return BackendResponse.ok(0);
    }
}
