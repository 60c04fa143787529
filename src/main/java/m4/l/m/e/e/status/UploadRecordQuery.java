/*
 * Reads and writes per-device upload status rows of BinaryRecord in a Realm database. Rows are
 * keyed by device id in the key field and by the encoded FdsQuery or NormezoDataId bytes in the
 * data field, and the status is held in the type field. Each delete and update method opens a
 * Realm, runs one write transaction and closes it; updateSyncStatus also runs under the class lock
 * and either creates the row or changes its status. Read methods return detached copies or a
 * yes/no answer, so callers never hold objects from a closed Realm.
 */
package m4.l.m.e.e.status;

import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.common.db.table.BinaryRecord;
import com.xiaomi.wearable.fitness.sync.uploader.data.NormezoDataId;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import io.realm.Realm;

import java.util.List;

import app.realm.schema.DatabaseProvider;

public class UploadRecordQuery {
    private static final String TAG = "FitnessSyncStatus";
    /**
     * Realm field names used in queries; the status written by setType is stored in the type
     * field, not in status.
     */
    private static final String DID = "key";
    private static final String DATA_ID = "data";
    private static final String STATUS = "type";

    private static Realm openRealm() {
        return DatabaseProvider.getRealm();
    }

    /**
     * Removes every row of the device that is in the given state, in one transaction.
     */
    public static void deleteByStatus(String deviceId, @UploadDataType int status) {
        final Realm realm = openRealm();
        realm.beginTransaction();
        realm.where(BinaryRecord.class)
                .equalTo(DID, deviceId)
                .equalTo(STATUS, status)
                .findAll()
                .deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Matches rows on the bytes of dataId.toBytes(), which is the same key updateSyncStatus writes
     * for this type.
     */
    public static void deleteByDataId(String deviceId, NormezoDataId dataId) {
        final Realm realm = openRealm();
        realm.beginTransaction();
        realm.where(BinaryRecord.class)
                .equalTo(DID, deviceId)
                .equalTo(DATA_ID, dataId.toBytes())
                .findAll()
                .deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Rows match on fdsQuery.toBytes(). A record written from a NormezoDataId matches only if both
     * encodings produce the same bytes.
     */
    public static void deleteByDataId(String deviceId, FdsQuery fdsQuery) {
        final Realm realm = openRealm();
        realm.beginTransaction();
        realm.where(BinaryRecord.class)
                .equalTo(DID, deviceId)
                .equalTo(DATA_ID, fdsQuery.toBytes())
                .findAll()
                .deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    public static void updateSyncStatus(String deviceId, NormezoDataId dataId, @UploadDataType int status) {
        // The class lock serializes every updateSyncStatus call in the process, and it covers both
        // overloads.
        synchronized (UploadRecordQuery.class) {
            final byte[] dataIdBytes = dataId.toBytes();
            final Realm realm = openRealm();
            realm.beginTransaction();
            final BinaryRecord record = realm.where(BinaryRecord.class)
                    .equalTo(DID, deviceId)
                    .equalTo(DATA_ID, dataIdBytes)
                    .findFirst();
            // When no row has this key yet, a new row stores the key, the encoded id and the id's
            // fields, with the status in type and the current time in createdAt.
            if (record == null) {
                FitnessLogger.logVerbose(TAG, "updateSyncStatus create");
                final BinaryRecord newRecord = realm.createObject(BinaryRecord.class);
                newRecord.setKey(deviceId);
                newRecord.setData(dataIdBytes);
                // Field mapping: version takes timestamp, chunkSize takes dataType, offset takes
                // syncType, retries takes dailyType, flags takes sportType and status takes the
                // id's version.
                newRecord.setVersion(dataId.timestamp);
                newRecord.setChunkSize(dataId.dataType);
                newRecord.setOffset(dataId.syncType);
                newRecord.setRetries(dataId.dailyType);
                newRecord.setFlags(dataId.sportType);
                newRecord.setStatus(dataId.version);
                newRecord.setType(status);
                newRecord.setCreatedAt(System.currentTimeMillis());
            } else {
                FitnessLogger.logVerbose(TAG, "updateSyncStatus old: " + record.getType() + ", new: " + status);
                // createdAt moves only when the status changes, so repeating the same status keeps
                // the earlier time.
                if (record.getType() != status) {
                    record.setType(status);
                    record.setCreatedAt(System.currentTimeMillis());
                }
            }
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Same as the NormezoDataId overload, except the key and stored fields come from FdsQuery.
     */
    public static void updateSyncStatus(String deviceId, FdsQuery fdsQuery, @UploadDataType int status) {
        synchronized (UploadRecordQuery.class) {
            final byte[] dataIdBytes = fdsQuery.toBytes();

            final Realm realm = openRealm();
            realm.beginTransaction();
            final BinaryRecord record = realm.where(BinaryRecord.class)
                    .equalTo(DID, deviceId)
                    .equalTo(DATA_ID, dataIdBytes)
                    .findFirst();
            if (record == null) {
                FitnessLogger.logVerbose(TAG, "updateSyncStatus create");
                final BinaryRecord newRecord = realm.createObject(BinaryRecord.class);
                newRecord.setKey(deviceId);
                newRecord.setData(dataIdBytes);
                newRecord.setVersion(fdsQuery.timeStamp);
                newRecord.setChunkSize(fdsQuery.dataType);
                // Here offset takes fileType, where the other overload stores syncType.
                newRecord.setOffset(fdsQuery.fileType);
                newRecord.setRetries(fdsQuery.dailyType);
                newRecord.setFlags(fdsQuery.sportType);
                newRecord.setStatus(fdsQuery.version);
                newRecord.setType(status);
                newRecord.setCreatedAt(System.currentTimeMillis());
            } else {
                FitnessLogger.logVerbose(TAG, "updateSyncStatus old: " + record.getType() + ", new: " + status);
                if (record.getType() != status) {
                    record.setType(status);
                    record.setCreatedAt(System.currentTimeMillis());
                }
            }
            realm.commitTransaction();
            realm.close();
        }
    }

    public static BinaryRecord findByDataId(String deviceId, FdsQuery fdsQuery) {
        final Realm realm = openRealm();
        // copyFromRealm detaches the rows so they stay readable after realm.close(); when several
        // rows share the key, the first one is returned.
        final List<BinaryRecord> query = realm.copyFromRealm((Iterable<BinaryRecord>) realm.where(BinaryRecord.class)
                .equalTo(DID, deviceId)
                .equalTo(DATA_ID, fdsQuery.toBytes())
                .findAll());
        realm.close();
        return query.size() == 0 ? null : query.get(0);
    }

    /**
     * True if any row of the device has a type below status; for example, with STATE_COMPLETE (2),
     * a row still at 0 or 1 counts.
     */
    public static boolean hasStatusBelow(String deviceId, @UploadDataType int status) {
        boolean ret;
        final Realm realm = openRealm();
        final BinaryRecord record = realm.where(BinaryRecord.class)
                .equalTo(DID, deviceId)
                .lessThan(STATUS, status)
                .findFirst();
        // The found row is only tested for null after close and is never read.
        realm.close();
        ret = record != null;
        FitnessLogger.logVerbose(TAG, "existStatusLessThan " + status + " : " + ret);
        return ret;
    }

    /**
     * Detached copies of all such rows; with STATE_COMPLETE, and given the four defined states,
     * these are the rows at 0 or 1.
     */
    public static List<BinaryRecord> listStatusBelow(String deviceId, @UploadDataType int status) {
        final Realm realm = openRealm();
        final List<BinaryRecord> query = realm.copyFromRealm((Iterable<BinaryRecord>) realm.where(BinaryRecord.class)
                .equalTo(DID, deviceId)
                .lessThan(STATUS, status)
                .findAll());
        realm.close();
        FitnessLogger.logVerbose(TAG, "getAllStatusLessThan " + status + " size: " + query.size());
        return query;
    }
}
