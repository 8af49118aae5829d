/*
 * Receives a picked document result and imports saved games from it. A SavegameImportTask is
 * queued on the main activity, and a progress dialog titled with the import task name follows the
 * task. A ProgressObserver built with this handler watches the task's status.
 */
package app.savegame;

import dialogs.TaskProgressDialog;
import app.result.ProgressObserver;
import app.documents.ActivityResult;
import tasks.LoadTask;
import com.af.commons.activity.ActivityResultHelper;
import com.af.fo2.R;
import com.af.fo2.activity.MainActivity;

public final class ImportResultHandler extends ActivityResultHelper.PickCallback {
    public final SaveGameFragment fragment;

    public ImportResultHandler(SaveGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPicked(ActivityResult activityResult) {
        LoadTask task = new SavegameImportTask(fragment.getAppComponent(), fragment.saveManager, activityResult);

        MainActivity activity = fragment.requireMainActivity();
        activity.enqueueRequest(task);

        int i = R.string.task_import_savegames_name;
        TaskProgressDialog progressDialog = new TaskProgressDialog(i, task);
        fragment.showDialog(progressDialog);

        task.status.observe(fragment.getActivity(), new ProgressObserver(2, this));
    }
}
