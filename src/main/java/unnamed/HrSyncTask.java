package unnamed;

import java.util.Calendar;

/** Pulls the band's heart rate log from the given time over the activity transfer. */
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
        if (!transfer.init()) {
            callback.onStop(false);
            return;
        }
        boolean ok = transfer.getHeader(startTime) != null && transfer.fetchHeartRateData(list -> log(TAG, "hr logs:" + list.size()));
        transfer.stopTransfer();
        transfer.deInit();
        callback.onStop(ok);
    }
}
