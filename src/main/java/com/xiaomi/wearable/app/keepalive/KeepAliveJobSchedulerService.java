/*
 * Wraps the JobScheduler side of the keep-alive. KeepAliveHelper calls scheduleJob from
 * updateKeepAlive and cancelJob from cancelKeepAlive. Each time the system runs the job, it calls
 * KeepAliveHelper's startConnect and startService, whose own checks decide whether anything
 * happens.
 */
package com.xiaomi.wearable.app.keepalive;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

/**
 * Periodic, persisted job that restarts the device connection and the keep-alive service.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KeepAliveJobSchedulerService extends JobService {

    @SuppressWarnings("unused")
    private static final String TAG = "KeepAliveJobSchedulerService";

    /**
     * The ID is fixed, so scheduling again replaces the existing job, and cancelJob always targets
     * that job.
     */
    private static final int JOB_ID = 1001;

    /**
     * 10 * 60 * 1000 = 600,000 ms, ten minutes. From Android N the platform raises shorter periods
     * to its fifteen-minute minimum.
     */
    private static final int PERIOD_MS = 10 * 60 * 1000;

    public static void cancelJob(Context context) {
        KeepAliveLog.logInfo("KeepAliveJobSchedulerService.cancel");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeepAliveLog.logInfo("KeepAliveJobSchedulerService.cancel  cancel job");
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
            jobScheduler.cancel(JOB_ID);
        }
    }

    public static void scheduleJob(Context context) {
        KeepAliveLog.logInfo("KeepAliveJobSchedulerService.schedule");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeepAliveLog.logInfo("KeepAliveJobSchedulerService.schedule  schedule job");
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
            // setPersisted(true) keeps the job scheduled across device reboots.
            JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, KeepAliveJobSchedulerService.class))
                    .setPeriodic(PERIOD_MS)
                    .setPersisted(true)
                    .build();
            jobScheduler.schedule(jobInfo);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        KeepAliveLog.logInfo("KeepAliveJobSchedulerService.onStartJob");

        KeepAliveHelper.getInstance().startConnect();
        KeepAliveHelper.getInstance().startService();

        return false; // no work continues in the background
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        KeepAliveLog.logInfo("KeepAliveJobSchedulerService.onStopJob");

        return true; // reschedule the job
    }
}
