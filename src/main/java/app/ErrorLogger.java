/*
 * Prints a throwable's stack trace, then records it with the crash reporter taken from the app
 * instance's component registry. A null throwable is ignored. Any failure while reporting is
 * printed and swallowed, so log never throws.
 */
package app;

import crashlytics.CrashReporter;

import firebase.AppInstance;

public final class ErrorLogger {
    public static void log(Throwable th) {
        if (th != null) {
            th.printStackTrace();
            try {
                AppInstance appInstance = AppInstance.getInstance();
                appInstance.ensureNotDeleted();
                CrashReporter crashReporter = (CrashReporter) appInstance.components.get(CrashReporter.class);
                if (crashReporter == null) {
                    throw new NullPointerException("FirebaseCrashlytics component is not present.");
                }
                crashReporter.recordException(th);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
