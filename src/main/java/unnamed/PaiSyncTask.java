/*
 * Downloads PAI records from a device page by page, starting at a given time, and reports progress
 * through an IHMDataCallback. Each round asks for a data header from the current start time, reads
 * one record, and moves startTime one minute past that record. Because of this the caller's
 * Calendar is mutated. The transfer is stopped and de-initialised once the loop ends, and onStop
 * receives every record collected, even when an error code is set.
 */
package unnamed;

import com.xiaomi.hm.health.bt.error.HMDeviceError;
import com.xiaomi.hm.health.bt.profile.gdsp.IHMDataCallback;

import java.util.ArrayList;
import java.util.Calendar;

public class PaiSyncTask extends BaseTask {

    public Calendar startTime;
    public PaiProfile transfer;
    public IHMDataCallback callback;

    public PaiSyncTask(BleDevice2 device, Calendar startTime, IHMDataCallback callback) {
        this.startTime = startTime;
        this.transfer = new PaiProfile(device);
        this.callback = callback;
    }

    @Override
    public void doWork() {
        // Reported through HMDeviceError: 0 for a normal end, 2 for an init or header failure, 100
        // for a missing record.
        int code = 0;
        callback.onStart();
        // On init failure onStop gets a null list, and stopTransfer/deInit are skipped.
        if (!transfer.init()) {
            Logger2.debug("HMBaseTask", "init failed!!!");
            code = 2;
            callback.onStop(null, new HMDeviceError(code));
            return;
        }
        Logger2.debug("HMBaseTask", "start sync time :" + startTime.getTime());
        ArrayList<PaiData2> datas = new ArrayList<>();
        while (true) {
            DataHeader header = transfer.getDataHeader(startTime, (byte) 13);
            if (header == null) {
                code = 2;
                Logger2.info("HMBaseTask", "get header failed!!!");
                break;
            }
            // A header size of zero or less means nothing remains, which counts as success.
            if (header.size <= 0) {
                Logger2.info("HMBaseTask", "return as size is 0 !!!");
                code = 0;
                break;
            }
            PaiData2 data = transfer.readPaiData();
            Logger2.debug("HMBaseTask", "" + data);
            if (data == null) {
                Logger2.info("HMBaseTask", "return as pai data is null!!!");
                code = 100;
                break;
            }
            datas.add(data);
            // The record with todayState 1 is kept before the loop stops.
            if (data.getTodayState() == 1) {
                Logger2.info("HMBaseTask", "return as realtime pai data!!!");
                code = 0;
                break;
            }
            // continue one minute after the last record
            startTime.setTimeInMillis(data.getTime() + 60 * 1000);
        }
        // Reached by every exit from the loop, so cleanup also happens after a header or read
        // failure.
        transfer.stopTransfer();
        transfer.deInit();
        callback.onStop(datas, new HMDeviceError(code));
    }
}
