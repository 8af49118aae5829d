package app.result;

import android.util.Log;

import androidx.lifecycle.q_2;
import androidx.preference.Preference;

import app.savegame.ImportResultHandler;

import async.Operation;
import async.OperationContinuation;
import async.OperationSource;

import com.af.commons.activity.ActivityResultHelper;

import crashreport.QueuedReport;

import install.wizard.InstallStepsFragment;

import java.io.File;
import java.util.Objects;

import loading.LoadTask;

import logging.ReportLogger;

import navigation.StepNavigator;

import storage.EventStore;

import sync.SyncGuard;

/**
 * One object serves several callback interfaces, and `kind` decides which type `target` is cast
 * to. The creator must pair each kind with the matching target type.
 */
public final class ProgressObserver implements androidx.activity.result.b_2, Preference.d_2,
        q_2, SyncGuard.ResultCallback, OperationContinuation {
    public final int kind;
    public final Object target;

    public ProgressObserver(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void b(final Object o) {
        // The returned flag is ignored.
    }

    @Override
    public void e(final Object o) {
        // Kind 2 expects an ImportResultHandler target. Every other kind is cast to a progress
        // step fragment, so a mismatched target fails with a ClassCastException instead of being
        // ignored.
        switch (kind) {
            case 2: {
                final var handler = (ImportResultHandler) target;
                final var progress = (LoadTask.Progress) o;
                // Only progress state 2 gets a reaction here; all other states are dropped.
                if(progress.state == 2) {
                    handler.fragment.refreshSaves();
                }
                break;
            }
            default: {
                final var fragment = (InstallStepsFragment.ProgressStepFragment) target;
                final var progress = (LoadTask.Progress) o;
                if(progress.state == 2) {
                    ((StepNavigator) fragment.E).showStep(new InstallStepsFragment.ReviewStepFragment());
                }
                break;
            }
        }
    }

    @Override
    public Object execute() {
        // This ignores `kind`, so `target` must be an EventStore whenever this object is used as a
        // SyncGuard callback.
        return ((EventStore) target).load();
    }

    @Override
    public Object then(final Operation task) {
        switch (kind) {
            case 7: {
                final boolean enqueued;
                // Once the report is enqueued, its file is deleted. A failed delete only logs a
                // warning, and the result is still true.
                if (task.isSuccessful()) {
                    final var report = (QueuedReport) task.getResult();
                    final var logger = ReportLogger.DEFAULT;
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId());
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
                // Every other kind forwards the task outcome to an OperationSource and returns
                // null.
                final var source = (OperationSource) target;
                if (task.isSuccessful()) {
                    source.setResult(task.getResult());
                } else {
                    final Exception e = task.getException();
                    // A failed task with no exception throws here, and the source is never
                    // completed.
                    Objects.requireNonNull(e);
                    source.setException(e);
                }
                return null;
            }
        }
    }
}
