// Stand-in for the connection to the Play Store's in-app review service. There is no Play Store
// on this host: connect() gives null (the store is not installed) unless a test's own call has
// handed in a store that answers.
package app.service;

import android.os.Bundle;

import app.tasks.TaskSource;

public final class ServiceConnector {
    /** A store app that answers review requests with "confirmation_intent" and "is_review_no_op". */
    public interface Store {
        Bundle requestInAppReview(String packageName);
    }

    private static Store installed;

    /** Only tests call this; null removes the store again. */
    public static void install(Store store) {
        installed = store;
    }

    public static ServiceConnector connect() {
        return installed == null ? null : new ServiceConnector(installed);
    }

    public final Store store;

    public ServiceConnector(Store store) {
        this.store = store;
    }

    /** Runs a request against the store; a request that fails ends its task with the failure. */
    public void execute(Runnable request, TaskSource source) {
        try {
            request.run();
        } catch (RuntimeException e) {
            source.trySetException(e);
        }
    }
}
