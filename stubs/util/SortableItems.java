package util;

/**
 * Stands in for the crash reporter's custom attributes, which a report lists sorted by key.
 */
public final class SortableItems {
    private SortableItems() {
    }

    public static final class SortableItem {
        public final String key;

        public SortableItem(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
