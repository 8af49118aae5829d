package com.af.commons.task.progress;

import com.af.fo2.R;

public final class ArchiveProgress extends TaskProgress {
    public String currentName = "";
    public int currentCount = 0;

    /**
     * fileCount is the maximum, so getProgress returns a count of files done, not a percentage.
     */
    public ArchiveProgress(ProgressListener listener, int fileCount) {
        super(listener, R.string.progress_archiving, fileCount);
    }

    @Override
    public final int getProgress() {
        return currentCount;
    }

    @Override
    public final String getText() {
        return currentName;
    }
}
