package transport;

import com.google.android.datatransport.Priority;

/**
 * Builds transport contexts; back end name and priority are required, extras may stay null.
 */
public final class DefaultTransportContext {
    private DefaultTransportContext() {
    }

    public static final class Builder extends com.google.android.datatransport.runtime.TransportContext.Builder {
        public String backendName;
        public byte[] extras;
        public Priority priority;

        @Override
        public Builder setBackendName(String backendName) {
            if (backendName == null)
                throw new NullPointerException("Null backendName");
            this.backendName = backendName;
            return this;
        }

        @Override
        public Builder setExtras(byte[] extras) {
            this.extras = extras;
            return this;
        }

        @Override
        public Builder setPriority(Priority priority) {
            if (priority == null)
                throw new NullPointerException("Null priority");
            this.priority = priority;
            return this;
        }

        @Override
        public TransportContextValue build() {
            String missing = "";
            if (backendName == null)
                missing += " backendName";
            if (priority == null)
                missing += " priority";
            if (!missing.isEmpty())
                throw new IllegalStateException("Missing required properties:" + missing);
            return new TransportContextValue(backendName, extras, priority);
        }
    }
}
