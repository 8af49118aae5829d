package events;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the analytics SDK's event stream (measurement service): keeps the registered
 * listeners in memory and hands each logged event to them; nothing is sent anywhere.
 */
public final class EventRegistry {
    public interface EventListener {
        void onEvent(long timestampInMillis, Bundle params, String category, String name);
    }

    private final List<EventListener> listeners = new ArrayList<>();

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** An event the app logs under a category (null for none), passed to every listener. */
    public void logEvent(String category, String name, Bundle params) {
        long now = System.currentTimeMillis();
        for (EventListener listener : new ArrayList<>(listeners))
            listener.onEvent(now, params, category, name);
    }
}
