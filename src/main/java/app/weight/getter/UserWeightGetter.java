/*
 * Serves the user's weight history, reading the local weight table first and calling the
 * fitness-data service only when the cache looks stale or incomplete. getWeightRecords chains
 * getLocalWeightRecords, then needsOnlineRefresh, then, when needed, getOnlineWeightRecords. The
 * online response is parsed by toWeightResult, written back to the local table and stamped in
 * LastSyncTimeStore. Database work runs on one private HandlerThread scheduler, and results arrive
 * on the Android main thread. The weight row with time 0 is a marker whose weight holds the latest
 * record timestamp.
 */
package app.weight.getter;

import android.os.HandlerThread;
import android.text.TextUtils;

import app.bridge.MiioApiHelper;
import app.fitness.db.LastSyncTimeStore;
import app.prefs.UserInfoManager;
import app.weight.getter.cache.WeightRecordDb;
import app.weight.getter.model.WeightRecordResult;

import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wearable.common.db.table.RequestRecord;
import com.xiaomi.wearable.common.db.table.WeightRecord;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UserWeightGetter {
    private static final String TAG = "UserWeightGetter";

    /**
     * Sentinel meaning the caller has no timestamp; it makes reads return all records instead of
     * only those after a given time.
     */
    public static final long INVALID_TIME = -1;

    private final Scheduler scheduler;

    private static final long ZERO_TIME = 0L;

    /**
     * Creates and starts the single background thread whose looper backs scheduler. The instance
     * is obtained only through InstanceHolder.
     */
    private UserWeightGetter() {
        HandlerThread handlerThread = new HandlerThread("TAG");
        handlerThread.start();
        scheduler = AndroidSchedulers.from(handlerThread.getLooper());
    }

    /**
     * Turns a server response into one result and, as a side effect, writes every parsed record
     * and the last-record marker to the local store. A null response ends with an error. A
     * response whose map is null emits a result with no records and last time 0 (nothing more to
     * fetch).
     */
    private Observable<WeightRecordResult> toWeightResult(
            final CommonResult<Map<String, List<FitnessDataModel.Result>>> mapCommonResult) {
        return new Observable<WeightRecordResult>() {
            @Override
            protected void subscribeActual(Observer<? super WeightRecordResult> observer) {
                if (mapCommonResult == null) {
                    observer.onError(new Exception("mapCommonResult is null"));
                } else if (mapCommonResult.result == null) {
                    //没有最新体重数据
                    observer.onNext(new WeightRecordResult(new ArrayList<WeightRecord>(),
                            ZERO_TIME, getInitialWeight()));
                    observer.onComplete();
                } else {
                    Map<String, List<FitnessDataModel.Result>> dataMap = mapCommonResult.result;
                    // The response map carries the records under "watch_weight_record" and the
                    // latest record's timestamp as the first entry under "last_fitness_key". A
                    // missing or empty marker list leaves lastRecordTime at 0.
                    List<FitnessDataModel.Result> weightData = dataMap.get("watch_weight_record");
                    List<WeightRecord> allWeightData = parseWeightRecords(weightData);
                    List<FitnessDataModel.Result> latestWeightDate = dataMap.get("last_fitness_key");
                    long lastRecordTime = ZERO_TIME;
                    if (latestWeightDate != null && latestWeightDate.size() > 0) {
                        lastRecordTime = latestWeightDate.get(0).time;
                    }
                    updateLastOneRecord(lastRecordTime);
                    observer.onNext(new WeightRecordResult(allWeightData, lastRecordTime, getInitialWeight()));
                    observer.onComplete();
                }
            }
        }.subscribeOn(scheduler);
    }

    /**
     * Each server entry becomes a WeightRecord built from its time and its values string read as a
     * float, and is saved locally as it is parsed. An empty string gives weight 0, and a
     * non-numeric one makes Float.valueOf throw. A null or empty list returns an empty list.
     */
    private List<WeightRecord> parseWeightRecords(List<FitnessDataModel.Result> weightData) {
        List<WeightRecord> results = new ArrayList<>();
        if (null != weightData && weightData.size() > 0) {
            for (FitnessDataModel.Result weightDate : weightData) {
                WeightRecord weightRecord = new WeightRecord(weightDate.time,
                        TextUtils.isEmpty(weightDate.values) ? 0 : Float.valueOf(weightDate.values));
                FitnessLogger.logVerbose(TAG, "UserWeightValue: " + weightRecord);
                saveWeightRecord(weightRecord);
                results.add(weightRecord);
            }
        }
        return results;
    }

    private void saveWeightRecord(WeightRecord weightRecord) {
        WeightRecordDb.saveRecord(weightRecord);
    }

    /**
     * With cached records, this refreshes when all records were requested, the profile weight is
     * non-zero and it differs from the first sorted record's weight. Otherwise it refreshes only
     * when the request stamp is missing or older than 30 minutes. Without records, it always
     * refreshes for INVALID_TIME, and for any other time it refreshes unless the marker time is 0.
     */
    private boolean needsOnlineRefresh(WeightRecordResult weightResult,
            long lastTime) {
        boolean recordsAreValid = weightResult != null &&
                weightResult.records != null && weightResult.records.size() > 0;
        float currentWeight = getCurrentWeight();
        // Example: with lastTime -1, a first record of 60.0 and a profile weight of 61.5, this
        // returns true at once. With a profile weight of 60.0 it falls through to the age check.
        if (recordsAreValid && lastTime == INVALID_TIME && currentWeight != 0
                && weightResult.records.get(0).getWeight() != currentWeight) {
            FitnessLogger.logInfo(TAG, "not the newest weight, and needOnlineGetUserWeight");
            return true;
        }
        if (recordsAreValid) {
            String keySyncTimes = "times";
            // The stamp is looked up with only key and tag set; the other param fields take
            // whatever the builder leaves, and all six must match the saved row. Example: a stamp
            // 45 minutes old gives true, and one 10 minutes old gives false.
            RequestRecord findResult = LastSyncTimeStore.findRecord(
                    new FitnessDataModel.GetFitnessDataParam.Builder().key("watch_weight_record").tag(keySyncTimes).build());
            boolean needOnlineGetUserWeight = null == findResult ||
                    System.currentTimeMillis() - findResult.getUpdateTime()
                            > TimeUnit.MINUTES.toMillis(30);//30分钟过期时间

            FitnessLogger.logInfo(TAG, "time limit, and needOnlineGetUserWeight: " + needOnlineGetUserWeight);
            return needOnlineGetUserWeight;
        } else {
            if (lastTime != INVALID_TIME) { // lastTime 有效。
                FitnessLogger.logInfo(TAG, "no cache data, has more data: " + (weightResult == null || weightResult.lastTime != 0));
                // weightResult.lastTime here is the local marker from getLastRecordTime. A value
                // of 0 means the server reported no later records, so the empty cache is accepted.
                return weightResult == null || weightResult.lastTime != 0;
            } else {
                FitnessLogger.logInfo(TAG, "no cache data, and needOnlineGetUserWeight");

                return true;
            }
        }
    }


    /**
     * A missing profile counts as weight 0, which turns off the mismatch check in
     * needsOnlineRefresh.
     */
    private float getCurrentWeight() {
        UserModel.UserProfile userProfile = UserInfoManager.getInstance().getUserProfile();
        float currentWeight = userProfile != null ? userProfile.weight : 0;
        return currentWeight;
    }

    private Observable<WeightRecordResult> getLocalWeightRecords(final long lastTime) {
        return new Observable<WeightRecordResult>() {
            @Override
            protected void subscribeActual(Observer<? super WeightRecordResult> observer) {
                List<WeightRecord> weightRecords;
                // INVALID_TIME reads all real records; any other value reads only records strictly
                // newer than it. Both queries leave out the time-0 marker.
                if (lastTime == INVALID_TIME) {
                    weightRecords = WeightRecordDb.queryAllRecords();
                } else {
                    weightRecords = WeightRecordDb.queryRecordsAfter(lastTime);
                }
                //从本地拿最后一条数据的时间戳，不做真正请求
                long oldLastTime = getLastRecordTime();

                observer.onNext(new WeightRecordResult(weightRecords, oldLastTime, getInitialWeight()));
                observer.onComplete();
            }
        }.subscribeOn(scheduler);
    }

    /**
     * Returns null when the profile, its initial weight or that weight's timestamp is missing or
     * 0, so consumers of WeightRecordResult must accept a null initialWeight.
     */
    private WeightRecord getInitialWeight() {
        UserModel.UserProfile userProfile = UserInfoManager.getInstance().getUserProfile();
        WeightRecord initWeightRecord = null;
        if (userProfile != null && userProfile.initial_weight != null && userProfile.initial_weight.timestamp != 0) {
            UserModel.InitialWeight initialWeight = userProfile.initial_weight;
            initWeightRecord = new WeightRecord(
                    initialWeight.timestamp, initialWeight.weight);
            FitnessLogger.logVerbose(TAG, "initialWeight: " + initWeightRecord);
        }
        return initWeightRecord;
    }

    private Observable<WeightRecordResult> getOnlineWeightRecords(final long lastTime) {
        FitnessDataModel.GetFitnessDataParam.Builder builder =
                new FitnessDataModel.GetFitnessDataParam.Builder().key("watch_weight_record").tag("times");
        // With a valid lastTime the request carries it as its lastMinTimeInSeconds bound;
        // INVALID_TIME sends the request without that bound.
        if (lastTime != INVALID_TIME) {
            builder = builder.lastMinTimeInSeconds(lastTime);
        }
        final FitnessDataModel.GetFitnessDataParam param = builder.build();
        return MiioApiHelper.queryFitnessData(param)
                .flatMap(new Function<CommonResult<Map<String, List<FitnessDataModel.Result>>>, ObservableSource<?
                                extends WeightRecordResult>>() {
                    @Override
                    public ObservableSource<? extends WeightRecordResult> apply(CommonResult<Map<String, List<FitnessDataModel.Result>>> mapCommonResult)
                            throws Exception {
                        FitnessLogger.logInfo(TAG, "getOnlineWeightRecord: " + mapCommonResult);
                        return toWeightResult(mapCommonResult);
                    }
                }).flatMap(new Function<WeightRecordResult, ObservableSource<WeightRecordResult>>() {
                    @Override
                    public ObservableSource<WeightRecordResult> apply(
                            final WeightRecordResult weightRecordResult) throws Exception {
                        return new Observable<WeightRecordResult>() {
                            @Override
                            protected void subscribeActual(Observer<? super WeightRecordResult> observer) {
                                // Runs only after a successful parse, and stamps the request so
                                // that needsOnlineRefresh treats the cache as fresh for the next
                                // 30 minutes. An error earlier in the chain skips the stamp.
                                LastSyncTimeStore.saveRecord(param);

                                observer.onNext(weightRecordResult);
                                observer.onComplete();
                            }
                        }.subscribeOn(scheduler);
                    }
                });
    }

    public static UserWeightGetter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Class initialization on the first getInstance call creates the instance lazily and only
     * once.
     */
    private static class InstanceHolder {

        public static UserWeightGetter instance = new UserWeightGetter();
    }

    // time 为 0 的记录用 weight 字段保存最后一条记录的时间戳
    private void updateLastOneRecord(long lastWeightRecordTime) {
        // The marker is written when it is absent, or when it is positive and the new time is
        // earlier, so it only moves backwards. Example: with 5000 stored, a new 4000 or 0
        // overwrites it, while 6000 leaves it. Once it is stored as 0, this method never rewrites
        // it.
        WeightRecord oldWeightRecord = WeightRecordDb.queryRecord(0);
        if (null == oldWeightRecord ||
                oldWeightRecord.getWeight() > 0 && lastWeightRecordTime < oldWeightRecord.getWeight()) {
            FitnessLogger.logVerbose(TAG, "updateLastOneRecord: " + lastWeightRecordTime);
            saveWeightRecord(new WeightRecord(0, lastWeightRecordTime));
        }
    }

    private long getLastRecordTime() {
        WeightRecord weightRecord = WeightRecordDb.queryRecord(0);
        if (null == weightRecord) {
            // With no marker yet, this yields the current time in seconds, which is non-zero. An
            // empty cache with a valid lastTime therefore still triggers a fetch.
            return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        }
        return (long) weightRecord.getWeight();
    }

    /**
     * 获取体重，先读取本地记录，
     * 本地没有数据、本地体重不是最新，
     * 或者距上次在线请求超过30分钟时在线做同步请求，
     * 否则返回本地记录。
     *
     * @param lastTime 当前最新数据时间戳s，如果是默认（-1）则会返回所有体重给到UI
     */
    public Observable<WeightRecordResult> getWeightRecords(final long lastTime) {
        // observeOn(mainThread) delivers the final result, cached or fetched, on the UI thread.
        // Errors from the fetch pass through to the subscriber.
        return getLocalWeightRecords(lastTime).flatMap(new Function<WeightRecordResult, ObservableSource<WeightRecordResult>>() {
            @Override
            public ObservableSource<WeightRecordResult> apply(WeightRecordResult weightResult)
                    throws Exception {
                if (needsOnlineRefresh(weightResult, lastTime)) {
                    FitnessLogger.logInfo(TAG, "getOnlineWeightRecord: " + lastTime);
                    return getOnlineWeightRecords(lastTime);
                }
                FitnessLogger.logInfo(TAG, "return cache data: " + lastTime);
                return Observable.just(weightResult);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 清除体重数据的在线请求记录
     */
    public void clearRequestRecord() {
        FitnessLogger.logInfo(TAG, "clearRequestRecord");
        // Drops the stamps for key "watch_weight_record" with tag "times" asynchronously. Once the
        // delete has run, the next getWeightRecords with cached records fetches again.
        LastSyncTimeStore.deleteRequestRecords("watch_weight_record", "times");
    }


}
