/*
 * Tracks progress for copying a directory, measured in bytes. The total is the size of the source,
 * summed once before copying starts, from either a local directory or a document tree.
 */
package com.af.commons.task.progress;

import com.af.commons.utils.FileUtils;
import com.af.fo2.R;

import java.io.File;

import app.documents.ActivityResult;

public final class CopyDirProgress extends FileTransferProgress {
    public CopyDirProgress(ProgressListener listener, File dir) {
        super(listener, R.string.progress_copying_dir, FileUtils.directorySize(dir));
    }

    public CopyDirProgress(ProgressListener listener, ActivityResult file) {
        super(listener, R.string.progress_copying_dir, FileUtils.documentTreeSize(file));
    }
}
