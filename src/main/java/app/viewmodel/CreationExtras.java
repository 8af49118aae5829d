package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras.Key;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extras handed to a view model's initializer, kept in a map by key.
 */
public abstract class CreationExtras extends androidx.lifecycle.viewmodel.CreationExtras {
    public final Map<Key<?>, Object> map = new LinkedHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        // A key not in the map gives null. The cast is unchecked, so a value stored under a
        // mismatched key fails only where it is used.
        return (T) map.get(key);
    }

    public static final class Empty extends CreationExtras {
        /**
         * Shared instance. Every get returns null while its map stays empty.
         */
        public static final Empty INSTANCE = new Empty();
    }
}
