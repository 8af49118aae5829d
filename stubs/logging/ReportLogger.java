package logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the crash reporter's logger: keeps each message in memory and writes it to the
 * system log; sends nothing.
 */
public final class ReportLogger {
    public static final ReportLogger DEFAULT = new ReportLogger();
    private static final String TAG = "FirebaseCrashlytics";

    public final List<String> messages = new ArrayList<>();

    public void debug(String message) {
        messages.add(message);
        Log.d(TAG, message);
    }

    public void warn(String message, Throwable error) {
        messages.add(message);
        Log.w(TAG, message, error);
    }
}
