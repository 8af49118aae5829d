/*
 * Shows load tasks as progress rows, reading each task's latest published progress and status when
 * the row is bound. The task list is read under a lock on the list itself. That lock only guards
 * these reads against writers that synchronize on the same list. A task with no progress yet, or
 * with a maxValue of -1, gets an indeterminate bar.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.af.commons.task.progress.TaskProgress;
import com.af.fo2.R;

import java.util.List;

import tasks.LoadTask;

/**
 * One row per running task: the title of what it does, its progress and its text.
 */
public final class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    public final Context context;
    public final List<LoadTask> tasks;

    public TaskAdapter(Context context, List<LoadTask> tasks, TaskAdapterListener listener) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_task_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        final TaskProgress progress;
        final LoadTask.Progress status;
        // Both values are read under one lock, so they come from the same task at this position
        // even if the list changes in between.
        synchronized (tasks) {
            progress = (TaskProgress) tasks.get(position).progress.getValue();
            status = (LoadTask.Progress) tasks.get(position).status.getValue();
        }
        // A task that has not published yet shows an indeterminate bar and no texts.
        holder.progress.setIndeterminate(progress == null || progress.maxValue == -1);
        holder.title.setText(progress == null ? "" : context.getText(progress.titleRes));
        holder.text.setText(progress == null ? "" : progress.getText());
        // A maxValue of -1 marks progress with no known total, and then setMax and setProgress are
        // skipped. Example: with maxValue 100 and getProgress 40, the bar is 40% full.
        if (progress != null && progress.maxValue != -1) {
            holder.progress.setMax(progress.maxValue);
            holder.progress.setProgress(progress.getProgress());
        }
        // A failed task shows its error in place of its progress text.
        if (status != null && status.error != null) {
            Throwable error = status.error;
            // Some throwables have no message, and toString then still gives at least the class
            // name.
            holder.text.setText(error.getMessage() != null ? error.getMessage() : error.toString());
        }
    }

    @Override
    public int getItemCount() {
        // Locked like the reads in onBindViewHolder, so the count matches the list those reads
        // see.
        synchronized (tasks) {
            return tasks.size();
        }
    }

    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ProgressBar progress;
        public final TextView text;

        public TaskViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.task_title);
            progress = view.findViewById(R.id.task_progress);
            text = view.findViewById(R.id.task_text);
        }
    }

    /** Implemented by the dialog that shows the list. */
    public interface TaskAdapterListener {
    }
}
