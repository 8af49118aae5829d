package crashreport;

import java.io.File;

/**
 * Stands in for the crash reporter's queued report: a session's report and the file it was read
 * from.
 */
public final class QueuedReport {
    private final String sessionId;
    private final File reportFile;

    public QueuedReport(String sessionId, File reportFile) {
        this.sessionId = sessionId;
        this.reportFile = reportFile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public File getReportFile() {
        return reportFile;
    }
}
