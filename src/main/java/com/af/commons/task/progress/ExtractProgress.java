package com.af.commons.task.progress;

import androidx.lifecycle.b0_2;

import com.af.fo2.R;

import q0.a_2;

public final class ExtractProgress extends FileTransferProgress {
    public ExtractProgress(ProgressListener listener, a_2 file) {
        super(listener, R.string.progress_extracting, sizeOf(file.a()));
    }

    /**
     * Reads the digits between ".size" and the next '.' of the name; any missing marker or bad
     * number leaves -1, meaning unknown size.
     */
    private static long sizeOf(String text) {
        long result = -1L;
        try {
            int sizeIndex = text.indexOf(".size") + 5;
            result = Integer.parseInt(text.substring(sizeIndex, text.indexOf('.', sizeIndex)));
        } catch (Throwable ignored) {}
        return result;
    }

    @Override
    public final String getText() {
        // Prints "null" before the size if no custom text has been set.
        return customText + " " + b0_2.q(transferredBytes);
    }
}
