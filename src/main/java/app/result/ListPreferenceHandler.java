/*
 * Multipurpose callback whose behaviour depends on which interface method is called and, for
 * execute, on kind. onResult persists read access to a picked document and hands an ArchiveSource
 * to the pick callback. onPreferenceClick refreshes a list preference's entries through its
 * settings fragment. execute either fetches a load request or logs a map of dropped events.
 */
package app.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.documents.ArchiveSource;
import app.settings.GameSettingsFragment;

import com.af.commons.activity.ActivityResultHelper;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.Map;

import requests.LoadRequest;

import scheduling.TaskRunner;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Constructor order is (kind, owner, callback). onResult expects an ActivityResultHelper and a
 * PickCallback. onPreferenceClick expects a GameSettingsFragment and a ListPreference. execute kind 2 expects a
 * TaskRunner and a LoadRequest. Any other kind expects a TaskRunner and a Map.
 */
public final class ListPreferenceHandler implements ActivityResultHelper.ResultCallback,
        Preference.OnPreferenceClickListener, SynchronizationGuard.CriticalSection<Object> {
    public final int kind;
    public final Object callback;
    public final Object owner;

    public ListPreferenceHandler(final int kind, final Object owner, final Object callback) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(final Object o) {
        final var helper = (ActivityResultHelper) owner;
        final var pickCallback = (ActivityResultHelper.PickCallback) callback;
        final var result = (androidx.activity.result.ActivityResult) o;
        // A null result, or any code other than RESULT_OK, is ignored, and no permission is taken.
        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
            final Intent intent = result.getData();
            final Uri data = intent.getData();
            // Persist only the read grant (FLAG_GRANT_READ_URI_PERMISSION)
            final int flags = intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
            final Context context = helper.activity;
            context.getContentResolver().takePersistableUriPermission(data, flags);
            pickCallback.onPicked(new ArchiveSource(context, data));
        }
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final var fragment = (GameSettingsFragment) owner;
        final var preferenceList = (ListPreference) callback;
        // Returning false leaves the click unhandled, so the preference goes on to show its list
        // with the entries set up just before.
        fragment.setupHashVariantEntries(preferenceList);
        return false;
    }

    @Override
    public Object execute() {
        switch (kind) {
            // Kind 2 returns the loader's fetch result for the request; every other kind takes the
            // default branch.
            case 2: {
                final var taskRunner = (TaskRunner) owner;
                final var loadRequest = (LoadRequest) callback;
                return taskRunner.loader.fetch(loadRequest);
            } default:
                final var taskRunner = (TaskRunner) owner;
                final var failures = (Map) callback;
                // Each entry is a name-to-count pair: keys must be Strings and values Integers,
                // unboxed by the cast. For example, an entry "a" mapped to 3 logs count 3 with
                // reason INVALID_PAYLOD for "a". An empty map logs nothing, and this branch always
                // returns null.
                failures.forEach((k, v) ->  taskRunner.logger.log(
                        (int) v, LogEventDropped.Reason.INVALID_PAYLOD, (String) k)
                );
                return null;
        }
    }
}
