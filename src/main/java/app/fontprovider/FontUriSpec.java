package app.fontprovider;

import android.net.Uri;

/**
 * One font file a font provider returned: its uri, index in a collection, weight and slant.
 */
public final class FontUriSpec {
    public final Uri uri;
    /**
     * Picks the font inside a collection file; a single-font file uses 0.
     */
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;

    public FontUriSpec(Uri uri, int ttcIndex, int weight, boolean italic) {
        this.uri = uri;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
    }
}
