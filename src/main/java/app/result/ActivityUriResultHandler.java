/*
 * Bridges two unrelated callbacks through one pair of untyped fields. As an activity result
 * callback it takes a picked document URI, persists read access to it, and passes an ArchiveSource
 * to the pick callback. As a critical section it runs a loader request. The role in use decides
 * how the fields are cast, so an instance built for one role throws ClassCastException if it is
 * used in the other.
 */
package app.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.documents.ArchiveSource;

import com.af.commons.activity.ActivityResultHelper;

import requests.LoadRequest;

import scheduling.TaskRunner;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ActivityUriResultHandler implements ActivityResultHelper.ResultCallback, SynchronizationGuard.CriticalSection<Object> {
    public final Object callback;
    public final Object source;

    public ActivityUriResultHandler(final Object callback, final Object source) {
        this.callback = callback;
        this.source = source;
    }

    @Override
    public void onResult(final Object o) {
        final var helper = (ActivityResultHelper) callback;
        final var callback = (ActivityResultHelper.PickCallback) source;
        final var result = (androidx.activity.result.ActivityResult) o;
        // A null result, or any result code other than RESULT_OK, does nothing, and the pick
        // callback is not called.
        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
            final Intent intent = result.getData();
            final Uri data = intent.getData();
            // Persist only the read grant (FLAG_GRANT_READ_URI_PERMISSION)
            final int flags = intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
            final Context context = helper.activity;
            // takePersistableUriPermission keeps the grant across restarts. For example, a result
            // granting read and write has only the read bit left after the mask above.
            context.getContentResolver().takePersistableUriPermission(data, flags);
            callback.onPicked(new ArchiveSource(context, data));
        }
    }

    /**
     * Here callback holds the TaskRunner and source the LoadRequest, and the loader's return value
     * is passed back unchanged.
     */
    @Override
    public Object execute() {
        final var taskRunner = (TaskRunner) callback;
        final var loadRequest = (LoadRequest) source;
        return taskRunner.loader.load(loadRequest);
    }
}
