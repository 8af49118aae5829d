package logging;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import connector.EventDispatcher;

/**
 * Stands in for the analytics connector's subscriber: records each message it is given (id and
 * extras) in memory; sends nothing.
 */
public final class AnalyticsLogger implements EventDispatcher.EventReceiver {
    public final List<Integer> ids = new ArrayList<>();
    public final List<Bundle> messages = new ArrayList<>();

    @Override
    public void dispatch(int id, Bundle extras) {
        ids.add(id);
        messages.add(extras);
    }
}
