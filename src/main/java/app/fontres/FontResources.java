/*
 * Plain holders for a parsed font family. A family lists its font files, and each file is a
 * resource with a weight, a slant, an index into a collection and variation settings.
 */
package app.fontres;

/**
 * A font family resource as parsed from its xml: the font files it lists.
 */
public final class FontResources {

    public static final class FontFamilySpec {
        /**
         * The array is kept exactly as given, without a copy.
         */
        public final FontFileSpec[] entries;

        public FontFamilySpec(FontFileSpec[] entries) {
            this.entries = entries;
        }
    }

    public static final class FontFileSpec {
        public final int resourceId;
        public final int weight;
        public final boolean italic;
        public final int ttcIndex;
        public final String variationSettings;

        public FontFileSpec(int resourceId, int weight, boolean italic, int ttcIndex, String variationSettings) {
            this.resourceId = resourceId;
            this.weight = weight;
            this.italic = italic;
            this.ttcIndex = ttcIndex;
            this.variationSettings = variationSettings;
        }
    }
}
