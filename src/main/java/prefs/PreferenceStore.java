package prefs;

import android.content.Context;

/**
 * Names the app-wide shared preferences file; callers open it through context and name.
 */
public final class PreferenceStore {
    public final Context context;
    public final String name;

    /**
     * Keeps the context for as long as the store lives.
     */
    public PreferenceStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }
}
