/*
 * Immutable value pairing a clock with per-priority settings. Both are required, and a null one
 * throws a NullPointerException that names it. The map is kept as given, not copied.
 */
package scheduling;

import com.google.android.datatransport.Priority;

import java.util.Map;

import com.google.android.datatransport.runtime.time.Clock;

public final class SchedulerConfigValue extends SchedulerConfig {
    public final Clock clock;
    public final Map<Priority, Value> values;

    public SchedulerConfigValue(Clock clock, Map<Priority, Value> map) {
        if (clock == null) {
            throw new NullPointerException("Null clock");
        }
        this.clock = clock;
        if (map == null) {
            throw new NullPointerException("Null values");
        }
        this.values = map;
    }

    @Override
    public final Clock getClock() {
        return this.clock;
    }

    @Override
    public final Map<Priority, Value> getValues() {
        return this.values;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any SchedulerConfig with an equal clock and equal values counts as equal, compared
        // through its getters, not only another SchedulerConfigValue.
        if (obj instanceof SchedulerConfig) {
            SchedulerConfig schedulerConfig = (SchedulerConfig) obj;
            if (!this.clock.equals(schedulerConfig.getClock()) || !this.values.equals(schedulerConfig.getValues())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is built from the same two fields that equals compares, so equal objects give
        // equal hashes. The clock's hash is mixed with 1000003 before the values' hash is folded
        // in.
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
