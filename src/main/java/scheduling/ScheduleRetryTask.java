/*
 * Critical section that marks a batch of events as failed in the event store and then sets the
 * context's next call time.
 */
package scheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.TransportContext;

public final class ScheduleRetryTask implements SynchronizationGuard.CriticalSection {
    public final Iterable events;
    public final long nextCallTime;
    public final TransportContext context;
    public final TaskRunner uploader;

    public ScheduleRetryTask(TaskRunner taskRunner, Iterable iterable, TransportContext transportContext, long j) {
        this.uploader = taskRunner;
        this.events = iterable;
        this.context = transportContext;
        this.nextCallTime = j;
    }

    @Override
    public final Object execute() {
        TaskRunner taskRunner = this.uploader;
        EventStore eventStore = taskRunner.store;
        Iterable iterable = this.events;
        eventStore.recordFailure(iterable);
        // nextCallTime is added to the clock's current time, so it acts as a delay. For example,
        // time 1000 with 30000 stores 31000. The failure is recorded before the next time is set.
        eventStore.recordNextCallTime(this.context, taskRunner.clock.getTime() + this.nextCallTime);
        return null;
    }
}
