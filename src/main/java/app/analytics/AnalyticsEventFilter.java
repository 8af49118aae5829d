/*
 * Holds the allowed-name set and the receiver that its AllowedEventListener reads on every event
 * it handles.
 */
package app.analytics;

import java.util.HashSet;

import connector.EventDispatcher;
import events.EventRegistry;
import logging.AnalyticsLogger;

public final class AnalyticsEventFilter {
    public final EventDispatcher.EventReceiver forwarder;
    public final HashSet<String> allowedEvents;

    public AnalyticsEventFilter(EventRegistry registerer, AnalyticsLogger forwarder) {
        // The logger passed in becomes the receiver that the listener dispatches to.
        this.forwarder = forwarder;
        registerer.addListener(new AllowedEventListener(this));
        allowedEvents = new HashSet<>();
    }
}
