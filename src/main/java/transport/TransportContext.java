package transport;

/**
 * The data transport's context (back end, extras, priority) as this program builds it.
 */
public abstract class TransportContext extends com.google.android.datatransport.runtime.TransportContext {
    public static DefaultTransportContext.Builder builder() {
        return new DefaultTransportContext.Builder();
    }
}
