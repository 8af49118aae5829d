// Stand-in for the Play services task library's task source: the side that ends its task.
package app.tasks;

public final class TaskSource {
    public final TaskCompletion task = new TaskCompletion();

    public boolean trySetResult(Object result) {
        synchronized (task.lock) {
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.result = result;
        }
        task.listeners.flush(task);
        return true;
    }

    public boolean trySetException(Exception exception) {
        synchronized (task.lock) {
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.exception = exception;
        }
        task.listeners.flush(task);
        return true;
    }
}
