package app.font;

import app.fontprovider.FontUriSpec;

/**
 * Reads weight and slant of a provider's font file for findBestMatch.
 */
public final class FontUriStyleAccessor implements FontProviderBase.StyleAccessor<FontUriSpec> {
    @Override
    public int getWeight(FontUriSpec o) {
        // The weight as the provider gave it, e.g. 400 for regular.
        return o.weight;
    }

    @Override
    public boolean isItalic(FontUriSpec o) {
        return o.italic;
    }
}
