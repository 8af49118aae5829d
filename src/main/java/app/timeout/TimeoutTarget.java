package app.timeout;

/**
 * Told by TimeoutWatchdog when its latch was not released in time.
 */
public interface TimeoutTarget {
    /**
     * Runs whatever must happen once the awaited release came too late.
     */
    void onTimeout();
}
