// Stand-in for the crash reporter (Crashlytics): records the exceptions and log lines it is given,
// in memory; nothing is sent anywhere.
package crashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class CrashReporter {
    public final List<Throwable> recorded = new ArrayList<>();
    public final Core core = new Core();

    /**
     * A null throwable is kept here, unlike Crashlytics, which logs and ignores it.
     */
    public synchronized void recordException(Throwable throwable) {
        recorded.add(throwable);
    }

    /** The reporter's core: its start time and the controller that keeps the log. */
    public static final class Core {
        public final long startTime = System.currentTimeMillis();
        public final Controller controller = new Controller();
    }

    /** Keeps log lines; its worker runs each log task at once. */
    public static final class Controller {
        public final List<String> log = new ArrayList<>();
        public final Executor worker = Runnable::run;
    }

    /** Writes one message, stamped with its time since the core started, to the log. */
    public static final class LogTask implements Runnable {
        public final Controller controller;
        public final long timestamp;
        public final String message;

        public LogTask(Controller controller, long timestamp, String message) {
            this.controller = controller;
            this.timestamp = timestamp;
            this.message = message;
        }

        @Override
        public void run() {
            synchronized (controller.log) {
                controller.log.add(timestamp + " " + message);
            }
        }
    }
}
