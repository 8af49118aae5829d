package app.timeout;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A background thread that waits for a latch to be released
 * within a specified timeout. If not released in time, it invokes
 * a callback method to handle the timeout event.
 *
 * <p>The target object must implement {@link TimeoutTarget}.
 */
public final class TimeoutWatchdog extends Thread {

    /**
     * Constructs and immediately starts the watchdog thread.
     *
     * @param target       The target to notify upon timeout
     * @param timeoutMillis The timeout duration in milliseconds
     */
    public TimeoutWatchdog(final TimeoutTarget target, final long timeoutMillis) {
        this.target = new WeakReference<>(target);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        // The thread is started last so that it sees every field already assigned.
        start();
    }

    /**
     * The main run method of the watchdog.
     * <p>
     * Waits on the latch for up to {@code timeoutMillis} milliseconds.
     * If the latch is released before timeout, no action is taken.
     * <br>
     * If the timeout is reached or the thread is interrupted, the target is notified of the timeout.
     */
    @Override
    public final void run() {
        try {
            // With a zero or negative timeout, await returns false at once, so the target is
            // notified immediately.
            if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                // Timed out waiting for the latch
                final TimeoutTarget t = target.get();
                // If the target has been garbage collected, no one is notified and timedOut stays
                // false.
                if (t != null) {
                    t.onTimeout();
                    // Set only after onTimeout returns. If onTimeout throws, the flag stays false.
                    timedOut = true;
                }
            }
            // Else: latch released in time, do nothing
        } catch (final InterruptedException e) {
            // Also consider this a timeout
            final TimeoutTarget t = target.get();
            // Interrupting the watchdog counts as a timeout, so an interrupt forces the
            // notification rather than cancelling it.
            if (t != null) {
                t.onTimeout();
                timedOut = true;
            }
        }
    }

    /**
     * Weak reference to the object implementing {@link TimeoutTarget}.
     * <p>
     * Using a weak reference allows the referent
     * to be garbage collected if no longer strongly referenced elsewhere.
     */
    public final WeakReference<TimeoutTarget> target;

    /**
     * Timeout duration in milliseconds.
     * <p>
     * This defines how long the watchdog waits for the latch to be released
     * before assuming a timeout has occurred.
     */
    public final long timeoutMillis;

    /**
     * Single-count latch; counting it down before the timeout prevents the timeout handling.
     */
    public final CountDownLatch latch;

    @SuppressWarnings("unused")
    public boolean timedOut;
}
