package requests;

import com.google.android.datatransport.runtime.TransportContext;

/**
 * A read of the stored events of one transport context.
 */
public final class LoadRequest {
    /**
     * The transport context whose events the loader checks or loads.
     */
    public final TransportContext context;

    public LoadRequest(TransportContext context) {
        this.context = context;
    }
}
