/*
 * Pulls fitness records from a paired band and uploads them to the server, keeping a local copy of
 * every payload until the server accepts it. On a device event, handleDeviceEvent resets upload
 * status per data type, re-sends cached payloads whose status is below 2, and may refresh the
 * per-device last-sync times from the server. It then runs one task on a single sync thread that
 * reads daily, heart-rate, stress, sport and PAI data from the device, each starting from its own
 * stored last-sync time. Every payload goes through uploadToServer, which queues a cache write on
 * the single IO thread before the network call and queues a delete there once the server accepts
 * or rejects the data as unparsable.
 */
package fitness.sync.upload;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;
import com.xiaomi.hm.health.bt.sdk.DailyData;
import com.xiaomi.hm.health.bt.sdk.DailyDataResult;
import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.xiaomi.hm.health.bt.sdk.IHMSportDataCallback;
import com.xiaomi.hm.health.bt.sdk.ISyncPaiCallback;
import com.xiaomi.hm.health.bt.sdk.ISyncPressureDataAllDayCallback;
import com.xiaomi.hm.health.bt.sdk.ISyncPressureDataSingleCallback;
import com.xiaomi.hm.health.bt.sdk.data.HrDataResult;
import com.xiaomi.hm.health.bt.sdk.data.PaiData;
import com.xiaomi.hm.health.bt.sdk.data.PaiDataResult;
import com.xiaomi.hm.health.bt.sdk.data.RealtimeData;
import com.xiaomi.hm.health.bt.sdk.pai.PaiGoalData;
import com.xiaomi.hm.health.bt.sdk.sport.SportHelper;
import com.xiaomi.hm.health.bt.sdk.sport.SportItem;
import com.xiaomi.hm.health.bt.sdk.sport.SportResult;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.BinaryRecord;
import com.xiaomi.wearable.common.db.table.RequestRecord;
import com.xiaomi.wearable.common.db.table.SyncTimeRecord;
import com.xiaomi.wearable.common.util.JsonUtils;
import com.xiaomi.wearable.data.util.PaiEntryConverter;
import com.xiaomi.wearable.fitness.sync.uploader.data.HMStageData;
import com.xiaomi.wearable.fitness.sync.uploader.data.HMStageItem;
import com.xiaomi.wearable.fitness.sync.uploader.data.NormeZoPaiData;
import com.xiaomi.wearable.fitness.sync.uploader.data.NormezoDataId;
import com.xiaomi.wearable.fitness.sync.uploader.data.SyncResult;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.bridge.MiioApiHelper;
import device.base.DeviceModel2;
import normezo.device.sync.DeviceManager;
import app.fitness.db.FitnessDataStore;
import app.fitness.db.LastSyncTimeStore;
import m4.l.m.e.sync.DeviceSyncManager;
import app.fitness.sync.UploadCache;
import app.fitness.uploader.ServerUploader;
import m4.l.m.e.e.status.UploadDataType;
import m4.l.m.e.e.status.UploadRecordQuery;

import org.joda.time.LocalDate;

/**
 * 手环数据的同步
 *
 */
public class NormezoFitnessUploader {
    /**
     * Key of the bind-time record that loadSyncRecord falls back to when a data type has no
     * last-sync time of its own.
     */
    private static final String LAST_BIND_TIME_KEY = "last_bind_time";
    private static final String TAG = "FitnessHMDataUploader";

    // 两次获取在线的last_sync_times间隔，大于该间隔才可以
    private static final int ONLINE_REFRESH_INTERVAL_MS = 30 * 60 * 1000; // 30分钟

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * A single thread keeps cache writes, reads and deletes in submission order, so a payload's
     * delete can never run ahead of its save.
     */
    private static ExecutorService ioExecutor = Executors.newSingleThreadExecutor(); // used to read/save data and prepare json data in
    /**
     * With one thread and cancelSyncTask called before each submit, at most one device sync task
     * runs at a time.
     */
    private static ExecutorService syncExecutor = Executors.newSingleThreadExecutor(); // single thread to sync data
    /**
     * Context handed to UploadCache for reading, writing and deleting cached payloads.
     */
    private final Context appContext = WearableApplication.getInstance();

    /**
     * Scheduler backed by a private handler thread; the last-sync-time check runs on it and its
     * result is delivered on it.
     */
    private final Scheduler observeScheduler;

    /**
     * Handle of the most recently submitted sync task, kept so a new device event or stop() can
     * cancel it.
     */
    private Future<?> syncTask;

    /**
     * Starts a dedicated looper thread so the Rx work in shouldFetchLastSyncTimes and triggerSync
     * stays off the main thread.
     */
    private NormezoFitnessUploader() {
        HandlerThread handlerThread = new HandlerThread("TAG");
        handlerThread.start();
        observeScheduler = AndroidSchedulers.from(handlerThread.getLooper());
    }

    /**
     * The instance is created by InstanceHolder when it is first loaded, which happens on the
     * first call here.
     */
    public static NormezoFitnessUploader getInstance() {
        return NormezoFitnessUploader.InstanceHolder.INSTANCE;
    }

    /**
     * Resolves where a sync should start, in three steps: the record stored under the given key;
     * else the bind-time record with its time zone replaced by the current slot; else the start of
     * the day seven days ago. The result is never null.
     */
    private static SyncTimeRecord loadSyncRecord(String did, String key) {
        SyncTimeRecord record = FitnessDataStore.findLastSyncTime(did, key);  // 先尝试从数据库中获取最后一次的同步时间
        if (null == record) {
            record = FitnessDataStore.findLastSyncTime(did, LAST_BIND_TIME_KEY);
            if (null != record) {
                record.setTimeZone(FitnessFileUtils.getCurrentSlot());
            }
        }
        // 没有获取到同步时间，默认从7天前开始
        if (null == record) {
            // Example: with no record under either key, the time is the day start of today minus 7
            // days and the time zone is the current slot.
            record = new SyncTimeRecord();
            record.setTime(PaceFormatter.dayStartSeconds(LocalDate.now().minusDays(7)));
            record.setTimeZone(FitnessFileUtils.getCurrentSlot());
        }
        return record;
    }

    /**
     * Id used only for per-type status updates; it carries the sync type and nothing else.
     */
    private NormezoDataId buildDataId(int type) {
        return new NormezoDataId.NormezoDataIdBuilder().setSyncType(type).build();
    }

    /**
     * Asks the server for this device's last-sync times, stores them locally on success, and emits
     * whether the request succeeded. shouldFetchLastSyncTimes uses that flag to decide whether to
     * record the request time.
     */
    private Observable<Boolean> fetchAndSaveLastSyncTimes(final FitnessDataModel.GetFitnessDataParam param) {
        final String did = param.did;
        return MiioApiHelper.getLastSyncTime(did).flatMap(result -> {
            FitnessLogger.logDebug(TAG, "getLastSyncTime " + String.valueOf(result));
            if (result.isSuccess()) {
                saveLastSyncTimes(did, result.result.get("last_sync_times"));
            }
            return Observable.just(result.isSuccess());
        });
    }

    /**
     * Turns the device's per-minute JSON array into an upload body for one day, or returns null
     * when the input is empty or every item is empty. Example: three items with one empty give a
     * body holding two items. The cal, dis and step totals feed only the log line.
     */
    private String buildStageDataJson(long startTime, long endTime, int timeZone, String stageData) {
        if (TextUtils.isEmpty(stageData)) {
            FitnessLogger.logWarn(TAG, "syncStageData: empty stage data: " + startTime);
            return null;
        }
        Type type = new com.google.gson.reflect.TypeToken<ArrayList<HMStageItem>>() {
        }.getType();

        List<HMStageItem> stageItemList = new Gson().fromJson(stageData, type);
        List<HMStageItem> dataList = new ArrayList<>();
        HMStageItem checkData = new HMStageItem();
        for (HMStageItem stageItem : stageItemList) {
            if (!stageItem.empty()) {
                dataList.add(stageItem);
                checkData.cal += stageItem.cal;
                checkData.dis += stageItem.dis;
                checkData.step += stageItem.step;
            }
        }
        // Returning null here lets saveDailyData skip the minute-data upload for a day with
        // nothing recorded.
        if (dataList.size() == 0) {
            FitnessLogger.logWarn(TAG, "syncStageData: no data " + startTime);
            return null;
        }
        FitnessLogger.logVerbose(TAG, "StageData: time = " + startTime + ", " + checkData);
        HMStageData hmStageData = new HMStageData(startTime, endTime, timeZone, dataList);
        return new Gson().toJson(hmStageData);
    }

    /**
     * Logs the device's running totals after the daily sync; nothing is stored or uploaded.
     */
    private void logRealtimeData(NormezoDevice normezoDevice) {
        RealtimeData realtimeData = normezoDevice.getRealtimeData();
        if (null != realtimeData) {
            FitnessLogger.logDebug(TAG, "realTime calories = " +
                    realtimeData.totalCal + ", steps = " + realtimeData.totalStep +
                    ", distance = " + realtimeData.totalDis);
        }
    }

    /**
     * Finds the PAI entry whose day start matches today's, asks the device for the goal built from
     * that entry, and saves it. At most one entry is used, and nothing happens for a null or empty
     * result.
     */
    private void updatePaiGoal(NormezoDevice normezoDevice, PaiDataResult result) {
        if (null == result) {
            return;
        }
        ArrayList<PaiData> list = result.list;
        if (null == list || list.isEmpty()) {
            return;
        }
        // Both sides are reduced to whole seconds and then to a day start, so any time of day on
        // the same date matches.
        long currentDay = PaceFormatter.dayStartSecondsOfEpoch(System.currentTimeMillis() / 1000L);
        for (PaiData paiData : result.list) {
            if (PaceFormatter.dayStartSecondsOfEpoch(paiData.time / 1000L) == currentDay) {
                // dailyPai and totalPai are truncated to int here.
                PaiGoalData paiGoalData = normezoDevice.getPaiGoalData(paiData.gender, (int) paiData.dailyPai, (int) paiData.totalPai, paiData.maxHr, paiData.restHr);
                FitnessLogger.logDebug(TAG, "updatePaiGoal " + "targetDisparity=" + paiGoalData.targetDisparity + " " +
                        "suggestedHr=" + paiGoalData.suggestedHeartRate + " suggestedTime=" + paiGoalData.suggestedTime);
                PaiEntryConverter.savePaiGoal(paiGoalData);
                break;
            }
        }
    }

    /**
     * Sets status 0 for each data type through handleUploadDone before any retry or new sync
     * starts for this device.
     */
    private void uploadAllPending(final String did) {
        uploadPendingOfType(did, 0);
        uploadPendingOfType(did, 1);
        uploadPendingOfType(did, 3);
        uploadPendingOfType(did, 2);
        uploadPendingOfType(did, 5);
        uploadPendingOfType(did, 4);
    }

    /**
     * Shared by uploadAllPending: records status 0 for one data type.
     */
    private void uploadPendingOfType(String did, int dataType) {
        replaceUploadStatus(did, buildDataId(dataType), 0);
    }

    /**
     * Status 2 is recorded in both branches. The success flag only chooses handleUploadDone over
     * onUploadResult on the sync manager.
     */
    private void handleSyncFinished(String did, int dataType, boolean success) {
        NormezoDataId dataId = buildDataId(dataType);
        if (success) {
            replaceUploadStatus(did, dataId, 2);
        } else {
            updateUploadStatus(did, dataId, 2);
        }
    }

    /**
     * Sends two uploads per day: the base record as daily type 0 and, when non-empty, the minute
     * data as daily type 5, both keyed by that day's timestamp and the result's time zone. The
     * daily last-sync time is then moved to the result's timestamp. This happens once the uploads
     * are queued, not when the server confirms them; the cached copies cover the retry.
     */
    private void saveDailyData(String did, DailyDataResult dailyDataResult) {
        if (null == dailyDataResult) {
            FitnessLogger.logDebug(TAG, "syncDailyData: result is null");
            return;
        }

        List<DailyData> dailyDataList = dailyDataResult.getList();
        // An empty or null list returns before saveLastSyncTime, so the next sync starts from the
        // same time.
        if (null == dailyDataList || dailyDataList.size() == 0) {
            FitnessLogger.logWarn(TAG, "syncDailyData: no dailyData to server - " + dailyDataResult);
            return;
        }
        FitnessLogger.logDebug(TAG, "syncDailyData size: " + dailyDataList.size());
        for (DailyData dailyData : dailyDataList) {
            // Each day's date string is parsed with the yyyy-MM-dd pattern, and the value is cast
            // to int when placed in the id.
            long dailyTime = UploadCache.convertToTimestamp(dailyData.date, "yyyy-MM-dd");
            uploadToServer(did, new NormezoDataId.NormezoDataIdBuilder()
                            .setTimestamp((int) dailyTime).setTimeZone(dailyDataResult.tz)
                            .setDailyType(0).build(),
                    dailyData.data); // 基础数据

            // 拼接分钟数据
            String stageData = dailyData.getStageData();
            // The stage body spans from the day's timestamp to the result's overall timestamp.
            String uploadJson = buildStageDataJson(dailyTime, dailyDataResult.timestamp, dailyDataResult.tz, stageData);
            if (!TextUtils.isEmpty(uploadJson)) {
                uploadToServer(did, new NormezoDataId.NormezoDataIdBuilder().setTimestamp((int) dailyTime)
                        .setTimeZone(dailyDataResult.tz)
                        .setDailyType(5).build(),
                        uploadJson); // 分钟数据
            }
        }
        saveLastSyncTime(did, "normezo_regular_record", dailyDataResult.timestamp, dailyDataResult.tz);
    }

    /**
     * Cancels any earlier task, then runs the six syncs in a fixed order on syncExecutor. Daily
     * data and heart rate return their results directly. The other four hand a callback to the
     * device and report their type finished when that callback fires.
     */
    private void startSyncTasks(String did, NormezoDevice normezoDevice) {
        cancelSyncTask();
        syncTask = syncExecutor.submit(() -> {
            syncDailyData(normezoDevice, did);  // 每日数据
            syncHeartRate(normezoDevice, did);   // 普通心率数据
            syncSingleStress(normezoDevice, did);
            syncAllDayStress(normezoDevice, did);
            syncSport(normezoDevice, did);
            syncPai(normezoDevice, did);
        });
    }

    /**
     * Uploads the heart-rate string as daily type 1 and advances the heart-rate last-sync time to
     * the value the result reports. Nothing is uploaded or advanced when the result failed or the
     * string has two characters or fewer (e.g. "[]").
     */
    private void saveHrData(String did, HrDataResult result, @NonNull SyncTimeRecord syncTimeRecord) {
        if (null == result || !result.success) {
            FitnessLogger.logWarn(TAG, "syncHrData: no hr");
            return;
        }

        String hrData = result.getHrDataResult();
        if (TextUtils.isEmpty(hrData) || hrData.length() <= 2) {
            FitnessLogger.logWarn(TAG, "syncHrData: " + hrData);
            return;
        }
        FitnessLogger.logVerbose(TAG, "syncHrData hrData =" + hrData);
        // The upload id uses the time the sync started from, taken from the stored record, not the
        // result's last-sync time.
        uploadToServer(did, new NormezoDataId.NormezoDataIdBuilder().setTimestamp((int) syncTimeRecord.getTime()).setTimeZone(syncTimeRecord.getTimeZone()).setDailyType(1).build(), hrData);
        saveLastSyncTime(did, "normezo_manual_heartrate_record", result.getLastSyncTime(), result.getTimeZone());
    }

    /**
     * Uploads each PAI entry on its own as a one-element JSON array, keyed by the entry's
     * timestamp in seconds and its time zone. The entry version is taken from the first item of
     * the result list, or 0 when there is none.
     */
    private void savePaiData(String did, final PaiDataResult paiDataResult) {
        if (null == paiDataResult) {
            return;
        }
        String result = paiDataResult.getResult();
        FitnessLogger.logDebug(TAG, "syncPaiData from device result = " + result);
        if (TextUtils.isEmpty(result)) {
            FitnessLogger.logDebug(TAG, "syncPaiData onFinish result is empty");
            return;
        }
        List<NormeZoPaiData> paiDataList = JsonUtils.fromJsonList(result, NormeZoPaiData.class);
        if (null == paiDataList || paiDataList.isEmpty()) {
            FitnessLogger.logDebug(TAG, "syncPaiData onFinish paiDataList is empty");
            return;
        }
        int version = 0;
        if (null != paiDataResult.list) {
            version = paiDataResult.list.size() > 0 ? paiDataResult.list.get(0).version : 0;
        }
        FitnessLogger.logVerbose(TAG, "syncPaiData from device result=" + paiDataList);
        // Tracks the latest entry so the last-sync time moves to it. Example: entries at 1,000,000
        // ms and 2,000,000 ms become 1000 s and 2000 s, and 2000 s is saved with the second
        // entry's time zone.
        long maxTimestamp = 0;
        int timeZone = 0;
        for (NormeZoPaiData data : paiDataList) {
            long timestamp = TimeUnit.MILLISECONDS.toSeconds(data.timestamp);
            if (timestamp > maxTimestamp) {
                maxTimestamp = timestamp;
                timeZone = (int) data.timeZone;
            }
            NormezoDataId dataId = new NormezoDataId.NormezoDataIdBuilder().setTimestamp((int) timestamp).setTimeZone((int) data.timeZone).setVersion(version).setDailyType(4).build();
            List<NormeZoPaiData> singleItemList = new ArrayList<>(1);
            singleItemList.add(data);
            String json = new Gson().toJson(singleItemList);
            FitnessLogger.logDebug(TAG, "syncPai2Server dataId = " + dataId + " paiValue=" + json);
            uploadToServer(did, dataId, json);
        }
        // If no timestamp is above 0, both values stay 0 and that is what gets saved.
        saveLastSyncTime(did, "normezo_pai_record", maxTimestamp, timeZone);
    }

    /**
     * Reports an upload or sync outcome through onUploadResult. The failure paths in this class
     * use it.
     */
    private void updateUploadStatus(String did, NormezoDataId dataId, @UploadDataType int status) {
        DeviceSyncManager.getInstance().onUploadResult(did, dataId, status);
    }

    /**
     * Writes one last-sync time under the given key; loadSyncRecord reads it back on the next
     * sync.
     */
    private static void saveLastSyncTime(String did, String key, long lastSyncTime, int timeZone) {
        FitnessDataModel.LastSyncTimeResult result = new FitnessDataModel.LastSyncTimeResult();
        result.key = key;
        result.tz = timeZone;
        result.time = lastSyncTime;

        FitnessDataStore.saveLastSyncTime(did, result);
        FitnessLogger.logVerbose(TAG, "LastSyncTimeResult = " + result);
    }

    /**
     * Stores every record returned by the server as-is, so server values replace local ones for
     * the same keys.
     */
    private void saveLastSyncTimes(String did, List<FitnessDataModel.LastSyncTimeResult> timeResultList) {
        if (null == timeResultList || timeResultList.size() == 0) {
            FitnessLogger.logDebug(TAG, "LastSyncTime empty");
            return;
        }
        for (FitnessDataModel.LastSyncTimeResult result : timeResultList) {
            FitnessDataStore.saveLastSyncTime(did, result);
        }
    }

    /**
     * cancel(true) interrupts the sync thread if the task is running. A finished task or no task
     * is left as is.
     */
    private void cancelSyncTask() {
        if (null != syncTask && !syncTask.isDone()) {
            syncTask.cancel(true);
        }
    }

    /**
     * Starts the all-day stress sync from its stored time, converted from seconds to a Calendar in
     * milliseconds. Type 2 is marked finished with success on both data and stop callbacks, so it
     * can be marked twice; the stop flag is only logged.
     */
    private void syncAllDayStress(NormezoDevice normezoDevice, final String did) {
        SyncTimeRecord record = loadSyncRecord(did, "normezo_all_day_stress_record");
        long time = TimeUnit.SECONDS.toMillis(record.getTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        FitnessLogger.logDebug(TAG, "syncAllDayStressData, time = " + time);
        normezoDevice.startSyncPressureDataAllDay(calendar, new ISyncPressureDataAllDayCallback() {
            @Override
            public void onPressureData(String pressureText) {
                saveAllDayStress(did, pressureText);
                handleSyncFinished(did, 2, true);
            }

            @Override
            public void onPressureStart() {
                FitnessLogger.logDebug(TAG, "syncAllDayStressData -- onPressureStart");
            }

            @Override
            public void onPressureStop(boolean success) {
                FitnessLogger.logDebug(TAG, "syncAllDayStressData -- onPressureStop " + success);
                handleSyncFinished(did, 2, true);
            }
        });
    }

    /**
     * Re-sends every cached payload whose recorded status is below 2. The id is rebuilt from the
     * record's stored bytes, and the payload is read back from the cache.
     */
    private void retryFailedUploads(final String did) { // 首先处理上次失败的任务
        List<BinaryRecord> recordList = UploadRecordQuery.listStatusBelow(did, 2);
        if (null == recordList || recordList.size() == 0) {
            return;
        }
        for (BinaryRecord binaryRecord : recordList) {
            NormezoDataId dataId = new NormezoDataId(binaryRecord.getData());
            uploadCachedData(did, dataId);
        }
    }

    /**
     * Sync starts whether the last-sync-time check emits a value or fails. The emitted flag is
     * only logged, so a refresh failure never blocks syncing with local times.
     */
    private void triggerSync(String did, NormezoDevice normezoDevice) {
        FitnessLogger.logDebug(TAG, "triggerGetLastSyncTimeAndSync");
        shouldFetchLastSyncTimes(did).observeOn(observeScheduler).subscribe(new io.reactivex.Observer<Boolean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Boolean online) {
                FitnessLogger.logDebug(TAG, "getLastSyncTime, online = " + online);
                startSyncTasks(did, normezoDevice);
            }

            @Override
            public void onError(Throwable e) {
                FitnessLogger.logError(TAG, "getLastSyncTime", e);
                startSyncTasks(did, normezoDevice);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Records the status through handleUploadDone. Success paths and the reset in uploadAllPending
     * use it.
     */
    private void replaceUploadStatus(String did, NormezoDataId dataId, @UploadDataType int status) {
        DeviceSyncManager.getInstance().handleUploadDone(did, dataId, status);
    }

    /**
     * Writes the payload bytes to the cache, then records status 1. This runs on ioExecutor, so it
     * lands before any delete queued later for the same id.
     */
    private void saveDataAsync(String did, NormezoDataId dataId, final String data) {
        ioExecutor.execute(() -> {
            // getBytes uses the default charset, matching new String(bytes) in uploadCachedData.
            UploadCache.saveData(appContext, did, dataId, data.getBytes());
            replaceUploadStatus(did, dataId, 1);
        });
    }

    /**
     * All-day stress is keyed by the current time in seconds rather than a time from the device.
     * There is no time zone and no last-sync update here.
     */
    private void saveAllDayStress(String did, String allDayStressData) {
        if (TextUtils.isEmpty(allDayStressData)) {
            FitnessLogger.logDebug(TAG, "no allDayStressData");
            return;
        }
        uploadToServer(did, new NormezoDataId.NormezoDataIdBuilder().setTimestampSeconds(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                .setDailyType(2).build(), allDayStressData);
    }

    /**
     * Each activity gives two uploads keyed by its GPS start time in seconds: the detail as sport
     * type 0 and the summary as sport type 1. A null or empty list uploads nothing.
     */
    private void saveSportData(String did, List<SportItem> sportList) {
        if (null == sportList || sportList.size() == 0) {
            FitnessLogger.logDebug(TAG, "no sport to sync");
            return;
        }
        FitnessLogger.logDebug(TAG, "syncSportData size = " + sportList.size());

        for (SportItem sportItem : sportList) {
            long startTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(sportItem.gpsRecord.summary.startTime);
            String sportDetailJson = SportHelper.toSportDetailJson(sportItem);

            uploadToServer(did, new NormezoDataId.NormezoDataIdBuilder().setTimestamp((int) startTimeSeconds).setSportType(0).build(), sportDetailJson);
            String sportSummaryJson = SportHelper.toSportSummaryJson(sportItem);

            uploadToServer(did, new NormezoDataId.NormezoDataIdBuilder().setTimestamp((int) startTimeSeconds).setSportType(1).build(), sportSummaryJson);
        }
    }

    /**
     * Queued on ioExecutor behind the earlier save of the same payload, so the cached copy is
     * never deleted before it is written.
     */
    private void deleteUploadedData(final String did, final NormezoDataId dataId) {
        ioExecutor.execute(() -> UploadCache.deleteData(appContext, did, dataId));
    }

    /**
     * Reads the cached bytes off the main path and re-uploads them. If nothing is cached for the
     * id, status 1 is reported through onUploadResult and no request is made.
     */
    private void uploadCachedData(final String did, final NormezoDataId dataId) {
        ioExecutor.execute(() -> {
            byte[] dataBytes = UploadCache.readData(appContext, did, dataId);
            if (null == dataBytes) {
                updateUploadStatus(did, dataId, 1);
                return;
            }
            String data = new String(dataBytes);
            uploadToServer(did, dataId, data);
        });
    }

    /**
     * Every upload goes through here. The payload is cached first, so a failed request leaves a
     * copy for retryFailedUploads. On success or a parse error the copy is removed and status 2 is
     * set through handleUploadDone. Any other failure or error keeps the copy and reports status 2
     * through onUploadResult.
     */
    private void uploadToServer(final String did, final NormezoDataId dataId, final String data) { // 在上传网络之前先做本地数据的存取
        saveDataAsync(did, dataId, data);

        ServerUploader.uploadData(did, dataId, data).subscribe(new io.reactivex.Observer<SyncResult>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(SyncResult result) {
                FitnessLogger.logDebug(TAG, "syncToServer: " + result + ", dataId = " + dataId);
                // A parse error is treated like success because sending the same bytes again would
                // fail the same way.
                if (result.isSuccess || result.isDataParseError) { // 如果上传成功，或者数据错误情况下，直接删除
                    deleteUploadedData(did, dataId);
                    replaceUploadStatus(did, dataId, 2);
                } else {
                    updateUploadStatus(did, dataId, 2);
                }
            }

            @Override
            public void onError(Throwable e) {
                FitnessLogger.logError(TAG, "syncToServer", e);
                updateUploadStatus(did, dataId, 2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Single stress is keyed by the current time in seconds as daily type 3. An empty string
     * uploads nothing.
     */
    private void saveSingleStress(String did, String singleStressData) {
        if (TextUtils.isEmpty(singleStressData)) {
            FitnessLogger.logDebug(TAG, "no singleStressData");
            return;
        }
        FitnessLogger.logVerbose(TAG, "syncSingleStressData: " + singleStressData);
        uploadToServer(did, new NormezoDataId.NormezoDataIdBuilder().setTimestampSeconds(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                .setDailyType(3).build(), singleStressData);
    }

    /**
     * Reads heart-rate data synchronously from the stored time and zone. Type 1 counts as a
     * success only when the result is non-null and flagged successful.
     */
    private void syncHeartRate(NormezoDevice normezoDevice, final String did) {
        SyncTimeRecord syncTimeRecord = loadSyncRecord(did, "normezo_manual_heartrate_record");
        long dailyTime = TimeUnit.SECONDS.toMillis(syncTimeRecord.getTime());
        int timeZone = syncTimeRecord.getTimeZone();
        FitnessLogger.logDebug(TAG, "syncHrData time = " + dailyTime + ", tz = " + timeZone);

        HrDataResult result = normezoDevice.getHrData(dailyTime, timeZone);
        saveHrData(did, result, syncTimeRecord);
        handleSyncFinished(did, 1, result != null && result.success);
    }

    /**
     * Reads daily data synchronously from the stored regular-record time and zone, using the user
     * info fetched from the device. Type 0 counts as a success only when a result came back with
     * error 0.
     */
    private void syncDailyData(final NormezoDevice normezoDevice, final String did) {
        SyncTimeRecord dailyTimeRecord = loadSyncRecord(did, "normezo_regular_record");
        long dailyTime = TimeUnit.SECONDS.toMillis(dailyTimeRecord.getTime());
        int timeZone = dailyTimeRecord.getTimeZone();
        FitnessLogger.logDebug(TAG, "syncDailyData time = " + dailyTime + ", tz = " + timeZone);

        DailyDataResult dailyDataResult = normezoDevice.getDailyData(dailyTime, timeZone, normezoDevice.getUserInfoSync(), null);
        saveDailyData(did, dailyDataResult);
        logRealtimeData(normezoDevice);
        handleSyncFinished(did, 0, dailyDataResult != null && dailyDataResult.error == 0);
    }

    /**
     * Starts the PAI sync from its stored time. When it finishes, the goal is updated before the
     * entries are uploaded, and type 4 is reported as a success even if the result was null or
     * empty.
     */
    private void syncPai(final NormezoDevice normezoDevice, final String did) {
        if (null == normezoDevice) {
            FitnessLogger.logVerbose(TAG, "startSyncPaiData but normezoDevice is null");
            return;
        }
        SyncTimeRecord paiTimeRecord = loadSyncRecord(did, "normezo_pai_record");
        long paiTime = TimeUnit.SECONDS.toMillis(paiTimeRecord.getTime());

        Calendar lastSyncCalendar = Calendar.getInstance();
        lastSyncCalendar.setTimeInMillis(paiTime);
        FitnessLogger.logDebug(TAG, "syncPaiData lastSyncCalendar time= " + paiTime);

        normezoDevice.startSyncPaiData(lastSyncCalendar, new ISyncPaiCallback() {
            @Override
            public void onStart() {
                FitnessLogger.logVerbose(TAG, "syncPaiData onStart");
            }

            @Override
            public void onProgress(Progress progress) {
                FitnessLogger.logVerbose(TAG, "syncPaiData onProgress" + progress);
            }

            @Override
            public void onFinish(PaiDataResult paiDataResult) {
                updatePaiGoal(normezoDevice, paiDataResult);
                savePaiData(did, paiDataResult);
                handleSyncFinished(did, 4, true);
            }
        });
    }

    /**
     * Starts the single-stress sync from its stored time. As with all-day stress, type 3 is marked
     * successful on both the data callback and the stop callback.
     */
    private void syncSingleStress(NormezoDevice normezoDevice, final String did) {
        SyncTimeRecord record = loadSyncRecord(did, "normezo_single_stress_record");
        long time = TimeUnit.SECONDS.toMillis(record.getTime());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        FitnessLogger.logDebug(TAG, "syncSingleStressData, time = " + time);
        normezoDevice.startSyncPressureDataSingle(calendar, new ISyncPressureDataSingleCallback() {
            @Override
            public void onPressureData(String pressureText) {
                saveSingleStress(did, pressureText);
                handleSyncFinished(did, 3, true);
            }

            @Override
            public void onPressureStart() {
                FitnessLogger.logDebug(TAG, "syncSingleStressData -- onPressureStart");
            }

            @Override
            public void onPressureStop(boolean success) {
                FitnessLogger.logDebug(TAG, "syncSingleStressData -- onPressureStop " + success);
                handleSyncFinished(did, 3, true);
            }
        });
    }

    /**
     * Starts the sport sync from the earlier of the sport-record and sport-report times so neither
     * range is skipped. Example: 2000 and 1500 give 1500. When both are equal, the report record
     * is used.
     */
    private void syncSport(final NormezoDevice normezoDevice, final String did) {
        SyncTimeRecord syncRecord = loadSyncRecord(did, "normezo_sport_record"); // sport和report不相同时, 取较早的时间
        SyncTimeRecord reportRecord = loadSyncRecord(did, "normezo_sport_report");
        SyncTimeRecord finalRecord = syncRecord.getTime() >= reportRecord.getTime() ? reportRecord : syncRecord;

        long time = TimeUnit.SECONDS.toMillis(finalRecord.getTime());
        FitnessLogger.logDebug(TAG, "syncSportData time = " + time);
        Calendar lastSyncCalendar = Calendar.getInstance();
        lastSyncCalendar.setTimeInMillis(time);

        normezoDevice.startSyncGpsData(lastSyncCalendar, new IHMSportDataCallback() {

            @Override
            public void onStart() {
                FitnessLogger.logDebug(TAG, "syncSportData ---onStart");
            }

            @Override
            public void onProgress(Progress progress) {
                FitnessLogger.logVerbose(TAG, "syncSportData ---onProgress: " + progress);
            }

            // A null result uploads nothing but is still marked finished. onFinish marks type 5
            // again whatever its flag.
            @Override
            public void onData(SportResult result) {
                if (result != null) {
                    saveSportData(did, result.getSportList()); // 解析完毕
                }
                handleSyncFinished(did, 5, true);
            }

            @Override
            public void onFinish(boolean success) {
                FitnessLogger.logVerbose(TAG, "syncSportData ---onFinish");
                handleSyncFinished(did, 5, true);
            }
        });
    }

    /**
     * Cancels only the running device sync. Cache and upload work already queued on ioExecutor
     * still runs.
     */
    public void stop() {
        cancelSyncTask();
    }

    /**
     * Does nothing when no device is registered for the MAC. Otherwise it resets statuses, queues
     * retries of cached payloads, and then starts the last-sync-time check that leads to a new
     * sync.
     */
    public void handleDeviceEvent(DeviceModel2 deviceInfo) {
        final String mac = deviceInfo.getMac();
        final String did = deviceInfo.getDid();
        final NormezoDevice normezoDevice = DeviceManager.getInstance().getDevice(mac);
        if (null == normezoDevice) {
            FitnessLogger.logWarn(TAG, "no normezoDevice");
            return;
        }
        uploadAllPending(did);
        retryFailedUploads(did); // 重试上次失败的任务
        triggerSync(did, normezoDevice); // 触发生成同步任务
    }

    // 距上次请求超过间隔时在线获取last_sync_times并保存，结果表示是否在线获取成功
    private Observable<Boolean> shouldFetchLastSyncTimes(String did) {
        // The key, tag and did in this param identify the request record whose update time
        // throttles the refresh.
        final FitnessDataModel.GetFitnessDataParam param = new FitnessDataModel.GetFitnessDataParam.Builder().key
                ("last_sync_times").tag("times").did(did).build();
        // Emits exactly one flag: true when no request has been recorded or the last one is more
        // than 30 minutes old. Example: a record from 20 minutes ago gives 1,200,000 ms, which is
        // not above 1,800,000, so no request is made.
        return new Observable<Boolean>() {
            @Override
            protected void subscribeActual(io.reactivex.Observer<? super Boolean> observer) {
                RequestRecord requestRecord = LastSyncTimeStore.findRecord(param);
                boolean needOnlineGet;
                String logMessage;
                if (requestRecord == null) {  // 没有记录，需要请求
                    needOnlineGet = true;
                    logMessage = "has not request, so need onlineGet";
                } else {
                    long interval = System.currentTimeMillis() - requestRecord.getUpdateTime();
                    needOnlineGet = interval > ONLINE_REFRESH_INTERVAL_MS;
                    logMessage = "has request, onlineGet: " + needOnlineGet;
                }
                FitnessLogger.logDebug(TAG, logMessage);
                observer.onNext(needOnlineGet);
                observer.onComplete();
            }
        }.subscribeOn(observeScheduler).flatMap(onlineGet -> { // 判断是否需要在线获取最近一次的
            FitnessLogger.logDebug(TAG, "needOnlineGetLastSyncTime = " + String.valueOf(onlineGet));
            return onlineGet ? fetchAndSaveLastSyncTimes(param) : Observable.just(false);
        }).flatMap(onlineGet -> {
            // The request time is saved only after a successful fetch, so a failed fetch is tried
            // again on the next device event instead of waiting out the interval.
            if (onlineGet) {
                LastSyncTimeStore.saveRecord(param); // 在线获取成功时更新请求时间
            }
            return Observable.just(onlineGet);
        });
    }

    /**
     * Holder class, so the instance and its looper thread are created the first time getInstance
     * is called.
     */
    private static class InstanceHolder {
        private static volatile NormezoFitnessUploader INSTANCE = new NormezoFitnessUploader();
    }

}
