package tasks;

import androidx.lifecycle.MutableLiveData;

import com.af.commons.task.progress.TaskProgress;

import component.AppComponent;

/**
 * A background job run by the component's task queue: prepare, execute, then cleanup.
 * {@link #status} tells its state, {@link #progress} what it is doing.
 */
public abstract class LoadTask<C extends AppComponent> implements TaskProgress.ProgressListener {
    public final C component;
    /**
     * TaskQueue.find matches tasks on this id.
     */
    public int id;
    /**
     * volatile because reset sets it on one thread while the task reads it on the executor thread.
     */
    public volatile boolean cancelled;
    /**
     * Starts in state 0, waiting.
     */
    public final MutableLiveData<Progress> status = new MutableLiveData<>(new Progress(0, null));
    public final MutableLiveData<TaskProgress> progress = new MutableLiveData<>();
    /**
     * Publishes with postValue, so any thread may call it.
     */
    public final Publisher observer = new Publisher();

    public LoadTask(C component) {
        this.component = component;
    }

    public void prepare() throws Exception {
    }

    public abstract void execute() throws Exception;

    /**
     * TaskRunnable calls this even when prepare or execute threw.
     */
    public void cleanup() throws Exception {
    }

    /** State of a task: 0 waiting, 1 running, 2 finished (error is null on success). */
    public static final class Progress {
        public final int state;
        public final Throwable error;

        public Progress(int state, Throwable error) {
            this.state = state;
            this.error = error;
        }
    }

    /** Posts a task's progress to the main thread's observers. */
    public final class Publisher {
        public void publish(TaskProgress update) {
            progress.postValue(update);
        }
    }
}
