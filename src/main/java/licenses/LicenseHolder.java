/*
 * Loads the bundled licence list lazily. The first getLicenses call has Provider parse
 * licenses.json with Gson, and every later call returns that same list.
 */
package licenses;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The licences of the libraries the app ships with, read once from the licenses.json asset.
 */
public final class LicenseHolder {
    public final Provider provider;
    /**
     * Stays null until the first successful read, and is only touched under the holder's monitor.
     */
    private List<License> licenses;

    public LicenseHolder(Context context) {
        this.provider = new Provider(context);
    }

    /**
     * Synchronized so two first calls don't both read the asset. If read throws, licenses stays
     * null and the next call tries again.
     */
    public synchronized List<License> getLicenses() {
        if (licenses == null) {
            licenses = provider.read();
        }
        return licenses;
    }

    /** Reads the list from the app's assets. */
    public static final class Provider {
        public final Context context;

        public Provider(Context context) {
            this.context = context;
        }

        public List<License> read() {
            try (Reader reader = new InputStreamReader(context.getAssets().open("licenses.json"), StandardCharsets.UTF_8)) {
                // The anonymous TypeToken subclass carries the generic type List<License>, so Gson
                // builds License objects rather than plain maps.
                return new Gson().fromJson(reader, new TypeToken<List<License>>() {}.getType());
            } catch (IOException e) {
                // Wrapped unchecked, so getLicenses declares no exception. A missing or unreadable
                // asset reaches the caller as UncheckedIOException.
                throw new UncheckedIOException(e);
            }
        }
    }
}
