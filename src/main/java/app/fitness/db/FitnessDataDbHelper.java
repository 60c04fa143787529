/*
 * Reads and writes two Realm tables: a daily item table that saveDailyRecord treats as a single
 * row, and per-key records identified by key, time, did and tag. Each method opens its own Realm
 * from DatabaseProvider and closes it before returning. Results are copied out with copyFromRealm,
 * so callers get detached objects that stay usable after the close. Saves run in a synchronous
 * transaction and report whether anything changed. Deletion by did runs asynchronously and closes
 * its Realm from the callbacks.
 */
package app.fitness.db;

import android.text.TextUtils;

import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wearable.common.db.table.FitnessDataItem;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import app.realm.schema.DatabaseProvider;

import app.bluetooth.connect.DeviceManager;

import device.base.DeviceModel2;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import com.xiaomi.common.util.PaceFormatter;

public class FitnessDataDbHelper {

    private static final String TAG = "FitnessDataDbHelper";

    private static final String TIME_FIELD = "time";
    private static final String ZONE_OFFSET = "zoneOffset";
    private static final String KEY_FIELD = "key";
    private static final String TAG_FIELD = "tag";
    private static final String DID_FIELD = "did";
    private static final String DEFAULT_DID = "default_did";

    /**
     * Only ranges that start on or after the start of yesterday are served; older ranges return
     * null without touching the database. Both bounds are snapped to their day starts, so any time
     * within the end day matches.
     */
    public static FitnessDataItem findDayRecord(long startTime, long endTime) {
        LocalDate localDate = LocalDate.now();
        localDate = localDate.minusDays(1);
        long yesterday = PaceFormatter.dayStartSeconds(localDate);
        if (startTime < yesterday) {
            return null;
        }
        FitnessDataItem fitnessDataItem = null;
        Realm realm = openRealm();
        // findFirst takes whichever matching row Realm yields first; saveDailyRecord keeps this
        // table to one row.
        FitnessDataItem result = realm.where(FitnessDataItem.class)
                .greaterThanOrEqualTo(TIME_FIELD, PaceFormatter.dayStartSecondsOfEpoch(startTime))
                .lessThanOrEqualTo(TIME_FIELD, PaceFormatter.dayStartSecondsOfEpoch(endTime)).findFirst();
        if (result != null) {
            fitnessDataItem = realm.copyFromRealm(result);
        }
        realm.close();
        return fitnessDataItem;
    }

    private static Realm openRealm() {
        return DatabaseProvider.getRealm();
    }


    public static List<RecordEntity> queryFitnessData(FitnessDataModel.GetFitnessDataParam param) {
        String key = param.key;
        long startTime = param.startTime;
        long endTime = param.endTime;
        String did = param.did;
        String tag = param.tag;
        int zoneOffset = param.zoneOffset;
        Realm realm = openRealm();
        // Rows with did "default_did" are always excluded. The zone offset must match exactly, so
        // the same key stored under another offset is not returned.
        RealmQuery<RecordEntity> realmQuery =
                realm.where(RecordEntity.class)
                        .equalTo(KEY_FIELD, key)
                        .greaterThanOrEqualTo(TIME_FIELD, startTime)
                        .lessThanOrEqualTo(TIME_FIELD, endTime)
                        .equalTo(ZONE_OFFSET, Integer.valueOf(zoneOffset))
                        .equalTo(TAG_FIELD, tag)
                        .notEqualTo(DID_FIELD, DEFAULT_DID);

        // A did of "-1" selects rows from devices that are not currently registered: each did from
        // getConnectedDids is excluded in turn. An empty or null did adds no did filter, and any
        // other value matches that device only.
        if (TextUtils.equals(did, "-1")) {
            List<String> connectedDidList = getConnectedDids();
            for (String connectedDid : connectedDidList) {
                realmQuery = realmQuery.notEqualTo(DID_FIELD, connectedDid);
            }
        } else if (!TextUtils.isEmpty(did)) {
            realmQuery = realmQuery.equalTo(DID_FIELD, did);
        }

        List<RecordEntity> fitnessData = realm.copyFromRealm(realmQuery.findAll());

        realm.close();
        return fitnessData;
    }

    public static void deleteFitnessDataByDid(String did) {
        final Realm realm = openRealm();
        // Deletion runs on Realm's background thread, so this returns before the rows are gone. An
        // empty or null did deletes every record. The Realm is closed in the success or error
        // callback, not here.
        realm.executeTransactionAsync((Realm re) -> {
            RealmQuery<RecordEntity> query = re.where(RecordEntity.class);
            if (!TextUtils.isEmpty(did)) {
                query.equalTo(DID_FIELD, did);
            }
            query.findAll().deleteAllFromRealm();
        }, () -> {
            FitnessLogger.logInfo(TAG, "deleteAllFitnessData did onSuccess");
            realm.close();
        }, (Throwable error) -> {
            FitnessLogger.logInfo(TAG, "deleteAllFitnessData did ", error);
            realm.close();
        });
    }


    public static boolean saveDailyRecord(FitnessDataItem dailyRecord) {
        if (dailyRecord == null) {
            return false;
        }
        // A zero count clears the daily table and reports false, as if nothing had been saved.
        if (dailyRecord.getCount() == 0) {
            deleteAllDailyRecords();
            return false;
        }
        boolean isUpdate = false;
        Realm realm = openRealm();
        realm.beginTransaction();
        // There is no filter, so the table acts as one slot: it is created on the first save and
        // overwritten afterwards whenever time or count differs. Example: with a stored time of
        // 100 and count of 5, an incoming 100/5 returns false, while 100/6 overwrites the row and
        // returns true.
        FitnessDataItem result = realm.where(FitnessDataItem.class).findFirst();
        if (result == null) {
            result = realm.createObject(FitnessDataItem.class);
            result.setDid(dailyRecord.getDid());
            result.setTime(dailyRecord.getTime());
            result.setCount(dailyRecord.getCount());
            result.setUpdateTime(System.currentTimeMillis());
            isUpdate = true;
        } else if (result.getTime() != dailyRecord.getTime() || dailyRecord.getCount() != result.getCount()) {
            result.setDid(dailyRecord.getDid());
            result.setTime(dailyRecord.getTime());
            result.setCount(dailyRecord.getCount());
            result.setUpdateTime(System.currentTimeMillis());
            isUpdate = true;
        }
        realm.commitTransaction();
        realm.close();
        return isUpdate;
    }

    /**
     * synchronized so that two in-process callers cannot both miss the lookup and each create a
     * row for the same key, time, did and tag.
     */
    public synchronized static boolean saveFitnessData(RecordEntity fitnessData) {
        if (fitnessData == null) {
            return false;
        }
        boolean isUpdate = false;
        Realm realm = openRealm();
        realm.beginTransaction();
        RecordEntity result = realm.where(RecordEntity.class)
                .equalTo(KEY_FIELD, fitnessData.getKey())
                .equalTo(TIME_FIELD, Long.valueOf(fitnessData.getTime())).equalTo(DID_FIELD, fitnessData.getDid())
                .equalTo(TAG_FIELD, fitnessData.getTag()).findFirst();
        if (result == null) {
            result = realm.createObject(RecordEntity.class);
            result.setKey(fitnessData.getKey());
            result.setDid(fitnessData.getDid());
            result.setTime(fitnessData.getTime());
            result.setValues(fitnessData.getValues());
            result.setTag(fitnessData.getTag());
            result.setZoneOffset(fitnessData.getZoneOffset());
            result.setUpdateTime(System.currentTimeMillis());
            result.setSource(fitnessData.getSource());
            result.setVersion(fitnessData.getVersion());
            isUpdate = true;
        } else if (!TextUtils.equals(result.getValues(), fitnessData.getValues())
                || result.getZoneOffset() != fitnessData.getZoneOffset()) {
            // An existing row is rewritten only when the values text or the zone offset differs;
            // its key, did, time and tag stay as they are. Returns true whenever a row was created
            // or rewritten.
            result.setValues(fitnessData.getValues());
            result.setZoneOffset(fitnessData.getZoneOffset());
            result.setUpdateTime(System.currentTimeMillis());
            result.setSource(fitnessData.getSource());
            result.setVersion(fitnessData.getVersion());
            isUpdate = true;
        }
        realm.commitTransaction();
        realm.close();
        return isUpdate;
    }


    /**
     * Runs synchronously, unlike deleteFitnessDataByDid, so the table is already empty when
     * saveDailyRecord returns.
     */
    private static void deleteAllDailyRecords() {
        Realm realm = openRealm();
        realm.beginTransaction();
        realm.where(FitnessDataItem.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }


    /**
     * Collects the non-empty dids of all device models, skipping a null array, null entries and
     * blank dids. An empty list leaves the "-1" query with only the default_did exclusion.
     */
    private static List<String> getConnectedDids() {
        List<String> list = new ArrayList<>();
        DeviceModel2[] deviceModels = DeviceManager.getInstance().getAllDeviceModels();
        if (deviceModels != null && deviceModels.length > 0) {
            for (DeviceModel2 device : deviceModels) {
                if (device != null && !TextUtils.isEmpty(device.getDid())) {
                    list.add(device.getDid());
                }
            }
        }
        return list;
    }
}
