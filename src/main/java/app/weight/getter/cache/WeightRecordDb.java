/*
 * Realm access for WeightRecord rows: range and exact-time reads that return detached copies, plus
 * a synchronous upsert. Range reads filter on time > 0, which hides the time-0 marker row kept by
 * UserWeightGetter.
 */
package app.weight.getter.cache;

import com.xiaomi.wearable.common.db.table.WeightRecord;

import app.realm.schema.DatabaseProvider;

import io.realm.Realm;

import java.util.List;

public class WeightRecordDb {
    private static final String TIME_FIELD = "time";

    private static Realm openRealm() {
        return DatabaseProvider.getRealm();
    }

    public static List<WeightRecord> queryRecordsAfter(long lastTime) {
        Realm realm = openRealm();
        // Both conditions apply, so a negative lastTime still leaves out the marker; the results
        // are strictly newer than lastTime.
        List<WeightRecord> results = realm.copyFromRealm((Iterable<WeightRecord>)
                realm.where(WeightRecord.class)
                        .greaterThan(TIME_FIELD, lastTime).greaterThan(TIME_FIELD, 0).findAll());
        realm.close();
        return results;
    }

    public static synchronized void saveRecord(WeightRecord record) {
        Realm realm = openRealm();
        realm.beginTransaction();
        // copyToRealmOrUpdate replaces an existing row with the same primary key instead of adding
        // a second one. synchronized makes in-process writers run one at a time.
        realm.copyToRealmOrUpdate(record);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns null when no row has exactly this time; queryRecord(0) reads the marker.
     */
    public static WeightRecord queryRecord(long timestamp) {
        Realm realm = openRealm();
        WeightRecord weightRecord = realm.where(WeightRecord.class).equalTo(TIME_FIELD, Long.valueOf(timestamp)).findFirst();
        if (null != weightRecord) {
            weightRecord = realm.copyFromRealm(weightRecord);
        }
        realm.close();
        return weightRecord;
    }

    public static List<WeightRecord> queryAllRecords() {
        Realm realm = openRealm();
        List<WeightRecord> results = realm.copyFromRealm((Iterable<WeightRecord>)
                realm.where(WeightRecord.class)
                        .greaterThan(TIME_FIELD, 0).findAll());
        realm.close();
        return results;
    }
}
