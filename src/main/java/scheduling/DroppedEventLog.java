package scheduling;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.HashMap;
import java.util.Map;

/**
 * Events dropped before upload, counted per log source and reason, as the data transport reports
 * them with its client metrics.
 */
public final class DroppedEventLog {
    /** Count per "logSource:reason". */
    public final Map<String, Long> counts = new HashMap<>();

    public void log(long count, LogEventDropped.Reason reason, String logSource) {
        // Adds to the existing count or starts one; logging 3 and then 2 for the same key gives 5.
        counts.merge(logSource + ":" + reason, count, Long::sum);
    }
}
