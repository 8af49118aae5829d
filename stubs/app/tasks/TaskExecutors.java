// Stand-in for the Play services task library's executors.
package app.tasks;

import app.concurrent.MainThreadExecutor;

public final class TaskExecutors {
    public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();
}
