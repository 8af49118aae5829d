/*
 * Runs when the user confirms deleting saved games. It starts a SavegameDeleteTask for the
 * captured list through the main activity's request queue and shows a progress dialog bound to
 * that task. It also observes the task's status so the fragment's ResultCallback receives the
 * outcome.
 */
package app.savegame;

import android.content.DialogInterface;

import callback.ResultCallback;
import dialogs.TaskProgressDialog;
import tasks.LoadTask;
import com.af.fo2.R;
import com.af.fo2.activity.MainActivity;

import java.util.List;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final SaveGameFragment owner;
    public final List items;

    public ConfirmClickListener(SaveGameFragment owner, List list) {
        this.owner = owner;
        this.items = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        int defaultMode = SaveGameFragment.DEFAULT_MODE;

        SaveGameFragment fragment = owner;

        // The list is passed on as given; the dialog and the clicked button id are not used.
        LoadTask task = new SavegameDeleteTask(fragment.getAppComponent(), fragment.saveManager, items);

        MainActivity activity = fragment.requireMainActivity();
        activity.enqueueRequest(task);

        int i = R.string.dialog_task_progress_title;
        TaskProgressDialog progressDialog = new TaskProgressDialog(i, task);
        fragment.showDialog(progressDialog);

        task.status.observe(fragment.getActivity(), new ResultCallback(4, fragment));
    }
}
