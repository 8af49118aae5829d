package app.telemetry.model;

/**
 * The served telemetry model's AndroidClientInfo, as this package's value classes extend it.
 */
public abstract class ClientInfoBase extends com.google.android.datatransport.cct.internal.AndroidClientInfo {
}
