/*
 * Serves fitness data for a device in two ways: a cache read that turns stored RecordEntity rows
 * into typed objects grouped by FitnessDataKey, and an online fetch that pages through the server,
 * saves each converted record and merges the pages into one map. getOnlineFitnessData starts
 * fetchOnlineData, which converts each page with buildOnlineData and recurses while the server
 * returns a LastKeyInfo cursor; getFitnessData routes to getAllDaysData or to the per-key queries.
 * All Observables run on one private HandlerThread scheduler, so conversion and database writes
 * for online data happen on that thread. A caller-supplied boolean[] is the shared flag that a
 * failed page sets to false.
 */
package fitness.getter.impl;

import android.os.HandlerThread;
import android.text.TextUtils;

import app.bridge.MiioApiHelper;
import app.fitness.daily.cache.ActiveStageSummary;
import app.fitness.daily.cache.MutableEntry;
import app.fitness.db.DateRangeHelper;
import app.fitness.db.DeviceChecker;
import app.fitness.db.FitnessDataDbHelper;
import app.fitness.db.LastSyncTimeStore;

import com.google.gson.Gson;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.miot.core.api.model.FitnessDataModel.GetFitnessDataParam;
import com.xiaomi.wearable.common.db.table.DailyGoalEntity;
import com.xiaomi.wearable.common.db.table.FitnessDataItem;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.common.db.table.RequestRecord;
import com.xiaomi.wearable.fitness.getter.daily.data.HeartRateZoneDuration;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyHrmRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.SleepStageRecord;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FitnessDataGetter {
    private static final String LOG_TAG = "FitnessDataGetterImpl";
    /**
     * Backed by the looper of the thread started in the constructor; every Observable built here
     * subscribes on it.
     */
    private final Scheduler scheduler;
    private static final int MAX_PAGES = 10;

    private FitnessDataGetter() {
        // Starts a dedicated looper thread per instance; since the class is a singleton, one such
        // thread serves all requests.
        HandlerThread handlerThread = new HandlerThread("TAG");
        handlerThread.start();
        scheduler = AndroidSchedulers.from(handlerThread.getLooper());
    }

    /**
     * Loads online data; while the server returns a LastKeyInfo, the next page is requested
     * (at most 10 more) and merged into the given map.
     */
    private Observable<Map<FitnessDataKey, List<Object>>> fetchOnlineData(GetFitnessDataParam originParam, final Map<FitnessDataKey, List<Object>> cachedDataMap, final int pageNum, final boolean[] success) {
        // pageNum counts follow-up requests: it starts at 0 and each recursion adds one, so with
        // pageNum < 10 a chain makes at most 11 requests. cachedDataMap is null on the first page
        // and accumulates later pages in place.
        return MiioApiHelper.getFitnessData(originParam)
                .flatMap(fitnessDataModelMap -> {
                            FitnessLogger.logDebug(LOG_TAG, originParam.tag + " getOnlineFitnessData: " + fitnessDataModelMap + " saveFitnessData " + pageNum);
                            if (fitnessDataModelMap != null && fitnessDataModelMap.isSuccess()) {
                                String tag = originParam.tag;
                                // Records fetched under the sports tag are stored under days, so
                                // cache reads at days see them.
                                if (TextUtils.equals(tag, "sports")) {
                                    tag = "days";
                                }
                                return buildOnlineData(fitnessDataModelMap.result, tag, originParam.zoneOffset);
                            }
                            // Only ever cleared here, so the caller's initial value survives when
                            // every page succeeds; the empty map lets the chain finish so earlier
                            // pages are still returned.
                            success[0] = false;
                            return Observable.<Map<FitnessDataKey, List<Object>>>just(new HashMap<>());
                        }
                )
                .flatMap(fitnessDataMap -> {
                    // On the first page cachedDataMap is null and mergeFitnessData returns this
                    // page's own map; later pages are appended onto the map carried from earlier
                    // ones.
                    Map<FitnessDataKey, List<Object>> mergedMap = mergeFitnessData(fitnessDataMap, cachedDataMap);
                    List<Object> insertedLastKey = fitnessDataMap.get(FitnessDataKey.LastKeyInfo);
                    // A LastKeyInfo entry means the server has more; on page 10 it is not followed
                    // and stays in the returned map.
                    if (insertedLastKey != null && insertedLastKey.size() > 0 && pageNum < 10) {
                        final FitnessDataModel.LastKeyInfo lastKeyInfo = (FitnessDataModel.LastKeyInfo) insertedLastKey.get(0);
                        // Removed before recursing so this page's cursor is not merged with the
                        // next page's cursor and does not reach the final result.
                        mergedMap.remove(FitnessDataKey.LastKeyInfo);
                        // The next request keeps every field of the original param and only adds
                        // the cursor.
                        GetFitnessDataParam param = originParam.copy()
                                .lastKeyInfo(lastKeyInfo)
                                .build();
                        return fetchOnlineData(param, mergedMap, pageNum + 1, success);
                    }
                    return Observable.just(mergedMap);
                }).subscribeOn(scheduler);
    }

    /**
     * Emits exactly one map and completes, so the flatMap in fetchOnlineData sees one item per
     * page. Server keys with no known FitnessDataKey or an empty result list are dropped; a known
     * key whose records all fail to convert still gets an empty list.
     */
    private Observable<Map<FitnessDataKey, List<Object>>> buildOnlineData(final Map<String, List<FitnessDataModel.Result>> onlineData, final String tag, final int zoneOffset) {
        return new Observable<Map<FitnessDataKey, List<Object>>>() {
            @Override
            protected void subscribeActual(Observer<? super Map<FitnessDataKey, List<Object>>> observer) {
                Map<FitnessDataKey, List<Object>> new_map = new HashMap<>();
                if (onlineData == null || onlineData.size() == 0) {
                    observer.onNext(new_map);
                    observer.onComplete();
                    return;
                }

                for (String key : onlineData.keySet()) {
                    FitnessLogger.logVerbose(LOG_TAG, key + " online FitnessData: " + onlineData.get(key));
                    FitnessDataKey fitnessDataKey = FitnessDataKey.get(key);
                    List<FitnessDataModel.Result> result = onlineData.get(key);
                    List<Object> fitnessData = new ArrayList<>();
                    if (fitnessDataKey != null && result != null && result.size() > 0) {
                        for (FitnessDataModel.Result model : result) {
                            // Stamps the enum's own value on each model before conversion; the
                            // LastKeyInfo cursor is left as the server sent it.
                            if (fitnessDataKey != FitnessDataKey.LastKeyInfo) {
                                model.key = fitnessDataKey.value;
                            }
                            RecordEntity entity = new RecordEntity(model, zoneOffset);
                            Object object = fitnessDataKey.convert(entity);
                            if (object != null) {
                                if (fitnessDataKey != FitnessDataKey.LastKeyInfo) {
                                    // Each converted data record is saved as it arrives; the
                                    // cursor is only collected, never stored.
                                    persistConvertedRecord(entity, object, tag);
                                }
                                FitnessLogger.logDebug(LOG_TAG, "online model: " + entity);
                                fitnessData.add(object);
                            }
                        }
                        new_map.put(fitnessDataKey, fitnessData);
                    }
                }
                observer.onNext(new_map);
                observer.onComplete();
            }
        }.subscribeOn(scheduler);
    }

    private List<RecordEntity> queryCachedRecords(GetFitnessDataParam param, FitnessDataKey key, String tag) {
        // Copies the caller's range and device but swaps in the given key and tag, so one param
        // can drive several key queries.
        return FitnessDataDbHelper.queryFitnessData(param.copy().key(key.value).tag(tag).build());
    }

    /**
     * Groups stage rows into one ActiveStageSummary per period start for the given tag; rows
     * SleepStageRecord cannot convert are skipped. The output order follows HashMap iteration, not
     * time.
     */
    private List<Object> buildActiveStages(List<RecordEntity> dbResult, String tag) {
        List<Object> activeStageList = new ArrayList<>();
        if (dbResult == null || dbResult.size() == 0) {
            return activeStageList;
        }

        Map<Long, ActiveStageSummary> activeStageSummaryMap = new HashMap<>();
        for (RecordEntity recordEntity : dbResult) {
            SleepStageRecord sleepStageRecord = SleepStageRecord.convert(recordEntity);
            if (sleepStageRecord == null) {
                continue;
            }

            // Records with the same period start share a summary; for example, with tag weeks two
            // records from the same week map to one key. The summary's did comes from the first
            // record seen for that period.
            long time = DateRangeHelper.getPeriodStart(sleepStageRecord.time, tag);
            ActiveStageSummary summary = activeStageSummaryMap.get(time);
            if (summary == null) {
                summary = new ActiveStageSummary(time, sleepStageRecord.did, tag);
                activeStageSummaryMap.put(time, summary);
            }
            summary.addRecord(sleepStageRecord);
        }

        for (Long time : activeStageSummaryMap.keySet()) {
            FitnessLogger.logDebug(LOG_TAG, "activeStage time = " + time + ", tag = " + tag);
            activeStageList.add(activeStageSummaryMap.get(time));
        }
        return activeStageList;
    }

    /**
     * Combines a per-period summary with the daily target report. With tag days it loads the raw
     * base records; with weeks or months it loads summaryKey at that tag; other tags load neither.
     * The target key is always read at days. Example: watch_steps_report with tag months yields
     * StepsReportSummary rows stored under months plus StepsReport rows under days.
     */
    private Map<FitnessDataKey, List<Object>> queryCacheWithSummary(GetFitnessDataParam param, FitnessDataKey targetKey, FitnessDataKey summaryKey, FitnessDataKey... baseKeys) {
        String tag = param.tag;
        Map<FitnessDataKey, List<Object>> cachedData = new HashMap<>();

        if (TextUtils.equals(tag, "days")) {
            // With no extra keys passed, the varargs array is empty and the loop does nothing.
            if (baseKeys != null) {
                for (FitnessDataKey baseKey : baseKeys) {
                    List<RecordEntity> queryResult = queryCachedRecords(param, baseKey, tag);
                    cacheConvertedKey(cachedData, baseKey, queryResult);
                }
            }
        } else if (TextUtils.equals(tag, "weeks") || TextUtils.equals(tag, "months")) {
            List<RecordEntity> queryResult = queryCachedRecords(param, summaryKey, tag);
            cacheConvertedKey(cachedData, summaryKey, queryResult);
        }
        // When targetKey equals summaryKey, as for the ECG daily report, a non-empty days result
        // replaces the entry put above, because cacheConvertedKey overwrites by key.
        List<RecordEntity> queryResult = queryCachedRecords(param, targetKey, "days");
        cacheConvertedKey(cachedData, targetKey, queryResult);

        return cachedData;
    }

    /**
     * Reads each key at one tag; keys with no stored rows leave no entry.
     */
    private Map<FitnessDataKey, List<Object>> queryCacheForKeys(GetFitnessDataParam param, String tag, FitnessDataKey... keys) {
        Map<FitnessDataKey, List<Object>> cachedData = new HashMap<>();
        for (FitnessDataKey key : keys) {
            List<RecordEntity> result = queryCachedRecords(param, key, tag);
            cacheConvertedKey(cachedData, key, result);
        }
        return cachedData;
    }

    /**
     * Appends each new list onto the matching cached list in place, so cachedData is both mutated
     * and returned; keys absent from cachedData take the new list as is, and a null cachedData
     * returns newData itself. Example: cached StepsRecord [a] and new [b] give [a, b] in the
     * cached list object.
     */
    private Map<FitnessDataKey, List<Object>> mergeFitnessData(Map<FitnessDataKey, List<Object>> newData, Map<FitnessDataKey, List<Object>> cachedData) {
        if (cachedData != null && newData != null) {
            for (FitnessDataKey key : newData.keySet()) {
                List<Object> originValue = cachedData.get(key);
                List<Object> newValue = newData.get(key);
                List<Object> value = newValue;
                if (originValue != null) {
                    if (newValue != null) {
                        originValue.addAll(newValue);
                    }
                    value = originValue;
                }
                cachedData.put(key, value);
            }
        }
        return cachedData != null ? cachedData : newData;
    }

    /**
     * The holder class is initialized on first call, so the instance and its thread are created
     * lazily and once, by Java class initialization rules.
     */
    public static FitnessDataGetter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static FitnessDataGetter INSTANCE = new FitnessDataGetter();
    }

    /**
     * Chooses the storage form by converted type: only MutableEntry results keep the request tag,
     * every other record is saved under days. FitnessDataItem goes to the daily record table and
     * the raw entity is not saved; DailyHrmRecord also carries its decoded zone durations as JSON
     * extra data.
     */
    private void persistConvertedRecord(RecordEntity recordEntity,Object convertedRecord,String tag) {
        String finalTag = tag;
        if (!(convertedRecord instanceof MutableEntry)) {
            finalTag = "days";
        }
        recordEntity.setTag(finalTag);

        if (convertedRecord instanceof FitnessDataItem) {
            FitnessDataDbHelper.saveDailyRecord(((FitnessDataItem)convertedRecord));
            return;
        } else if (convertedRecord instanceof DailyHrmRecord) {
            HeartRateZoneDuration zone = ((DailyHrmRecord)convertedRecord).decodeZoneDuration();
            // When decodeZoneDuration returns null the extra data is left unchanged and the entity
            // is still saved.
            if (zone != null) recordEntity.setExtraData(new Gson().toJson(zone));
        }
        FitnessDataDbHelper.saveFitnessData(recordEntity);
    }

    /**
     * Adds an entry only when the query returned rows and overwrites any existing entry for the
     * key; rows that key.convert rejects are left out, which can leave an empty list.
     */
    private void cacheConvertedKey(Map<FitnessDataKey, List<Object>> allKeys, FitnessDataKey key, List<RecordEntity> queryResult) {
        if (queryResult != null && queryResult.size() > 0) {
            List<Object> records = new ArrayList<>();
            for (RecordEntity entity : queryResult) {
                Object object = key.convert(entity);
                if (object != null) {
                    FitnessLogger.logDebug(LOG_TAG, "cache " + key + " time = " + entity.getTime());
                    records.add(object);
                }
            }
            allKeys.put(key, records);
        }
    }

    /**
     * 是否支持
     */
    private boolean isSupportedTag(String did) {
        // Online fetches with no key switch to the once tag when this returns true for the device.
        return DeviceChecker.isDeviceConnected(did);
    }

    /**
     * True for any non-empty map holding some key other than DailyGoal. Example: {DailyGoal:[goal
     * 0]} gives false, {DailyGoal:[goal 8000]} gives true, and {DailyGoal, StepsRecord} gives true
     * without checking the goal.
     */
    private boolean hasMeaningfulData(Map<FitnessDataKey, List<Object>> dataMap) {
        if (dataMap == null || dataMap.size() == 0) {
            return false;
        }
        if (dataMap.size() != 1 || !dataMap.containsKey(FitnessDataKey.DailyGoal)) {
            return true;
        }
        // a map holding only DailyGoal counts when that goal is positive
        List<Object> dailyGoal = dataMap.get(FitnessDataKey.DailyGoal);
        if (dailyGoal != null && dailyGoal.size() > 0) {
            Object targetObject = dailyGoal.get(0);
            if (targetObject instanceof DailyGoalEntity &&
                    ((DailyGoalEntity) targetObject).getGoalValue() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The raw stage records are always read at days and then grouped by the request tag, so weekly
     * or monthly summaries are computed here rather than read from storage. The result always
     * holds the summary key, possibly with an empty list.
     */
    private Map<FitnessDataKey, List<Object>> getActiveStageSummary(GetFitnessDataParam param) {
        String tag = param.tag;
        List<RecordEntity> queryResult = queryCachedRecords(param, FitnessDataKey.NormezoActiveStageRecord, "days");
        List<Object> activeStageList = buildActiveStages(queryResult, tag);
        Map<FitnessDataKey, List<Object>> result = new HashMap<>();
        result.put(FitnessDataKey.NormezoActiveStageSummary, activeStageList);
        return result;
    }

    /**
     * Loads every FitnessDataKey at days for the request range. DailyGoal comes from findDayRecord
     * instead of the generic query, and only when param.getDailyGoal is set; DaySleepRecord is
     * never loaded here.
     */
    private Map<FitnessDataKey, List<Object>> getAllDaysData(GetFitnessDataParam param) {
        long startTime = param.startTime;
        long endTime = param.endTime;

        Map<FitnessDataKey, List<Object>> cachedData = new HashMap<>();
        for (FitnessDataKey key : FitnessDataKey.values()) {
            if (key == FitnessDataKey.DailyGoal) {
                if (!param.getDailyGoal) {
                    continue;
                }
                FitnessDataItem fitnessDataItem = FitnessDataDbHelper.findDayRecord(startTime, endTime);
                if (fitnessDataItem != null) {
                    List<Object> records = new ArrayList<>();
                    records.add(fitnessDataItem);
                    cachedData.put(key, records);
                }
                continue;
            } else if (key == FitnessDataKey.DaySleepRecord) {
                continue;
            }
            List<RecordEntity> queryResult = queryCachedRecords(param, key, "days");
            cacheConvertedKey(cachedData, key, queryResult);
        }
        return cachedData;
    }

    /**
     * Maps a report key to the target, summary and base record keys it is built from; any other
     * key is read directly at days through FitnessDataKey.get.
     */
    private Map<FitnessDataKey, List<Object>> getCacheKeysData(GetFitnessDataParam param) {
        String key = param.key;
        if (TextUtils.equals(key, "watch_calories_report")) {
            return queryCacheWithSummary(param, FitnessDataKey.CaloriesReport, FitnessDataKey.CaloriesReportSummary, FitnessDataKey.CaloriesRecord);
        }
        if (TextUtils.equals(key, "watch_steps_report")) {
            return queryCacheWithSummary(param, FitnessDataKey.StepsReport, FitnessDataKey.StepsReportSummary, FitnessDataKey.StepsRecord);
        }
        if (TextUtils.equals(key, "watch_hrm_report")) {
            return queryCacheWithSummary(param, FitnessDataKey.HrmReport, FitnessDataKey.HrmReportSummary, FitnessDataKey.HrmRecord);
        }
        if (TextUtils.equals(key, "watch_stress_report")) {
            return queryCacheWithSummary(param, FitnessDataKey.StressReport, FitnessDataKey.StressReportSummary, FitnessDataKey.StressRecord);
        }
        if (TextUtils.equals(key, "watch_energy_report")) {
            return queryCacheWithSummary(param, FitnessDataKey.EnergyReport, FitnessDataKey.EnergyReportSummary, FitnessDataKey.EnergyRecord);
        }
        if (TextUtils.equals(key, "watch_sleep_report")) {
            return queryCacheWithSummary(param, FitnessDataKey.SleepReport, FitnessDataKey.SleepReportSummary, FitnessDataKey.DaySleepRecord, FitnessDataKey.NightSleepRecord);
        }
        if (TextUtils.equals(key, "watch_valid_stand_report")) {
            // 有效站立的summary是么有record对应的key
            return queryCacheWithSummary(param, FitnessDataKey.ValidStandReport, FitnessDataKey.ValidStandReportSummary);
        }
        if (TextUtils.equals(key, "watch_ecg_daily_report")) {
            // ecg daily
            return queryCacheWithSummary(param, FitnessDataKey.DaysEcgReport, FitnessDataKey.DaysEcgReport, FitnessDataKey.EcgReport);
        }
        if (TextUtils.equals(key, "normezo_regular_active_stage")) {
            return getActiveStageSummary(param);
        }
        return queryCacheForKeys(param, "days", FitnessDataKey.get(key));
    }

    /**
     * When a previous sync exists, the first request asks only for changes since that sync's
     * update time, converted from milliseconds to seconds, and skips the daily goal. For a keyless
     * days request a second chain with tag sports runs after the first and its pages merge into
     * the first map.
     */
    public Observable<Map<FitnessDataKey, List<Object>>> getOnlineFitnessData(GetFitnessDataParam originParam, boolean[] success) {
        RequestRecord lastGetRecord = LastSyncTimeStore.findRecord(originParam);
        GetFitnessDataParam.Builder builder = originParam.copy();
        if (lastGetRecord != null) {
            builder
                    .lastGetTimeInSeconds(TimeUnit.MILLISECONDS.toSeconds(lastGetRecord.getUpdateTime()))
                    .getDailyGoal(false);
        }
        // A keyless request for a device that isDeviceConnected reports as connected is sent as
        // once instead of the caller's tag.
        if (TextUtils.isEmpty(originParam.key) && isSupportedTag(originParam.did)) {
            builder.tag("once");
        }
        return fetchOnlineData(builder.build(), null, 0, success)
                .flatMap(fitnessDataKeyListMap -> {
                    // Checks the caller's original tag, so the sports pass runs even when the
                    // first request was switched to once.
                    if (TextUtils.isEmpty(originParam.key) && TextUtils.equals("days", originParam.tag)) {
                        FitnessLogger.logDebug(LOG_TAG, "getOnlineFitnessData");
                        // Reuses the same builder, so the sports request keeps the last-sync time,
                        // key and range of the first; fetchOnlineData stores its records under
                        // days.
                        return fetchOnlineData(builder.tag("sports").getDailyGoal(false).build(), fitnessDataKeyListMap, 0, success);
                    }
                    return Observable.just(fitnessDataKeyListMap);
                });
    }

    /**
     * Reads only local storage: no key means the full daily set, a key means the matching report
     * group.
     */
    public Map<FitnessDataKey, List<Object>> getFitnessData(GetFitnessDataParam param) {
        if (TextUtils.isEmpty(param.key)) {
            FitnessLogger.logDebug(LOG_TAG, "getCacheAllDaysData: " + param);
            return getAllDaysData(param);
        }
        FitnessLogger.logDebug(LOG_TAG, "getCacheKeysData: " + param);
        return getCacheKeysData(param);
    }
}
