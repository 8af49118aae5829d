/*
 * Forwards registry events whose name is in the filter's allowed set, dispatching code 2 with the
 * name, or its mapped variant, under the "events" key.
 */
package app.analytics;

import android.os.Bundle;

import events.EventRegistry;
import util.ArrayUtils;

public final class AllowedEventListener implements EventRegistry.EventListener {
    public final AnalyticsEventFilter state;

    public AllowedEventListener(AnalyticsEventFilter state) {
        this.state = state;
    }

    @Override
    public final void onEvent(long timestampInMillis, Bundle params, String category, String name) {
        // Names outside the set are dropped here, so nothing is dispatched for them.
        if (!state.allowedEvents.contains(name))
            return;

        final Bundle data = new Bundle();
        // Use the mapped name if one exists, otherwise the original
        String variant = ArrayUtils.mapValue(name, ArrayUtils.sourceNames, ArrayUtils.targetNames);
        data.putString("events", variant != null ? variant : name);
        state.forwarder.dispatch(2, data);
    }
}
