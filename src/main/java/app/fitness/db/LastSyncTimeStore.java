/*
 * Keeps RequestRecord rows that note when a data request, identified by did, key, tag, start, end
 * and zone offset, was last made, so callers can judge how old a fetch is. saveRecord stamps a
 * row, findRecord reads it back as a detached copy, and the delete methods drop rows by date, by
 * did, or by key and tag. Every delete runs as an asynchronous Realm transaction and closes its
 * Realm from the success or error callback.
 */
package app.fitness.db;

import android.text.TextUtils;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wearable.common.db.table.RequestRecord;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import app.realm.schema.DatabaseProvider;

import io.realm.Realm;
import io.realm.RealmQuery;

import org.joda.time.LocalDate;

public class LastSyncTimeStore {
    private static final String TAG = "FitnessGetterRecordDbHelper";

    private static final String DID_FIELD = "did";
    private static final String KEY_FIELD = "key";
    private static final String TAG_FIELD = "tag";
    private static final String START_TIME = "startTime";
    private static final String END_TIME = "endTime";
    private static final String TIME_ZONE = "timeZone";
    private static final String LAST_MIN_TIME = "lastMinTime";

    /**
     * A null param gives null. Otherwise this returns a detached copy of the first row matching
     * all six fields of buildRecordQuery, or null when none matches.
     */
    public static RequestRecord findRecord(FitnessDataModel.GetFitnessDataParam param) {
        if (param == null) {
            return null;
        }
        RequestRecord requestRecord = null;
        Realm realm = openRealm();
        RequestRecord result = buildRecordQuery(realm, param).findFirst();
        if (result != null) {
            requestRecord = realm.copyFromRealm(result);
        }
        realm.close();
        return requestRecord;
    }


    /**
     * findRecord and saveRecord share this filter, so a saved row is found again only by a param
     * equal in all six fields. The param's lastMinTime is not among the compared fields.
     */
    private static RealmQuery<RequestRecord> buildRecordQuery(Realm realm, FitnessDataModel.GetFitnessDataParam param) {
        return realm.where(RequestRecord.class)
                .equalTo(DID_FIELD, param.did)
                .equalTo(KEY_FIELD, param.key)
                .equalTo(TAG_FIELD, param.tag)
                .equalTo(START_TIME, Long.valueOf(param.startTime))
                .equalTo(END_TIME, Long.valueOf(param.endTime))
                .equalTo(TIME_ZONE, Integer.valueOf(param.zoneOffset));
    }

    private static Realm openRealm() {
        return DatabaseProvider.getRealm();
    }

    public static void deleteRequestRecordsForDate(final long time) {
        final Realm realm = openRealm();
        realm.executeTransactionAsync((Realm re) -> {
            // The timestamp is reduced to three period starts: its day, its Monday-based week and
            // its month. Only summary rows whose start and end both equal that start are removed,
            // so ranges spanning several periods survive. Example: for a Wednesday, the "weeks"
            // row that starts and ends on that week's Monday is deleted, while a row running from
            // that Monday to the next Monday stays.
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(time);
            long day = PaceFormatter.dayStartSeconds(date);
            long week = PaceFormatter.dayStartSeconds(PaceFormatter.firstDayOfWeekMonday(date));
            long month = PaceFormatter.firstDayOfMonthSeconds(date);

            re.where(RequestRecord.class).equalTo(TAG_FIELD, "days")
                    .equalTo(START_TIME, day).equalTo(END_TIME, day)
                    .findAll().deleteAllFromRealm();
            re.where(RequestRecord.class).equalTo(TAG_FIELD, "weeks")
                    .equalTo(START_TIME, week).equalTo(END_TIME, week)
                    .findAll().deleteAllFromRealm();
            re.where(RequestRecord.class).equalTo(TAG_FIELD, "months")
                    .equalTo(START_TIME, month).equalTo(END_TIME, month)
                    .findAll().deleteAllFromRealm();
        }, () -> {
            FitnessLogger.logInfo(TAG, "deleteRequestRecordAsync time onSuccess");
            realm.close();
        }, (Throwable error) -> {
            FitnessLogger.logInfo(TAG, "deleteRequestRecordAsync time ", error);
            realm.close();
        });
    }

    public static void deleteLastSyncTimeRecords(String did) {
        final Realm realm = openRealm();
        // Removes only this did's rows under key "last_sync_times" and tag "times"; other tags of
        // that key stay.
        realm.executeTransactionAsync((Realm re) -> {
            re.where(RequestRecord.class)
                    .equalTo("key", "last_sync_times")
                    .equalTo("tag", "times")
                    .equalTo(DID_FIELD, did)
                    .findAll().deleteAllFromRealm();

        }, () -> {
            FitnessLogger.logInfo(TAG, "deleteHMLastSyncTime onSuccess");
            realm.close();
        }, (Throwable error) -> {
            FitnessLogger.logWarn(TAG, "deleteHMLastSyncTime: " + error);
            realm.close();
        });
    }

    public static void deleteRequestRecords(String key, String tag) {
        final Realm realm = openRealm();
        // Matches key and tag across every did and every time range.
        realm.executeTransactionAsync((Realm re) -> re.where(RequestRecord.class)
                .equalTo(KEY_FIELD, key).equalTo(TAG_FIELD, tag)
                .findAll().deleteAllFromRealm(), () -> {
            FitnessLogger.logInfo(TAG, "deleteRequestRecordAsync onSuccess : " + key);
            realm.close();
        }, (Throwable error) -> {
            FitnessLogger.logInfo(TAG, "deleteRequestRecordAsync: " + key, error);
            realm.close();
        });
    }

    /**
     * Upsert: a missing row is created with all six matched fields, and in either case updateTime
     * becomes now, the value that later age checks compare against. synchronized keeps concurrent
     * in-process saves from creating duplicate rows.
     */
    public synchronized static void saveRecord(FitnessDataModel.GetFitnessDataParam param) {
        if (param == null) {
            return;
        }

        Realm realm = openRealm();
        realm.beginTransaction();
        RequestRecord result = buildRecordQuery(realm, param).findFirst();
        if (result == null) {
            result = realm.createObject(RequestRecord.class);
            result.setDid(param.did);
            result.setKey(param.key);
            result.setTag(param.tag);
            result.setStartTime(param.startTime);
            result.setEndTime(param.endTime);
            result.setTimeZone(param.zoneOffset);
        }
        result.setUpdateTime(System.currentTimeMillis());
        realm.commitTransaction();
        realm.close();
    }


    public static void deleteRecordsByDid(String did) {
        final Realm realm = openRealm();
        realm.executeTransactionAsync((Realm re) -> {
            // An empty or null did removes every request record.
            RealmQuery<RequestRecord> query = re.where(RequestRecord.class);
            if (!TextUtils.isEmpty(did)) {
                query = query.equalTo(DID_FIELD, did);
            }
            query.findAll().deleteAllFromRealm();
        }, () -> {
            FitnessLogger.logInfo(TAG, "deleteRequestRecordAsync did onSuccess");
            realm.close();
        }, (Throwable error) -> {
            FitnessLogger.logInfo(TAG, "deleteRequestRecordAsync did ", error);
            realm.close();
        });
    }

}
