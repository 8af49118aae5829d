package dialogs;

import androidx.lifecycle.Observer;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.af.commons.task.progress.TaskProgress;
import scheduling.TaskRunner;
import tasks.LoadTask;

// Serves two callbacks; each one casts the stored objects to its own types
public final class TaskResultHandler implements Observer<TaskProgress>, SynchronizationGuard.CriticalSection<Object> {
    public final Object owner;
    public final Object task;

    /**
     * Which types the fields hold depends on the callback used; onChanged and execute cast to different
     * types, so a mismatched pairing throws ClassCastException.
     */
    public TaskResultHandler(final Object owner, final Object task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void onChanged(final TaskProgress result) {
        final TaskProgressDialog dialog = (TaskProgressDialog) owner;
        final LoadTask task = (LoadTask) this.task;

        // The index is looked up under the tasks lock; a task missing from the list yields -1.
        synchronized (dialog.tasks) {
            int index = dialog.tasks.indexOf(task);
            dialog.adapter.notifyItemRangeChanged(index, 1, null);
        }
    }

    @Override
    public final Object execute() {
        TaskRunner runner = (TaskRunner)owner;
        Iterable keys = (Iterable)task;
        runner.store.recordSuccess(keys);
        return null;
    }
}
