/*
 * Callback object behind five unrelated interfaces, each method using the target for its own
 * purpose. It copies TaskProgress into progress views, runs a store cleanup as a critical section,
 * and stores the native crash component once its provider is available. It also forwards
 * breadcrumb listener registration and answers the uninstall preference click for
 * GameSettingsFragment.
 */
package app.settings;

import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;

import analytics.BreadcrumbProxy;

import breadcrumbs.BreadcrumbHandler;
import breadcrumbs.BreadcrumbSource;
import breadcrumbs.DisabledBreadcrumbSource;

import com.af.commons.task.progress.TaskProgress;

import crash.NativeComponent;
import crash.NativeComponentProxy;

import deferred.Deferred;
import deferred.Provider;

import scheduling.TaskRunner;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import views.ProgressViews;

// Shared callback object: each method casts the wrapped target to the type it serves
public final class ProgressBinder implements
    Observer, SynchronizationGuard.CriticalSection<Object>,
    BreadcrumbSource, Deferred.Handler, Preference.OnPreferenceClickListener {

    public final Object target;

    public ProgressBinder(Object target) {
        this.target = target;
    }

    @Override
    public void onChanged(Object message) {
        ProgressViews target = (ProgressViews) this.target;
        TaskProgress progress = (TaskProgress) message;

        // The maximum is set before the progress, so the new progress is measured against the
        // updated range.
        target.progressBar.setMax(progress.maxValue);
        target.progressBar.setProgress(progress.getProgress());
        target.progressText.setText(progress.getText());
    }

    @Override
    public Object execute() {
        ((TaskRunner) target).store.cleanUp();
        // The critical section runs only for the cleanup side effect, so it returns null.
        return null;
    }

    @Override
    public void onProviderAvailable(Provider cc) {
        NativeComponentProxy target = (NativeComponentProxy) this.target;

        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }

        // The provider's value is cast to NativeComponent and stored in the proxy's component
        // holder.
        NativeComponent nativeComponent = (NativeComponent) cc.get();
        target.component.set(nativeComponent);
    }

    @Override
    public void onListenerRegistered(BreadcrumbHandler listener) {
        BreadcrumbProxy t = (BreadcrumbProxy) target;
        // Locking on the proxy makes the disabled-source check and the forwarding one step for
        // other code that synchronizes on it.
        synchronized (t) {
            if (t.source instanceof DisabledBreadcrumbSource) {
                // While the source is still disabled, the handler is also queued in
                // pendingHandlers; in every case it is passed to the current source.
                t.pendingHandlers.add(listener);
            }
            t.source.onListenerRegistered(listener);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        GameSettingsFragment target = (GameSettingsFragment) this.target;
        // The host's answer becomes the click-handled flag returned to the preference.
        return target.host.shouldSelectGameBox(target.gameBox);
    }
}
