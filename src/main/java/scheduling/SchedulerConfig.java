package scheduling;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.Map;

/**
 * Upload scheduling settings: the clock they are measured with and a value per priority.
 */
public abstract class SchedulerConfig {
    public abstract Clock getClock();

    /**
     * One Value per priority, timed with getClock().
     */
    public abstract Map<Priority, Value> getValues();

    /**
     * The settings of one priority; the job scheduler that reads them is the library's own runtime.
     */
    public abstract static class Value {
    }
}
