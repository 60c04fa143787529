/*
 * Schedules and runs one JobScheduler job that calls BleSyncManager.syncAll. All three schedule
 * methods cancel JOB_ID first, so at most one schedule is pending at a time. One-shot jobs carry
 * the isOnce extra and schedule the next one-shot run 15 minutes after each sync finishes. The
 * periodic job carries no extra and relies on JobScheduler to repeat it. onStartJob returns true,
 * so the job stays active until the sync callback calls finishJob.
 */
package com.xiaomi.wearable.home.devices.ble.sync;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.annotation.RequiresApi;

import com.xiaomi.wearable.app.WearableApplication;

import rx.functions.Action0;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SyncJobService extends JobService {

    /**
     * Every schedule method uses this one id, so scheduling any kind replaces whatever was
     * pending.
     */
    public static final int JOB_ID = 9999;
    /**
     * 15 * 60 * 1000 = 900000 ms, used both as the periodic interval and as the default one-shot
     * delay.
     */
    public static final long PERIODIC_INTERVAL_MS = 15 * 60 * 1000L; // 15min
    private static final String TAG = SyncJobService.class.getSimpleName();
    private static final String EXTRA_IS_ONCE = "isOnce";
    private BleSyncManager worker;
    private JobParameters jobParams;
    private boolean isOnce;

    /**
     * One-shot runs chain themselves by scheduling the next delayed run before reporting
     * completion. Passing false to jobFinished asks for no retry of this run.
     */
    private void finishJob() {
        if (isOnce) {
            scheduleDelayed();
        }
        jobFinished(jobParams, false);
    }

    public static void scheduleImmediate() {
        PersistableBundle bundle = new PersistableBundle();
        bundle.putInt(EXTRA_IS_ONCE, 1);
        JobScheduler jobScheduler = (JobScheduler) WearableApplication.getInstance().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(JOB_ID);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(WearableApplication.getInstance().getPackageName(),
                SyncJobService.class.getName()))
                .setMinimumLatency(1);
        builder.setExtras(bundle);
        jobScheduler.schedule(builder.build());
    }

    public static void schedulePeriodic() {
        JobScheduler jobScheduler = (JobScheduler) WearableApplication.getInstance().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(JOB_ID);
        jobScheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(WearableApplication.getInstance().getPackageName(),
                SyncJobService.class.getName()))
                .setPeriodic(PERIODIC_INTERVAL_MS)
                .build());
    }

    public static void scheduleDelayed() {
        scheduleDelayed(PERIODIC_INTERVAL_MS);
    }

    public static void scheduleDelayed(long latencyMs) {
        PersistableBundle bundle = new PersistableBundle();
        bundle.putInt(EXTRA_IS_ONCE, 1);

        JobScheduler jobScheduler = (JobScheduler) WearableApplication.getInstance().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(JOB_ID);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(WearableApplication.getInstance().getPackageName(),
                SyncJobService.class.getName()))
                .setMinimumLatency(latencyMs);
        builder.setExtras(bundle);
        jobScheduler.schedule(builder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a sync that is still running when the service is torn down; worker is null if no
        // job has started.
        if (worker != null) {
            worker.cancel();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The periodic job sets no extras, so getInt yields 0 and isOnce is false; only 1 marks a
        // one-shot run.
        isOnce = params.getExtras().getInt(EXTRA_IS_ONCE) == 1;
        jobParams = params;
        worker = new BleSyncManager(getApplicationContext());
        worker.syncAll(new Action0() {
            @Override
            public void call() {
                finishJob();
            }
        });
        // True keeps the job active while syncAll works asynchronously; finishJob ends it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a job stopped by the system is not rescheduled for this run.
        return false;
    }
}
