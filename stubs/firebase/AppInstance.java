// Stand-in for the crash-reporting back end's app instance (Firebase): holds the crash reporter
// component in memory; nothing is sent anywhere.
package firebase;

import crashlytics.CrashReporter;

import java.util.HashMap;
import java.util.Map;

public final class AppInstance {
    private static final AppInstance INSTANCE = new AppInstance();

    public final Map<Class<?>, Object> components = new HashMap<>();
    public boolean deleted;

    private AppInstance() {
        components.put(CrashReporter.class, new CrashReporter());
    }

    /**
     * Never throws here, unlike Firebase before initialization.
     */
    public static AppInstance getInstance() {
        return INSTANCE;
    }

    public void ensureNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("AppInstance was deleted");
        }
    }
}
