/*
 * Keeps fitness sample records in a Realm database, where a record is identified by key, time and
 * device id. Queries return detached copies. Deletes remove records either per target in one
 * transaction or for a whole device asynchronously. Upsert inserts a record or rewrites its value.
 * Each public method opens its own Realm through getRealm and closes it itself; the async delete
 * closes it from its success or error callback.
 */
package app.fitness.db;

import android.text.TextUtils;

import app.realm.schema.DatabaseProvider;

import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wearable.common.db.table.FitnessSampleRecord;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public class FitnessRecordDbHelper {
    private static final String TAG = "FitnessUserRecordsDbHelper";

    private static final String KEY_FIELD = "key";
    private static final String TIME_FIELD = "time";
    private static final String DID_FIELD = "did";
    private static final String TAG_FIELD = "tag";
    private static final String ZONE_OFFSET_FIELD = "zoneOffset";


    private static Realm getRealm() {
        return DatabaseProvider.getRealm();
    }

    /**
     * All five conditions must hold and both time bounds are inclusive. With startTime 100 and
     * endTime 200, a record at time 200 is returned only if it was stored under the same
     * zoneOffset.
     */
    public static List<FitnessSampleRecord> queryRecords(FitnessDataModel.GetFitnessDataParam param) {
        String key = param.key;
        String did = param.did;
        long startTime = param.startTime;
        long endTime = param.endTime;
        int zoneOffset = param.zoneOffset;
        Realm realm = getRealm();
        RealmResults<FitnessSampleRecord> results = realm.where(FitnessSampleRecord.class)
                .equalTo(KEY_FIELD, key)
                .equalTo(DID_FIELD, did)
                .greaterThanOrEqualTo(TIME_FIELD, startTime)
                .lessThanOrEqualTo(TIME_FIELD, endTime)
                .equalTo(ZONE_OFFSET_FIELD, zoneOffset)
                .findAll();

        // The copies are taken before the close on the next line, because managed Realm objects
        // can no longer be read once their Realm is closed.
        List<FitnessSampleRecord> copies = realm.copyFromRealm(results);
        realm.close();
        return copies;
    }

    public static void deleteRecords(FitnessDataModel.DelFitnessDataParam param) {
        // A null param or a null target list opens no Realm and deletes nothing. An empty list
        // commits an empty transaction.
        if(param != null && param.targets != null) {
            Realm realm = getRealm();
            realm.beginTransaction();
            // Each target removes every record that matches its key, its time and the shared
            // param.did, and all the deletions commit together.
            for(FitnessDataModel.DelFitnessDataParam.Target target : param.targets) {
                // a fresh query per target, as the query conditions accumulate
                RealmQuery<FitnessSampleRecord> query = realm.where(FitnessSampleRecord.class)
                        .equalTo(DID_FIELD, param.did);
                query.equalTo(KEY_FIELD, target.key)
                        .equalTo(TIME_FIELD, target.time).findAll().deleteAllFromRealm();
            }
            realm.commitTransaction();
            realm.close();
        }
    }

    public static void deleteAllRecordsAsync(String did) {
        Realm realm = getRealm();
        realm.executeTransactionAsync(realm1 -> {
            RealmQuery query = realm1.where(FitnessSampleRecord.class);
            // A null or empty did drops the device filter, so records of every device are deleted.
            if (!TextUtils.isEmpty(did)) {
                query.equalTo(DID_FIELD, did);
            }
            query.findAll().deleteAllFromRealm();
        }, () -> {
            FitnessLogger.logInfo(TAG, "deleteAllRecordsAsync did onSuccess");
            realm.close();
        }, e -> {
            FitnessLogger.logInfo(TAG, "deleteAllRecordsAsync did ", e);
            realm.close();
        });
    }

    // -------------------------------------------------
    // 增加数据
    // -------------------------------------------------
    public static boolean upsertRecord(FitnessSampleRecord record) {
        // The class lock makes concurrent upserts through this helper run one at a time.
        synchronized (FitnessRecordDbHelper.class) {
            if (record == null) {
                return false;
            }

            boolean hasChanged = false;
            Realm realm = getRealm();
            realm.beginTransaction();
            // zoneOffset is not part of the match; it is rewritten only together with a changed
            // value.
            FitnessSampleRecord target = realm.where(FitnessSampleRecord.class)
                    .equalTo(KEY_FIELD, record.getKey())
                    .equalTo(TIME_FIELD, record.getTime())
                    .equalTo(DID_FIELD, record.getDid())
                    .findFirst();

            if (target == null) {
                target = realm.createObject(FitnessSampleRecord.class);
                target.setDid(record.getDid());
                target.setKey(record.getKey());
                target.setZoneOffset(record.getZoneOffset());
                target.setTime(record.getTime());
                target.setValue(record.getValue());
                target.setUpdateTime(System.currentTimeMillis());
                hasChanged = true;
            } else {
                // TextUtils.equals treats two nulls as equal. An identical value writes nothing
                // and returns false, even when only the zone offset differs.
                if (!TextUtils.equals(target.getValue(), record.getValue())) {
                    hasChanged = true;
                    target.setZoneOffset(record.getZoneOffset());
                    target.setValue(record.getValue());
                    target.setUpdateTime(System.currentTimeMillis());
                }
            }
            realm.commitTransaction();
            realm.close();
            return hasChanged;
        }
    }

}
