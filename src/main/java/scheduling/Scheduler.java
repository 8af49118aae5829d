/*
 * Requests uploads for a transport context, either with a retry flag or as a numbered retry.
 */
package scheduling;

import com.google.android.datatransport.runtime.TransportContext;

public interface Scheduler {
    void schedule(TransportContext transportContext, int attemptNumber, boolean withRetry);

    void scheduleRetry(TransportContext transportContext, int attemptNumber);
}
