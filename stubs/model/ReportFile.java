package model;

/**
 * Stands in for the crash reporter's report model: one file of a crash report's payload.
 */
public final class ReportFile {
    public final String filename;
    public final byte[] contents;

    public ReportFile(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }
}
