package transport;

import com.google.android.datatransport.Priority;

import java.util.Arrays;
import java.util.Objects;

/**
 * A transport context's values; equal when back end, extras and priority are.
 */
public final class TransportContextValue extends TransportContext {
    private final String backendName;
    private final byte[] extras;
    private final Priority priority;

    TransportContextValue(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public String getBackendName() {
        return backendName;
    }

    @Override
    public byte[] getExtras() {
        return extras;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TransportContextValue))
            return false;
        TransportContextValue that = (TransportContextValue) o;
        return backendName.equals(that.backendName) && Arrays.equals(extras, that.extras) && priority == that.priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(backendName, Arrays.hashCode(extras), priority);
    }
}
