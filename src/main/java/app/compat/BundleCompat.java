/*
 * Stores a binder value in a Bundle under a key by calling the Bundle's own putter.
 */
package app.compat;

import android.os.Bundle;
import android.os.IBinder;

public final class BundleCompat {
    public static final void putBinder(Bundle bundle, String key, IBinder value) {
        bundle.putBinder(key, value);
    }
}
