/*
 * Base activity that creates an ActivityResultHelper bound to itself at construction. It gives
 * subclasses typed access to the application's component and its task queue, and a way to queue
 * load tasks.
 */
package app.result;

import com.af.commons.activity.ActivityResultHelper;

import component.AppComponent;
import appbase.ComponentApplication;

import tasks.LoadTask;
import loading.TaskQueue;
import loading.TaskRunnable;

public abstract class BaseActivity<C extends AppComponent> extends androidx.appcompat.app.AppCompatActivity {
    public final ActivityResultHelper resultHelper;

    public BaseActivity() {
        super();
        this.resultHelper = new ActivityResultHelper(this);
    }

    public final C getAppComponent() {
        // This is an unchecked cast: the application must be a ComponentApplication whose
        // component is really of type C, or a later use fails.
        return (C) ((ComponentApplication) getApplication()).component;
    }

    public final C getComponent() {
        return getAppComponent();
    }

    public final TaskQueue getTaskQueue() {
        return getAppComponent().taskQueue;
    }

    public void enqueueRequest(LoadTask task) {
        final TaskQueue queue = getAppComponent().taskQueue;
        synchronized (queue.tasks) {
            queue.tasks.add(task);
        }
        // The task is listed before it takes its id from the queue's counter. The id is set before
        // the runnable goes to the executor, so the task carries it when it runs.
        task.id = queue.nextId++;
        queue.executor.execute(new TaskRunnable(0, queue, task));
    }
}
