package loading;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import tasks.LoadTask;

/**
 * The running tasks, each with an id, and the thread they run on.
 */
public final class TaskQueue {
    /**
     * Guard every access with synchronized (tasks), because TaskRunnable removes entries on the
     * executor thread.
     */
    public final List<LoadTask> tasks = new ArrayList<>();
    public int nextId;
    /**
     * A single thread, so tasks run one at a time in the order they are submitted.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Null when no task has the id, for example after reset or after a task succeeded.
     */
    public LoadTask find(int id) {
        synchronized (tasks) {
            for (LoadTask task : tasks) {
                if (task.id == id) {
                    return task;
                }
            }
        }
        return null;
    }

    /** Cancels and forgets every queued task. */
    public void reset() {
        synchronized (tasks) {
            for (LoadTask task : tasks) {
                // Only sets the flag; a task that is running stops when it next checks the flag.
                task.cancelled = true;
            }
            tasks.clear();
        }
    }
}
