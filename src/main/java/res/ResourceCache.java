/*
 * Keeps inflated colour state lists in a weak map keyed by a Resources and Theme pair. Each pair
 * maps to a SparseArray from resource id to an entry recording the configuration and theme hash it
 * was made under. Writes happen under cacheLock. Platform forwards to the framework's own lookup.
 */
package res;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Colour state lists inflated per resources and theme, with the platform lookup as fallback.
 */
public final class ResourceCache {
    public static final Object cacheLock = new Object();
    /**
     * An entry goes away once its CacheKey object is no longer strongly reachable elsewhere. The
     * initial capacity of 0 keeps the empty map small.
     */
    public static final WeakHashMap<CacheKey, SparseArray<CacheEntry>> caches = new WeakHashMap<>(0);
    public static final ThreadLocal<TypedValue> tempValue = new ThreadLocal<>();

    public static void addToCache(CacheKey key, int id, ColorStateList value, Resources.Theme theme) {
        synchronized (cacheLock) {
            // The lookup uses CacheKey.equals and hashCode, so a fresh key with the same resources
            // and theme finds the same array.
            SparseArray<CacheEntry> entries = caches.get(key);
            if (entries == null) {
                entries = new SparseArray<>();
                caches.put(key, entries);
            }
            // append is quick when id is above every key already stored, and otherwise acts as a
            // put. An id already present has its entry replaced. The configuration recorded is the
            // one current at insert time.
            entries.append(id, new CacheEntry(value, key.resources.getConfiguration(), theme));
        }
    }

    public static final class CacheKey {
        public final Resources resources;
        public final Resources.Theme theme;

        public CacheKey(Resources resources, Resources.Theme theme) {
            this.resources = resources;
            this.theme = theme;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CacheKey)) return false;
            CacheKey other = (CacheKey) o;
            // resources must be non-null. theme may be null, and two null themes count as equal.
            return resources.equals(other.resources) && Objects.equals(theme, other.theme);
        }

        @Override
        public int hashCode() {
            // Agrees with equals, a null theme included.
            return Objects.hash(resources, theme);
        }
    }

    public static final class CacheEntry {
        public final ColorStateList value;
        public final Configuration configuration;
        public final int themeHash;

        public CacheEntry(ColorStateList value, Configuration configuration, Resources.Theme theme) {
            this.value = value;
            this.configuration = configuration;
            // A null theme is stored as hash 0.
            this.themeHash = theme == null ? 0 : theme.hashCode();
        }
    }

    public static final class Platform {
        public static ColorStateList getColorStateList(Resources resources, int id, Resources.Theme theme) {
            // The theme-taking overload of Resources.getColorStateList needs API level 23.
            return resources.getColorStateList(id, theme);
        }
    }
}
