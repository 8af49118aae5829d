package platform;

import android.content.Context;

/**
 * Stands in for the Firebase platform's library-version registry, which asks extractors for
 * values it reports with crash reports and analytics (here only the device type).
 */
public final class LibraryVersions {
    private LibraryVersions() {
    }

    public interface ValueExtractor {
        String getDeviceType(Context context);
    }
}
