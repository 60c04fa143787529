/*
 * Handles manually taken heart-rate and stress measurements. Online, fetchOnlineRecords pages
 * through the server with a cursor, and convertOnlineRecords upserts each heart-rate or stress
 * sample into the record table as a side effect, so the emitted map holds only cursor entries and
 * empty lists. Offline, getCacheRecords reads the stored samples, groupManualRecords buckets them
 * by day, and buildManualSummaries rolls the days into per-period summaries and, for daily
 * requests, one latest-reading report per day. All Observables run on a private HandlerThread
 * scheduler.
 */
package fitness.getter.impl;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.miot.core.api.model.FitnessDataModel.GetFitnessDataParam;
import com.xiaomi.wearable.common.db.table.FitnessSampleRecord;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;
import com.xiaomi.wearable.fitness.getter.daily.report.ManualReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.getter.data.ManualItem;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bridge.MiioApiHelper;
import app.fitness.daily.cache.FinalRecordEntry;
import app.fitness.db.DateRangeHelper;
import app.fitness.db.FitnessRecordDbHelper;

public class FitnessManualDataGetter {
    private static final String LOG_TAG = "FitnessManualDataGetter";
    /**
     * Backed by the looper of this instance's own thread; the online Observables subscribe on it,
     * so database upserts run there.
     */
    private final Scheduler scheduler;
    private static final int MAX_PAGES = 10;

    private FitnessManualDataGetter() {
        HandlerThread handlerThread = new HandlerThread("TAG");
        handlerThread.start();
        scheduler = AndroidSchedulers.from(handlerThread.getLooper());
    }


    /**
     * Sorts the day's items newest first, in place on the set's own list, and reports only the
     * first. Example: items at 08:00 and 21:00 give a report holding the 21:00 item. Returns null
     * when the day has no items.
     */
    private ManualReport toDailyManualRecord(ManualRecordSet manualRecordSet) {
        List<ManualItem> manualRecords = manualRecordSet.manualItems;
        if (manualRecords != null && manualRecords.size() > 0) {
            Collections.sort(manualRecords, (p1, p2) -> (int) (p2.time - p1.time));
            long time = manualRecordSet.time;
            FitnessLogger.logVerbose(LOG_TAG, "daysManualRecord, time = " + time + ", size = " + manualRecords.size());
            ManualReport DailyManualRecord = new ManualReport(time);
            DailyManualRecord.did = manualRecordSet.did;
            DailyManualRecord.manualItem = manualRecords.get(0);
            return DailyManualRecord;
        }
        return null;
    }

    /**
     * Parses the stored fields JSON into a ManualItem with Gson; text that is not a JSON object
     * makes the parser throw, which ends the grouping that called it.
     */
    private ManualItem parseManualItem(String fields) {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(fields).getAsJsonObject();
        return new Gson().fromJson(jsonObject, ManualItem.class);
    }

    /**
     * Each page's records are saved during conversion and not carried forward, so there is no
     * merge and the returned map is that of the last page fetched. pageNum starts at 0 and the
     * cursor is followed while pageNum < 10, so at most 11 requests.
     */
    private Observable<Map<FitnessDataKey, List<Object>>> fetchOnlineRecords(final GetFitnessDataParam originParam, final int pageNum, final boolean[] success) {
        return MiioApiHelper.queryFitnessData(originParam)
                .flatMap(fitnessDataModelMap -> {
                    FitnessLogger.logDebug(LOG_TAG, "getOnlineUserRecords: " + fitnessDataModelMap + " saveFitnessData " + pageNum);
                    if (fitnessDataModelMap != null && fitnessDataModelMap.isSuccess()) {
                        return convertOnlineRecords(fitnessDataModelMap.result, originParam.zoneOffset);
                    }
                    // Only ever set to false, so it reports whether any page failed; the empty map
                    // has no cursor and ends the chain.
                    success[0] = false;
                    return Observable.<Map<FitnessDataKey, List<Object>>>just(new HashMap<>());
                })
                .flatMap(fitnessDataMap -> {
                    List<Object> insertedLastKey = fitnessDataMap.get(FitnessDataKey.LastKeyInfo);
                    if (insertedLastKey != null && insertedLastKey.size() > 0 && pageNum < 10) {
                        final FitnessDataModel.LastKeyInfo lastKeyInfo = (FitnessDataModel.LastKeyInfo) insertedLastKey.get(0);
                        // Removed before recursion; on page 10 the cursor is not followed and
                        // remains in the emitted map.
                        fitnessDataMap.remove(FitnessDataKey.LastKeyInfo);
                        GetFitnessDataParam param = originParam.copy()
                                .lastKeyInfo(lastKeyInfo)
                                .build();
                        return fetchOnlineRecords(param, pageNum + 1, success);
                    }
                    return Observable.just(fitnessDataMap);
                })
                .subscribeOn(scheduler);
    }

    /**
     * Emits one map and completes. Known keys with results each get a list, but only LastKeyInfo
     * results are converted into it; other results are upserted and their list stays empty.
     */
    private Observable<Map<FitnessDataKey, List<Object>>> convertOnlineRecords(final Map<String, List<FitnessDataModel.Result>> onlineData, final int zoneOffset) {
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
                    FitnessLogger.logVerbose(LOG_TAG, key + " online manualRecord: " + onlineData.get(key));
                    List<FitnessDataModel.Result> result = onlineData.get(key);
                    FitnessDataKey fitnessDataKey = FitnessDataKey.get(key);
                    List<Object> sampleRecords = new ArrayList<>();
                    if (fitnessDataKey != null && result != null && result.size() > 0) {
                        for (FitnessDataModel.Result model : result) {
                            if (fitnessDataKey == FitnessDataKey.LastKeyInfo) {
                                sampleRecords.add(fitnessDataKey.convert(new RecordEntity(model, zoneOffset)));
                                continue;
                            }
                            // The enum value replaces the server key before isManualRecordValid
                            // filters on it.
                            model.key = fitnessDataKey.value;
                            // The upsert result is not used; keys other than the two manual types
                            // are neither saved nor returned.
                            isManualRecordValid(model, zoneOffset);
                        }
                        new_map.put(fitnessDataKey, sampleRecords);
                    }
                }
                observer.onNext(new_map);
                observer.onComplete();
            }
        }.subscribeOn(scheduler);
    }

    private List<FitnessSampleRecord> queryRecords(GetFitnessDataParam param) {
        return FitnessRecordDbHelper.queryRecords(param);
    }

    /**
     * Buckets samples by the start of their day in epoch seconds. Each ManualItem keeps its
     * sample's exact time, and a day's set takes its did from the first sample seen for that day.
     */
    private Map<Long, ManualRecordSet> groupManualRecords(List<FitnessSampleRecord> dbResult) {
        Map<Long, ManualRecordSet> manualRecordSetMap = new HashMap<>();
        for (FitnessSampleRecord sampleRecord : dbResult) {
            long time = PaceFormatter.dayStartSecondsOfEpoch(sampleRecord.getTime());
            ManualItem manualItem = parseManualItem(sampleRecord.getFields());
            if (manualItem == null) {
                continue;
            }
            manualItem.time = sampleRecord.getTime();
            ManualRecordSet manualRecordSet = manualRecordSetMap.get(time);
            if (manualRecordSet == null) {
                manualRecordSet = new ManualRecordSet(time, sampleRecord.getDid());
                manualRecordSetMap.put(time, manualRecordSet);
            }
            manualRecordSet.manualItems.add(manualItem);
        }
        return manualRecordSetMap;
    }

    /**
     * Groups day sets into one FinalRecordEntry per period start for the tag; with tag weeks,
     * several days of one week fold into one summary. summaryKey is always set, possibly with an
     * empty list, while recordKey appears only for days or an empty tag. Both lists follow HashMap
     * order.
     */
    private Map<FitnessDataKey, List<Object>> buildManualSummaries(Map<Long, ManualRecordSet> manualRecordSetMap, String tag, FitnessDataKey recordKey, FitnessDataKey summaryKey) {
        Map<Long, FinalRecordEntry> finalRecordSummaryMap = new HashMap<>();
        List<Object> dailyRecords = new ArrayList<>();

        //是否存DailyRecord
        boolean daysTag = TextUtils.isEmpty(tag) || TextUtils.equals(tag, "days");
        for (Long time : manualRecordSetMap.keySet()) {
            ManualRecordSet manualRecordSet = manualRecordSetMap.get(time);
            long periodStart = DateRangeHelper.getPeriodStart(time, tag);
            FinalRecordEntry finalRecordSummary = finalRecordSummaryMap.get(periodStart);
            if (finalRecordSummary == null) {
                finalRecordSummary = new FinalRecordEntry(periodStart, manualRecordSet.did, tag);
                finalRecordSummaryMap.put(periodStart, finalRecordSummary);
            }
            finalRecordSummary.addRecord(manualRecordSet);
            if (daysTag) {
                ManualReport manualReport = toDailyManualRecord(manualRecordSet);
                // A day whose report is null adds no daily record but still counts in its period
                // summary.
                if (manualReport != null) {
                    dailyRecords.add(manualReport);
                }
            }
        }

        List<Object> FinalRecordSummaryList = new ArrayList<>();
        for (Long time : finalRecordSummaryMap.keySet()) {
            FitnessLogger.logDebug(LOG_TAG, "manualSummary time = " + time + ", tag = " + tag);
            FinalRecordSummaryList.add(finalRecordSummaryMap.get(time));
        }
        Map<FitnessDataKey, List<Object>> resultMap = new HashMap<>();
        resultMap.put(summaryKey, FinalRecordSummaryList);
        if (daysTag) {
            resultMap.put(recordKey, dailyRecords);
        }
        return resultMap;
    }

    public static FitnessManualDataGetter getInstance() {
        // Lazily created on first call through the holder class.
        return FitnessManualDataGetter.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static FitnessManualDataGetter INSTANCE = new FitnessManualDataGetter();
    }

    /**
     * Saves manual heart-rate and stress records; other keys are skipped.
     */
    private boolean isManualRecordValid(FitnessDataModel.Result result, int zoneOffset) {
        // Matches the enum value stamped in convertOnlineRecords, so only these two keys are
        // written; all others return false without writing.
        boolean validManualRecord = TextUtils.equals(result.key, "normezo_manual_heartrate_record") ||
                TextUtils.equals(result.key, "watch_single_stress_record");
        if (validManualRecord) {
            return FitnessRecordDbHelper.upsertRecord(new FitnessSampleRecord(result, zoneOffset));
        }
        return false;
    }

    public Observable<Map<FitnessDataKey, List<Object>>> getOnlineRecords(GetFitnessDataParam originParam, boolean[] success, String key) {
        // Requests one key with tag once and passes the caller's endTime as lastMinTimeInSeconds;
        // the caller's own tag plays no part in the online request.
        GetFitnessDataParam param = originParam.copy()
                .tag("once")
                .key(key)
                .lastMinTimeInSeconds(originParam.endTime)
                .build();
        FitnessLogger.logDebug(LOG_TAG, "getOnlineRecords: " + param);
        return fetchOnlineRecords(param, 0, success);
    }

    public Map<FitnessDataKey, List<Object>> getCacheRecords(GetFitnessDataParam param, String key) {
        FitnessLogger.logDebug(LOG_TAG, key + ", getCacheRecords: " + param);
        String tag = param.tag;
        // Storage is always queried with tag once and the given key; the caller's tag only decides
        // how days are grouped.
        List<FitnessSampleRecord> dbResult = queryRecords(param.copy().tag("once").key(key).build());
        Map<Long, ManualRecordSet> manualRecordSetMap = groupManualRecords(dbResult);
        FitnessDataKey recordKey = FitnessDataKey.NormezoManualHrReport;
        FitnessDataKey summaryKey = FitnessDataKey.NormezoManualHrSummary;
        // Any key other than the stress record, including the heart-rate key, selects the
        // heart-rate report and summary keys.
        if (TextUtils.equals(key, "watch_single_stress_record")) {
            recordKey = FitnessDataKey.NormezoManualStressReport;
            summaryKey = FitnessDataKey.NormezoManualStressSummary;
        }
        return buildManualSummaries(manualRecordSetMap, tag, recordKey, summaryKey);
    }

}
