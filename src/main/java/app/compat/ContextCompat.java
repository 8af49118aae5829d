/*
 * Static helpers that forward Context calls, grouped into nested holder classes: device-protected
 * storage, app directories and drawables, system services and colors, and activity launches. Two
 * helpers do more than forward. checkPermission tests a permission for the current process.
 * getColorStateList first looks in the shared ResourceCache under its lock, keyed by Resources and
 * Theme, and drops entries that no longer match. On a miss it resolves the resource value,
 * inflates XML-backed lists itself and caches them, and otherwise defers to
 * ResourceCache.Platform.
 */
package app.compat;

import androidx.core.content.res.ColorStateListInflaterCompat;
import res.ResourceCache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.io.File;

@SuppressLint("PrivateConstructorForUtilityClass")
public class ContextCompat {

    public static final Object LOCK = new Object();

    public static final class DeviceStorage {
        public static Context createDeviceProtectedContext(Context $this) {
            return $this.createDeviceProtectedStorageContext();
        }

        public static boolean isDeviceProtected(Context $this) {
            return $this.isDeviceProtectedStorage();
        }

        public static File getDataDirectory(Context $this) {
            return $this.getDataDir();
        }
    }

    public static final class StorageApi {
        public static File getNoBackupFilesDirectory(Context $this) {
            return $this.getNoBackupFilesDir();
        }

        public static File getCodeCacheDirectory(Context $this) {
            return $this.getCodeCacheDir();
        }

        public static Drawable getDrawable(Context $this, int id) {
            return $this.getDrawable(id);
        }
    }

    public static final class SystemServices {
        public static <T> T getSystemService(Context $this, Class<T> serviceClass) {
            return $this.getSystemService(serviceClass);
        }

        public static String getSystemServiceName(Context $this, Class<?> serviceClass) {
            return $this.getSystemServiceName(serviceClass);
        }

        public static int getColor(Context $this, int id) {
            return $this.getColor(id);
        }
    }

    public static final class ActivityStarter {
        public static void startActivities(Context $this, Intent[] intents, Bundle options) {
            $this.startActivities(intents, options);
        }

        public static void startActivity(Context $this, Intent intent, Bundle options) {
            $this.startActivity(intent, options);
        }
    }

    /**
     * Checks the permission against this process's own pid and uid and returns
     * Context.checkPermission's result unchanged. A null permission fails fast with a
     * NullPointerException.
     */
    public static int checkPermission(Context context, String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ResourceCache.CacheKey key = new ResourceCache.CacheKey(resources, theme);
        ColorStateList inflated = null;
        ColorStateList cached = null;
        synchronized (ResourceCache.cacheLock) {
            SparseArray<ResourceCache.CacheEntry> entries = ResourceCache.caches.get(key);
            if (entries != null && entries.size() > 0) {
                ResourceCache.CacheEntry entry = entries.get(id);
                if (entry != null) {
                    // An entry is reused only if it was stored under an equal Configuration and
                    // the same theme. A themeHash of 0 stands for a null theme; otherwise it must
                    // equal theme.hashCode().
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                        cached = entry.value;
                    } else {
                        // A stale entry is removed, so this lookup falls through and the id is
                        // resolved and cached again below.
                        entries.remove(id);
                    }
                }
            }
        }
        // The cache hit is returned after cacheLock is released. All resolution and inflation
        // below run without holding the lock.
        if (cached != null) {
            return cached;
        }
        // Each thread reuses one TypedValue across calls and creates it lazily the first time that
        // thread gets here.
        ThreadLocal<TypedValue> tempValue = ResourceCache.tempValue;
        TypedValue value = tempValue.get();
        if (value == null) {
            value = new TypedValue();
            tempValue.set(value);
        }
        // Passing true resolves references, so type describes the final value rather than a
        // reference to it.
        resources.getValue(id, value, true);
        int type = value.type;
        // Types 28..31 are plain color values; anything else is inflated from XML
        if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
            XmlResourceParser xml = resources.getXml(id);
            try {
                // For a color int, this inflation is skipped, inflated stays null, and the
                // platform path at the end builds the list.
                inflated = ColorStateListInflaterCompat.createFromXml(resources, xml, theme);
            } catch (Exception e) {
                // Any inflation failure is logged and swallowed, leaving inflated null so the
                // platform fallback still runs.
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        if (inflated != null) {
            // Only lists inflated here are added to the cache; results from the platform fallback
            // are not stored.
            ResourceCache.addToCache(key, id, inflated, theme);
            return inflated;
        }
        return ResourceCache.Platform.getColorStateList(resources, id, theme);
    }
}
