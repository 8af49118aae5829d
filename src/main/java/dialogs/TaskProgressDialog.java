/*
 * Shows a non-cancelable dialog listing the progress of queued load tasks. The constructor stores
 * a title resource id and task ids in the arguments. onCreateDialog resolves each id through the
 * activity's task queue and feeds the found tasks to a TaskAdapter in a RecyclerView. It also
 * observes each task's status and progress for the fragment's lifetime. If no id resolves, the
 * dialog dismisses itself.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import alert.AlertController;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TaskAdapter;
import alert.AlertDialogBuilder;
import app.result.BaseActivity;
import app.result.PickerRequest;
import com.af.fo2.R;
import tasks.LoadTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Displays task progress.
 */
public class TaskProgressDialog
        extends ButtonDialogBase
        implements TaskAdapter.TaskAdapterListener {

    public static final int NO_ACTION;

    static {
        NO_ACTION = 0;
    }

    public TaskAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Shared with the adapter and with TaskResultHandler, which locks on this list while finding a
     * task's row.
     */
    public final ArrayList<LoadTask> tasks = new ArrayList<>();

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        setCancelable(false);

        // Build view
        final View view = requireActivity().getLayoutInflater()
                .inflate(R.layout.dialog_task_progress, null);

        this.adapter = new TaskAdapter(requireContext(), tasks, this);
        recyclerView = view.findViewById(R.id.recyclerview);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        {
            // Restore tasks
            Bundle m = getArguments();
            // A missing "tasks" entry reads as 0, so no task is added and the dialog dismisses
            // itself below.
            int taskCount = m.getInt("tasks");
            for (int i = 0; i < taskCount; i++) {
                int taskId = m.getInt("task_" + i);
                LoadTask task = ((BaseActivity) getActivity()).getAppComponent()
                        .taskQueue.find(taskId);
                // Ids the queue no longer knows are skipped, so the list can end up shorter than
                // taskCount.
                if (task != null) {
                    tasks.add(task);
                }
            }
            if (tasks.isEmpty()) {
                // Automatically dismiss
                dismiss();
            } else {
                for (LoadTask task : tasks) {
                    // Observers are bound to this fragment's lifecycle; a progress change makes
                    // TaskResultHandler redraw only that task's row.
                    task.status.observe(this, new PickerRequest(this, task));
                    task.progress.observe(this, new TaskResultHandler(this, task));
                }
            }
        }

        // Construct dialog
        final BaseActivity activity = (BaseActivity) getActivity();
        final AlertDialogBuilder dlg = new AlertDialogBuilder(activity);
        int titleResId = getArguments().getInt("title_res_id");
        AlertController.AlertParams params = dlg.params;
        params.mTitle = params.mContext.getText(titleResId);
        params.mView = view;
        params.mCancelable = false;
        // The button passes NO_ACTION (0), for which DialogCloseListener does no more than read a
        // static field.
        dlg.setPositiveButton(R.string.dialog_task_progress_background, new DialogCloseListener(NO_ACTION));
        return dlg.create();
    }

    /**
     * Stores the title and task ids rather than the tasks, so onCreateDialog can rebuild the list from the
     * registry after recreation; one task gives tasks = 1 and task_0 = its id.
     */
    public TaskProgressDialog(final int titleResId, final LoadTask task) {
        // A one-element list, so the loop below always writes exactly task_0.
        final List<LoadTask> tasks = Arrays.asList(task);
        final Bundle m = new Bundle();
        // Store title id resource
        m.putInt("title_res_id", titleResId);
        // Store tasks
        {
            m.putInt("tasks", tasks.size());

            for (int i = 0; i < tasks.size(); i++) {
                LoadTask ref = tasks.get(i);
                m.putInt("task_" + i, ref.id);
            }
        }
        setArguments(m);
    }

    public TaskProgressDialog() {
    }
}
