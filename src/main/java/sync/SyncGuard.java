package sync;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * The data transport's guarded store access: its callbacks run as critical sections.
 */
public interface SyncGuard {
    interface ResultCallback extends SynchronizationGuard.CriticalSection<Object> {
    }
}
