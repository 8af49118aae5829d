package app.telemetry.model;

/**
 * The served telemetry model's LogRequest, as this package's value classes extend it.
 */
public abstract class LogRequestBase extends com.google.android.datatransport.cct.internal.LogRequest {
}
