/*
 * Critical section that asks the uploader's scheduler for a retry of the context, numbered one
 * past the stored attempt.
 */
package scheduling;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.TransportContext;

public final class RetryUploadTask implements SynchronizationGuard.CriticalSection {
    public final int attempt;
    public final TransportContext context;
    public final TaskRunner uploader;

    public RetryUploadTask(TaskRunner taskRunner, TransportContext transportContext, int i) {
        this.uploader = taskRunner;
        this.context = transportContext;
        this.attempt = i;
    }

    @Override
    public final Object execute() {
        // Attempt 2 becomes a retry request for attempt 3; nothing is returned.
        this.uploader.scheduler.scheduleRetry(this.context, this.attempt + 1);
        return null;
    }
}
