package com.af.commons.task.progress;

import com.af.commons.utils.FileUtils;

import com.af.fo2.R;

import app.documents.ActivityResult;
import tasks.CancelledException;

public final class ExtractProgress extends FileTransferProgress {
    public ExtractProgress(ProgressListener listener, ActivityResult file) {
        super(listener, R.string.progress_extracting, sizeOf(file.getName()));
    }

    /**
     * Reads the digits between ".size" and the next '.' of the name; any missing marker or bad
     * number leaves -1, meaning unknown size.
     */
    private static long sizeOf(String text) {
        long result = -1L;
        try {
            int sizeIndex = text.indexOf(".size") + 5;
            if (sizeIndex >= 5) result = Long.parseLong(text.substring(sizeIndex, text.indexOf('.', sizeIndex)));
        } catch (Throwable ignored) {}
        return result;
    }

    // Shows the entry being extracted; like setCustomText it stops a cancelled task.
    public final void setCurrentFile(String name) throws CancelledException {
        setCustomText(name);
    }

    @Override
    public final String getText() {
        // The size alone until a custom text has been set.
        return (customText != null ? customText + " " : "") + FileUtils.formatBytes(transferredBytes);
    }
}
