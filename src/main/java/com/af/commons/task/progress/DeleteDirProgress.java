package com.af.commons.task.progress;

import com.af.commons.utils.FileUtils;
import com.af.fo2.R;

import java.io.File;

/**
 * The maximum is the number of plain files under the directory; getProgress returns files deleted
 * so far.
 */
public final class DeleteDirProgress extends TaskProgress {
    public String currentName = "";
    public int deletedCount = 0;

    @Override
    public final int getProgress() {
        return deletedCount;
    }

    @Override
    public final String getText() {
        return currentName;
    }

    public DeleteDirProgress(ProgressListener listener, File dir) {
        super(listener, R.string.progress_deleting_dir, FileUtils.countFiles(dir));
    }
}
