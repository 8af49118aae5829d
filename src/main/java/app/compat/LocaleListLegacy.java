package app.compat;

import java.util.Locale;

/**
 * The locale list below API 24, where the platform has no LocaleList.
 */
public final class LocaleListLegacy {
    public final Locale[] locales;

    public LocaleListLegacy(Locale[] locales) {
        // Cloned so later changes to the caller's array don't alter this list; a null array
        // throws.
        this.locales = locales.clone();
    }
}
