/*
 * Handles the end of a request for review info and starts the review flow. On success it gets a
 * task that ends the flow. For a no-op info this is an already completed task; otherwise it is a
 * fresh TaskSource's task, after the wrapper activity is launched with the confirmation intent and
 * a result receiver. callback is attached to that task on the main thread executor. On failure the
 * error is logged and callback gets null.
 */
package app;

import android.content.Intent;

import callback.ResultCallback;

import com.af.fo2.activity.MainActivity;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import app.review.ReviewInfo;

import app.review.ReviewManager;
import app.review.ReviewResultReceiver;

import app.tasks.OnCompleteListener;
import app.tasks.TaskCompletion;
import app.tasks.TaskExecutors;
import app.tasks.TaskListener;
import app.tasks.TaskSource;

import app.result.BaseActivity;

public final class ReviewFlowListener implements OnCompleteListener {
    public final BaseActivity activity;
    public final OnCompleteListener callback;
    public final ReviewManager reviewManager;
    public final TaskCompletion task;

    public ReviewFlowListener(ReviewManager reviewManager, MainActivity mainActivity, ResultCallback resultCallback, TaskCompletion taskCompletion) {
        this.reviewManager = reviewManager;
        this.activity = mainActivity;
        this.callback = resultCallback;
        this.task = taskCompletion;
    }

    @Override
    public final void onComplete(TaskCompletion taskCompletion) {
        if (taskCompletion.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) taskCompletion.getResult();
            ReviewManager reviewManager = this.reviewManager;
            // Fails here with a NullPointerException if reviewManager is null.
            reviewManager.getClass();
            TaskCompletion taskCompletion2;
            // When isNoOp() is true, no activity is started and callback gets an already finished task.
            if (reviewInfo.isNoOp()) {
                // A task that is already complete with a null result
                taskCompletion2 = new TaskCompletion();
                // Completion happens under the task's lock, and a second completion would throw.
                synchronized (taskCompletion2.lock) {
                    if (taskCompletion2.complete) {
                        throw new IllegalStateException("Task is already complete");
                    }
                    taskCompletion2.complete = true;
                    taskCompletion2.result = null;
                }
                taskCompletion2.listeners.flush(taskCompletion2);
            } else {
                Intent intent = new Intent(this.activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.getConfirmationIntent());
                intent.putExtra("window_flags", this.activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskSource taskSource = new TaskSource();
                // The receiver holds taskSource, whose task is the one callback is attached to
                // below.
                intent.putExtra("result_receiver", new ReviewResultReceiver(reviewManager.handler, taskSource));
                this.activity.startActivity(intent);
                taskCompletion2 = taskSource.task;
            }
            taskCompletion2.listeners.add(new TaskListener(TaskExecutors.MAIN_THREAD, this.callback));
            // Needed for the no-op case: that task finished before the listener was added, so the
            // listener runs at once.
            taskCompletion2.flushIfComplete();
            return;
        }
        // Logs the exception of the task given at construction, not of the taskCompletion
        // argument.
        ErrorLogger.log(this.task.getException());
        this.callback.onComplete(null);
    }
}
