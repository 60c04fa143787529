/*
 * Runs once through doWork: onStart, open the transfer, request the header from startTime, fetch
 * the data, close the transfer, then onStop with the outcome.
 */
package unnamed;

import java.util.Calendar;

/**
 * Pulls the band's heart rate log (the transfer's heart rate type) from the given time over the
 * activity transfer, handing the logs to the callback as they come.
 */
public class HrSyncTask extends BaseTask {
    private final HealthTransfer transfer;
    private final Calendar startTime;
    private final SyncCallback callback;

    public HrSyncTask(BleDevice2 device, Calendar startTime, SyncCallback callback) {
        this.transfer = new HealthTransfer(device);
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        callback.onStart();
        // A failed init ends with onStop(false) and skips stopTransfer and deInit.
        if (!transfer.init()) {
            callback.onStop(false);
            return;
        }
        // A null header skips the fetch through short-circuit evaluation, yet stopTransfer and
        // deInit still run.
        boolean ok = transfer.getDataHeader(startTime, ActivityDataProfile.DATA_TYPE_HEARTRATE) != null
                && transfer.fetchHeartRateData(callback);
        transfer.stopTransfer();
        transfer.deInit();
        callback.onStop(ok);
    }
}
