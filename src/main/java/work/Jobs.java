package work;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Work the data transport's upload job runs inside the store's guard.
 */
public final class Jobs {
    private Jobs() {
    }

    public interface ResultCallback extends SynchronizationGuard.CriticalSection<Object> {
        Object run();

        @Override
        default Object execute() {
            return run();
        }
    }
}
