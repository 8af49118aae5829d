package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TaskAdapter;
import alerts.AlertDialogBuilder;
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
     * Shared with the adapter and locked by TaskResultHandler, so the reference stays final.
     */
    public final ArrayList<LoadTask> tasks = new ArrayList<>();

    @Override
    public final Dialog Z(final Bundle savedInstanceState) {
        k0 = false; if (p0 != null) { p0.setCancelable(false); }

        // Build view
        final View view = Q().getLayoutInflater()
                .inflate(R.layout.dialog_task_progress, null);

        // The adapter gets this same list, so tasks added below show up in it.
        this.adapter = new TaskAdapter(l(), tasks, this);
        recyclerView = view.findViewById(R.id.recyclerview);

        recyclerView.setAdapter(adapter);
        l();
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.g(new DividerItemDecoration(recyclerView.getContext()));

        {
            // Restore tasks
            Bundle m = p_3;
            // Bundle.getInt returns 0 for a missing key, which leaves tasks empty and dismisses
            // the dialog.
            int taskCount = m.getInt("tasks");
            for (int i = 0; i < taskCount; i++) {
                int typeId = m.getInt("task_" + i);
                LoadTask key = ((BaseActivity) i()).getAppComponent()
                        .taskRegistry.getTask(typeId);
                // Ids unknown to the registry are skipped; if all are skipped, the dialog
                // dismisses itself.
                if (key != null) {
                    tasks.add(key);
                }
            }
            if (tasks.isEmpty()) {
                // Automatically dismiss
                Y(false, false);
            } else {
                for (LoadTask key : tasks) {
                    // Each task gets two observers, one on status and one on progress, both bound
                    // to this dialog.
                    key.status.d(this, new PickerRequest(this, key));
                    key.progress.d(this, new TaskResultHandler(this, key));
                }
            }
        }

        // Construct dialog
        final BaseActivity activity = (BaseActivity) i();
        final AlertDialogBuilder dlg = new AlertDialogBuilder(activity);
        // A missing title id reads as 0.
        int titleResId = p_3.getInt("title_res_id");
        AlertController.AlertParams params = dlg.a;
        params.e = params.a.getText(titleResId);
        params.q = view;
        params.l = false;
        // NO_ACTION selects the listener branch that only does a static read.
        dlg.g(R.string.dialog_task_progress_background, new DialogCloseListener(NO_ACTION));
        return dlg.a();
    }

    /**
     * Stores the title and task ids rather than the tasks, so Z can rebuild the list from the
     * registry after recreation; one task gives tasks = 1 and task_0 = its id.
     */
    public TaskProgressDialog(final int titleResId, final LoadTask task) {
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
        V(m);
    }

    /**
     * Fragments need a public no-argument constructor for recreation; the arguments are restored
     * separately.
     */
    public TaskProgressDialog() {
    }
}
