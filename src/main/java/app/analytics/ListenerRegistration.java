/*
 * Registers a UserEventListener with the registry and keeps the receiver that the listener
 * forwards events to.
 */
package app.analytics;

import connector.EventDispatcher;
import events.EventRegistry;
import logging.AnalyticsLogger;

public final class ListenerRegistration {
    public final EventDispatcher.EventReceiver forwarder;

    public ListenerRegistration(EventRegistry registerer, AnalyticsLogger forwarder) {
        this.forwarder = forwarder;
        registerer.addListener(new UserEventListener(this));
    }
}
