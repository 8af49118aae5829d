package loading;

import tasks.LoadTask;

/**
 * Kind 0 runs one task of the queue off the main thread and posts its state.
 */
public final class TaskRunnable implements Runnable {
    public final TaskQueue queue;
    public final LoadTask task;

    public TaskRunnable(int kind, TaskQueue queue, LoadTask task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void run() {
        Throwable error = null;
        // postValue because this runs off the main thread; observers get state 1 later, on the
        // main thread.
        task.status.postValue(new LoadTask.Progress(1, null));
        try {
            task.prepare();
            task.execute();
        } catch (Throwable e) {
            error = e;
        } finally {
            try {
                // Runs even after a failure. Its own error is kept only when prepare and execute
                // succeeded, so the first error wins.
                task.cleanup();
            } catch (Throwable e) {
                if (error == null) error = e;
            }
        }
        // A failed task stays findable, so a dialog opened after it ended still shows its error.
        if (error == null) {
            synchronized (queue.tasks) {
                queue.tasks.remove(task);
            }
        }
        // Posted after the removal, so an observer reacting to state 2 no longer finds a task that
        // succeeded.
        task.status.postValue(new LoadTask.Progress(2, error));
    }
}
