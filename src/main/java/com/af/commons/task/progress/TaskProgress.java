package com.af.commons.task.progress;

/**
 * Holds what a progress display needs: a title resource, a maximum, and the current progress and
 * text.
 */
public abstract class TaskProgress {

    public final ProgressListener listener;

    public abstract int getProgress();
    public abstract String getText();

    public final int titleRes;
    /**
     * Subclasses use -1 to mean the maximum is unknown.
     */
    public final int maxValue;

    public TaskProgress(ProgressListener listener, int titleRes, int maxValue) {
        this.listener = listener;
        this.titleRes = titleRes;
        this.maxValue = maxValue;
    }

    public interface ProgressListener {

    }
}
