/*
 * Runs one upload attempt for a transport context. Inside the guard it first runs a ResultCallback
 * critical section over the event store, then checks the network. When offline it schedules a
 * retry under the guard, and when online the uploader sends. If the guard raises
 * SynchronizationException, a retry is scheduled directly, and the completion runnable always runs
 * last.
 */
package scheduling;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import callback.ResultCallback;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.TransportContext;

public final class UploadRunnable implements Runnable {
    public final int attempt;
    public final Runnable completion;
    public final TransportContext context;
    public final TaskRunner uploader;

    public UploadRunnable(TaskRunner taskRunner, TransportContext transportContextValue, int i, Runnable runnable) {
        this.uploader = taskRunner;
        this.context = transportContextValue;
        this.attempt = i;
        this.completion = runnable;
    }

    @Override
    public final void run() {
        boolean connected;
        TransportContext transportContext = this.context;
        int i = this.attempt;
        Runnable runnable = this.completion;
        TaskRunner taskRunner = this.uploader;
        SynchronizationGuard guard = taskRunner.guard;
        try {
            EventStore eventStore = taskRunner.store;
            // Fails early with a NullPointerException if the store is null.
            eventStore.getClass();
            guard.runCriticalSection(new ResultCallback(5, eventStore));
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) taskRunner.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, and that counts as
            // offline.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                connected = true;
            } else {
                connected = false;
            }
            if (!connected) {
                guard.runCriticalSection(new RetryUploadTask(taskRunner, transportContext, i));
            } else {
                taskRunner.upload(transportContext, i);
            }
        } catch (SynchronizationException unused) {
            // This retry bypasses the guard, which has just failed. Attempt 1 becomes 2.
            taskRunner.scheduler.scheduleRetry(transportContext, i + 1);
        } finally {
            // Runs even when upload or another step throws, before the exception propagates.
            runnable.run();
        }
    }
}
