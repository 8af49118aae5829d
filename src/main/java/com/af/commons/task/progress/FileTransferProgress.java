/*
 * Tracks progress for a file transfer by counting bytes. Copy loops add to transferredBytes and
 * publish the progress through the owning task's observer. The bar runs on a fixed scale of 1024
 * steps, or stays indeterminate when the total is unknown. The text shows bytes done over the
 * formatted total, unless a custom text has been set.
 */
package com.af.commons.task.progress;

import com.af.commons.utils.FileUtils;

import tasks.CancelledException;
import tasks.LoadTask;

public abstract class FileTransferProgress extends TaskProgress {
    public final String totalText;
    public final long totalBytes;

    public long pendingBytes = 0L;
    public long transferredBytes = 0L;
    public String customText = null;

    @Override
    public String getText() {
        if (customText != null) return customText;

        String transferredText;
        // A total below 1000 is shown as raw counts, e.g. "512/800 B".
        if (-1000L < totalBytes && totalBytes < 1000L) {
            return "" + transferredBytes + "/" + totalText;
        } else {
            StringBuilder result = new StringBuilder();
            if (-1000L < transferredBytes && transferredBytes < 1000L) {
                transferredText = "" + transferredBytes;
            } else {
                long value = transferredBytes;
                while (value <= -999_950L || value >= 999_950L) value /= 1000L;
                transferredText = String.format("%.1f", value / 1000.0);
            }
            return result.append(transferredText).append("/").append(totalText).toString();
        }
    }

    public void setCustomText(String text) throws CancelledException {
        if (listener != null) {
            // A cancelled task throws here, before the text changes or anything is published.
            if (((LoadTask) listener).cancelled) throw new CancelledException();
            customText = text;
            ((LoadTask) listener).observer.publish(this);
        }
    }

    public FileTransferProgress(ProgressListener listener, int title, long totalBytes) {
        // An unknown total of -1 gives a maximum of -1, so the bar is indeterminate; any other
        // total maps onto 1024 steps.
        super(listener, title, (totalBytes != -1L) ? 1024 : -1);
        this.totalBytes = totalBytes;
        this.totalText = FileUtils.formatBytes(totalBytes);
    }

    @Override
    public final int getProgress() {
        // -1 means indeterminate. A zero total is excluded as well, to avoid dividing by zero.
        if (maxValue == -1 || totalBytes == -1L || totalBytes == 0L) return -1;
        // The multiplication is done in long before the division. For example, 512 of 2048 bytes
        // gives 512*1024/2048 = 256.
        return (int) (transferredBytes * maxValue / totalBytes);
    }
}
