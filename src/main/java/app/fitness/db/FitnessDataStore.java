/*
 * Stores the last sync time per did and key in Realm's SyncTimeRecord table. Reads wrap the query
 * in a transaction and return detached copies. The save is an upsert keyed on did plus key.
 */
package app.fitness.db;

import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wearable.common.db.table.SyncTimeRecord;

import app.realm.schema.DatabaseProvider;

import io.realm.Realm;

import java.util.List;

public class FitnessDataStore {
    private static final String TAG = "FitnessLastSyncTimeDbHelper";

    private static final String KEY_FIELD = "key";
    private static final String DID_FIELD = "did";
    private static final String TAG_FIELD = "tag";

    /**
     * Returns null when no row matches both did and key. The returned copy stays valid after the
     * Realm closes.
     */
    public static SyncTimeRecord findLastSyncTime(String did, String key) {
        Realm realm = openRealm();
        realm.beginTransaction();
        SyncTimeRecord result = realm.where(SyncTimeRecord.class)
                .equalTo(DID_FIELD, did).equalTo(KEY_FIELD, key).findFirst();
        if (result != null) {
            result = realm.copyFromRealm(result);
        }
        realm.commitTransaction();
        realm.close();
        return result;
    }

    private static Realm openRealm() {
        return DatabaseProvider.getRealm();
    }

    public static List<SyncTimeRecord> listLastSyncTimes(String did) {
        Realm realm = openRealm();
        realm.beginTransaction();
        // copyFromRealm yields an empty list, not null, when the did has no rows.
        List<SyncTimeRecord> results = realm.copyFromRealm(realm.where(SyncTimeRecord.class)
                .equalTo(DID_FIELD, did).findAll());
        realm.commitTransaction();
        realm.close();
        return results;
    }

    /**
     * A null result is ignored. The tag is written only when the row is created: later saves
     * replace time, time zone and update time but keep the first tag. synchronized stops two
     * in-process calls from both creating a row for the same did and key.
     */
    public static synchronized void saveLastSyncTime(String did, FitnessDataModel.LastSyncTimeResult result) {
        if (result == null) {
            return;
        }
        Realm realm = openRealm();
        realm.beginTransaction();

        SyncTimeRecord record = realm.where(SyncTimeRecord.class).equalTo(DID_FIELD, did).equalTo(KEY_FIELD, result.key).findFirst();
        if (record == null) {
            record = realm.createObject(SyncTimeRecord.class);
            record.setDid(did);
            record.setKey(result.key);
            record.setTag(result.tag);
            record.setTime(result.time);
            record.setTimeZone(result.tz);
            record.setUpdateTime(System.currentTimeMillis());
        } else {
            record.setTime(result.time);
            record.setTimeZone(result.tz);
            record.setUpdateTime(System.currentTimeMillis());
        }

        realm.commitTransaction();
        realm.close();
    }
}
