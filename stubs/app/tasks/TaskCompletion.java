// Stand-in for the Play services task library's task: completes once, with a result or an
// exception, and tells its listeners.
package app.tasks;

public final class TaskCompletion<T> {
    public final Object lock = new Object();
    public final ListenerQueue listeners = new ListenerQueue();
    public boolean complete;
    public T result;
    public Exception exception;

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /**
     * Null if unfinished or failed, where Play services throws.
     */
    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** Tells the listeners added so far, once the task is complete. */
    public void flushIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush(this);
    }
}
