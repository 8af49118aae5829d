/*
 * Pairs two objects for one of three roles. As an observer it tracks a LoadTask's progress inside
 * a TaskProgressDialog, drops finished tasks from the list, and closes the dialog when none
 * remain. As a result callback it persists read access to a picked document tree and passes a
 * DocumentTreeSource for the tree's top document. As a lazy value handler it forwards to both held
 * handlers.
 */
package app.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.lifecycle.Observer;

import app.documents.DocumentTreeSource;

import com.af.commons.activity.ActivityResultHelper;

import dialogs.TaskProgressDialog;

import inject.LazyValue;
import inject.ValueProvider;

import tasks.LoadTask;

public final class PickerRequest implements ActivityResultHelper.ResultCallback, Observer,
    LazyValue.Handler {
    public final Object callback;
    public final Object owner;

    public PickerRequest(final Object owner, final Object callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onChanged(final Object o) {
        final var dialog = (TaskProgressDialog) owner;
        final var task = (LoadTask) callback;
        final var progress = (LoadTask.Progress) o;
        // The dialog's task list is locked so the index lookup, the removal and the adapter notice
        // see the same list. Only state 2 matters; other states change nothing. Example: with
        // tasks [A, B], B ends without error, so index 1 is removed and the dialog stays open.
        // When A ends too, the list empties and the dialog closes.
        synchronized (dialog.tasks) {
            if(progress.state == 2) {
                if (progress.error != null) {
                    // A failed task stays listed, showing its error, until the dialog is closed.
                    dialog.adapter.notifyItemRangeChanged(dialog.tasks.indexOf(task), 1, null);
                    return;
                }
                final var index = dialog.tasks.indexOf(task);
                dialog.tasks.remove(index);
                dialog.adapter.notifyItemRangeRemoved(index, 1);
                if(dialog.tasks.isEmpty()) {
                    dialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onResult(final Object o) {
        final var helper = (ActivityResultHelper) owner;
        final var pickCallback = (ActivityResultHelper.PickCallback) callback;
        final var result = (androidx.activity.result.ActivityResult) o;
        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
            final Intent intent = result.getData();
            final Uri data = intent.getData();
            // Persist only the read grant (FLAG_GRANT_READ_URI_PERMISSION)
            final int flags = intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
            final Context context = helper.activity;
            context.getContentResolver().takePersistableUriPermission(data, flags);
            // A tree URI is not itself a document. buildDocumentUriUsingTree with the tree's
            // document ID gives the URI of the tree's top-level document.
            pickCallback.onPicked(new DocumentTreeSource(context,
                    DocumentsContract.buildDocumentUriUsingTree(data, DocumentsContract.getTreeDocumentId(data))));
        }
    }

    /**
     * Both fields must be LazyValue.Handler here, and owner handles the provider before callback
     * does.
     */
    @Override
    public void handle(final ValueProvider o) {
        ((LazyValue.Handler) owner).handle(o);
        ((LazyValue.Handler) callback).handle(o);
    }
}
