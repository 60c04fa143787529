/*
 * Singleton facade over fitness data that decides when to refresh records from the server, merges
 * several local record sources into one keyed map, fetches stored sport files from disk or by
 * download, and deletes local and server data. Reads and fetches run as RxJava Observables
 * subscribed on one private HandlerThread, so their blocking work is serialized there.
 * getFitnessData and deleteFitnessData deliver their results on the main thread. Online fetching
 * is gated by needOnlineGet, which looks up the last-sync record store that fetchOnlineFitnessData
 * saves to after a fetch. The key and tag strings on the request parameter choose which getters
 * are combined.
 */
package app.fitness.data;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.miot.core.api.model.FitnessDataModel.GetFitnessDataParam;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.RequestRecord;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.data.SportParserDataKey;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.fitness.db.DeviceChecker;
import app.fitness.db.FitnessDataDbHelper;
import app.fitness.db.FitnessRecordDbHelper;
import app.fitness.db.LastSyncTimeStore;
import fitness.getter.impl.FitnessDataGetter;
import fitness.getter.impl.FitnessManualDataGetter;
import fitness.sport.parser.FitnessSportFileParser;
import app.fitness.uploader.FdsUploader;
import app.bridge.MiioApiHelper;

public class FitnessDataRepository {

  private static final String TAG = "FitnessDataGetter";

  /**
   * 30 minutes, or 1,800,000 ms. This is the minimum age of the last sync before data for a
   * disconnected device is fetched online again.
   */
  private static final int ONLINE_GET_INTERVAL_MS = 30 * 60 * 1000;
  private static final int MAX_RETRY_COUNT = 10;

  /**
   * These record keys are compared with param.key to pick getters. The first two go to the
   * manual-record getter, and the active-stage key goes to the general getter.
   */
  private static final String FITNESS_MANUAL_HEARTRATE_KEY = "normezo_manual_heartrate_record";
  private static final String FITNESS_STRESS_KEY = "watch_single_stress_record";
  private static final String FITNESS_ACTIVE_STAGE_KEY = "normezo_regular_active_stage";
  private static final String FITNESS_HEARTRATE_KEY = "watch_hrm_report";
  private static final String FITNESS_STRESS_REPORT_KEY = "watch_stress_report";
  private static final String FITNESS_STEPS_KEY = "watch_steps_report";
  private static final String FITNESS_CALORIES_KEY = "watch_calories_report";
  /**
   * A request must carry this tag before heart rate, stress or active stage records are merged in.
   */
  private static final String FITNESS_TAG_DAY = "days";

  private final Context context;
  private final Scheduler ioScheduler;
  private final Handler mainHandler;

  /**
   * Starts a dedicated HandlerThread whose looper backs ioScheduler. Every Observable this class
   * subscribes on ioScheduler therefore runs on that one thread, one task at a time.
   */
  private FitnessDataRepository() {
    context = WearableApplication.getInstance();
    mainHandler = new Handler(Looper.getMainLooper());

    HandlerThread thread = new HandlerThread("TAG");
    thread.start();
    ioScheduler = AndroidSchedulers.from(thread.getLooper());
  }

  /**
   * INSTANCE is created when InstanceHolder is first loaded on the first call. JVM class
   * initialization guarantees a single instance across threads.
   */
  public static FitnessDataRepository getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Deletes on the server first. The local records and last-sync times for param.did are removed
   * only when the response exists, reports success and its DelResult says success. A refused
   * delete leaves local data in place and emits false rather than an error. Errors raised upstream
   * by MiioApiHelper still reach the subscriber as errors.
   */
  public Observable<Boolean> deleteFitnessData(final FitnessDataModel.DelFitnessDataParam param) {
    return MiioApiHelper.deleteFitnessData(param)
        .flatMap(
            resp -> {
              boolean success;
              if (resp != null
                  && resp.isSuccess()
                  && ((FitnessDataModel.DelResult) resp.result).success) {
                success = true;
                FitnessLogger.logInfo(TAG, "delFitnessData from db");
                FitnessRecordDbHelper.deleteRecords(param);
                LastSyncTimeStore.deleteLastSyncTimeRecords(param.did);
              } else {
                success = false;
                FitnessLogger.logInfo(TAG, "delFitnessData " + resp);
              }
              return Observable.just(success);
            })
        .subscribeOn(ioScheduler)
        .observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<Map<FitnessDataKey, List<Object>>> getFitnessData(
      final FitnessDataModel.GetFitnessDataParam param) {
    // An empty key asks for every data type; this label only affects logging.
    final String logTag = TextUtils.isEmpty(param.key) ? "getAllDaysFitnessData"
        : "getKeysFitnessData";
    FitnessLogger.logInfo(TAG, logTag + param);

    // A custom Observable makes needOnlineGet, which reads the record store, run on ioScheduler at
    // subscription rather than on the caller's thread.
    return new Observable<Boolean>() {
      @Override
      protected void subscribeActual(Observer<? super Boolean> observer) {
        boolean needOnlineGet = needOnlineGet(param);
        observer.onNext(needOnlineGet);
        observer.onComplete();
      }
    }.subscribeOn(ioScheduler).flatMap(needOnlineGet -> {
      if (needOnlineGet) {
        FitnessLogger.logInfo(TAG, logTag + " onlineGetFitnessData");
        return fetchOnlineFitnessData(param);
      }
      return Observable.just(new HashMap<>());
    }).onErrorResumeNext(getCacheData(param)).flatMap(result -> {
      FitnessLogger.logInfo(TAG, logTag + " return cache data");
      return getCacheData(param);
    }).observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<Map<SportParserDataKey, Object>> getSportReportData(final SportBasicReport report) {
    return FitnessSportFileParser.getInstance().parseGpsFile(context, report);
  }

  /**
   * Whether a local file exists is checked when this method is called, not at subscription. If it
   * exists, its bytes are read on ioScheduler. Otherwise the download is saved to disk and then
   * emitted.
   */
  public Observable<byte[]> getStoreData(final String did, final FdsQuery query) {
    File localFile = FitnessFileUtils.getFitnessFile(context, did, query);
    boolean hasLocalFile = localFile != null && localFile.exists();
    if (hasLocalFile) {
      return new Observable<byte[]>() {

        @Override
        protected void subscribeActual(Observer<? super byte[]> observer) {
          FitnessLogger.logInfo(TAG, "getFDSStoreData: local file");
          byte[] fileData = FitnessFileUtils.readFitnessFile(context, did, query);
          observer.onNext(fileData);
          observer.onComplete();
        }
      }.subscribeOn(ioScheduler);
    }

    return FdsUploader.download(did, query)
        .flatMap(
            sportData -> {
              // A null or zero-length download fails the stream with an error naming the query,
              // and nothing is saved.
              if (sportData == null || sportData.length <= 0) {
                return Observable.error(new Exception("sportData is empty: " + query));
              }

              FitnessLogger.logInfo(TAG, "getFDSStoreData: download success");
              FitnessFileUtils.saveFitnessFile(context, did, query, sportData);
              return Observable.just(sportData);
            }).subscribeOn(ioScheduler);
  }

  public void deleteServerSyncedRequestRecord(long timestamp) {
    FitnessLogger.logInfo(TAG, "deleteServerSyncedRequestRecord: " + timestamp);
    // Runs later on the main thread, in order with the other tasks posted to mainHandler.
    mainHandler.post(() -> LastSyncTimeStore.deleteRequestRecordsForDate(timestamp));
  }

  public void deleteLocalFitnessData(String did) {
    FitnessLogger.logInfo(TAG, "deleteLocalFitnessData");
    // Sync records, cached fitness data and request records for the device are cleared in that
    // order in one main-thread task.
    mainHandler.post(() -> {
      LastSyncTimeStore.deleteRecordsByDid(did);
      FitnessDataDbHelper.deleteFitnessDataByDid(did);
      FitnessRecordDbHelper.deleteAllRecordsAsync(did);
    });
  }

  public Observable<Map<SportParserDataKey, Object>> getSportReportSummary(final SportBasicReport report) {
    return FitnessSportFileParser.getInstance().parseRecordFile(context, report);
  }

  private Observable<Map<FitnessDataKey, List<Object>>> queryFitnessData(
      GetFitnessDataParam param, boolean[] allowSave) {
    return FitnessDataGetter.getInstance().getOnlineFitnessData(param, allowSave);
  }

  /**
   * Non-wear devices get an empty map with no network call. allowSave is passed on so the getter
   * can stop the sync record from being saved.
   */
  private Observable<Map<FitnessDataKey, List<Object>>> queryFitnessDataByKey(
      GetFitnessDataParam param, boolean[] allowSave, String key) {

    if (!DeviceChecker.isWearDevice(param.did)) {
      return Observable.just(new HashMap<>());
    }

    return FitnessManualDataGetter.getInstance().getOnlineRecords(param, allowSave, key);
  }

  private Map<FitnessDataKey, List<Object>> queryLocalDataByKey(
      GetFitnessDataParam param, String key) {

    // Non-wear devices get an empty map without touching the manual-record cache.
    if (!DeviceChecker.isWearDevice(param.did)) {
      return new HashMap<>();
    }
    return FitnessManualDataGetter.getInstance().getCacheRecords(param, key);
  }

  /**
   * Reads only local stores, on ioScheduler, and emits one map. A manual heart rate or stress key
   * reads just that record type, and the active-stage key reads only the general store. Any other
   * key, including an empty one, reads the general store and then merges extra record types whose
   * should* checks pass.
   */
  private Observable<Map<FitnessDataKey, List<Object>>> getCacheData(
      final FitnessDataModel.GetFitnessDataParam param) {
    return new Observable<Map<FitnessDataKey, List<Object>>>() {
      @Override
      protected void subscribeActual(Observer<? super Map<FitnessDataKey, List<Object>>> observer) {
        FitnessLogger.logInfo(TAG, "getCacheData: " + param);
        Map<FitnessDataKey, List<Object>> datas;
        if (TextUtils.equals(param.key, FITNESS_MANUAL_HEARTRATE_KEY)
            || TextUtils.equals(param.key, FITNESS_STRESS_KEY)) {
          String dataKey =
              TextUtils.equals(param.key, FITNESS_MANUAL_HEARTRATE_KEY)
                  ? FITNESS_MANUAL_HEARTRATE_KEY
                  : FITNESS_STRESS_KEY;
          datas = queryLocalDataByKey(param, dataKey);
        } else if (TextUtils.equals(param.key, FITNESS_ACTIVE_STAGE_KEY)) {
          datas = queryLocalFitnessData(param);
          if (datas == null) {
            datas = new HashMap<>();
          }
        } else {
          datas = queryLocalFitnessData(param);
          if (datas == null) {
            datas = new HashMap<>();
          }

          if (shouldQueryHeartRate(param)) {
            Map<FitnessDataKey, List<Object>> hrRecords =
                queryLocalDataByKey(param, FITNESS_MANUAL_HEARTRATE_KEY);
            // putAll overwrites, so an entry whose FitnessDataKey is already in datas is replaced
            // by the later source.
            datas.putAll(hrRecords);
          }

          if (shouldQueryStress(param)) {
            Map<FitnessDataKey, List<Object>> stressRecords =
                queryLocalDataByKey(param, FITNESS_STRESS_KEY);
            datas.putAll(stressRecords);
          }

          // For example, key watch_steps_report with tag days on a NormeZo device merges active
          // stage records here. Heart rate and stress are skipped because that key matches neither
          // report key.
          if (shouldQueryActiveStage(param)) {
            FitnessDataModel.GetFitnessDataParam activeStageParam =
                param.copy().key(FITNESS_ACTIVE_STAGE_KEY).build();
            Map<FitnessDataKey, List<Object>> activeStageRecords =
                queryLocalFitnessData(activeStageParam);
            if (activeStageRecords != null) {
              datas.putAll(activeStageRecords);
            }
          }
        }

        observer.onNext(datas);
        observer.onComplete();
      }
    }.subscribeOn(ioScheduler);
  }

  /**
   * An empty did counts as disconnected without a DeviceManager lookup, and so does a did with no
   * device model.
   */
  private boolean isDeviceConnected(String did) {
    if (TextUtils.isEmpty(did)) {
      return false;
    }

    DeviceModel2 deviceModel2 = DeviceManager.getInstance().getDeviceModel(did);
    return deviceModel2 != null && deviceModel2.isConnected();
  }

  private Map<FitnessDataKey, List<Object>> queryLocalFitnessData(
      GetFitnessDataParam param) {
    return FitnessDataGetter.getInstance().getFitnessData(param);
  }

  /**
   * Follows the same key branching as getCacheData, but against online getters.
   */
  private Observable<Map<FitnessDataKey, List<Object>>> fetchOnlineFitnessData(GetFitnessDataParam param) {
    // shared with the getters; the request record is saved only while it stays true
    boolean[] allowSave = new boolean[]{true};
    Observable<Map<FitnessDataKey, List<Object>>> onlineZ;
    if (TextUtils.equals(param.key, FITNESS_MANUAL_HEARTRATE_KEY)
        || TextUtils.equals(param.key, FITNESS_STRESS_KEY)) {
      onlineZ = queryFitnessDataByKey(param, allowSave, param.key);
    } else if (TextUtils.equals(param.key, FITNESS_ACTIVE_STAGE_KEY)) {
      onlineZ = queryFitnessData(param, allowSave);
    } else {
      // Each extra fetch starts only after the previous step emits. A step that runs a query emits
      // that query's map in place of the map it received, so the chain ends with the last fetched
      // set.
      onlineZ = queryFitnessData(param, allowSave).flatMap(datas -> {
        if (shouldQueryHeartRate(param)) {
          return queryFitnessDataByKey(param, allowSave, FITNESS_MANUAL_HEARTRATE_KEY);
        }
        return Observable.just(datas);
      }).flatMap(datas -> {
        if (shouldQueryStress(param)) {
          return queryFitnessDataByKey(param, allowSave, FITNESS_STRESS_KEY);
        }
        return Observable.just(datas);
      }).flatMap(datas -> {
        if (shouldQueryActiveStage(param)) {
          GetFitnessDataParam activeStageParam =
              param.copy().key(FITNESS_ACTIVE_STAGE_KEY).build();
          return queryFitnessData(activeStageParam, allowSave);
        }
        return Observable.just(datas);
      });
    }

    // Runs once the whole chain has emitted. If any getter cleared allowSave[0], no new sync
    // record is saved, and the next needOnlineGet still sees the older record or none.
    return onlineZ.flatMap(datas -> {
      if (allowSave[0]) {
        LastSyncTimeStore.saveRecord(param);
      }
      return Observable.just(datas);
    });
  }

  /**
   * With no record, data is always fetched. With a record, a connected device is never fetched,
   * however old the record is. A disconnected device is fetched when the record is older than 30
   * minutes. For example, an update 40 minutes ago gives 2,400,000 > 1,800,000, so true, while 20
   * minutes ago gives 1,200,000, so false. Exactly 30 minutes is not enough, because the
   * comparison is strict.
   */
  private boolean needOnlineGet(GetFitnessDataParam param) {
    RequestRecord record = LastSyncTimeStore.findRecord(param);
    boolean needOnlineGet;
    String tip;
    if (record == null) {
      tip = "has not request, so need onlineGet";
      needOnlineGet = true;
    } else if (isDeviceConnected(param.did)) {
      tip = "connected device, and has request, so need not onlineGet";
      needOnlineGet = false;
    } else {
      long lastSyncTime = record.getUpdateTime();
      needOnlineGet = System.currentTimeMillis() - lastSyncTime > ONLINE_GET_INTERVAL_MS;
      tip = "not connected device, has request, onlineGet: " + needOnlineGet;
    }

    FitnessLogger.logInfo(TAG, tip);
    return needOnlineGet;
  }

  /**
   * Active stage is added only for the steps or calories keys with the "days" tag on a NormeZo
   * device, the one that records active stages. An empty key does not qualify.
   */
  private boolean shouldQueryActiveStage(GetFitnessDataParam param) {
    // An empty did short-circuits to no device, so no lookup is made.
    DeviceModel2 device = TextUtils.isEmpty(param.did) ? null : DeviceManager.getInstance().getDeviceModel(param.did);
    if (device == null || !device.isNormeZo()) {
      return false;
    }

    if (!TextUtils.equals(param.tag, FITNESS_TAG_DAY)) {
      return false;
    }

    String key = param.key;
    return TextUtils.equals(key, FITNESS_STEPS_KEY) || TextUtils.equals(key, FITNESS_CALORIES_KEY);
  }

  /**
   * Requires a wear device and the days tag, and then either an empty key (the all-data request)
   * or the heart rate report key. For example, tag days with an empty key on a wear device gives
   * true, while the same request with key watch_steps_report gives false.
   */
  private boolean shouldQueryHeartRate(GetFitnessDataParam param) {
    if (!DeviceChecker.isWearDevice(param.did)) {
      return false;
    }

    if (!TextUtils.equals(param.tag, FITNESS_TAG_DAY)) {
      return false;
    }

    String key = param.key;
    return TextUtils.isEmpty(key) || TextUtils.equals(key, FITNESS_HEARTRATE_KEY);
  }

  /**
   * Follows the same rules as shouldQueryHeartRate, but matches the stress report key instead.
   */
  private boolean shouldQueryStress(GetFitnessDataParam param) {
    if (!DeviceChecker.isWearDevice(param.did)) {
      return false;
    }

    if (!TextUtils.equals(param.tag, FITNESS_TAG_DAY)) {
      return false;
    }

    String key = param.key;
    return TextUtils.isEmpty(key) || TextUtils.equals(key, FITNESS_STRESS_REPORT_KEY);
  }

  private static class InstanceHolder {

    public static FitnessDataRepository INSTANCE = new FitnessDataRepository();
  }
}
