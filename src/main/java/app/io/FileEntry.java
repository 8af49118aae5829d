/*
 * Minimal view of a stored entry: its name and whether it is a directory.
 */
package app.io;

public interface FileEntry {
    String getName();
    boolean isDirectory();
}
