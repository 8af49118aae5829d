package scheduling;

import android.content.Context;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.ArrayList;
import java.util.List;

import app.result.ActivityUriResultHandler;
import app.result.ListPreferenceHandler;
import dialogs.TaskResultHandler;
import requests.LoadRequest;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * Uploads the stored events of a transport context to its back end and keeps the store's
 * bookkeeping; its runnables and critical sections read its parts.
 */
public final class TaskRunner {
    public final Context context;
    public final EventStore store;
    public final Clock clock;
    public final Scheduler scheduler;
    public final SynchronizationGuard guard;
    public final TransportBackend backend;
    public final Loader loader = new Loader();
    public final DroppedEventLog logger = new DroppedEventLog();

    public TaskRunner(Context context, EventStore store, Clock clock, Scheduler scheduler,
            SynchronizationGuard guard, TransportBackend backend) {
        this.context = context;
        this.store = store;
        this.clock = clock;
        this.scheduler = scheduler;
        this.guard = guard;
        this.backend = backend;
    }

    /**
     * Sends the context's pending events. On a transient back-end error they stay stored, the next
     * call is due after the wait the back end asked for (none when it gives -1) and attempt + 1 is
     * scheduled; otherwise they leave the store.
     */
    public void upload(TransportContext context, int attempt) {
        LoadRequest request = new LoadRequest(context);
        // Returns when this critical section answers false; then nothing is sent or scheduled.
        if (!(Boolean) guard.runCriticalSection(new ListPreferenceHandler(2, this, request)))
            return;
        @SuppressWarnings("unchecked")
        Iterable<PersistedEvent> events = (Iterable<PersistedEvent>) guard.runCriticalSection(new ActivityUriResultHandler(this, request));
        List<EventInternal> batch = new ArrayList<>();
        for (PersistedEvent event : events)
            batch.add(event.getEvent());
        // Sent outside any critical section, so a slow back end never holds the guard.
        BackendResponse response = backend.send(BackendRequest.builder().setEvents(batch)
                .setExtras(context.getExtras()).build());
        if (response.getStatus() == BackendResponse.Status.TRANSIENT_ERROR) {
            // Math.max turns a wait of -1 into 0 and leaves 3000 as 3000.
            guard.runCriticalSection(new ScheduleRetryTask(this, events, context, Math.max(0, response.getNextRequestWaitMillis())));
            // A retry is scheduled only on a transient error; each retry raises attempt by one.
            scheduler.scheduleRetry(context, attempt + 1);
        } else {
            // Every other status ends here, fatal errors included.
            guard.runCriticalSection(new TaskResultHandler(this, events));
        }
    }

    /** The store's answers to a load request. */
    public final class Loader {
        /** Whether the request's context has stored events. */
        public Boolean fetch(LoadRequest request) {
            return store.hasPendingEventsFor(request.context);
        }

        /** The stored events of the request's context. */
        public Iterable<PersistedEvent> load(LoadRequest request) {
            return store.loadBatch(request.context);
        }
    }
}
