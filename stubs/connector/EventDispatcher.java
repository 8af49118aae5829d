package connector;

import android.os.Bundle;

/**
 * Stands in for the analytics connector's message channel to its subscribers.
 */
public interface EventDispatcher {
    interface EventReceiver {
        void dispatch(int id, Bundle extras);
    }
}
