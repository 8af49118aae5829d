package common;

import com.google.android.gms.common.internal.Objects;

/**
 * Builds an object's description, value before name, through Play services' string helper.
 */
public final class ObjectsHelper {
    private ObjectsHelper() {
    }

    public static final class ToStringBuilder {
        private final Objects.ToStringHelper helper;

        public ToStringBuilder(Object object) {
            helper = Objects.toStringHelper(object);
        }

        public ToStringBuilder append(Object value, String name) {
            helper.add(name, value);
            return this;
        }

        @Override
        public String toString() {
            return helper.toString();
        }
    }
}
