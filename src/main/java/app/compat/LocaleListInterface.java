package app.compat;

import java.util.Locale;

/**
 * A list of locales as LocaleListCompat holds it.
 */
public interface LocaleListInterface {
    Locale get();
    /**
     * Returns Object so either a platform list or a legacy one fits.
     */
    Object getList();
}
