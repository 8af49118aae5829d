// Stand-in for the Play Store review library's logger: writes its lines to the Android log.
package app.review;

import android.util.Log;

import java.util.Locale;

public final class ReviewLogger {
    public final String service;

    public ReviewLogger(String service) {
        this.service = service;
    }

    /** Info line; args fill the message's %s slots. */
    public void info(String message, Object... args) {
        Log.i("PlayCore", service + " : " + String.format(Locale.US, message, args));
    }

    /** Error line; args fill the message's %s slots. */
    public void error(String message, Object... args) {
        Log.e("PlayCore", service + " : " + String.format(Locale.US, message, args));
    }
}
