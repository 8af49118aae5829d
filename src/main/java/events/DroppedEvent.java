package events;

import java.util.HashMap;
import java.util.Map;

/**
 * Events dropped before upload, counted per log source and reason, as the data transport reports
 * them with its client metrics.
 */
public final class DroppedEvent {
    private DroppedEvent() {
    }

    /** Spelled as the transport's own reason. */
    public enum Reason {
        INVALID_PAYLOD
    }

    public static final class Log {
        /** Count per "logSource:reason". */
        public final Map<String, Long> counts = new HashMap<>();

        public void log(long count, Reason reason, String logSource) {
            counts.merge(logSource + ":" + reason, count, Long::sum);
        }
    }
}
