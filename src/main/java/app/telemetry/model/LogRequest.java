/*
 * Immutable value for one telemetry log request. It holds two millisecond timestamps, client info,
 * a log source given as a number and a name, its events and a QoS tier. The getters return the
 * stored fields. equals, hashCode and toString cover all seven fields, so requests with the same
 * values are equal and hash alike.
 */
package app.telemetry.model;

import com.google.android.datatransport.cct.internal.ClientInfo;
import com.google.android.datatransport.cct.internal.LogEvent;
import com.google.android.datatransport.cct.internal.QosTier;

import java.util.List;

public final class LogRequest extends LogRequestBase {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final ClientInfo clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    public final List<LogEvent> logEvents;
    public final QosTier qosTier;

    /**
     * Arguments are stored as given. The event list is not copied, and every reference argument
     * may be null.
     */
    public LogRequest(long requestTimeMs, long requestUptimeMs, ClientInfo clientInfo, Integer logSource, String logSourceName, List<LogEvent> logEvents, QosTier qosTier) {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
        this.qosTier = qosTier;
    }

    public LogRequest() {
        // This constructor always throws.
        throw null;
    }

    @Override
    public long getRequestTimeMs() {
        return requestTimeMs;
    }

    @Override
    public long getRequestUptimeMs() {
        return requestUptimeMs;
    }

    @Override
    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    @Override
    public Integer getLogSource() {
        return logSource;
    }

    @Override
    public String getLogSourceName() {
        return logSourceName;
    }

    @Override
    public QosTier getQosTier() {
        return qosTier;
    }

    @Override
    public List<LogEvent> getLogEvents() {
        return logEvents;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof LogRequestBase) {
            LogRequestBase that = (LogRequestBase) o;
            // The two longs compare with ==. Every other field is compared null-safely through the
            // other object's getters, so any LogRequestBase with the same values is equal.
            return this.requestTimeMs == that.getRequestTimeMs()
                    && this.requestUptimeMs == that.getRequestUptimeMs()
                    && (this.clientInfo == null ? that.getClientInfo() == null : this.clientInfo.equals(that.getClientInfo()))
                    && (this.logSource == null ? that.getLogSource() == null : this.logSource.equals(that.getLogSource()))
                    && (this.logSourceName == null ? that.getLogSourceName() == null : this.logSourceName.equals(that.getLogSourceName()))
                    && (this.logEvents == null ? that.getLogEvents() == null : this.logEvents.equals(that.getLogEvents()))
                    && (this.qosTier == null ? that.getQosTier() == null : this.qosTier.equals(that.getQosTier()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // Each long is folded into an int by XORing its high and low 32 bits, as Long.hashCode
        // does. Example: 4294967301 (2^32 + 5) gives 1 ^ 5 = 4.
        h ^= (int) ((requestTimeMs >>> 32) ^ requestTimeMs);
        h *= 1000003;
        h ^= (int) ((requestUptimeMs >>> 32) ^ requestUptimeMs);
        h *= 1000003;
        // Null reference fields add 0. Multiplying by 1000003 before each step makes the hash
        // depend on field order as well as on the values.
        h ^= (clientInfo == null) ? 0 : clientInfo.hashCode();
        h *= 1000003;
        h ^= (logSource == null) ? 0 : logSource.hashCode();
        h *= 1000003;
        h ^= (logSourceName == null) ? 0 : logSourceName.hashCode();
        h *= 1000003;
        h ^= (logEvents == null) ? 0 : logEvents.hashCode();
        h *= 1000003;
        h ^= (qosTier == null) ? 0 : qosTier.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // Client info, events and QoS tier print through their own toString, and nulls print as
        // the text null.
        return "LogRequest{"
                + "requestTimeMs=" + requestTimeMs + ", "
                + "requestUptimeMs=" + requestUptimeMs + ", "
                + "clientInfo=" + clientInfo + ", "
                + "logSource=" + logSource + ", "
                + "logSourceName=" + logSourceName + ", "
                + "logEvents=" + logEvents + ", "
                + "qosTier=" + qosTier
                + "}";
    }
}
