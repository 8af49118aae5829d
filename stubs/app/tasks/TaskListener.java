// Stand-in for the Play services task library's listener entry: runs its completion listener on
// its executor.
package app.tasks;

import java.util.concurrent.Executor;

public final class TaskListener {
    public final Executor executor;
    public final OnCompleteListener listener;

    public TaskListener(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void onTaskDone(TaskCompletion task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
