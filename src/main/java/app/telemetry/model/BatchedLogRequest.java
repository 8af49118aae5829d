/*
 * Immutable wrapper for a list of log requests, compared and hashed by the list's contents.
 */
package app.telemetry.model;

import java.util.ArrayList;
import java.util.List;

public final class BatchedLogRequest extends LogRequestBatch {
    public final List<LogRequestBase> logRequests;

    /**
     * The list is kept as passed, not copied. It must not be null, because equals and hashCode
     * call methods on it.
     */
    public BatchedLogRequest(ArrayList<LogRequestBase> logRequests) {
        this.logRequests = logRequests;
    }

    @Override
    public List<LogRequestBase> getLogRequests() {
        return logRequests;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof LogRequestBatch) {
            LogRequestBatch that = (LogRequestBatch) o;
            return this.logRequests.equals(that.getLogRequests());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: an empty list hashes to 1, so the result is 1000003 ^ 1 = 1000002.
        return 1000003
                ^ logRequests.hashCode();
    }

    @Override
    public String toString() {
        return "BatchedLogRequest{"
                + "logRequests=" + logRequests
                + "}";
    }
}
