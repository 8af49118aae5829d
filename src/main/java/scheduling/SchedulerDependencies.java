/*
 * Holds the executor, event store, scheduler and synchronization guard that are passed in
 * together. Each is set once in the constructor; there is no other logic and no null check.
 */
package scheduling;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class SchedulerDependencies {
    public final Executor executor;
    public final SynchronizationGuard guard;
    public final Scheduler scheduler;
    public final EventStore store;

    public SchedulerDependencies(Executor executor, EventStore eventStore, Scheduler scheduler, SynchronizationGuard synchronizationGuard) {
        this.executor = executor;
        this.store = eventStore;
        this.scheduler = scheduler;
        this.guard = synchronizationGuard;
    }
}
