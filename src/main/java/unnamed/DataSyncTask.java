/*
 * Pulls stored activity data from a device in consecutive time segments, starting at a given time,
 * and reports progress, the collected records and a final result code through the callback. For
 * each segment, doWork asks transferClient for a header, fetches that segment's data into a
 * DataRecord, then moves the start time forward by the segment's size in minutes. fetchDone is
 * opened on both exits of doWork, so a thread waiting on it resumes whether the sync succeeds or
 * fails.
 */
package unnamed;

import android.os.ConditionVariable;

import com.xiaomi.hm.health.bt.error.HMDeviceError;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataSyncTask extends BaseTask {
    public ArrayList<DataRecord> dataRecords = new ArrayList<>();
    public HealthTransfer transferClient;
    public DataRecord currentRecord = null;
    public Calendar startTime;
    public DeviceInfo config;
    public DataSyncCallback callback;
    /**
     * Opened at both exits of doWork; a thread blocked on it resumes once the callback has its
     * result.
     */
    public ConditionVariable fetchDone = new ConditionVariable();
    /**
     * Stays -1 until the first header arrives. Both counters are reset for each segment, so after
     * the loop they describe only the last one.
     */
    public int expectedSize = -1;
    public int receivedSize = 0;
    /**
     * Checked before each segment request; setting it ends the loop once the current segment is
     * done.
     */
    public boolean stopped = false;

    public DataSyncTask(BleDevice2 device, DeviceInfo config, Calendar startTime, DataSyncCallback callback) {
        transferClient = new HealthTransfer(device);
        this.startTime = startTime;
        this.callback = callback;
        this.config = config;
    }

    @Override public void doWork() {
        callback.onStart();

        // On init failure the callback gets onStart and then an error with code 2, but never
        // onDataList.
        if (!transferClient.init()) {
            Logger2.warn("HMBaseTask", "init failed!!!");
            callback.onResult(new HMDeviceError(2));
            fetchDone.open();
            return;
        }

        Logger2.info("HMBaseTask",
                "source:" + config.getSource() + "\nstart time:" + startTime.getTime());

        DataHeader header = null;
        // Cloned before the loop, so unless it is changed later it keeps the first start time
        // while startTime moves forward.
        Calendar stopTime = (Calendar) startTime.clone();
        //数据缺失时进行重传，重传超过2次则不再重传
        boolean isMiliDataMiss = false;
        int retryCount = 0;
        while (true && !stopped) {
            // step 1: get start time & data size
            header = transferClient.getHeader(startTime);
            if (header == null) {
                break;
            }
            receivedSize = 0;
            expectedSize = header.size;
            // check if return as no data
            if (header.getError() != 0x01) {
                Logger2.info("HMBaseTask", "return as cmd error:" + header.getError());
                break;
            } else if (expectedSize > 90 * 24 * 60) {
                stopTime = Calendar.getInstance();
                Logger2.info("HMBaseTask", "return as wrong data size:" + expectedSize);
                break;
            } else if (expectedSize <= 0) {
                Logger2.info("HMBaseTask", "return as no data size:" + expectedSize);
                break;
            }
            // step 2: get data
            final AtomicBoolean dataMissing = new AtomicBoolean(false);
            // A fresh record for each attempt, so a retried segment replaces the partial record
            // from the attempt before.
            currentRecord = new DataRecord(header.calendar, header.size);
            if (!transferClient.fetchData(new TransferListener() {
                @Override public void onDataReceived(ArrayList<ActivityData> activityDatas) {
                    currentRecord.addData(activityDatas);
                    receivedSize += activityDatas.size();
                    callback.onProgress(new Progress(expectedSize, receivedSize));
                }

                @Override public void onDataMissing() {
                    Logger2.info("HMBaseTask", "onDataMissing!!!");
                    dataMissing.set(true);
                }
            }, config.getSource(), config.getTransferType())) {
                Logger2.info("HMBaseTask", "fetchData failed!!!");
            }
            if (dataMissing.get()) {
                isMiliDataMiss = true;
            }
            transferClient.stopTransfer();
            Logger2.info("HMBaseTask",
                    "mReceivedSize:" + receivedSize + ",header size:" + header.size);
            // Resumes from the time the device reported for the segment. When updateSize stays 0
            // below, the next header request asks for this same segment again.
            startTime = (Calendar) header.calendar.clone();
            int updateSize = 0;
            // A segment is retried at most twice: retryCount 0 and 1 trigger a retry, and the
            // third shortfall keeps the incomplete record and moves on.
            if (dataMissing.get() || receivedSize < header.size) {
                if (retryCount < 2) {
                    Logger2.info("HMBaseTask", "retry:" + retryCount);
                    retryCount++;
                } else {
                    retryCount = 0;
                    updateSize = header.size;

                    dataRecords.add(currentRecord);
                }
            } else {
                updateSize = header.size;

                //接收的数据与预期数据一致，重置reTryCount
                retryCount = 0;
                dataRecords.add(currentRecord);
            }

            // Example: a header at 10:00 with size 120, fully received, moves startTime to 12:00.
            startTime.add(Calendar.MINUTE, updateSize);

            Logger2.info("HMBaseTask", "update start time:" + startTime.getTime());
        }
        transferClient.stopTransfer();
        transferClient.deInit();

        // A successful header with size 0 means the device has nothing more, and its time becomes
        // the stop time.
        if (header != null && header.getError() == 1) {
            if (header.size == 0) {
                stopTime = (Calendar) header.calendar.clone();
            }
        }

        Logger2.info("HMBaseTask", "stop time:" + stopTime.getTime());
        // A marker record built with stopTime and true closes the list.
        dataRecords.add(new DataRecord(stopTime, true));
        // Only the last segment's counts are compared. An empty final header gives 0 == 0 and
        // delivers the list, while a null header on the first request leaves -1 against 0 and
        // delivers null.
        callback.onDataList((expectedSize == receivedSize) ? dataRecords : null);

        HMDeviceError result;

        // deal with error: map the device status code to a result code
        if (header != null && header.getError() == 7) {
            result = new HMDeviceError(5);
        } else if (header != null && header.getError() == 48) {
            result = new HMDeviceError(6);
        } else if (header != null && header.getError() == 49) {
            result = new HMDeviceError(7);
        } else if (expectedSize == receivedSize) {
            result = new HMDeviceError(0);
        } else {
            result = new HMDeviceError(100);
            // The missing-data flag, set if any segment reported missing data, is passed along
            // with the generic code 100.
            result.handleResult(isMiliDataMiss);
        }

        callback.onResult(result);

        fetchDone.open();
    }
}
