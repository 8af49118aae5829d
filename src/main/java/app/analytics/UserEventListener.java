/*
 * Forwards user events to the owner's receiver as code 3, but only when they have a category and a
 * name outside ReservedEvents.names.
 */
package app.analytics;

import android.os.Bundle;

import events.EventRegistry;

public final class UserEventListener implements EventRegistry.EventListener {
    public final ListenerRegistration owner;

    public UserEventListener(ListenerRegistration owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(long timestamp, Bundle params, String category, String name) {
        // A null category or a reserved name skips the dispatch entirely.
        if (category != null && !ReservedEvents.names.contains(name)) {
            final Bundle data = new Bundle();
            data.putString("name", name);
            data.putLong("timestampInMillis", timestamp);
            // The caller's params bundle is nested under "params", next to the name and timestamp.
            data.putBundle("params", params);
            owner.forwarder.dispatch(3, data);
        }
    }
}
