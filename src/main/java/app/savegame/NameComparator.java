/*
 * Orders FileEntry objects by file name using case-sensitive String.compareTo; any other object
 * type makes the cast throw ClassCastException.
 */
package app.savegame;

import app.data.files.FileEntry;

import java.util.Comparator;

public final class NameComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        FileEntry entry = (FileEntry) o1;
        FileEntry entry2 = (FileEntry) o2;

        int defaultMode = SaveGameFragment.DEFAULT_MODE;
        return entry.file.getName().compareTo(entry2.file.getName());
    }
}
