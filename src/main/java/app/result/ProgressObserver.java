/*
 * Small multi-role callback chosen by kind and by which interface method runs. As an observer it
 * reacts to a finished LoadTask by refreshing saves (kind 2) or by moving the install flow to its
 * next step (other kinds). As a preference listener it reports changes to the settings host. As a
 * critical section it loads client metrics. As a task continuation it either finishes handling a
 * queued crash report (kind 7) or copies a task's outcome into a TaskCompletionSource.
 */
package app.result;

import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;

import app.savegame.ImportResultHandler;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.TaskCompletionSource;


import crashreport.QueuedReport;

import install.wizard.InstallStepsFragment;

import java.io.File;
import java.util.Objects;

import tasks.LoadTask;

import logging.ReportLogger;

import navigation.NavigationFragment;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ProgressObserver implements androidx.activity.result.ActivityResultCallback, Preference.OnPreferenceChangeListener,
        Observer, SynchronizationGuard.CriticalSection<Object>, Continuation {
    public final int kind;
    public final Object target;

    public ProgressObserver(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(final Object o) {
        // The returned flag is ignored.
    }

    @Override
    public void onChanged(final Object o) {
        // Both branches act only on progress state 2 and ignore every other update.
        switch (kind) {
            case 2: {
                final var handler = (ImportResultHandler) target;
                final var progress = (LoadTask.Progress) o;
                if(progress.state == 2) {
                    handler.fragment.refreshSaves();
                }
                break;
            }
            default: {
                // In the default branch the fragment's parent must be a NavigationFragment,
                // because it is cast when the finished update arrives.
                final var fragment = (InstallStepsFragment.ProgressStepFragment) target;
                final var progress = (LoadTask.Progress) o;
                if(progress.state == 2) {
                    ((NavigationFragment) fragment.getParentFragment()).push(new InstallStepsFragment.ReviewStepFragment());
                }
                break;
            }
        }
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // Kind 1: a settings page hands each change to its host, and the value is stored.
        final var fragment = (app.settings.GameSettingsFragment) target;
        // newValue must be Serializable, or the cast throws before the host is told.
        fragment.host.onPreferenceValueChanged(preference, (java.io.Serializable) newValue);
        return true;
    }

    @Override
    public Object execute() {
        // This ignores `kind`, so `target` must be a ClientHealthMetricsStore whenever this object
        // is used as a critical section.
        return ((ClientHealthMetricsStore) target).loadClientMetrics();
    }

    @Override
    public Object then(final Task task) {
        switch (kind) {
            // Returns a Boolean. It is true once the report is enqueued, even when its file cannot
            // be deleted, and false when the task failed.
            case 7: {
                final boolean enqueued;
                if (task.isSuccessful()) {
                    final var report = (QueuedReport) task.getResult();
                    final var logger = ReportLogger.DEFAULT;
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId());
                    // The report file is deleted only after a successful enqueue, so a report that
                    // failed to enqueue keeps its file on disk.
                    final File file = report.getReportFile();
                    if (file.delete()) {
                        logger.debug("Deleted report file: " + file.getPath());
                    } else {
                        logger.warn("Crashlytics could not delete report file: " + file.getPath(), null);
                    }
                    enqueued = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                            task.getException());
                    enqueued = false;
                }
                return enqueued;
            }
            default: {
                // Every other kind forwards the task outcome to a TaskCompletionSource and returns
                // null.
                final var source = (TaskCompletionSource) target;
                if (task.isSuccessful()) {
                    source.setResult(task.getResult());
                } else {
                    final Exception e = task.getException();
                    // A failed task must carry an exception. If getException returns null, this
                    // throws NullPointerException instead of completing the source.
                    Objects.requireNonNull(e);
                    source.setException(e);
                }
                return null;
            }
        }
    }
}
