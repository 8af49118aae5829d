package app.telemetry.model;

import java.util.List;

/**
 * A batch of log requests sent to the telemetry back end together.
 */
public abstract class LogRequestBatch {
    /**
     * Each request uses the served model's LogRequest through LogRequestBase.
     */
    public abstract List<LogRequestBase> getLogRequests();
}
