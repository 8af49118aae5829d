// Stand-in for the Play services task library's listener queue: each listener hears of the
// finished task once.
package app.tasks;

import java.util.ArrayDeque;

public final class ListenerQueue {
    private final ArrayDeque<TaskListener> queue = new ArrayDeque<>();

    public synchronized void add(TaskListener listener) {
        queue.add(listener);
    }

    public void flush(TaskCompletion task) {
        TaskListener listener;
        while ((listener = poll()) != null) {
            listener.onTaskDone(task);
        }
    }

    private synchronized TaskListener poll() {
        return queue.poll();
    }
}
