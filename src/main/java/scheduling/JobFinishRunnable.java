/*
 * Runnable that tells the scheduler service its job is finished.
 */
package scheduling;

import android.app.job.JobParameters;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class JobFinishRunnable implements Runnable {
    public final JobInfoSchedulerService service;
    public final JobParameters params;

    public JobFinishRunnable(JobInfoSchedulerService jobInfoSchedulerService, JobParameters jobParameters) {
        this.service = jobInfoSchedulerService;
        this.params = jobParameters;
    }

    @Override
    public final void run() {
        // The second argument is wantsReschedule, and false asks the system not to reschedule this
        // job.
        this.service.jobFinished(this.params, false);
    }
}
